/*
 * Builds the create-group form and sends the request. setData reads the category and an optional
 * game from a Bundle, sets the title and button text, resets the join permission to 2 and shows
 * the keyboard. The game row opens a GameListPage and the permission row opens a
 * PrivilegeVerificationPage; their answers come back through onMessage as a GameItem or an Integer
 * from 1 to 3. submit checks the name, builds a DATA/URL request for /chat/create, opens a loading
 * page with a CreateGroupCallback, and then sends a CreateGroupRequest.
 */
package com.rallano.kk.pages.guild.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.PageLayout;
import com.rallano.kk.pages.common.TitleBarPage;
import com.rallano.kk.pages.guild.PrivilegeVerificationPage;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.group.GameListPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族旗下分组新建
 */
@PageLayout(layout = R.layout.page_guild_organization_category_group_create)
public class CreateGroupPage extends TitleBarPage implements View.OnClickListener {


    @BindView(id = R.id.et_group_name)
    private EditText mNameEditText;

    @BindView(id = R.id.tv_group_game_binding_prompt)
    private TextView mGameTextView;

    @BindView(id = R.id.layout_group_verification, listener = View.OnClickListener.class)
    private View mGroupVerification;

    @BindView(id = R.id.tv_group_verification_prompt)
    private TextView mTvGroupVerification;

    @BindView(id = R.id.layout_group_game_binding, listener = View.OnClickListener.class)
    private View mChooseGameView;

    @BindView(id = R.id.btn_confirm, listener = View.OnClickListener.class)
    private Button mConfirmButton;

    /**
     * This game id comes from the Bundle and is sent only when no game has been picked through
     * onMessage.
     */
    private int gameId;

    private long categoryId;

    /**
     * Holds the join permission code from 1 to 3, which is sent as join_permission.
     */
    private int guildType;//帮会类型，默认为2 验证模式

    private String gameName;

    /**
     * Set by onMessage when the game list returns a GameItem; once set, it wins over the Bundle's
     * game id.
     */
    private GameItem gameInfo = null;


    public CreateGroupPage(PageActivity activity) {
        super(activity);
        setRightVisibility(View.GONE);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);

        // Missing Bundle keys leave categoryId and gameId at 0 and gameName at null; any other
        // data type skips this block but still gets the fixed title and defaults below.
        if (data != null && data instanceof Bundle) {
            Bundle bundle = (Bundle) data;
            categoryId = bundle.getLong("category_id");
            gameId = bundle.getInt("game_id");
            gameName = bundle.getString("game_name");
        }
        mConfirmButton.setText("完成创建");
        setTitle("创建群");
        if (!TextUtils.isEmpty(gameName)) {
            mGameTextView.setText(gameName);
        }

        // Reset on every setData, so a permission picked before a later setData call is lost.
        guildType = 2;
        updateVerificationText(guildType);
        // 显示键盘
        InputVolumeUtil.showKeyboard(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_group_game_binding:
                // This local shadows the field. The list gets 0 when nothing has been picked yet,
                // even if the Bundle supplied a game id.
                int gameId = 0;
                if (gameInfo != null) {
                    gameId = gameInfo.getId();
                }
                GameListPage gameListPage = new GameListPage(activity);
                gameListPage.setSearchMode();
                gameListPage.showWithData(gameId, true);
                break;
            case R.id.btn_confirm:
                submit();
                break;
            // An Integer that later arrives through onMessage is taken as the new join permission.
            case R.id.layout_group_verification:
                PrivilegeVerificationPage privilegeVerificationPage = new PrivilegeVerificationPage(activity);
                privilegeVerificationPage.setTitle(activity.getString(R.string.privilege_verification_group));
                privilegeVerificationPage.showWithData(guildType, true);
                break;
            default:
                break;
        }
    }

    /**
     * Stops silently on an invalid name, since validateName has already shown a toast.
     */
    private void submit(){
        if (!validateName()) {//校验名称
            return ;
        }
        String groupName = mNameEditText.getText().toString().trim();
        // The picked game wins. For example, with Bundle game_id 12 and a picked GameItem with id
        // 30, game_id 30 is sent; with no pick, 12 is sent.
        int currentGameId = 0;
        if (gameInfo != null) {
            currentGameId = gameInfo.getId();
        }
        else {
            currentGameId = gameId;
        }
        int joinPermission = guildType;
        JSONObject requestData;
        try {
            final JSONObject data = new JSONObject();
            UserInfo currentUser = GongHuiApplication.getInstance().getCurrentUser();
            data.put("user_id", currentUser.userId);
            data.put("guild_id", currentUser.guildId);
            data.put("game_id", currentGameId);
            data.put("join_permission", joinPermission);
            data.put("group_name", groupName);
            // group_type is always 1 for groups created here.
            data.put("group_type", 1);
            data.put("category_id", categoryId);
            requestData = new JSONObject();
            requestData.put("DATA", data);
            requestData.put("URL", "/chat/create");

        } catch (JSONException e) {
            // On a JSON failure, neither the loading page nor the request is started.
            e.printStackTrace();
            return;
        }
        // The loading page opens before the request is sent; CreateGroupCallback backs out of it
        // only if it is still on top when the user cancels.
        AppUtils.openPage(activity,null,new CreateGroupCallback(this));
        ActionManager.getInstance().send(new CreateGroupRequest(this,6,requestData));
    }

    /**
     * 检查群名称是否合法
     */
    private boolean validateName() {
        // The name is trimmed before it is counted. For example, "  abc  " counts as 3, a name of
        // only spaces counts as 0, and 21 characters after trimming are rejected.
        boolean ok = true;
        Editable text = mNameEditText.getText();
        String s;
        if (text != null) {
            s = text.toString().trim();
        } else {
            s = "";
        }

        // The empty check comes first, so each call shows at most one toast.
        if (s.length() == 0) {
            Toast.makeText(activity, "请输入名称", Toast.LENGTH_SHORT).show();
            ok = false;
        } else if (s.length() > 20) {
            Toast.makeText(activity, "名称长度不能超过20", Toast.LENGTH_SHORT).show();
            ok = false;
        }
        return ok;
    }

    @Override
    public void onMessage(Object data) {
        // A GameItem comes from the game list and replaces both the chosen game and its label.
        if (data != null && data instanceof GameItem) {
            gameInfo = (GameItem) data;
            mGameTextView.setText(gameInfo.getName());
        }

        // Only the permission codes 1 to 3 count: the game list hands back the game id it got.
        if(data != null && data instanceof  Integer && (Integer) data >= 1 && (Integer) data <= 3) {
            // Any value outside 1 to 3 is ignored, so guildType always stays a valid permission
            // code.
            guildType  = (Integer)data ;
            updateVerificationText((Integer)data);
        }
        // The base handler sees every message, including the ones handled above.
        super.onMessage(data);
    }

    /**
     * 更新文字说明
     */
    private void updateVerificationText(int type) {

        // Only the codes 1, 2 and 3 change the text; any other value leaves the previous text in
        // place.
        if(type == 1) {
            mTvGroupVerification.setText("允许任何人加入");
        }
        if(type == 2) {
            mTvGroupVerification.setText("需要身份验证");
        }
        if(type == 3) {
            mTvGroupVerification.setText("不允许任何人加入");
        }
    }



    @Override
    public void onPause() {
        // The keyboard is hidden whenever the page pauses, since setData opened it.
        if (mNameEditText != null) {
            InputVolumeUtil.hideKeyboard(activity, mNameEditText.getWindowToken());
        }
        super.onPause();
    }
}
