/*
 * Runs the sidebar float window of menu buttons: current chat, messages, recommend, settings, an
 * optional screenshot button and a talking button whose image shows voice mode. A tap goes through
 * onClick, which restores the old tab's background, highlights the new tab, stores its view id in
 * currentPage and passes the id to switchTab. switchTab then calls openWindow, which hides the
 * previous attached child window, shows the new one and records it in currentWindowClass.
 * onWindowShow registers this window as a holder callback, picks the default tab, loads the avatar
 * and snaps to a screen edge; onWindowHide unregisters it and shuts down the voice controller.
 * State shared with other windows lives in service properties such as MsgStorage_Key,
 * hadReceiveNewMsg and TargetAvatarUrl, and in the messages handled by handleWindowMessage and
 * onMessage.
 */
package com.rallano.kk.service.floatwindow.chat2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.account.SenderRole;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.cache.image.ImageCache;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.standout.StandOutWindowManager;
import com.rallano.kk.lib.standout.StandOutWindowParams;
import com.rallano.kk.lib.standout.constants.StandOutFlags;
import com.rallano.kk.lib.standout.ui.WindowView;
import com.rallano.kk.cache.KeyPair;
import com.rallano.kk.pages.chat.voice.VoiceFileListener;
import com.rallano.kk.pages.chat.voice.VoiceRecordController;
import com.rallano.kk.pages.chat.voice.ui.VoiceRecordPresenter;
import com.rallano.kk.service.floatwindow.AbstractFloatWindow;
import com.rallano.kk.service.floatwindow.FloatWindowService;
import com.rallano.kk.service.floatwindow.popup2.AttachedPopupWindow;
import com.rallano.kk.service.floatwindow.main.position.ScreenSizeHelper;
import com.rallano.kk.service.floatwindow.ui.helper.WindowPositionStore;
import com.rallano.kk.service.floatwindow.messaging.MessageCallback;
import com.rallano.kk.service.floatwindow.messaging.MessageType;
import com.rallano.kk.service.floatwindow.recentmsg.RecentMessageWindow;
import com.rallano.kk.service.floatwindow.group.window.FloatGroupWindow;
import com.rallano.kk.service.floatwindow.screenshot.ScreenshotFlow;
import com.rallano.kk.service.floatwindow.screenshot.ScreenshotManager;
import com.rallano.kk.service.floatwindow.settings.FloatSettingWindow;
import com.rallano.kk.utils.AppUtils;

import java.io.Serializable;

/**
 * <p>
 * 描述：悬浮窗主界面(6个菜单按钮)
 * </p>
 *
 */
public class ChatFloatWindow extends AbstractFloatWindow implements
        android.view.View.OnClickListener, com.rallano.kk.pages.chat.voice.VoiceFileListener, MessageCallback {

    public ChatFloatWindow(StandOutWindowManager windowManager, Integer id) {
        super(windowManager, id);
    }

    /**
     * Voice controller built once in onCreateView over voicePanel; it reports finished files to
     * onVoiceFileReady and is shut down in onWindowHide.
     */
    private VoiceRecordController voicePlayer;
    private boolean hasPendingSwitch = false;
    private VoiceRecordPresenter voicePanel;
    private ImageView avatarView;
    private ViewGroup container;
    /**
     * Child window currently shown beside this one; while it equals ChatFloatWindow.class,
     * openWindow hides nothing before showing the next window.
     */
    private Class currentWindowClass = ChatFloatWindow.class;

    private boolean voiceMode = false;
    /**
     * View id of the highlighted tab, or 0 when no tab is highlighted; onClick ignores a tap whose
     * id equals it, onWindowHide sets it back to 0 and the idOpen message sets it to 1.
     */
    private int currentPage;
    /* 截图工作流 */
    private ScreenshotFlow screenshotHandler;
    private android.view.View newMsgBadge;

    {
        // Instance initializers run after the superclass constructor returns, so this reads the
        // inherited windowManager field as that constructor left it.
        screenshotHandler = new ScreenshotFlow(windowManager);
    }

    @Override
    public int getWindowFlags() {
        return StandOutFlags.FLAG_SIDEBAR | StandOutFlags.FLAG_BASE;
    }


    @Override
    public StandOutWindowParams createLayoutParams() {
        Resources resources = context.getResources();
        int width = resources.getDimensionPixelOffset(R.dimen.float_window_width_standard);
        int height = resources.getDimensionPixelOffset(R.dimen.float_window_height_standard);
        int offsetX = 0;
        // x starts at 0; onWindowReady later moves it to the left or right edge through
        // snapToScreenEdge.
        int offsetY = Integer.MIN_VALUE;
        return new StandOutWindowParams(this.context, width, height, offsetX, offsetY);
    }


    @Override
    public void onCreateView(FrameLayout parent) {
        // With attachToRoot true, inflate returns the root itself, so container is the FrameLayout
        // passed in.
        container = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.view_floating_standard_window, parent, true);
        avatarView = (ImageView) container.findViewById(R.id.btn_talking);
        container.findViewById(R.id.btn_current_chat).setOnClickListener(this);
        container.findViewById(R.id.btn_message).setOnClickListener(this);
        container.findViewById(R.id.btn_recommend).setOnClickListener(this);
        container.findViewById(R.id.btn_setting).setOnClickListener(this);
        // The screenshot button is made visible and wired only when
        // ScreenshotManager.isSupportedVersion() is true; otherwise it keeps its layout visibility
        // and gets no listener.
        if (ScreenshotManager.isSupportedVersion()) {
            container.findViewById(R.id.btn_take_snap).setVisibility(View.VISIBLE);
            container.findViewById(R.id.btn_take_snap)
                    .setOnClickListener(this);
        }
        newMsgBadge = container.findViewById(R.id.iv_msg_new);
        // initVoice runs last because the popup it builds attaches to container.
        initVoice();
        Logger.verbose("create new content view >>> ");
    }


    public void onWindowReady(WindowView window, WindowView other) {
        // The cast requires context to be a FloatWindowService; the stored game package name
        // selects which saved position to read.
        String pkgName = (String) ((FloatWindowService) context).getProperty("GamePkgName");
        snapToScreenEdge(window, pkgName);
    }

    /**
     * 设置窗体到屏幕边框.
     */
    private void snapToScreenEdge(WindowView window, String pkgName) {
        // Chooses an edge from the first value of the position saved for pkgName: a value above
        // half the screen width goes right, anything else goes left. Example: with a 1080 screen,
        // a saved 700 gives x = 1080, while a saved 540 is not above 540 and gives x = 0.
        int currentWidth = (Integer) WindowPositionStore.loadWindowPosition(context, pkgName).first;
        int screenWidth = ScreenSizeHelper.getScreenSize(context).first;
        StandOutWindowParams float_params = window.getLayoutParams();
        if (currentWidth > (screenWidth / 2)) {
            float_params.x = screenWidth;
        } else {
            float_params.x = 0;
        }
        window.setLayoutParams(float_params);
    }

    @Override
    public boolean onWindowShow(WindowView window, Object object) {
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("show_standard_fw```");
        // The badge is checked before clickDefaultTab. currentPage is 0 before the first show and
        // after each hide, and the default tab is never the message tab, so a pending badge stays
        // visible.
        showNewMsgBadge();
        // performClick on the chat or recommend button runs onClick, which highlights that button
        // and opens the matching child window.
        clickDefaultTab();
        ((FloatWindowService) context).getHolder().addCallback(this);
        // When MsgStorage_Key is null this blanks the chat button, which the recommend click does
        // not do; otherwise it reloads the avatar that the chat click already loaded.
        refreshAvatar();
        onWindowReady(window, null);
        return super.onWindowShow(window, object);
    }

    private void showNewMsgBadge() {
        // The property is compared through its string form, so a Boolean true or the text "true"
        // in any case both count; the badge stays hidden while the message tab is current.
        Serializable hasNewMsg = ((FloatWindowService) context).getProperty("hadReceiveNewMsg");
        if (hasNewMsg != null && Boolean.parseBoolean(hasNewMsg.toString())
                && currentPage != R.id.btn_message) {
            newMsgBadge.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新头像
     */
    private void refreshAvatar() {
        // Without a current chat key the button is blanked instead of loading an avatar.
        KeyPair msgStorage = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
        if (msgStorage == null) {
            clearChatAvatar();
            return;
        }

        ImageView avatar = (ImageView) container.findViewById(R.id.btn_current_chat);
        avatar.setPadding(container.getResources().getDimensionPixelSize(R.dimen.float_window_avatar_padding), 0, container.getResources().getDimensionPixelSize(R.dimen.float_window_avatar_padding), 0);
        String avatarUrl = (String) ((FloatWindowService) context).getProperty("TargetAvatarUrl");
        loadAvatar(avatar, msgStorage, avatarUrl);
    }

    private void loadAvatar(ImageView avatar, KeyPair keyPair, String url) {
        // Picks the image by the key's first value. 3 and 6 show the fixed notice drawable, 1 and
        // 9 load the URL as a thumbnail, 4 loads the URL through the image cache, and 2, 5 and 8
        // decide by the sender role in second. Any other value leaves the image as it was.
        final int type = keyPair.first;
        ImageCache avatarCache = com.rallano.kk.common.cache.ImageCacheManager.getCache();
        if (type == 3) {
            avatarCache.displayImage(avatar, null, R.drawable.ic_avatar_notice_for_float);
        } else if (type == 1) {
            AppUtils.loadThumbnail(avatar, url, R.drawable.ic_avatar_group_for_float);
        } else if (type == 4) {
            avatarCache.displayImage(avatar, url, R.drawable.ic_avatar_manager_for_float);
        } else if (type == 9) {
            AppUtils.loadThumbnail(avatar, url, R.drawable.ic_float_room);
        }  else if (type == 2 || type == 5 || type == 8) {
            // A role match shows a fixed drawable and ignores the URL. Example: first 5 with
            // second equal to the ASSISTANT code shows the helper drawable, and a second that
            // matches no role loads the URL as a thumbnail.
            if (keyPair.second == SenderRole.ASSISTANT.getCode()) {
                avatarCache.displayImage(avatar, null, R.drawable.ic_avatar_helper_for_float);
            } else if (keyPair.second == SenderRole.HOUSEKEEPER.getCode()) {
                avatarCache.displayImage(avatar, null, R.drawable.ic_avatar_manager_for_float);
            } else if (keyPair.second == SenderRole.CAMPAIGN.getCode()) {
                avatarCache.displayImage(avatar, null, R.drawable.ic_avatar_activity_for_float);
            } else {
                AppUtils.loadThumbnail(avatar, url, R.drawable.ic_float_avatar);
            }
        } else if (type == 6) {
            avatarCache.displayImage(avatar, null, R.drawable.ic_avatar_notice_for_float);
        }
    }

    /**
     * 有chat session,默认进入对话窗口，无对话则进入群推荐
     */
    private void clickDefaultTab() {
        // performClick goes through the same onClick path as a user tap, including its
        // repeat-click check.
        KeyPair msgStorage = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
        if (msgStorage != null) {
            container.findViewById(R.id.btn_current_chat).performClick();
        } else {
            container.findViewById(R.id.btn_recommend).performClick();
        }
    }

    @Override
    public boolean onWindowHide(WindowView window) {
        // Cleared so the first tab click after the next show is never treated as a repeat.
        currentPage = 0;
        voiceMode = false;
        ((FloatWindowService) context).getHolder().removeCallback(this);
        voicePlayer.shutdown();
        return super.onWindowHide(window);
    }

    /**
     * 初始化语音
     */
    private void initVoice() {
        // An AttachedPopupWindow on container serves as the VoiceRecordPresenter that the
        // controller drives.
        voicePanel = new AttachedPopupWindow(container);
        voicePlayer = new com.rallano.kk.pages.chat.voice.VoiceRecordController(this.context, voicePanel);
        voicePlayer.setFileListener(this);
    }

    @Override
    public void onVoiceFileReady(String filePath) {
        Toast.makeText(context, "语音发送完毕", Toast.LENGTH_SHORT).show();
        // Sends the file through the service holder with type code 2. A non-null message is
        // forwarded to FloatChatWindow under idDetach; when sending returns null, nothing is
        // forwarded.
        ChatMessage voiceMessage = ((FloatWindowService) this.context).getHolder().sendChatMessage(2, filePath);
        if (voiceMessage != null) {
            windowManager.sendData(FloatChatWindow.class, idDetach, voiceMessage);
        }
    }

    private void setVoiceMode(boolean enable) {
        voiceMode = enable;
        if (voiceMode) {
            avatarView.setImageResource(R.drawable.float_chat_voice_selector);
        } else {
            avatarView.setImageResource(R.drawable.float_kk_logo_selector);
        }
    }

    @Override
    public boolean handleWindowMessage(int what, Object object) {
        // Each case needs isListViewEnabled() to be false. Otherwise, or for an unknown id, the message
        // goes to super, and true is returned only when handled here.
        if (what == idAttach && !isListViewEnabled()) {
            // Calls onClick directly instead of performClick, so the repeat check still applies:
            // if the chat tab is already current, nothing happens.
            onClick(container.findViewById(R.id.btn_current_chat));
        } else if (what == idShowMenu && !isListViewEnabled()) {
            onClick(container.findViewById(R.id.btn_recommend));
        } else if (what == idFocus && !isListViewEnabled() && object != null) {
            try {
                // The payload's string form decides: "true" in any case turns voice mode on, and
                // anything else turns it off.
                boolean focus = Boolean.parseBoolean(object.toString());
                setVoiceMode(focus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == idClose && !isListViewEnabled()) {
            // Clears the chat avatar, leaves voice mode and quits the chat before the recommend
            // tab opens.
            resetToDefault();
            onClick(container.findViewById(R.id.btn_recommend));
        } else if (what == idOpen && !isListViewEnabled()) {
            // VoiceRoomListWindow opens without going through highlightTab, so no tab is highlighted
            // for it.
            currentPage = 1;
            openWindow(VoiceRoomListWindow.class);
        } else {
            return super.handleWindowMessage(what, object);

        }
        return true;
    }

    @Override
    public void onMessage(int what, Object object) {
        // Messages that handleWindowMessage accepts stop here; only the rest reach the MessageType
        // checks below.
        if (handleWindowMessage(what, object)) {
            return;
        }
        if (what == MessageType.receiveNewMessage) {
            if (object == null || !(object instanceof ChatMessage)) {
                return;
            }
            ChatMessage message = (ChatMessage) object;
            onNewMessage(message);
        } else if (what == MessageType.devicesScreenOn) {
            CoreApi.setScreenOn(true);
        } else if (what == MessageType.devicesScreenOff) {
            CoreApi.setScreenOn(false);
        } else if (what == MessageType.onSystemSnapShotStart) {
            // The system screenshot flow first opens the crop window, and its finish event then
            // hands the Bitmap to that window; a finish payload that is not a Bitmap is ignored.
            screenshotHandler.showCropWindow();
        } else if (what == MessageType.onSystemSnapShotFinish) {
            if (object instanceof Bitmap) {
                screenshotHandler.sendToCropWindow((Bitmap) object, false);
            }
        }
    }

    private void onNewMessage(ChatMessage message) {
        // Example: with a current key of first 2 and second 100, a message with msgType 2 and
        // targetId 200 shows the badge unless the message tab is current, and one with targetId
        // 100 does not. Without a current key nothing happens. Setting the property lets
        // showNewMsgBadge restore the dot on the next show.
        KeyPair msgStorage = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
        // 如果当前已满足显示红点条件,且消息不是当前会话收到的,则显示红点
        if (msgStorage != null
                && (msgStorage.first != message.msgType || msgStorage.second != message.targetId)
                && currentPage != R.id.btn_message) {
            newMsgBadge.setVisibility(View.VISIBLE);
            ((FloatWindowService) context).setProperty("hadReceiveNewMsg", true);
        }
    }

    @Override
    public void onClick(View view) {
        // Example: with the recommend tab current, tapping settings restores the recommend
        // background, highlights settings, stores its id and opens FloatSettingWindow; tapping
        // settings again then does nothing.
        int id = view.getId();
        // 重复点击当前按钮时不处理
        if (currentPage <= 0 || currentPage != id) {
            unhighlightTab();
            switch (view.getId()) {
                case R.id.btn_current_chat:
                    // The avatar reloads before highlightTab, which reads MsgStorage_Key to choose
                    // the chat button's background.
                    refreshAvatar();
                    break;
                case R.id.btn_message:
                    // Opening the message tab clears both the badge and the shared flag, so the
                    // next show does not bring the badge back.
                    newMsgBadge.setVisibility(View.GONE);
                    ((FloatWindowService) context).setProperty("hadReceiveNewMsg", false);
            }
            highlightTab((ImageView) view, id);
            switchTab(id);
        }
    }

    /**
     * Used by the idClose message; the avatar and voice mode are cleared before the service's
     * quitChat.
     */
    private void resetToDefault() {
        clearChatAvatar();
        setVoiceMode(false);
        ((FloatWindowService) context).quitChat();
    }

    /**
     * 清除头像图片
     */
    private void clearChatAvatar() {
        ImageView imageView = (ImageView) container.findViewById(R.id.btn_current_chat);
        imageView.setImageBitmap(null);
        // 空白按钮
        imageView.setBackgroundResource(R.drawable.sidebar_btn_blank);
    }

    /**
     * 点亮对应tab按钮
     */
    private void highlightTab(ImageView imageView, int id) {
        // Sets the pressed background for the tab; the screenshot and talking buttons keep their
        // own backgrounds.
        switch (id) {
            case R.id.btn_current_chat:
                KeyPair msgStorage = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
                if (msgStorage != null) {
                    imageView.setBackgroundResource(R.drawable.sidebar_btn_avatar_pressed);
                } else {
                    // 空白按钮
                    imageView.setBackgroundResource(R.drawable.sidebar_btn_blank_pressed);
                }
                break;
            case R.id.btn_message:
                imageView.setBackgroundResource(R.drawable.sidebar_btn_msg_pressed);
                break;
            case R.id.btn_recommend:
                imageView.setBackgroundResource(R.drawable.sidebar_btn_group_pressed);
                break;
            case R.id.btn_setting:
                imageView.setBackgroundResource(R.drawable.sidebar_btn_setting_pressed);
                break;
            case R.id.btn_take_snap:

                break;
            case R.id.btn_talking:
                break;
            default:
                break;
        }
        // The talking button sets currentPage to 0, so no tab counts as current and the next click
        // of any tab proceeds.
        if (id != R.id.btn_talking) {
            currentPage = id;
        } else {
            currentPage = 0;
        }
    }

    /**
     * 恢复按钮原本效果
     */
    private void unhighlightTab() {
        if (currentPage == 0) {
            return;
        }
        // findViewById returns null for ids that are not in container, such as the 1 set by
        // idOpen, and then nothing is restored.
        ImageView btn = (ImageView) container.findViewById(currentPage);
        if (btn == null) {
            return;
        }
        switch (currentPage) {
            case R.id.btn_current_chat:
                KeyPair msgStorage = (KeyPair) ((FloatWindowService) context).getProperty("MsgStorage_Key");
                if (msgStorage != null) {
                    btn.setBackgroundResource(R.drawable.sidebar_btn_avatar);
                } else {
                    btn.setBackgroundResource(R.drawable.sidebar_btn_blank);
                }
                break;
            case R.id.btn_message:
                btn.setBackgroundResource(R.drawable.sidebar_btn_msg);
                break;
            case R.id.btn_recommend:
                btn.setBackgroundResource(R.drawable.sidebar_btn_group);
                break;
            case R.id.btn_setting:
                btn.setBackgroundResource(R.drawable.sidebar_btn_setting);
                break;
            case R.id.btn_take_snap:
                break;
            default:
                break;
        }
    }

    /**
     * 切换内容区显示
     */
    private void switchTab(int id) {
        // Each child window opens only when it is not already current; the talking button opens
        // the main panel and the screenshot button starts a capture. Ids not listed here do
        // nothing.
        switch (id) {
            case R.id.btn_current_chat:
                if (currentWindowClass != FloatChatWindow.class) {
                    openWindow(FloatChatWindow.class);
                }
                break;
            case R.id.btn_talking:
                openMainPanel();
                break;
            case R.id.btn_message:
                if (currentWindowClass != RecentMessageWindow.class) {
                    openWindow(RecentMessageWindow.class);
                }
                break;
            case R.id.btn_recommend:
                if (currentWindowClass != FloatGroupWindow.class) {
                    openWindow(FloatGroupWindow.class);
                }
                break;
            case R.id.btn_setting:
                if (currentWindowClass != FloatSettingWindow.class) {
                    openWindow(FloatSettingWindow.class);
                }
                break;
            case R.id.btn_take_snap:
                takeScreenshot();
                break;
        }

    }

    /**
     * 打开对应子窗口
     */
    private void openWindow(Class next) {
        // Example: with FloatGroupWindow open and FloatSettingWindow next, the group window is
        // hidden first. While currentWindowClass is still ChatFloatWindow.class, or next is
        // already current, nothing is hidden.
        boolean needClose = currentWindowClass != ChatFloatWindow.class && currentWindowClass != next;
        if (needClose) {
            windowManager.hideWindow(currentWindowClass);
        }

        // The next window is shown attached to this window's class, with no data.
        windowManager.showAttachedWindow(next, null, ChatFloatWindow.class, false);
        currentWindowClass = next;
    }

    /**
     * 执行全屏截图方法
     */
    private void takeScreenshot() {

        // openMainPanel runs before the capture starts, and the event is reported afterwards.
        openMainPanel();
        screenshotHandler.takeScreenshot();
        GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_screenshots```");
    }

}
