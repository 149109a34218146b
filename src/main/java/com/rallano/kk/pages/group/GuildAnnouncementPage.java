/*
 * Edits a group announcement shown in a title-bar page with a length-limited text field and a save
 * action. onShow accepts either group JSON or a RoomInfo, and the text it finds seeds the editor.
 * Saving either writes the trimmed text back into the RoomInfo and returns it as page data, or
 * sends an update request through ActionManager. The choice depends on the fromServer flag passed
 * to the constructor and on whether the text changed.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.chat.dispatch.RoomInfo;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(layout = R.layout.page_annoumcement_edit)
public class GuildAnnouncementPage extends TitleBarPage {
    JSONObject groupInfo;
    @BindView(id = R.id.edit_text)
    LimitNumberEditText mEditText;
    private String announcement;
    private boolean fromServer;
    private RoomInfo chatAnnouncement;

    public GuildAnnouncementPage(PageActivity activity, boolean flag) {
        super(activity);
        this.fromServer = flag;
    }

    @Override
    public void onShow(Object param) {
        super.onShow(param);
        // A JSONObject supplies groupInfo and the text under announcement, and a RoomInfo supplies
        // its session text. Any other param leaves the fields as they were before initViews runs.
        if (param instanceof JSONObject) {
            groupInfo = (JSONObject) param;
            announcement = groupInfo.optString("announcement");
        } else if (param instanceof RoomInfo) {
            this.chatAnnouncement = (RoomInfo) param;
            this.announcement = chatAnnouncement.session;
        }
        initViews();
    }

    private void initViews() {
        setTitle("公告");
        setRightVisibility(View.VISIBLE);
        setRightText("保存");
        mEditText.setText(announcement);
        // Puts the cursor after the existing text; it is skipped for empty text, where there is
        // nothing to move past.
        if (!TextUtils.isEmpty(announcement))
            mEditText.getEditText().setSelection(announcement.length());
        mEditText.getEditText().requestFocus();
        InputVolumeUtil.showKeyboard(activity);
    }


    @Override
    public void onHide() {
        super.onHide();
        // Uses the edit field's window token so the keyboard opened in initViews is dismissed when
        // the page goes away.
        InputVolumeUtil.hideKeyboard(activity, mEditText.getWindowToken());
    }

    @Override
    protected void onBackClick() {
        // When another page sits above this one, this page is hidden explicitly before the normal
        // back handling runs.
        if (getPageManager().getTopPage() != this) {
            hide();
        }
        super.onBackClick();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The local path trims the text, stores it in the RoomInfo's session, passes it out with
        // setData and closes. Otherwise the edit goes to the server.
        if (!fromServer || mEditText.getText().equals(announcement)) {
            chatAnnouncement.session = mEditText.getText().toString().trim();
            setData(chatAnnouncement);
            hideAnimated(true);
        } else {
            saveAnnouncement();
        }
    }

    /**
     * Opens a dialog, then sends action 6 with URL /chat/update and a DATA object holding the user
     * id, group id and trimmed text. The group id is 0 if groupInfo lacks group_id, and a
     * JSONException is only printed, so nothing is sent.
     */
    private void saveAnnouncement() {
        try {
            AppUtils.openDialog(activity, null, new EmptyDialogListener(this));
            UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
            JSONObject item = new JSONObject();
            item.put("user_id", userInfo.userId);
            item.put("group_id", groupInfo.optInt("group_id"));
            item.put("announcement", mEditText.getText().toString().trim());
            JSONObject action = new JSONObject();
            action.put("DATA", item);
            action.put("URL", "/chat/update");
            AnnouncementUpdateRequest request = new AnnouncementUpdateRequest(this, 6, action);
            ActionManager.getInstance().send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
