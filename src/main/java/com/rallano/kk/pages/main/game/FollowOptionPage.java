/*
 * Dialog page with four checkboxes for follow notifications (gift packs on sale, game test, game
 * download, account push), mirrored in the settings array at indices 0 to 3. The constructor seeds
 * the array from bit flags and then copies it into the checkboxes. setData with a game id sends a
 * FollowOptionRequest whose response writes both the checkboxes and the array. Tapping a row
 * toggles its checkbox, and confirm copies the checkbox states into settings and hands that array
 * to the callback.
 */
package com.rallano.kk.pages.main.game;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.DialogPage;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 关注选项设置页 */
@LayoutId(R.layout.page_follow_option)
public class FollowOptionPage extends DialogPage implements OnClickListener {
    
    /**
     * The bit values are 1, 2, 4 and 8, and each maps to settings index 0, 1, 2 and 3 in that
     * order.
     */
    public static int FLAG_GIFTPACK_ONSALE = 1;
    public static int FLAG_GAME_ONTEST = FLAG_GIFTPACK_ONSALE << 1;
    public static int FLAG_GAME_ONDOWNLOAD = FLAG_GIFTPACK_ONSALE << 2;
    public static int FLAG_ACCOUNT_PUSH = FLAG_GIFTPACK_ONSALE << 3;
    
    @BindView(id = R.id.btn_cancel, listener = OnClickListener.class)
    private Button mBtnCancel;
    @BindView(id = R.id.btn_confirm, listener = OnClickListener.class)
    private Button mBtnConfirm;
    
    /**
     * Package-private so that FollowOptionRequest can set them from the server reply.
     */
    CheckBox checkGiftpackOnsale;
    CheckBox checkGameOntest;
    CheckBox checkGameOndownload;
    CheckBox checkAccountPush;
    
    /**
     * Index 0 is gift pack on sale, 1 game test, 2 game download, 3 account push.
     * FollowOptionRequest writes into it directly, and confirm passes this same array to the
     * callback.
     */
    boolean[] settings = { true, true, true, true };
    
    private long gameId;
    
    public FollowOptionPage(PageActivity activity, int flags) {
        super(activity);
        findView(R.id.layout_giftpack_onsale_set).setOnClickListener(this);
        findView(R.id.layout_game_ontest_set).setOnClickListener(this);
        findView(R.id.layout_game_ondownload_set).setOnClickListener(this);
        findView(R.id.layout_account_push_set).setOnClickListener(this);
        
        // Must run before the checkboxes below are seeded, because they read settings.
        applyFlags(flags);
        
        checkGiftpackOnsale = (CheckBox) findView(R.id.iv_checkbox_giftpack_onsale_set);
        checkGiftpackOnsale.setChecked(settings[0]);
        checkGameOntest = (CheckBox) findView(R.id.iv_checkbox_game_ontest_set);
        checkGameOntest.setChecked(settings[1]);
        checkGameOndownload = (CheckBox) findView(R.id.iv_checkbox_game_ondownload_set);
        checkGameOndownload.setChecked(settings[2]);
        checkAccountPush = (CheckBox) findView(R.id.iv_checkbox_account_push_set);
        checkAccountPush.setChecked(settings[3]);
    }
    
    /**
     * The default flags are 2|4|8 = 14, so gift pack on sale starts unchecked and the other three
     * start checked.
     */
    public FollowOptionPage(PageActivity activity) {
        this(activity, FLAG_GAME_ONTEST | FLAG_GAME_ONDOWNLOAD | FLAG_ACCOUNT_PUSH);
    }
    
    @Override
    public void setData(Object data) {
        // With null data the constructor defaults stay and no request is sent; any other value
        // must be a Long or the cast throws ClassCastException.
        if (data != null) {
            this.gameId = (Long) data;
            // Sets all four settings to false while the checkboxes keep their current state until
            // the server reply updates both.
            applyFlags(0);
            loadFollowSettings();
        }
        super.setData(data);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            
            // Cancel hides the page without calling the callback, so settings keeps its last
            // values.
            case R.id.btn_cancel:
                hide();
                break;
            
            case R.id.layout_giftpack_onsale_set:
                // The whole row is the click target; the checkbox is shown pressed and its checked
                // state is flipped.
                checkGiftpackOnsale.setPressed(true);
                checkGiftpackOnsale.setChecked(!checkGiftpackOnsale.isChecked());
                break;
            case R.id.layout_game_ontest_set:
                checkGameOntest.setPressed(true);
                checkGameOntest.setChecked(!checkGameOntest.isChecked());
                break;
            case R.id.layout_game_ondownload_set:
                checkGameOndownload.setPressed(true);
                checkGameOndownload.setChecked(!checkGameOndownload.isChecked());
                break;
            case R.id.layout_account_push_set:
                checkAccountPush.setPressed(true);
                checkAccountPush.setChecked(!checkAccountPush.isChecked());
                break;
            
            // The page is hidden whether or not a callback is set; the checkbox states are copied
            // into settings only when a callback exists.
            case R.id.btn_confirm:
                hide();
                if (getCallback() != null) {
                    settings[0] = checkGiftpackOnsale.isChecked();
                    settings[1] = checkGameOntest.isChecked();
                    settings[2] = checkGameOndownload.isChecked();
                    settings[3] = checkAccountPush.isChecked();
                    getCallback().onResult(settings);
                }
                break;
        }
    }
    
    /**
     * Sets each settings slot from its bit; for example, flags 5 (1|4) gives {true, false, true,
     * false}.
     */
    private void applyFlags(int flags) {
        if ((FLAG_GIFTPACK_ONSALE & flags) == 0) {
            this.settings[0] = false;
        } else {
            this.settings[0] = true;
        }
        if ((FLAG_GAME_ONTEST & flags) == 0) {
            this.settings[1] = false;
        } else {
            this.settings[1] = true;
        }
        if ((FLAG_GAME_ONDOWNLOAD & flags) == 0) {
            this.settings[2] = false;
        } else {
            this.settings[2] = true;
        }
        if ((FLAG_ACCOUNT_PUSH & flags) == 0) {
            this.settings[3] = false;
        } else {
            this.settings[3] = true;
        }
    }
    
    /** 获取各种设置 */
    private void loadFollowSettings() {
        // Builds the body {"DATA":{"user_id","game_id"},"URL":"/game/getFollowSetting"}; on a
        // JSONException the error is only printed and no request is sent.
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("game_id", gameId);
            
            JSONObject postJson = new JSONObject();
            postJson.put("DATA", data);
            postJson.put("URL", "/game/getFollowSetting");
            AppUtils.openPage(activity, "");
            // The request keeps this page as its owner so the response can write the checkboxes
            // and settings.
            ActionRequest request = new FollowOptionRequest(this, 0x06, postJson);
            ActionManager.getInstance().send(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
