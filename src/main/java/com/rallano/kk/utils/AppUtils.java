/*
 * Gathers the app's shared static helpers: HTML snippets for labels, installed-package scans,
 * invite detection from downloaded package file names, JSON files stored under a private
 * directory, URL building and query merging, and launchers for pages, dialogs, notifications and
 * activities. Several lazily filled static caches (device id, channel id, API host and port,
 * official account ids, URL pattern) are loaded on first use and kept for the rest of the process.
 * Server calls are built as a JSON request holding "DATA" and "URL" and handed to ActionManager
 * inside a request object. Many of them first open a loading page, which closeDialog later pops.
 */
package com.rallano.kk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.GameVideo;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.activities.LiveRoomActivity;
import com.rallano.kk.activities.MainActivity;
import com.rallano.kk.activities.VideoPlayerActivity;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.common.cache2.CacheEndpoints;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.config.ConfigManager;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.common.ringtone.RingtonePlayer;
import com.rallano.kk.common.share.ShareData;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.callback.ResultCallback2;
import com.rallano.kk.lib.clipboard.ClipboardHelper;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.util.BitmapUtils;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.CancelListener;
import com.rallano.kk.pages.common.DualCallback;
import com.rallano.kk.pages.common.LoadingDialogPage;
import com.rallano.kk.pages.common.LoadingPage;
import com.rallano.kk.pages.common.QuestionAlertDialog;
import com.rallano.kk.pages.common.SimpleCallback;
import com.rallano.kk.pages.common.WebBrowserPage;
import com.rallano.kk.pages.operate.detail.OperateActivityDetailPage;
import com.rallano.kk.pages.remote.VideoRepository;
import com.rallano.kk.pages.share.SharePage;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {

    /**
     * Monitor used only by getUuid, so two threads on first use do not each generate and persist a
     * different id.
     */
    private static final Object lock = new Object();

    /**
     * Cached handle to the ".secure" folder under the app's internal files directory; filled on
     * the first getSecureDir call.
     */
    private static File secureDir;

    /**
     * Per-install id cached after the first getUuid call; its persisted copy lives in the
     * "GongHui" preferences under "uuid".
     */
    private static String uuid;

    /**
     * Channel id cached by getChannelId; "unknown" is cached here when it cannot be read, but that
     * fallback is never written to preferences.
     */
    private static String channelId;

    /**
     * Fetched lazily by showGiftNotification and reused for every later notification.
     */
    private static NotificationManager notificationManager;

    /**
     * Holds up to the initial capacity of three items before growing; within this class it is only
     * ever emptied by clearPending.
     */
    private static List pendingItems = new ArrayList(3);

    private static float cachedRatio = -1;

    /**
     * Matches names such as "kk_v1.2.3.alice.42.7.apk" (either case for the two leading letters):
     * group 1 is "alice", group 2 is "42" and group 3 is "7". In "KK_v1.0.0.bob.apk" the optional
     * tail is absent, so groups 2 and 3 are null.
     */
    private static Pattern apkNamePattern = Pattern
            .compile("^[kK]{2}_v\\d\\.\\d\\.\\d\\.([^.]+)(?:\\.(\\d+)\\.(\\d+))?\\.apk$");

    /**
     * Compiled on the first share intent that carries text, then reused.
     */
    private static Pattern urlPattern = null;

    /**
     * Parsed once from resources by isOfficialAccount; holds the single value -1 when the resource
     * is empty or cannot be parsed, so the lazy check does not run again.
     */
    private static int[] officialAccountIds = null;

    /**
     * Public cache of the website host, filled together with apiPort on the first buildApiUrl
     * call; assigning it from outside redirects every later URL.
     */
    public static String apiHost = null;

    /**
     * Port paired with apiHost; stays 0 until buildApiUrl first reads the configuration.
     */
    public static int apiPort = 0;

    /**
     * Builds a confirm dialog whose confirm action is an UpgradeStarter carrying the download URL;
     * the change log and size go into the detail area, and the alert area is hidden.
     */
    static void showUpgradeDialog(String url, String version, String changeLog, String size,
            PageActivity callingPage) {
        QuestionAlertDialog dialog = new QuestionAlertDialog(callingPage, new UpgradeStarter(callingPage, url));

        dialog.setTitle("升级说明");
        dialog.setAlertVisible(false);
        dialog.showDetail("", changeLog, size, "果断升级", "呃...稍后升级");
    }

    /**
     * Returns a label with the count wrapped in a red font tag, so the caller must render it as
     * HTML rather than plain text.
     */
    public static String formatClaimableCount(int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("可领取:");
        sb.append("<font color=\"#ff0000\">");
        sb.append(count);
        sb.append("</font>个");
        return sb.toString();
    }

    /**
     * The colour signals availability: 0 is shown in red, any other value in green. For example 35
     * gives the prefix, then 35 inside the green font tag, then "%".
     */
    public static String formatRemainingPercent(int value) {
        StringBuilder sb = new StringBuilder();
        sb.append("剩余:");
        if (value == 0) {
            sb.append("<font color=\"#ff0000\">");
        } else {
            sb.append("<font color=\"#00b722\">");
        }
        sb.append(value);
        sb.append("</font>");
        sb.append("%");
        return sb.toString();
    }

    /**
     * Splits a millisecond span into hours, minutes and seconds by integer division. For 3,723,500
     * ms: h = 1, m = (3723 − 3600) / 60 = 2, s = 3723 − 3600 − 120 = 3; the leftover 500 ms is
     * dropped. Hours are not capped at 24.
     */
    public static String formatCountdown(long time) {
        long h = time / 3600 / 1000;
        long m = (time / 1000 - h * 3600) / 60;
        long s = time / 1000 - h * 3600 - m * 60;

        StringBuilder sb = new StringBuilder();
        sb.append("还有:");
        sb.append("<font color=\"#ff0000\">");
        sb.append(h);
        sb.append("</font>");
        sb.append("时");

        sb.append("<font color=\"#ff0000\">");
        sb.append(m);
        sb.append("</font>");
        sb.append("分");

        sb.append("<font color=\"#ff0000\">");
        sb.append(s);
        sb.append("</font>");
        sb.append(" 秒开始");

        return sb.toString();
    }

    /**
     * Wraps arbitrary text in the same red font tag used by the label formatters above; the text
     * is not escaped.
     */
    public static String wrapRed(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#ff0000\">");
        sb.append(str);
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Integer percentage truncated toward zero, with 0 for a zero total so the division never
     * fails. For example 2 of 3 gives 66, and 5 of 4 gives 125, since values above 100 are not
     * clamped.
     */
    public static int percent(int count, int totalCount) {
        if (totalCount == 0) {
            return 0;
        }
        return (int)((double)count / (double)totalCount * 100);
    }

    /**
     * Null or empty data is ignored without a toast; otherwise the text goes to the clipboard
     * through the application context and a short confirmation toast is shown.
     */
    public static void copyToClipboard(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ClipboardHelper helper = ClipboardHelper.create(GongHuiApplication.getInstance());
        helper.copy(data);

        ToastUtil.showToast(GongHuiApplication.getInstance(),
                GongHuiApplication.getInstance().getString(R.string.copy_success), Toast.LENGTH_SHORT);
    }

    /**
     * 获取手机上已安装的所有第三方App的包名，以逗号分隔
     */
    public static String getInstalledAppPackages(Context context) {
        // Uses the same filter as getInstalledAppsJson: skip names listed in the bundled filter
        // asset, then keep only packages that isThirdPartyApp accepts.
        StringBuilder sb = new StringBuilder();
        Set<String> filteredApps = loadFilteredApps(context);
        PackageManager pkgManager = context.getPackageManager();
        List<PackageInfo> pkgInfos = pkgManager.getInstalledPackages(0);
        int size = pkgInfos.size();
        for (int i = 0; i < size; i++) {
            PackageInfo info = pkgInfos.get(i);
            String pkg = info.packageName;
            if (!filteredApps.contains(pkg) && isThirdPartyApp(info, context)) {
                sb.append(pkg).append(',');
            }
        }
        // Every kept name is followed by a comma, so the last one is removed: "a,b," becomes
        // "a,b". With no matches the result is "".
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * 获取手机上已安装的所有第三方App的信息
     * [{"package_name", "file_size", "app_name"}]
     */
    public static JSONArray getInstalledAppsJson(Context context) {
        // Each entry holds the package name, the byte length of its installed source file and its
        // display label.
        JSONArray pkgArray = new JSONArray();
        Set<String> filteredApps = loadFilteredApps(context);
        PackageManager pkgManager = context.getPackageManager();
        List<PackageInfo> pkgInfos = pkgManager.getInstalledPackages(0);
        int size = pkgInfos.size();
        for (int i = 0; i < size; i++) {
            PackageInfo info = pkgInfos.get(i);
            String pkg = info.packageName;
            if (!filteredApps.contains(pkg) && isThirdPartyApp(info, context)) {
                // A failure on one package (for example missing application info) is printed and
                // that package is skipped, so the array can be shorter than the matching package
                // count.
                try {
                    JSONObject filterPkg = new JSONObject();
                    filterPkg.put("package_name", pkg);
                    filterPkg.put("file_size", new File(info.applicationInfo.sourceDir).length());
                    filterPkg.put("app_name", pkgManager.getApplicationLabel(info.applicationInfo));
                    pkgArray.put(filterPkg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return pkgArray;
    }

    /**
     * 判断是否为第三方App：非系统应用、非厂商预装包名前缀，且不是本应用
     */
    private static boolean isThirdPartyApp(PackageInfo info, Context context) {
        // A package is rejected if it has the system flag, starts with one of a fixed list of
        // vendor and platform prefixes, or starts with this app's own package name, which also
        // excludes any package whose name extends it.
        String pkg = info.packageName;
        boolean isSystem = false;
        // FLAG_SYSTEM is bit 0, so comparing the masked value with 1 tests that bit; a null
        // applicationInfo is treated as not system.
        if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
            isSystem = true;
        }
        return !(isSystem || pkg.startsWith("com.google") || pkg.startsWith("com.android")
                || pkg.startsWith("com.miui") || pkg.startsWith("com.samsung") || pkg.startsWith("com.htc")
                || pkg.startsWith("com.lenovo") || pkg.startsWith("com.huawei") || pkg.startsWith("com.sec.") || pkg
                    .startsWith(context.getPackageName()));
    }

    /**
     * Reads the gzip-compressed asset "filteredapps" as one package name per line.
     */
    private static Set<String> loadFilteredApps(Context context) {
        BufferedReader reader = null;
        Set<String> set = new HashSet<String>();
        try {
            reader =
                    new BufferedReader(new InputStreamReader(new GZIPInputStream(context.getAssets().open(
                            "filteredapps"))));
            for (String line; (line = reader.readLine()) != null;) {
                set.add(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return set;
    }

    /**
     * 从外部存储中已下载的安装包文件名里查找推荐人信息
     */
    public static void recordRecommendInviter() {
        // Searches in two passes and stops at the first match: first the three named download
        // folders in the given order, each searched to depth three, then every other top-level
        // entry of external storage.
        boolean found = false;
        // Nothing is scanned unless external storage is mounted; in that case found stays false
        // and both stored ids are reset to 0 below.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File extStorageDir = Environment.getExternalStorageDirectory();
            Matcher matcher = null;
            String[] parentDirNames = {"UCDownloads", "Download", "360Download"};
            int length = parentDirNames.length;
            for (int i = 0; i < length; i++) {
                File dir = new File(extStorageDir, parentDirNames[i]);
                if (dir.isDirectory() && (matcher = findInviteApkMatcher(dir, 0)) != null) {
                    found = true;
                    saveInviterFromMatcher(matcher);
                    break;
                }
            }
            if (!found) {
                List<String> dirNameList = Arrays.asList(parentDirNames);
                // The names already searched are handed to ExcludingApkFilter for the second pass
                // over the storage root.
                File[] files = extStorageDir.listFiles(new ExcludingApkFilter(dirNameList));
                if (files != null) {
                    for (int i = 0, len = files.length; i < len; i++) {
                        File f = files[i];
                        // Directories found at the root are searched recursively the same way,
                        // while plain files at the root are tested directly against the name
                        // pattern.
                        if (f.isDirectory()) {
                            matcher = findInviteApkMatcher(f, 0);
                            if (matcher != null) {
                                saveInviterFromMatcher(matcher);
                                found = true;
                                break;
                            }
                        } else if (f.isFile()) {
                            String fileName = f.getName();
                            // The cheap lowercase prefix test runs before the regular expression,
                            // so most files never reach the matcher.
                            if (fileName.toLowerCase().startsWith("kk_v")) {
                                matcher = apkNamePattern.matcher(fileName);
                                if (matcher.find()) {
                                    saveInviterFromMatcher(matcher);
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Both ids are written as 0 when nothing matched, so values stored by an earlier run do
        // not survive a scan that finds no package.
        if (!found) {
            GongHuiApplication.getInstance().getPreferences().edit()
                    .putInt("pref_key_recommend_guild_id", 0)
                    .putInt("pref_key_recommend_user_id", 0).commit();
        }
    }

    /**
     * Stores the user id from group 2 and the guild id from group 3 in preferences, then reports
     * guild, user and name joined by backticks under the "invited_download" event.
     */
    private static void saveInviterFromMatcher(Matcher matcher) {
        SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
        // For a name without the numeric tail, groups 2 and 3 are null; the raw strings are still
        // appended to the report, where StringBuilder writes a null string as "null".
        String userName = matcher.group(1);
        String userId = matcher.group(2);
        String guildId = matcher.group(3);
        int recommendUserId = CommonUtils.parseIntOrDefault(userId, 0);
        int recommendGuildId = CommonUtils.parseIntOrDefault(guildId, 0);
        sp.edit().putInt("pref_key_recommend_user_id", recommendUserId)
                .putInt("pref_key_recommend_guild_id", recommendGuildId).commit();
        StringBuilder sb = new StringBuilder();
        sb.append("invited_download`");
        sb.append(guildId);
        sb.append('`');
        sb.append(userId);
        sb.append('`');
        sb.append(userName);
        GongHuiApplication.getInstance().getDbHelper().reportQuietly(sb.toString());
    }

    // 递归查找安装包，最多查找3层目录
    private static Matcher findInviteApkMatcher(File parentDir, int level) {
        // The first call uses level 0, so parentDir and two further levels of subfolders are
        // listed; a folder reached at level 3 is not opened.
        if (level == 3) {
            return null;
        }
        // ApkOrDirFilter decides which entries are visited; listFiles returns null for unreadable
        // folders, which ends this branch with no match.
        File[] files = parentDir.listFiles(new ApkOrDirFilter());
        if (files != null) {
            int length = files.length;
            Matcher matcher = null;
            for (int i = 0; i < length; i++) {
                String fileName = files[i].getName();
                // Subfolders are searched before later siblings, depth first, so the first match
                // in listing order wins.
                if (files[i].isDirectory()) {
                    matcher = findInviteApkMatcher(files[i], level + 1);
                    if (matcher != null) {
                        // The report names the folder holding the match at this level, while the
                        // branch below reports the file name itself.
                        GongHuiApplication.getInstance().getDbHelper()
                                .reportQuietly("stat0506_search_gid_found_install_apk`" + files[i] + "``");
                        return matcher;
                    }
                } else {
                    if (fileName.toLowerCase().startsWith("kk_v")) {
                        matcher = apkNamePattern.matcher(fileName);
                        if (matcher.find()) {
                            GongHuiApplication.getInstance().getDbHelper()
                                    .reportQuietly("stat0506_search_gid_found_install_apk`" + fileName + "``");
                            return matcher;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 组成下载链接
     */
    public static String getDownloadUrl() {
        // Uses 0 for both guild and user id when no user is logged in, and appends the channel id
        // from getChannelId.
        GongHuiApplication context = GongHuiApplication.getInstance();
        UserInfo userInfo = context.getCurrentUser();

        int userId = 0;
        int guildId = 0;
        if (userInfo != null) {
            userId = userInfo.userId;
            guildId = userInfo.guildId;
        }

        return String.format("http://api.download.example/download?from=rec&g=%d&u=%d&ch=%s", guildId, userId,
                getChannelId(context));
    }

    /**
     * 添加分享地址标志位
     */
    public static String addShareTag(String address) {
        // Returns "" for null or empty input; otherwise appends the share marker with '&' if the
        // address already has a '?', else with '?'. For example "a?x=1" becomes
        // "a?x=1&from=kkshare".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(address)) {
            sb.append(address);

            if (address.contains("?")) {
                sb.append('&');
            } else {
                sb.append('?');
            }

            sb.append("from=kkshare");
        }
        return sb.toString();
    }

    /**
     * The File object is cached, but mkdirs runs on every call so the folder is recreated if it
     * was deleted; callers can rely on it existing.
     */
    public static File getSecureDir(Context context) {
        if (secureDir == null) {
            secureDir = new File(context.getFilesDir(), ".secure");
        }
        secureDir.mkdirs();
        return secureDir;
    }

    /**
     * Builds users/<id>/message under the secure folder, a different location from getUserDir,
     * which uses a folder named only by the id.
     */
    public static File getUserMessageDir(Context context, int userId) {
        File file = new File(getSecureDir(context), "users/" + userId + "/message");
        file.mkdirs();
        return file;
    }

    public static File getStatDir(Context context) {
        File file = new File(getSecureDir(context), "stat");
        file.mkdirs();
        return file;
    }

    /**
     * Creates the folder as a side effect, so the history file getters below also create it.
     */
    public static File getUserDir(Context context, int userId) {
        File file = new File(AppUtils.getSecureDir(context), String.valueOf(userId));
        file.mkdirs();
        return file;
    }

    /**
     * Returns the app-specific external downloads folder from the platform, which can be null when
     * external storage is not available.
     */
    public static File getDownloadDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    private static File getUserInfoFile(Context context) {
        return new File(getSecureDir(context), "u_inf.dat");
    }

    /**
     * 获取用户的竞赛历史信息缓存文件
     */
    public static File getGameHistoryFile(Context context, int userId) {
        return new File(getUserDir(context, userId), "se_gm_hi.dat");
    }

    /**
     * 获取用户的公会竞赛历史信息缓存文件
     */
    public static File getGameGrHistoryFile(Context context, int userId) {
        return new File(getUserDir(context, userId), "se_gm_gr_hi.dat");
    }

    /**
     * Returns null when the file is missing, cannot be decoded or does not build a UserInfo;
     * callers must handle null.
     */
    public static UserInfo loadUserInfo(Context context) {
        JSONObject jsonObject = readJsonObject(getUserInfoFile(context));
        if (jsonObject != null) {
            try {
                return new UserInfo(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * userInfo must not be null, since toJson is called on it before the save path is chosen.
     */
    public static void saveUserInfo(Context context, UserInfo userInfo, boolean async) {
        saveJsonObject(userInfo.toJson(), getUserInfoFile(context), async);
    }

    public static JSONArray loadGameHistory(Context context, int userId) {
        return readJsonArray(getGameHistoryFile(context, userId));
    }

    public static void saveGameHistory(Context context, int userId, JSONArray gameHistory, boolean async) {
        saveJsonArray(gameHistory, getGameHistoryFile(context, userId), async);
    }

    public static JSONArray loadGameGrHistory(Context context, int userId) {
        return readJsonArray(getGameGrHistoryFile(context, userId));
    }

    public static void saveGameGrHistory(Context context, int userId, JSONArray gameHistory, boolean async) {
        saveJsonArray(gameHistory, getGameGrHistoryFile(context, userId), async);
    }

    /**
     * With async true the write runs later on TaskRunner through a JsonSaveTask, so the method
     * returns before the file is written; otherwise it writes on the calling thread.
     */
    public static void saveJsonObject(JSONObject jsonObject, File file, boolean async) {
        if (async) {
            TaskRunner.execute(new JsonSaveTask(jsonObject, file));
        } else {
            writeJsonObject(jsonObject, file);
        }
    }

    /**
     * Same sync or async choice as saveJsonObject, but the array path writes plain UTF-8 text
     * without the encode step.
     */
    public static void saveJsonArray(JSONArray jsonArray, File file, boolean async) {
        if (async) {
            TaskRunner.execute(new JsonArraySaveTask(jsonArray, file));
        } else {
            writeJsonArray(jsonArray, file);
        }
    }

    /**
     * 写入JsonObject对象到本地文件
     */
    public static void writeJsonObject(JSONObject jsonObject, File file) {
        // The UTF-8 bytes pass through CoreApi.m9encode before writing; only readJsonObject, which
        // applies m9decode, can read the file back. Errors are printed and swallowed.
        try {
            IoUtils.writeBytes(CoreApi.m9encode(jsonObject.toString().getBytes("utf-8")), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入JSONArray对象到本地文件
     */
    public static void writeJsonArray(JSONArray jsonArray, File file) {
        // Written as plain UTF-8 JSON text with no encode step, so these files must be read with
        // readJsonArray, not readJsonObject.
        try {
            IoUtils.writeBytes(jsonArray.toString().getBytes("utf-8"), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从本地文件中读出JsonObject对象
     */
    public static JSONObject readJsonObject(File file) {
        // Reverses writeJsonObject: raw bytes, then m9decode, then UTF-8 text parsed as JSON. A
        // missing file, decode failure or parse failure returns null.
        byte[] data = IoUtils.readBytes(file);
        if (data != null) {
            try {
                data = CoreApi.m9decode(data);
                return new JSONObject(new String(data, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从本地文件中读出JsonArray对象
     */
    public static JSONArray readJsonArray(File file) {
        // Parses the file as plain UTF-8 JSON; returns null when the file cannot be read or is not
        // a JSON array.
        byte[] data = IoUtils.readBytes(file);
        if (data != null) {
            try {
                return new JSONArray(new String(data, "utf-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Checks the cache outside the lock for speed, then reads preferences inside it. The first
     * call on a fresh install creates a random UUID, commits it synchronously, and reports
     * activation only when the main process is running.
     */
    public static String getUuid(Context context) {
        if (uuid == null) {
            synchronized (lock) {
                SharedPreferences sp = context.getSharedPreferences("GongHui", Context.MODE_PRIVATE);
                uuid = sp.getString("uuid", null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    sp.edit().putString("uuid", uuid).commit();

                    // 如果是第一次运行,进行激活操作
                    if (CommonUtils.isMainProcessRunning(context)) {
                        GongHuiApplication.getInstance().getDbHelper().report("activate```");
                    }
                }
            }
        }

        return uuid;
    }

    /**
     * 打开加载页面
     */
    public static void openPage(final PageActivity callingPage, String loadingTitle) {
        // Same as the three-argument form with no cancel listener.
        openPage(callingPage, loadingTitle, null);
    }

    /**
     * 打开加载页面，带有取消页面响应
     */
    public static void openPage(final PageActivity callingPage, String loadingTitle, CancelListener cancelListener) {
        // The title and listener are passed through show(title, listener), then show() puts the
        // page on screen; closeDialog recognises this page type.
        LoadingDialogPage loadingPage = new LoadingDialogPage(callingPage);
        loadingPage.show(loadingTitle, cancelListener);
        loadingPage.show();
    }

    /**
     * 显示加载对话框Dialog
     */
    public static void openDialog(PageActivity callingPage, String loadingTitle) {
        // Same as the three-argument form with no button listener.
        openDialog(callingPage, loadingTitle, null);
    }

    /**
     * 显示加载对话框Dialog, 带有按钮响应事件
     * 
     * @param listener 按钮响应事件
     */
    public static void openDialog(PageActivity callingPage, String loadingTitle, SimpleCallback listener) {
        // Shows the loading state of a LoadingPage; closeDialog pops this page type as well.
        LoadingPage loadingPage = new LoadingPage(callingPage);
        loadingPage.showLoading(loadingTitle, listener);
        loadingPage.show();
    }

    /**
     * 显示加载对话框Dialog, 带有按钮响应事件
     * 
     * @param listener 按钮响应事件
     */
    public static void openDialogWithListener(PageActivity callingPage, String loadingTitle, DualCallback listener) {
        // Shows the error state with the two-way callback and then displays the page.
        LoadingPage loadingPage = new LoadingPage(callingPage);
        loadingPage.showError(listener);
        loadingPage.show();
    }

    /**
     * 显示确认框，带有按钮响应事件
     * 
     * @param listener 按钮响应事件
     */
    public static void openConfirmDialog(PageActivity callingPage, String loadingTitle, SimpleCallback listener) {
        // Uses the empty state of LoadingPage to show the message with a single button callback.
        LoadingPage loadingPage = new LoadingPage(callingPage);
        loadingPage.showEmpty(loadingTitle, listener);
        loadingPage.show();
    }

    /**
     * 关闭加载Dialog
     */
    public static void closeDialog(PageActivity callingPage) {
        // Does nothing unless the top page is a loading page (openDialog's LoadingPage or
        // openPage's LoadingDialogPage), so calling it twice does not pop an unrelated page.
        if (callingPage.getPageManager().getCurrentPage() instanceof LoadingPage
                || callingPage.getPageManager().getCurrentPage() instanceof LoadingDialogPage) {
            callingPage.goBack();
        }
    }

    /**
     * 获取渠道Id
     */
    public static String getChannelId(Context context) {
        // Lookup order: in-memory cache, then the "channel_id" preference, then the first line of
        // the bundled config asset. That line is Base64-decoded, passed through CoreApi.m9decode,
        // read as UTF-8 and split on '='; the part after the first '=' is the channel id and is
        // persisted.
        if (channelId == null) {
            SharedPreferences sp = context.getSharedPreferences("GongHui", Context.MODE_PRIVATE);
            channelId = sp.getString("channel_id", null);
            if (channelId == null) {
                AssetManager am = context.getAssets();
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(am.open("UCGameConfig.ini")));
                    String line = reader.readLine();
                    if (line != null) {
                        line = new String(CoreApi.m9decode(Base64.decode(line, Base64.DEFAULT)), "utf-8");
                        // A decoded line without '=' makes entry[1] throw; the catch below absorbs
                        // it and the "unknown" fallback is used.
                        String[] entry = line.split("=");
                        channelId = entry[1];
                        sp.edit().putString("channel_id", channelId).commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(reader);
                }
                // The fallback is kept only in memory, so a new process tries the asset again.
                if (channelId == null) {
                    channelId = "unknown";
                }
            }
        }

        return channelId;
    }

    /**
     * 检测应用更新
     */
    public static void checkUpgrade(final PageActivity callingPage, boolean showProgress) {
        // Sends platform, version code and name, channel and device id to the upgrade endpoint; a
        // missing own package info logs and returns without sending.
        try {
            PackageInfo info = null;
            try {
                info = callingPage.getPackageManager().getPackageInfo(callingPage.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.verbose(e.toString());
                return;
            }
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.put("version_code", info.versionCode);
            data.put("version_name", info.versionName);
            data.put("channel", getChannelId(callingPage));
            data.put("imei", DeviceInfo.getImei(callingPage));

            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/app/upgrade");

            // The loading page is opened only when a visible check was requested, and the same
            // flag goes into VersionCheckRequest.
            if (showProgress) {
                String message = "正在检查更新,请稍候...";
                openPage(callingPage, message);
            }

            VersionCheckRequest versionCheckRequest =
                    new VersionCheckRequest(6, request, showProgress, callingPage);
            ActionManager.getInstance().send(versionCheckRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showGiftNotification(Bundle bundle) {
        // The notification manager is looked up before the null checks; the call returns without
        // notifying if bundle is null.
        GongHuiApplication context = GongHuiApplication.getInstance();
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager)context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (bundle == null || context == null) {
            return;
        }

        long sceneId = bundle.getLong("scene_id");
        long prevGet = bundle.getLong("pre_get_time");
        String name = bundle.getString("name");

        // SINGLE_TOP delivers the intent to an existing top MainActivity instead of stacking a new
        // one; the whole bundle is copied into the extras.
        Intent giftIntent = new Intent(context, MainActivity.class);
        giftIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        giftIntent.putExtras(bundle);
        // A fixed request code with FLAG_UPDATE_CURRENT means a newer notification replaces the
        // extras of the earlier pending intent rather than creating a second one.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 1001, giftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification =
                new android.support.v4.app.NotificationCompat.Builder(context).setTicker(name).setContentTitle("礼包上架通知").setContentText(name)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                        .setContentIntent(pendingIntent).setAutoCancel(true).setOnlyAlertOnce(true).build();

        // Green light blinking 400 ms on and 300 ms off; FLAG_SHOW_LIGHTS is needed for these LED
        // fields to take effect.
        notification.ledARGB = Color.GREEN;
        notification.ledOffMS = 300;
        notification.ledOnMS = 400;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;

        // A fixed notification id of 0 means each new notification replaces the previous one
        // instead of stacking.
        notificationManager.notify(0, notification);

        RingtonePlayer.getInstance().play(context);
    }

    public static void clearPending() {
        pendingItems.clear();
    }

    public static void sendUserMessage(int userId, String rawData) {
        // Starts an identify-game-package fetch for the user; the UninstallReporter callback holds
        // the raw data and the user id for when the fetch completes.
        CacheManager.getInstance().fetchIdentifyGamePackage(userId, new UninstallReporter(rawData, userId));
    }

    /**
     * 上传用户App信息
     */
    public static void uploadAppInfo(int userId, PackageInfo packageInfo) {
        // Sends a single-entry package list with action 1 to the identify-game-package endpoint,
        // using the same size and label fields as getInstalledAppsJson.
        try {
            JSONObject pkgInfo = new JSONObject();
            pkgInfo.put("package_name", packageInfo.packageName);
            pkgInfo.put("file_size", new File(packageInfo.applicationInfo.sourceDir).length());
            pkgInfo.put("app_name",
                    GongHuiApplication.getInstance().getPackageManager()
                            .getApplicationLabel(packageInfo.applicationInfo));

            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("action", 1);
            JSONArray pkgList = new JSONArray();
            pkgList.put(pkgInfo);
            data.put("user_package_info_list", pkgList);

            String action = CacheEndpoints.IDENTIFY_GAME_PACKAGE.getUrl();

            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", action);

            PackageQueryTask task =
                    new PackageQueryTask(6, request, packageInfo,
                            userId);
            ActionManager.getInstance().send(task);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void followGame(final PageActivity callingPage, long gameId, int actionId,
            final ResultCallback2 callback) {
        // A zero game id returns without sending or showing a loading page. A current user must
        // exist, since its userId is read directly.
        if (gameId == 0) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("game_id", gameId);
            JSONObject request = new JSONObject();
            request.put("DATA", data);
            // actionId 1 selects unfollow and 0 selects follow; for any other value no URL is set
            // but the request is still sent.
            if (actionId == 1) {
                request.put("URL", "/game/unfollow");

            } else if (actionId == 0) {

                request.put("URL", "/game/follow");
            }
            // The loading page opens after the request body is built; FollowRequest receives the
            // page and callback to report the result.
            String message = "正在提交请求,请稍候...";
            openPage(callingPage, message);

            FollowRequest followRequest =
                    new FollowRequest(6, request, callingPage, callback, actionId);
            ActionManager.getInstance().send(followRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void bookScene(final PageActivity callingPage, long sceneId, int actionId,
            final ResultCallback2 callback) {
        // A zero scene id returns early. The mapping is the reverse of followGame: actionId 0
        // cancels the booking and 1 books.
        if (sceneId == 0) {
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("scene_id", sceneId);
            JSONObject request = new JSONObject();
            request.put("DATA", data);
            if (actionId == 0) {
                request.put("URL", "/ka/cancelBook");

            } else if (actionId == 1) {
                request.put("URL", "/ka/book");
            }
            String message = "正在提交请求,请稍候...";
            openPage(callingPage, message);
            ErrorToastWithCallbackRequest actionRequest =
                    new ErrorToastWithCallbackRequest(6, request, callingPage, callback);
            ActionManager.getInstance().send(actionRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void openUserLevelPage(PageActivity callingPage) {
        // Positional format arguments: host, then port, from the business server configuration.
        String url =
                String.format("http://%1$s:%2$s/public/bizResource/user_level.html", ConfigManager.getInstance()
                        .getBizServerHost(), ConfigManager.getInstance().getBizServerPort());
        openWebPage(callingPage, url);
    }

    public static void openGuildLevelPage(PageActivity callingPage, int guildId) {
        // Host and port come from the business server configuration, and the guild id is added as
        // the gid query parameter.
        String url =
                String.format("http://%1$s:%2$s/web/guild.getLevel?gid=%3$d", ConfigManager.getInstance()
                        .getBizServerHost(), ConfigManager.getInstance().getBizServerPort(), guildId);
        openWebPage(callingPage, url);
    }

    /**
     * Opens the in-app browser with caching enabled; the variants below differ only in the flags
     * put into the bundle.
     */
    public static void openWebPage(PageActivity callingPage, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("use_cache", true);
        WebBrowserPage webBrowserPage = new WebBrowserPage(callingPage);
        webBrowserPage.showWithData(bundle, true);
    }

    public static void openWebPageNoCache(PageActivity callingPage, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("use_cache", false);
        WebBrowserPage webBrowserPage = new WebBrowserPage(callingPage);
        webBrowserPage.showWithData(bundle, true);
    }

    /**
     * Posts the user id and the invite code under "invite_kk_id" without opening a loading page;
     * the request is sent through an ErrorToastRequest.
     */
    public static void recordInviteUser(final PageActivity callingPage, int userId, String inviteCode) {
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", userId);
            data.put("invite_kk_id", inviteCode);

            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/user/recordInviteUser");

            ErrorToastRequest actionRequest =
                    new ErrorToastRequest(6, request, callingPage);
            ActionManager.getInstance().send(actionRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The URL starts with the application's client id string, followed by the upload path and
     * fixed query parameters. The model and the encoded device id are URL-encoded; the other
     * values are appended as they are.
     */
    public static String buildUploadLogUrl(Context context, int type) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        StringBuilder sb = new StringBuilder(GongHuiApplication.getInstance().getClientId());
        sb.append("/stat/uploadLog");
        sb.append('?');
        sb.append("uid=").append((userInfo != null ? userInfo.userId : 0));
        sb.append('&');
        sb.append("sv=").append("1");
        sb.append('&');
        sb.append("type=").append(type);
        sb.append('&');
        sb.append("os=").append("android");
        sb.append('&');
        sb.append("fr=").append(Build.VERSION.SDK_INT);
        sb.append('&');
        sb.append("ver=").append(CommonUtils.getVersionName(GongHuiApplication.getInstance()));
        sb.append('&');
        sb.append("uuid=").append(AppUtils.getUuid(GongHuiApplication.getInstance()));
        sb.append('&');
        sb.append("ch=").append(AppUtils.getChannelId(context));
        sb.append('&');
        sb.append("model=").append(CommonUtils.urlEncode(Build.MODEL));
        sb.append('&');
        sb.append("ui=").append(CommonUtils.urlEncode(DeviceInfo.getEncodedImei(context)));
        return sb.toString();
    }

    /**
     * Builds '^'-separated key=value pairs for statistics rather than a URL query; only the model
     * is URL-encoded.
     */
    public static String buildStatQuery(Context context) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        StringBuilder sb = new StringBuilder();
        sb.append("uid=").append((userInfo != null ? userInfo.userId : 0));
        sb.append('^');
        sb.append("network=")
                .append(NetworkUtils.getNetworkType(context).getDescription());
        sb.append('^');
        sb.append("imsi=").append(DeviceInfo.getImsi(context));
        sb.append('^');
        sb.append("model=").append(CommonUtils.urlEncode(Build.MODEL));
        sb.append('^');
        sb.append("os=").append("android");
        sb.append('^');
        sb.append("version=").append(CommonUtils.getVersionName(GongHuiApplication.getInstance()));
        return sb.toString();
    }

    /**
     * 上报网络连接状态
     * 
     * @param url
     * @param connectTime 连接时间
     * @param responseTime 请求响应时间
     * @param requestSize 请求数据大小
     * @param responseSize 响应数据大小
     */
    public static void reportNetworkStat(String url, long connectTime, long responseTime, int requestSize,
            int responseSize) {
        // Nothing is recorded unless the stat service exists and reports that it is flushing.
        if (GongHuiApplication.getInstance().getDbHelper().getService() != null
                && GongHuiApplication.getInstance().getDbHelper().getService().isFlushing()) {
            int requestType =
                    GongHuiApplication.getInstance().getPreferences().getInt("network_collect_request_type", -1);
            // The preference defaults to -1, which means off. Only types 0 and 1 are recorded, and
            // only while the stat service is bound and in its network-stat mode.
            if (requestType == 0 || requestType == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("ip=").append(DeviceInfo.getLocalIpAddress());
                sb.append("^");
                sb.append("url=").append(url);
                sb.append("^");
                sb.append("connect_time=").append(connectTime);
                sb.append("^");
                sb.append("response_time=").append(responseTime);
                sb.append("^");
                sb.append("request_pkg_size=").append(requestSize);
                sb.append("^");
                sb.append("response_pkg_size=").append(responseSize);
                // The final record is "short_net`" followed by the buildStatQuery text, a
                // backtick, the '^'-joined network fields and a closing backtick.
                String statText =
                        String.format("short_net`%s`%s`",
                                AppUtils.buildStatQuery(GongHuiApplication.getInstance()), sb.toString());
                GongHuiApplication.getInstance().getDbHelper().reportWhenConnected(statText);
            }
        }
    }

    public static String buildApiUrl(String action) {
        return buildApiUrl(action, null);
    }

    public static String buildApiUrl(String action, String params) {
        // Host and port are read from configuration once and then reused, even if the
        // configuration changes later.
        if (apiHost == null) {
            apiHost = ConfigManager.getInstance().getWebsiteHost();
            apiPort = ConfigManager.getInstance().getWebsitePort();
        }
        StringBuilder sb = new StringBuilder("http://");
        sb.append(apiHost).append(':').append(apiPort);
        if (action == null) {
            action = "";
        }
        if (!action.startsWith("/")) {
            sb.append('/');
        }
        sb.append(action);
        if (!TextUtils.isEmpty(params)) {
            if (action.contains("?")) {
                sb.append('&');
            } else {
                sb.append('?');
            }
            sb.append(params);
        }
        return sb.toString();
    }

    /**
     * Same as openWebPageNoCache, with the browser controls hidden as well.
     */
    public static void openWebPageNoCacheNoControls(PageActivity callingPage, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("use_cache", false);
        bundle.putBoolean("show_controls", false);
        WebBrowserPage webBrowserPage = new WebBrowserPage(callingPage);
        webBrowserPage.showWithData(bundle, true);
    }

    public static void openVideoSubmitPage(PageActivity callingPage) {
        Bundle bundle = new Bundle();
        // Uses the website host from buildApiUrl, not the business server used by buildUrl.
        bundle.putString("url", buildApiUrl("/m/video/videoSubmit.html"));
        bundle.putBoolean("use_cache", false);
        bundle.putBoolean("show_controls", false);
        WebBrowserPage webBrowserPage = new WebBrowserPage(callingPage);
        webBrowserPage.showWithData(bundle, true);
    }

    public static String buildUrl(Context context, String action) {
        return buildUrl(context, action, null);
    }

    /**
     * 构造API访问Url
     */
    public static String buildUrl(Context context, String action, String params) {
        // Plain HTTP to the business server host and port; the path and common parameters are
        // added by appendCommonParams.
        StringBuilder sb = new StringBuilder("http://");
        sb.append(ConfigManager.getInstance().getBizServerHost()).append(':')
                .append(ConfigManager.getInstance().getBizServerPort());
        return appendCommonParams(context, sb, action, params);
    }

    public static String buildHttpsUrl(Context context, String action, String params) {
        // Same as buildUrl but HTTPS on the configured SSL port.
        StringBuilder sb = new StringBuilder("https://");
        sb.append(ConfigManager.getInstance().getBizServerHost()).append(':')
                .append(ConfigManager.getInstance().getBizServerSslPort());
        return appendCommonParams(context, sb, action, params);
    }

    /**
     * action must not be null. A '?' or '&' is always appended after the path, so the result
     * always has a query. Caller params come first, followed by '&', then the shared user, guild,
     * device and version parameters.
     */
    private static String appendCommonParams(Context context, StringBuilder sb, String action, String params) {
        if (!action.startsWith("/")) {
            sb.append('/');
        }
        sb.append(action);
        if (action.contains("?")) {
            sb.append('&');
        } else {
            sb.append('?');
        }
        if (!TextUtils.isEmpty(params)) {
            sb.append(params).append('&');
        }
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        sb.append("uid=").append((userInfo != null ? userInfo.userId : 0));
        sb.append("&gid=").append((userInfo != null ? userInfo.guildId : 0));
        sb.append("&os=").append("android");
        sb.append("&sv=").append("1");
        sb.append("&type=").append("0");

        sb.append("&fr=").append(Build.VERSION.SDK_INT);
        sb.append("&vc=").append(CommonUtils.getVersionCode(context));
        sb.append("&vn=").append(CommonUtils.getVersionName(context));
        sb.append("&uuid=").append(AppUtils.getUuid(context));
        sb.append("&ch=").append(AppUtils.getChannelId(context));
        sb.append("&model=").append(CommonUtils.urlEncode(Build.MODEL));
        sb.append("&ui=").append(CommonUtils.urlEncode(DeviceInfo.getEncodedImei(context)));
        return sb.toString();
    }

    /**
     * Requests the first page of up to 100 booked items for the current user, which must not be
     * null.
     */
    public static void loadBookList(PageActivity currentPage, ResultCallback2 callback) {
        try {
            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            JSONObject data = new JSONObject();
            data.put("user_id", userInfo.userId);
            data.put("page", 1);
            data.put("page_size", 100);

            JSONObject request = new JSONObject();
            request.put("DATA", data);
            request.put("URL", "/ka/userBookList");

            ListFetchRequest actionRequest =
                    new ListFetchRequest(6, request, currentPage, callback);
            ActionManager.getInstance().send(actionRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the cache layer; ListLoaderCallback adapts the cached result to the given
     * callback. A logged-in user is required.
     */
    public static void loadFollowList(ResultCallback2 callback, boolean isFirstPage) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        CacheManager.getInstance().fetchUserLikeKa(userInfo.userId, new ListLoaderCallback(callback), isFirstPage);
    }

    /**
     * Keeps only object entries of the "list" array, skipping other values; a missing array gives
     * an empty list.
     */
    static List parseJsonList(JSONObject data) {

        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray jsonArray = data.optJSONArray("list");
        if (jsonArray != null) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = jsonArray.optJSONObject(i);
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Inserts the suffix before the last extension: "a/b.jpg" with "_96" gives "a/b_96.jpg". A
     * name without '.' is returned unchanged.
     */
    public static String addSuffixToFileName(String fileName, String suffix) {
        int suffixIndex = fileName.lastIndexOf(".");
        if (suffixIndex > -1) {
            String extension = fileName.substring(suffixIndex);
            // replace swaps every occurrence of the extension text, not only the final one.
            fileName = fileName.replace(extension, suffix + extension);
        }
        return fileName;
    }

    /**
     * Requests the "_96" variant of the image; a null URL goes to the image cache as is, with the
     * default picture.
     */
    public static void loadThumbnail(ImageView view, String picUrl, int defaultPic) {
        if (picUrl != null) {
            picUrl = addSuffixToFileName(picUrl, "_96");
        }
        ImageCacheManager.getCache().displayImage(view, picUrl, defaultPic);
    }

    /**
     * Same as loadThumbnail but asks for the "_200" variant.
     */
    public static void loadLargeImage(ImageView view, String picUrl, int defaultPic) {
        if (picUrl != null) {
            picUrl = addSuffixToFileName(picUrl, "_200");
        }
        ImageCacheManager.getCache().displayImage(view, picUrl, defaultPic);
    }

    /**
     * Counts as success unless the code is 2 or at least 100000: 0 gives true, 2 gives false,
     * 100001 gives false. The message and flag go to the callback as a Pair.
     */
    public static void notifyResult(int cacheResult, String message, ResultCallback2 callback) {
        boolean result = cacheResult != 2 && cacheResult < 100000;
        callback.onResult(new Pair<Boolean, String>(result, message), 0, true);
    }

    public static void showRemoveMemberDialog(PageActivity currentPage, KeyPair params) {
        // Shows a confirmation to clear the chat history; ClearChatListener receives the params
        // and page for the confirm action.
        QuestionAlertDialog dialog = new QuestionAlertDialog(currentPage, new ClearChatListener(params, currentPage));
        dialog.showWithButtons("确定清空聊天记录吗？", "确定", "取消");
    }

    public static boolean isOfficialAccount(int uid) {
        // The resource is a comma-separated list of ids; any entry that fails to parse makes the
        // whole list fall back to the -1 sentinel.
        if (officialAccountIds == null) {
            // 从string.xml中获取官方公众号ID string.official_public_account_ids
            String idsString =
                    GongHuiApplication.getInstance().getResources()
                            .getString(R.string.official_public_account_ids);
            try {
                if (idsString != null && idsString.length() > 0) {
                    String[] ids = idsString.split(",");
                    officialAccountIds = new int[ids.length];
                    for (int i = 0; i < ids.length; i++) {
                        officialAccountIds[i] = Integer.parseInt(ids[i]);
                    }
                } else {
                    officialAccountIds = new int[1];
                    officialAccountIds[0] = -1;
                }
            } catch (Exception e) {
                Logger.warn(e.getMessage());
                officialAccountIds = new int[1];
                officialAccountIds[0] = -1;
            }
        }
        // Linear scan; with the fallback list, only uid -1 matches.
        for (int officialAccountId : officialAccountIds) {
            if (officialAccountId == uid) {
                return true;
            }
        }
        return false;
    }

    public static void showAddGroupMenu(final PageActivity currentPage, View anchor, boolean isFriendTabSelected,
            final String type) {
        // The empty BitmapDrawable background, together with focusable and outside-touchable, lets
        // a tap outside the popup dismiss it.
        final PopupWindow popupWindow = new PopupWindow(currentPage);
        // 透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 动画
        popupWindow.setAnimationStyle(R.style.PopupWindow_DropDownMenu);
        popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获得焦点
        popupWindow.setFocusable(true);
        // 外部可触摸
        popupWindow.setOutsideTouchable(true);
        // 加载布局文件
        View view = View.inflate(currentPage, R.layout.view_add_group_pop_menu, null);
        popupWindow.setContentView(view);
        // 显示
        popupWindow.showAsDropDown(anchor);

        // A single PopupMenuClickListener handles all three menu items; it holds the popup so it
        // can act on it, along with the page and type.
        View.OnClickListener clickListener = new PopupMenuClickListener(popupWindow, currentPage, type);
        view.findViewById(R.id.create_group).setOnClickListener(clickListener);
        view.findViewById(R.id.search_group).setOnClickListener(clickListener);
        view.findViewById(R.id.add_friend).setOnClickListener(clickListener);
        // The add-friend item is removed from layout while the friend tab is selected.
        if (isFriendTabSelected) {
            view.findViewById(R.id.add_friend).setVisibility(View.GONE);
        }
    }

    /**
     * url参数合并
     * 
     * @param paramsJson 参数 JsonObject
     * @param url 原有的url
     * @param isMerge 为true时url中的参数覆盖paramsJson，否则paramsJson覆盖url中的参数
     * @param isJson url参数中的value是否按JsonObject解析
     * @return 合并参数后的url
     */
    public static String mergeUrlParams(JSONObject paramsJson, String url, boolean isMerge, boolean isJson) {
        // Merging happens only with non-empty params and a non-null URL; otherwise only the
        // trailing-backslash cleanup below applies.
        if (paramsJson != null && paramsJson.length() > 0 && url != null) {
            url = url.trim();

            int indexColon = url.indexOf(':');
            int idxHashMark = url.indexOf('#', indexColon);
            int indexOfParameterQuestionMark = url.indexOf("?", indexColon);

            JSONObject urlParamsJson = parseQueryParams(url, isJson);
            String fragment = "";

            // '?'在'#'之前时，需要把'#'及后面的字符串取出放在url最后
            if (indexOfParameterQuestionMark > 0 && idxHashMark > 0 && indexOfParameterQuestionMark < idxHashMark) {
                fragment = url.substring(idxHashMark);
                url = url.substring(0, idxHashMark);
            }
            StringBuilder sb = null;
            if (indexOfParameterQuestionMark > 0) {
                sb = new StringBuilder(url.substring(0, indexOfParameterQuestionMark));
            } else {
                sb = new StringBuilder(url);
            }

            // With isMerge true the URL values are written into the caller's paramsJson object, so
            // that object is changed; otherwise a fresh object parsed from the URL receives the
            // params. Values are copied as their string form.
            if (isMerge) {
                Iterator<String> keysIterator = urlParamsJson.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    try {
                        paramsJson.put(key, urlParamsJson.getString(key));
                    } catch (JSONException e) {
                        Logger.error(e.toString());
                    }
                }
            } else {
                Iterator<String> keysIterator = paramsJson.keys();
                while (keysIterator.hasNext()) {
                    String key = keysIterator.next();
                    try {
                        urlParamsJson.put(key, paramsJson.getString(key));
                    } catch (JSONException e) {
                        Logger.error(e.toString());
                    }
                }
                paramsJson = urlParamsJson;
            }
            sb.append(buildQueryString(paramsJson));

            url = sb.toString();
            url += fragment;
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.trim();
            // A single trailing backslash is removed after trimming, even when no merge took
            // place.
            if (url.charAt(url.length() - 1) == '\\') {
                url = url.substring(0, url.length() - 1);
            }
        }
        return url;
    }

    /**
     * 分析url中的查询参数
     * 
     * @param url 带查询参数的url
     * @param isJson value为Json字符串时是否解析为JsonObject
     * @return 参数名与参数值组成的JsonObject，无参数时为空对象
     */
    public static JSONObject parseQueryParams(String url, boolean isJson) {
        // Splits the query on '&'. Pieces without '=' are skipped. For "a=1&b&c=2" the result is
        // a=1 and c=2, and b is ignored.
        JSONObject paramJsonObject = new JSONObject();
        String queryString = extractQuery(url);
        if (queryString != null) {
            int queryStringLength = queryString.length();
            int fromIndex = 0;
            do {
                int indexOfAmpersand = queryString.indexOf('&', fromIndex);
                if (indexOfAmpersand == -1) {
                    indexOfAmpersand = queryStringLength;
                }
                int indexOfEqualMark = queryString.indexOf('=', fromIndex);
                // An '=' found after the next '&' belongs to a later piece, so the current piece
                // is treated as having no value.
                if (indexOfEqualMark > indexOfAmpersand || indexOfEqualMark == -1) {
                    indexOfEqualMark = indexOfAmpersand;
                }
                if (indexOfEqualMark != indexOfAmpersand) {
                    String name = queryString.substring(fromIndex, indexOfEqualMark);
                    String value = queryString.substring(indexOfEqualMark + 1, indexOfAmpersand);

                    // Only the isJson branch uses the decoded value; the other branch stores the
                    // raw, still percent-encoded value.
                    String finalValue = Uri.decode(value);

                    if (isJson) {
                        try {
                            if (JsonUtils.isValidJson(finalValue)) {
                                paramJsonObject.put(name, new JSONObject(finalValue));
                            } else {
                                paramJsonObject.put(name, finalValue);
                            }
                        } catch (JSONException e) {
                            Logger.error(e.toString());
                        }
                    } else {
                        try {
                            paramJsonObject.put(name, value);
                        } catch (JSONException e) {
                            Logger.error(e.toString());
                        }
                    }
                }
                // The loop runs at least once, so an empty query string (a URL ending in '?') is
                // processed once and adds nothing.
                fromIndex = indexOfAmpersand + 1;
            } while (fromIndex < queryStringLength);
        }
        return paramJsonObject;
    }

    public static String extractQuery(String url) {
        String queryString = null;
        if (url != null) {
            // The search for '?' starts at the first ':', so a '?' before the scheme separator is
            // ignored.
            int indexColon = url.indexOf(':');
            int indexOfParameterQuestionMark = url.indexOf("?", indexColon);
            if (indexOfParameterQuestionMark != -1) {
                int indexOfHashMark = url.indexOf('#', indexColon);
                // A missing '#' gives -1, which is below the '?' index, so the rest of the URL is
                // taken. For "x?a=1#f" the query is "a=1".
                if (indexOfHashMark < indexOfParameterQuestionMark) {
                    queryString = url.substring(indexOfParameterQuestionMark + 1);
                } else {
                    queryString = url.substring(indexOfParameterQuestionMark + 1, indexOfHashMark);
                }
            }
        }
        return queryString;
    }

    /**
     * Joins params as key=value with '&' after a leading '?'; values are not URL-encoded.
     * {a:1,b:2} gives "?a=1&b=2", and null or empty gives "".
     */
    public static String buildQueryString(JSONObject params) {

        StringBuilder sb = null;
        String query = "";
        if (params != null && params.length() > 0) {
            sb = new StringBuilder("?");
            Iterator<String> keysIterator = params.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                try {
                    String value = params.getString(key);
                    sb.append(key + "=" + value + "&");
                } catch (JSONException e) {
                    Logger.warn(e.toString());
                }
            }

        }

        if (sb != null) {
            query = sb.toString();
        }
        if (!TextUtils.isEmpty(query) && query.endsWith("&")) {
            query = query.substring(0, query.length() - 1);
        }
        return query;

    }

    /**
     * Same as the full form with no extra value.
     */
    public static void openSharePage(PageActivity callingPage, AnimatedPage page, String pageTitle, int bizType,
            JSONObject bizJson, String title, String text, String imageUrl) {
        openSharePage(callingPage, page, pageTitle, bizType, bizJson, title, text, imageUrl, null);
    }

    public static void openSharePage(PageActivity callingPage, AnimatedPage page, String pageTitle, int bizType,
            JSONObject bizJson, String title, String text, String imageUrl, String extra) {
        // A null page or activity only logs a warning; bizJson must not be null, and it gains a
        // "page_title" entry.
        if (callingPage == null) {
            Logger.warn("Argument 'content' is null");
        } else if (page == null) {
            Logger.warn("Argument 'content' is null");
        } else {
            try {
                bizJson.put("page_title", pageTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("text", text);
            bundle.putString("image_url", imageUrl);
            bundle.putString("biz_json", bizJson.toString());
            bundle.putInt("biz_type", bizType);
            // A non-empty author id marks the share as a topic; the topic id is read with optInt,
            // so ids beyond int range are not kept.
            if (!TextUtils.isEmpty(bizJson.optString("act_author_id"))) {
                bundle.putBoolean("isTopic", true);
                bundle.putLong("topic_id", bizJson.optInt("biz_id"));
            }
            new SharePage(callingPage).showWithData(bundle, true);
        }
    }

    /**
     * 处理外部应用发来的分享Intent，提取图片、标题、文字及其中的链接后打开分享页
     */
    public static void handleShareIntent(PageActivity callingPage, Intent intent) {
        String url = null;
        if (callingPage != null) {
            Uri streamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
            int platType = intent.getIntExtra("type", -1);
            String imagePath;
            // A shared stream is decoded and saved under the image folder with the current time in
            // milliseconds as the file name, limited to BitmapUtils.maxSize.
            if (streamUri != null) {
                String imageDir = StorageUtils.getDir(callingPage, "image").getAbsolutePath();
                imagePath = BitmapUtils.decodeAndSave(callingPage, streamUri,
                        new File(imageDir + File.separator + System.currentTimeMillis()),
                        BitmapUtils.maxSize);
            } else {
                imagePath = null;
            }
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            String title = intent.getStringExtra(Intent.EXTRA_TITLE);
            // The title falls back to the subject extra when the title extra is missing or empty.
            if (TextUtils.isEmpty(title)) {
                title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
            }
            if (text != null) {
                if (urlPattern == null) {
                    urlPattern = Pattern.compile("https?://(?:(?:[a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|(?:[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(?::[0-9]{1,5})?(?:/[a-zA-Z0-9\\&#%_\\./-~-]*)?");
                }
                // 取出文字中的第一个链接，并从文字中移除
                Matcher matcher = urlPattern.matcher(text);
                // The first http or https link becomes the share URL and is removed from the text;
                // replaceFirst on a fresh matcher removes that same first match.
                if (matcher != null && matcher.find()) {
                    url = matcher.group();
                    text = urlPattern.matcher(text).replaceFirst("");
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("text", text);
            bundle.putString("image_path", imagePath);
            bundle.putString("url", url);
            bundle.putInt("plat_type", platType);
            // Only plain ACTION_SEND intents set the support_external_share flag, to false.
            if (Intent.ACTION_SEND.equals(intent.getAction())) {
                bundle.putBoolean("support_external_share", false);
            }
            new SharePage(callingPage).showWithData(bundle, true);
        }
    }

    /**
     * 回播视频
     */
    public static void playVideo(String videoUrl, long anchorId, long roundScheduleId, ShareData shareData) {
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK; anchorId is
        // passed under "video_id" and roundScheduleId under "match_id".
        GongHuiApplication context = GongHuiApplication.getInstance();
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(VideoPlayerActivity.EXTRA_URL, videoUrl);
        intent.putExtra("shareParams", shareData);
        intent.putExtra("video_id", anchorId);
        intent.putExtra("match_id", roundScheduleId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 回播视频
     */
    public static void playGameVideo(GameVideo gameVideo, List rankPropsDatas, long roundScheduleId) {
        // A null video does nothing. Otherwise the player starts in play mode 1, and a
        // "game_video_play" event with round and video ids is reported.
        if (gameVideo != null) {
            GongHuiApplication context = GongHuiApplication.getInstance();
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("game_video", gameVideo);
            intent.putExtras(bundle);
            // The rank data is serialised through VideoRepository into a string extra only when it
            // is present.
            if (rankPropsDatas != null) {
                intent.putExtra("game_category_propses_data", VideoRepository.getInstance()
                        .buildFormParameters(rankPropsDatas).toString());
            }
            intent.putExtra("video_play_mode", 1);
            intent.putExtra("game_id", roundScheduleId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            StringBuilder sb = new StringBuilder();
            sb.append("game_video_play`");
            sb.append(roundScheduleId);
            sb.append('`');
            sb.append(gameVideo.getId());
            sb.append('`');
            GongHuiApplication.getInstance().getDbHelper().reportQuietly(sb.toString());
        }

    }

    public static void openExternalUrl(String url) {
        // Empty URLs are ignored; a URL with no app to handle it is caught and logged instead of
        // crashing.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                GongHuiApplication.getInstance().startActivity(intent);
            } catch (Exception e) {
                Logger.warn(e.toString());
            }
        }
    }

    /**
     * Returns silently when the page or URL is null; the bundle fixes comment type 1, sponsor 0,
     * hidden like button and no bar entrance.
     */
    public static void openTopicComments(PageActivity callingPage, String webviewRequestUrl, String title, long topicId) {
        if (callingPage == null || webviewRequestUrl == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("topic_id", topicId);
        bundle.putInt("sponsor_id", 0);
        bundle.putInt("comment_type", 1);
        bundle.putBoolean("show_bar_entrance", false);
        bundle.putBoolean("hide_like_button", true);
        bundle.putString("webview_request_url", webviewRequestUrl);
        bundle.putString("title", title);

        OperateActivityDetailPage detailPage = new OperateActivityDetailPage(callingPage);
        detailPage.showWithData(bundle, true);
    }

    /**
     * Runs the application logout first, then posts SESSION_TIMEOUT with no payload so listeners
     * react to the cleared session.
     */
    public static void clearLogout() {
        GongHuiApplication.onLogout(false);

        EventBus.getInstance().post(EventType.SESSION_TIMEOUT, null);
    }

    /**
     * 检测直播模块是否支持
     */
    public static Boolean isLiveMediaSupported() {
        // Unsupported below API 14 or on a model listed in the configuration; the listed-model
        // case also shows a toast. Any exception counts as unsupported.
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return false;
            }
            GongHuiApplication context = GongHuiApplication.getInstance();
            if (Arrays.asList(ConfigManager.getInstance().getUnsupportedDevices()).contains(Build.MODEL)) {
                String info = context.getResources().getString(R.string.live_media_unsupport_tip);
                GongHuiApplication.getInstance().showToast(info);
                return false;
            }
        } catch (Exception e) {
            Logger.verbose("isSupportLiveMedia", "exception:" + e);
            return false;
        }
        return true;
    }

    /**
     * 是否需要提示用户授予 PACKAGE_USAGE_STATS 权限
     */
    public static boolean shouldShowFloatWindowNotice(Context context) {
        // Returns true only when the notice was never shown, the API level qualifies and
        // usage-stats access is not granted; any exception gives false.
        boolean result = false;
        try {
            // Has request once, return false;
            boolean isNoticeOpenFloatWindowUsgae =
                    GongHuiApplication.getInstance().getPreferences()
                            .getBoolean("prefs_key_is_notice_open_float_window_usgae", false);
            if (isNoticeOpenFloatWindowUsgae) {
                return false;
            }
            // 仅在 API 22+，或 API 21 的 MIUI 系统上提示
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 || (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && !TextUtils
                    .isEmpty(CommonUtils.getSystemProperty("ro.miui.ui.version.name"))))) {
                return false;
            }
            if (!ForegroundAppUtil.hasUsageStatsPermission(context)) {
                result = true;
            }
        } catch (Exception e) {
            Logger.warn(e.toString());
        }
        return result;
    }

    /**
     * The shown flag is committed before the dialog opens, so the notice appears at most once even
     * if the user dismisses it; the return value tells the caller whether it was shown.
     */
    public static boolean checkFloatWindowPermission(final PageActivity callingPage) {
        GongHuiApplication context = GongHuiApplication.getInstance();
        boolean showed = false;
        if (shouldShowFloatWindowNotice(context)) {
            showed = true;
            GongHuiApplication.getInstance().getDbHelper().reportQuietly("show_usage_stats```");
            GongHuiApplication.getInstance().getPreferences().edit()
                    .putBoolean("prefs_key_is_notice_open_float_window_usgae", true).commit();

            QuestionAlertDialog dialog = new QuestionAlertDialog(callingPage, new UsageAgreementListener(context));
            dialog.showWithButtons(context.getResources().getString(R.string.float_authorization_tips), context
                    .getResources().getString(R.string.btn_start), context.getResources().getString(R.string.cancel));
        }
        return showed;
    }

    /**
     * Starts the live room from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
     */
    public static void openLiveRoom(int anchorId) {

        GongHuiApplication context = GongHuiApplication.getInstance();
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra("anchor_id", anchorId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Null or empty ids are ignored; otherwise the id is encrypted with AesCipherHelper and stored
     * in system settings under a fixed key.
     */
    public static void putShareUid(Context context, String uid) {
        if (uid == null || uid.length() == 0) {
            return;
        }
        Settings.System.putString(context.getContentResolver(), "prefs_key_share_uid_for_sdk",
                AesCipherHelper.encrypt(uid));
    }

}
