/*
 * Collects a team name and an optional bound game, checks the name, and sends a create-guild
 * request. onClick opens the game list, and the chosen game comes back through onMessage.
 * selectedGame then feeds both the binding label and the request's game_ids. Pressing create runs
 * submitCreate, which goes on only when validateTeamName reports no problem. The keyboard is shown
 * in onShow and hidden on submit, pause and stop.
 */
package com.rallano.kk.pages.guild2;

import android.view.View;
import android.view.View.OnClickListener;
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
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.group.GameListPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@PageLayout(R.layout.page_create_team)
public class CreateTeamPage extends TitleBarPage implements OnClickListener {
    @BindView(id = R.id.et_team_name)
    private EditText mEtTeamName;
    @BindView(id = R.id.layout_game_binding,listener = OnClickListener.class)
    private View mLayoutBinding;
    @BindView(id = R.id.tv_team_game_binding)
    private TextView mTvGame;
    @BindView(id = R.id.btn_create,listener = OnClickListener.class)
    private Button mBtnCreate;

    /**
     * Stays null until onMessage receives a GameItem; while it is null, game_ids is left out of
     * the request.
     */
    private GameItem selectedGame;
    public CreateTeamPage(PageActivity activity) {
        super(activity);
        initTitle();
    }
    private void initTitle(){
        setTitle(activity.getString(R.string.create_guild_page_guild_name_title));
    }

    /**
     * Builds a request whose URL is /guild/create and whose DATA holds user_id, name, an empty
     * summary and, when a game is chosen, game_ids, then sends it through ActionManager. If
     * building the JSON throws, nothing is sent and only the stack trace is printed. Example: the
     * input "  ab  " trims to "ab", passes the checks and is sent as the name.
     */
    private void submitCreate(){
        String name = mEtTeamName.getText().toString().trim();
        // validateTeamName returns true for an invalid name, hence the negation.
        if (!validateTeamName(name)) {
            InputVolumeUtil.hideKeyboard(activity, mEtTeamName.getWindowToken());
            try {
                UserInfo user = GongHuiApplication.getInstance().getCurrentUser();
                JSONObject dataJson = new JSONObject();
                dataJson.put("user_id", user.userId);
                dataJson.put("name", name);
                dataJson.put("summary", "");
                if(selectedGame != null){
                    dataJson.put("game_ids",selectedGame.getId());
                }
                JSONObject json = new JSONObject();
                json.put("DATA", dataJson);
                json.put("URL", "/guild/create");
                AppUtils.openPage(activity, "正在提交战队信息,请稍候...");
                ActionManager.getInstance().send(new CreateGuildRequest(this, 6, json,user));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a toast and returns true when the name is invalid.
     */
    private boolean validateTeamName(String name) {
        boolean result = false;
        // Rules run in order and only the first failure is toasted: fewer than 2 chars, then any
        // ASCII space or full-width U+3000 space, then more than 12 chars. Length counts UTF-16
        // chars of the trimmed name, so "a" fails the first rule, "ab cd" fails the second, and a
        // 13-char name that contains a space reports the space.
        if (name.length() < 2) {
            Toast.makeText(this.activity, "战队名称不能小于2个字符.", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (name.indexOf(' ') != -1 || name.indexOf('　') != -1) {
            Toast.makeText(this.activity, "战队名称不能包含空格.", Toast.LENGTH_SHORT).show();
            result = true;
        } else if (name.length() > 12) {
            Toast.makeText(this.activity, "战队名称不能大于12个字符.", Toast.LENGTH_SHORT).show();
            result = true;
        }
        return result;
    }

    @Override
    public void onShow(Object bundle) {
        super.onShow(bundle);
        this.mEtTeamName.requestFocus();
        InputVolumeUtil.showKeyboard(activity);
    }
    @Override
    public void onMessage(Object data){
        super.onMessage(data);
        // Messages of other types are ignored; a GameItem replaces any earlier choice and its name
        // goes into the binding label.
        if(data != null && data instanceof  GameItem){
            selectedGame = (GameItem)data;
            mTvGame.setText(selectedGame.getName());
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hidden on both pause and stop; the bound field may be null here, hence the check.
        if (this.mEtTeamName != null) {
            InputVolumeUtil.hideKeyboard(activity, mEtTeamName.getWindowToken());
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (this.mEtTeamName != null) {
            InputVolumeUtil.hideKeyboard(activity, mEtTeamName.getWindowToken());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.layout_game_binding:
                GameListPage page = new GameListPage(activity);
                page.setSearchMode();
                // Passes the current game id, or null when none is chosen, as the list page's
                // data.
                page.showWithData(selectedGame == null ? null : selectedGame.getId(),true);
                break;
            case R.id.btn_create:
                submitCreate();
                break;
        }
    }


}
