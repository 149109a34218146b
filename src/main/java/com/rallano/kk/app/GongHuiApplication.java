/*
 * Process-wide Android Application that sets up shared services at startup, holds the current
 * user, session key pairs and small UI state, and tears per-user stores down on logout. onCreate
 * sets up the task pool and wake-lock manager in every process, then returns early unless this is
 * the main process, so later fields such as preferences, dbHelper and uninstallObserver stay unset
 * elsewhere. Other classes reach the object through the static instance, which onCreate assigns
 * first. updateCurrentUser loads the per-user message lists and chat storage for a logged-in user,
 * and the static onLogout releases them again. Foreground state is a static flag mirrored into
 * CoreApi and the crash SDK.
 */
package com.rallano.kk.app;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.store.ActionRegistry;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.cache2.PreferenceStore;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.common.config.ConfigType;
import com.rallano.kk.common.download.DownloadManager;
import com.rallano.kk.common.emoji.EmojiHelper;
import com.rallano.kk.common.message.BlockedMessageList;
import com.rallano.kk.common.message.GamePublicMessageList;
import com.rallano.kk.common.message.RecentMessageManager;
import com.rallano.kk.common.message.StrangerMessageList;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.common.webapp.CookieSessionManager;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.db.DatabaseHelper;
import com.rallano.kk.db.MessageStore;
import com.rallano.kk.lib.command.CommandRouter;
import com.rallano.kk.lib.command.CommandRouterBuilder;
import com.rallano.kk.lib.command.config.DefaultCommandConfig;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.crash.CrashReporter;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.cache.ChatMessageStorageManager;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.service.daemon.DaemonConnection;
import com.rallano.kk.service.daemon.ProcessMonitor;
import com.rallano.kk.service.floatwindow.FloatWindowManager;
import com.rallano.kk.service.poll.MessagePollService;
import com.rallano.kk.service.poll.WakeLockManager;
import com.rallano.kk.service.uninstall.UninstallSetup;
import com.rallano.kk.service.uninstall.events.ScreenEventHandler;
import com.rallano.kk.stat.client.StatServiceClient;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;
import com.rallano.kk.utils.ToastUtil;
import com.uc.crashsdk.export.CrashApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the global application instance, which is needed to keep information that is need the app to lifecycle
 */
public class GongHuiApplication extends Application
{
    /**
     * Set and read only through the primary session accessors; this class never uses the pair
     * itself.
     */
    private KeyPair primarySession;
    public static boolean isStarted = false;
    private KeyPair secondarySession;
    private UserInfo currentUser;
    /**
     * Filled on the first getClientId call from ConfigManager's file-server host and then cached;
     * nothing in this class clears it.
     */
    private String clientId;
    /**
     * Created on first use by getPreferences; onCreate fills it before scheduleRecommendGuildFetch
     * reads the field directly.
     */
    private SharedPreferences preferences;
    /**
     * Built once, on the first getRouter call, and reused afterwards.
     */
    private CommandRouter router;

    // 全局屏幕尺寸(单位：pixel)
    public static int screenWidth;
    private float density;
    
    private ScreenEventHandler uninstallObserver;
    
    private Intent launchIntent = null;

    /**
     * Returns the object assigned at the start of onCreate, or null if onCreate has not run yet.
     */
    public static GongHuiApplication getInstance() {
        return instance;
    }

    static GongHuiApplication instance;
    /**
     * Holds a StatServiceClient created in onCreate; stays null in non-main processes because
     * onCreate returns before creating it.
     */
    private StatServiceClient dbHelper;
    private int tabIndex;

    private String pendingUrl;
    /**
     * Static, so it is shared by the whole process; only onEnterForeground and onEnterBackground
     * change it.
     */
    private static boolean foreground = false;

    /**
     * Sets the flag and mirrors it into CoreApi (as not background) and the crash SDK, so all
     * three agree.
     */
    public static void onEnterForeground() {
        foreground = true;
        // 核心组件同步当前前后台状态
        CoreApi.setBackground(false);
        CrashApi.getInstance().setForeground(true);
    }
    /**
     * Mirror of onEnterForeground: clears the flag and reports background to CoreApi and the crash
     * SDK.
     */
    public static void onEnterBackground() {
        foreground = false;
        // 核心组件同步当前前后台状态
        CoreApi.setBackground(true);
        CrashApi.getInstance().setForeground(false);
    }
    public static boolean isForeground() {
        return foreground;
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
        // Assigned before anything else, so code started below that reads instance, such as
        // PollStartTask, sees this object.
        instance = this;
        
        int poolCapacity = 4;
        int maxPoolCapacity = 10;
        // TaskRunner gets the values 4, 10 and 2 in every process, before the main-process check,
        // so TaskRunner.execute and post calls later on are ready to use.
        TaskRunner.init(poolCapacity, maxPoolCapacity, 2);
        // new Handler() binds to the looper of the calling thread, which here is the main thread
        // because Application.onCreate runs there.
        WakeLockManager.init(this, new Handler());
        
        // clear the system-wide default user agent
        System.setProperty("http.agent", "");
        // Other processes of the app stop here, so none of the services, user loading or process
        // monitoring below start in them.
        boolean primaryProcess = CommonUtils.isMainProcessRunning(this);
        if (!primaryProcess)
            return;
        
        dbHelper = new StatServiceClient(this);
        // Fills the field now because scheduleRecommendGuildFetch reads preferences directly
        // rather than through getPreferences.
        preferences = getPreferences();
        CrashReporter.init(this, CommonUtils.getVersionName(this));
        CrashReporter.initNative();
        // Crash reporting is set up before most other subsystems, and stored crash logs are
        // uploaded on every main-process start.
        CrashApi.getInstance().uploadCrashLogs();
        // The returned value is not kept here.
        AppUtils.getUuid(this);

        // initialize the image cache system
        ImageCacheManager.init(this);

        // 初始化全局屏幕尺寸
        density = getResources().getDisplayMetrics().density;
        screenWidth = DeviceInfo.getDisplayMetrics(this).widthPixels;
        CoreApi.init(this);
        // AppInitCallback ignores both outcomes, so startup continues whether or not the
        // configuration fetch succeeds.
        ConfigManager.getInstance().fetchConfig(ConfigType.ALL_CONFIGURE, new AppInitCallback(this));
        DownloadManager.getInstance().start();
        
        // start the game launch service
        Intent intent = new Intent("com.rallano.kk.action.Game_Launch");
        // setPackage makes the action intent explicit to this app; Android 5.0 and later reject
        // startService with an implicit intent.
        intent.setPackage(getPackageName());
        startService(intent);
        
        UninstallSetup.start();
        
        uninstallObserver = new ScreenEventHandler(this);
        
        scheduleRecommendGuildFetch();
        
        ActionRegistry.getInstance();
        ReminderManager.getInstance(this);
        
        DaemonConnection.getInstance(this).start();
        // Runs PollStartTask on the pool, so loading the stored user info stays off the main
        // thread.
        TaskRunner.execute(new PollStartTask(this));
        
        UserInfo userInfo = AppUtils.loadUserInfo(this);
        // Re-publishes the stored user's id at startup only when it is positive; a missing user or
        // an id of 0 or below leaves the shared uid alone.
        if(userInfo != null && userInfo.userId > 0) {
            AppUtils.putShareUid(this, String.valueOf(userInfo.userId));
        }
        // 启动进程监测机制
        ProcessMonitor.start(this);
    }

    /**
     * When the preference is absent (default -1) or stored as -1, starts the APK scan on a
     * minimum-priority background thread; any other value skips it.
     */
    private void scheduleRecommendGuildFetch() {
        int id = preferences.getInt("pref_key_recommend_guild_id", -1);
        if (id == -1) {
            Thread thread = new Thread(new ApkScanTask(this));
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.start();
        }
    }

    /**
     * Static and reads instance, so it needs onCreate to have run in this process. It switches
     * polling from online to offline and marks the held user logged out. It persists that user to
     * AppUtils storage and CacheManager and, if asked, sends op 3 with {"DATA":{"uid":id}} to the
     * server. It then resets preferences and releases every per-user message list, chat storage
     * and the message database. currentUser itself is kept, only flagged as logged out.
     */
    public static void onLogout(boolean sendOfflineRequest) {
        FloatWindowManager.hideAll(instance);
        MessagePollService.cancelOnlinePolling(instance);
        MessagePollService.scheduleOfflinePolling(instance);
        if (null != instance.currentUser)
        {
            instance.currentUser.loggedIn = false;
            AppUtils.saveUserInfo(instance, instance.currentUser, true);
            CacheManager.getInstance().putCache(instance.currentUser.userId, instance.currentUser.toJson());
            if (sendOfflineRequest) {
                try {
                    JSONObject userNode = new JSONObject();
                    userNode.put("uid", instance.currentUser.userId);
                    JSONObject data = new JSONObject();
                    data.put("DATA", userNode);
                    // The server's response is ignored; a JSONException skips only this request,
                    // and the releases below still run.
                    ActionManager.getInstance().send(new SendRequest(3, data));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs whether or not a user was held, so per-user stores are cleared on every logout.
        PreferenceStore.reset();
        RecentMessageManager.release();
        StrangerMessageList.release();
        BlockedMessageList.release();
        GamePublicMessageList.release();
        ChatMessageStorageManager.closeAll();
        
        MessageStore.clearInstance();
        DatabaseHelper.closeInstance();
        CookieSessionManager.markSessionChanged();
    }

    /**
     * Publishes a positive user id to the shared uid, then updates the held user and, for a
     * logged-in user, loads the per-user message stores and configures CoreApi and the crash SDK.
     */
    public void updateCurrentUser(UserInfo userInfo)
    {
        if(userInfo != null && userInfo.userId > 0) {
            AppUtils.putShareUid(this, String.valueOf(userInfo.userId));
        }
        // Passing the same logged-in object that is already held is a no-op beyond the uid step,
        // so the message lists are not loaded twice; any other object, null, or a logged-out user
        // goes through.
        if (null == userInfo || userInfo != currentUser || !userInfo.loggedIn)
        {
            // The first user is stored by reference; later users are copied into that same object,
            // so references callers already hold see the new values.
            if (null == currentUser) {
                currentUser = userInfo;
            } else {
                currentUser.copyFrom(userInfo);
            }
         
        if (null != userInfo && userInfo.loggedIn)
        {
            RecentMessageManager.loadMessages();
            StrangerMessageList.loadMessages();
            BlockedMessageList.loadMessages();
            GamePublicMessageList.loadMessages();
            ChatMessageStorageManager.init(this, userInfo.userId);
            ChatMessageManager.init();
            // Reads currentUser after the copy above, which holds the same values as userInfo at
            // this point.
            CoreApi.setCurUID(currentUser.userId);
            CoreApi.setGateHeader(CommonUtils.buildStatsParams());
            if(CrashApi.getInstance() != null){
            	CrashApi.getInstance().addHeaderInfo(CrashReporter.extraInfo, userInfo.phoneNo);
            }
        }
        }
    }

    /**
     * Once set, this keeps returning the same object across logins, because updateCurrentUser
     * copies into it.
     */
    public UserInfo getCurrentUser()
    {
        return this.currentUser;
    }

    public StatServiceClient getDbHelper() {
        return dbHelper;
    }

    /**
     * Opens the private preferences file "GongHui" on first call and caches it for later calls.
     */
    public SharedPreferences getPreferences()
    {
        if (null == preferences)
        {
            preferences = getSharedPreferences("GongHui", MODE_PRIVATE);
        }
        return preferences;
    }
    
    public String getClientId()
    {
        if(null == clientId)
        {
            clientId = ConfigManager.getInstance().getFileServerHost();
        }
        return clientId;
    }

    public KeyPair getPrimarySession()
    {
        return primarySession;
    }

    public void setPrimarySession(KeyPair primarySession)
    {
        this.primarySession = primarySession;
    }

    public void setSecondarySession(KeyPair keyPair)
    {
        this.secondarySession = keyPair;
    }

    public KeyPair getSecondarySession()
    {
        return secondarySession;
    }

    /**
     * The package name is joined to each entry of the app_command_handlers string array with no
     * separator, so any leading dot must already be in the entry. Each joined name is registered
     * as a handler before the router is built.
     */
    public CommandRouter getRouter() {
        if (null == router) {
            CommandRouterBuilder builder = new CommandRouterBuilder().setConfig(new DefaultCommandConfig()).useDefaults();
            
            // register all of the command handler
            String[] handlers = getResources().getStringArray(R.array.app_command_handlers);
            String packageName = getPackageName();
            for (final String target : handlers) {
                builder.addHandler(packageName + target);
            }
            router = builder.build();
        }
        return router;
    }

    public android.content.Intent getLaunchIntent()
    {
        return launchIntent;
    }
    
    public void setLaunchIntent(android.content.Intent launchIntent)
    {
        this.launchIntent = launchIntent;
    }

    public void showToastRes(int resId) {
        showToast(getText(resId));
    }

    /**
     * On the main looper thread the toast is shown at once; from any other thread a ToastTask
     * carrying the text is handed to TaskRunner.post.
     */
    public void showToast(CharSequence text) {
        boolean mainUi = Looper.getMainLooper() == Looper.myLooper();
        if (mainUi) {
            ToastUtil.showToast(this, text, Toast.LENGTH_SHORT);
        } else {
            TaskRunner.post(new ToastTask(this, text));
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return this.tabIndex;
    }


    public String getPendingUrl() {
        return pendingUrl;
    }

    public void setPendingUrl(String pendingUrl) {
        this.pendingUrl = pendingUrl;
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.debug(">>> onLowMemory");
        // A low-memory signal always releases caches, unlike onTrimMemory, which filters by level.
        releaseMemory();
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only levels above TRIM_MEMORY_BACKGROUND (40), such as MODERATE (60) or COMPLETE (80),
        // release memory; UI_HIDDEN (20), BACKGROUND itself and the running levels 5, 10 and 15 do
        // not.
        if (level > TRIM_MEMORY_BACKGROUND) {
            Logger.debug(">>> onTrimMemory --> background");
            releaseMemory();
        }
    }
    
    public void releaseMemory() {
        // The null check covers processes where ImageCacheManager.init never ran, because onCreate
        // returned early.
        if (ImageCacheManager.getCache() != null)
            ImageCacheManager.getCache().clearMemory();
        EmojiHelper.release();
    }
}
