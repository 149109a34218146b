/*
 * Page for editing the current user's card name in one group. setData fills the field from the
 * group info's nick_name. The save button trims and checks the input, then sends a name-card
 * update while a loading page is shown, and SetNameCardCallback finishes the flow. groupId and
 * userId are written just before sending so that the callback can read them.
 */
package com.rallano.kk.pages.group;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.album2.NameWatcher;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(id = R.layout.page_group_card_info)
public class NameCardPage extends TitleBarPage {


    /**
     * Package-visible because SetNameCardCallback reads the saved text back from this field.
     */
    EditText nameEdit;

    /**
     * Set by setData; updateNameCard reads group_id from it, so setData with a JSONObject must
     * come before any save.
     */
    private JSONObject groupInfo;

    int groupId;
    int userId;

    public NameCardPage(PageActivity activity) {
        super(activity);
        initViews();

    }

    private void initViews() {
        setTitle("更改群名片");
        setRightText("保存");

        nameEdit = (EditText) this.findViewById(R.id.edit_text);

        nameEdit.requestFocus();
        nameEdit.addTextChangedListener(new NameWatcher(this));
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();

        InputVolumeUtil.hideKeyboard(activity, nameEdit.getWindowToken());
        String name = nameEdit.getText().toString().trim();
        // Accepts 1 to 20 characters after trimming: "  ab  " is sent as "ab", and input of only
        // whitespace counts as empty.
        if (!TextUtils.isEmpty(name) && name.length() <= 20)
        {
            updateNameCard(name);
        }
        else
        {
            Toast.makeText(activity, "名称不能为空或者字符长度不能超过20", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void setData(Object data) {
        // The keyboard is shown only while the field still has the focus requested in initViews.
        if(nameEdit.hasFocus())
        {
            InputVolumeUtil.showKeyboard(activity);
        }
        if (data != null && data instanceof  JSONObject){
            groupInfo = (JSONObject) data;
            String nickName = groupInfo.optString("nick_name");
            nameEdit.setText(nickName);
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(nickName.length());
        }
        super.setData(data);
    }

    /**
     * 更新群名片
     * @param nickName
     */
    private void updateNameCard(String nickName)
    {
        userId = GongHuiApplication.getInstance().getCurrentUser().userId;
        groupId = groupInfo.optInt("group_id");
        JSONObject dataObject = new JSONObject();
        JSONObject requestObject = new JSONObject();
        try {
            // Ids are sent as strings, and user_id and target_id are both the current user, so the
            // request changes the user's own card.
            dataObject.put("group_id", "" + groupId);
            dataObject.put("user_id",""+userId);
            dataObject.put("target_id",""+userId);
            dataObject.put("name_card", nickName);
            requestObject.put("DATA", dataObject);
            requestObject.put("URL", "/ghcm/group.setNameCard");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // SetNameCardCallback.onStart goes back once when a LoadingDialogPage is on top.
        AppUtils.openPage(activity, "正在更新群名片,请稍候...");
        ActionManager.getInstance().send(new SetNameCardCallback(this, 0x6, requestObject));
    }

    @Override
    public void onHide() {
        // The keyboard is hidden whenever the page hides.
        InputVolumeUtil.hideKeyboard(activity, nameEdit.getWindowToken());
    }
}
