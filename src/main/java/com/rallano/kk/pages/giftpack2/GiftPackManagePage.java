/*
 * Manages one gift pack for the guild: it shows the pack's total, auto-claim and manual-assign
 * counts, and lets an admin change the auto-claim total, set claim conditions or assign packs to
 * chosen members. setData binds the pack's name and icon and then fetches its management data.
 * Every server call (fetch, save, assign) is sent as a request object that writes the reply into
 * pageInfo and calls refreshUi, so the count fields always mirror the latest reply. If a request
 * fails, the page offers a retry or a close prompt, but only while it is the current page.
 */
package com.rallano.kk.pages.giftpack2;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache.ImageCacheManager;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.util.JsonUtils;
import com.rallano.kk.pages.common.AlertDialogPage;
import com.rallano.kk.pages.guild2.GiftDispatchPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包管理页面
 */

@LayoutId(R.layout.page_manage_gift_pack)
public class GiftPackManagePage extends AnimatedPage implements View.OnClickListener {

    // -----------------------------------------------------------//
    // private vars
    // -----------------------------------------------------------//

    @BindView(id = R.id.et_gift_pack_assignment)
    private EditText mGiftPackEditAssignment;// 编辑待分配
    @BindView(id = R.id.iv_gift_pack_icon)
    private ImageView mGiftPackIcon;
    @BindView(id = R.id.tv_gift_pack_name)
    private TextView mGiftPackName;
    // 自动领取部分
    @BindView(id = R.id.tv_gift_pack_total)
    private TextView mTotalCountView;
    @BindView(id = R.id.tv_gift_pack_assigned_number)
    private TextView mAssignedCountView;
    @BindView(id = R.id.tv_gift_pack_unassigned_number)
    private TextView mUnassignedCountView;
    @BindView(id = R.id.btn_gift_pack_assign, listener = View.OnClickListener.class)
    private Button mBtnSaveSet;
    // 管理员手动分配礼包
    @BindView(id = R.id.btn_gift_pack_native_assignment, listener = View.OnClickListener.class)
    private Button mBtnNativeAssign;
    @BindView(id = R.id.tv_gift_pack_native_assigned_number)
    private TextView mNativeAssignedCountView;
    @BindView(id = R.id.tv_gift_pack_remained_number)
    private TextView mRemainCountView;
    // 领取条件
    @BindView(id = R.id.btn_gift_set_condition, listener = View.OnClickListener.class)
    private Button mGiftSetCondition;
    @BindView(id = R.id.tv_get_condition)
    private TextView mTvCondition;

    private GiftDispatchPage assignPage;
	private int fromType;

    private int totalCount;
    private int autoTotalCount;
    private int assignCount;

    /** auto remain count; auto got count */
    private int autoGotCount;
    private int autoRemainCount;

    /**
     * Package-private so that GiftPackAssignCallback can cap how many members the picker allows.
     */
    int remainCount;

    /** 礼包信息 */
    JSONObject giftPackInfo;
    /** 当前Page的数据 */
    JSONObject pageInfo;

    /**
     * The title bar is set up from the constructor. The pack's own details arrive later through
     * setData.
     */
    public GiftPackManagePage(PageActivity activity) {
        super(activity);
        initViews();
    }

    @Override
    public void setData(Object data) {

        // A null argument leaves the page blank and sends no fetch request.
        if (data != null) {
            giftPackInfo = (JSONObject) data;
            bindInfo(giftPackInfo);
            this.fetchInfo(JsonUtils.getLong(giftPackInfo, "ka_id"));
        }
        super.setData(data);
    }

    // -----------------------------------------------------------//
    // init views and set listeners
    // -----------------------------------------------------------//

    private void initViews() {
        // This binds the back button by hand, because it is not one of the annotated fields.
        findView(R.id.btn_comm_back).setOnClickListener(this);
        findView(R.id.btn_comm_right).setVisibility(View.GONE);
        ((TextView) findView(R.id.tv_comm_title)).setText("礼包管理");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_comm_back:
                // Closes any open dialog and hides the keyboard before leaving.
                AppUtils.closeDialog(activity);
                InputVolumeUtil.hideKeyboard(
                        activity, mGiftPackEditAssignment.getWindowToken()
                );
                // Pops two pages off the stack rather than just this one, unlike onBackPressed,
                // which only hides this page.
                getPageManager().popPages(2, true, true);
                break;
            case R.id.btn_gift_pack_assign:// 保存
                String countNote = mGiftPackEditAssignment.getText().toString().trim();

                // Empty input is ignored with no message. TextUtils.isDigitsOnly rejects signs and
                // decimals, such as "-5" or "1.5".
                if (countNote.length() > 0) {

                    if (TextUtils.isDigitsOnly(countNote)) {

                        int count = Integer.parseInt(countNote);

                        // The new auto total must be at least the number already claimed and at
                        // most what manual assignment leaves free. For example, with total 100, 30
                        // assigned by hand and 10 auto-claimed, only 10 to 70 is accepted.
                        if (count < autoGotCount || count > totalCount - assignCount) {
                            Toast.makeText(
                                    activity, R.string.giftpack_manage_invalid_count,
                                    Toast.LENGTH_SHORT
                            ).show();
                        } else {
                            this.saveAutoCount(JsonUtils.getLong(giftPackInfo, "ka_id"), count);
                        }
                    } else {
                        Toast.makeText(
                                activity, R.string.giftpack_manage_invalid_digit,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }

                break;
            case R.id.btn_gift_set_condition:// 领取设置

                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ka_id", JsonUtils.getLong(giftPackInfo, "ka_id"));
                // Any condition list already loaded is passed along, so that the condition page
                // starts from the current settings.
                if (conditionList != null) {
                    params.put("condition_list", conditionList);
                }
                GiftConditionPage page = new GiftConditionPage(activity);
                page.setKaFromType(getFromType());
                page.showWithData(params, true);

                break;
            case R.id.btn_gift_pack_native_assignment:

                // remainCount comes from the last reply, so a zero remaining count blocks the
                // picker before any request is made.
                if (remainCount > 0) {

                    // The member picker gets a callback that limits its selection to remainCount
                    // and calls assignTo with the chosen members.
                    assignPage = new GiftDispatchPage(
                            activity,
                            new GiftPackAssignCallback(this)
                    );
                    assignPage.showWithData(null, true);

                } else {
                    Toast.makeText(activity, "无剩余可分配礼包", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    // -----------------------------------------------------------//
    // callbacks
    // -----------------------------------------------------------//

    // gift condition return
    private JSONArray conditionList;

    /**
     * Only a JSONArray result, which the condition page sends back, replaces conditionList. Other
     * results just go to the superclass.
     */
    @Override
    public void onMessage(Object result) {

        if (result instanceof JSONArray && result != null) {

            conditionList = (JSONArray) result;
            updateCondition();

        }

        super.onMessage(result);
    }

    /**
     * 更新UI
     */
    private void updateCondition() {

        // Each enabled entry of type 1, 2 or 3 overwrites the label, so the last one in the list
        // wins. A non-null list with no enabled entry leaves the label as it was.
        if (null != conditionList) {

            int length = conditionList.length();
            for (int i = 0; i < length; i++) {

                try {

                    JSONObject jobj = conditionList.getJSONObject(i);
                    int enable = jobj.optInt("enable", 0);
                    int type = jobj.optInt("type", 0);
                    if (1 == enable && type == 1) {
                        mTvCondition.setText("领取条件:战队贡献值" + jobj.optInt("value"));
                    } else if (1 == enable && type == 3) {
                        mTvCondition.setText("领取条件:扣除" + jobj.optInt("value") + "功勋");
                    } else if (1 == enable && type == 2) {
                        mTvCondition.setText("领取条件:验证包");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed entry ends the loop, and the label keeps whatever text was set
                    // before it.
                    return;
                }
            }
        } else {
            // Only a null list gives the "not set" text. An empty array leaves the label
            // unchanged.
            mTvCondition.setText("暂未设置领取条件");
        }
    }

    /**
     * 绑定信息
     */
    private void bindInfo(JSONObject info) {
        // The default avatar is used while the logo loads or when logo_url is missing.
        ImageCacheManager.getCache().displayImage(
                mGiftPackIcon, info.optString("logo_url"), R.drawable.game_default_avatar
        );
        mGiftPackName.setText(info.optString("name"));
    }

    /**
     * 刷新ui
     */
    void refreshUi() {

        // Every missing count becomes 0. The condition list is always taken from the reply, which
        // replaces any list set earlier through onMessage.
        if (pageInfo != null) {

            totalCount = pageInfo.optInt("total_count", 0);
            autoTotalCount = pageInfo.optInt("auto_total_count", 0);
            autoGotCount = pageInfo.optInt("auto_got_count", 0);
            autoRemainCount = pageInfo.optInt("auto_remain_count", 0);
            assignCount = pageInfo.optInt("assign_count", 0);
            remainCount = pageInfo.optInt("remain_count", 0);
            // 领取条件
            conditionList = pageInfo.optJSONArray("condition_list");
            // 领取条件UI 更新
            updateCondition();

            // update views
            mTotalCountView.setText("" + totalCount);
            mAssignedCountView.setText("" + autoGotCount);
            mUnassignedCountView.setText("" + autoRemainCount);
            mNativeAssignedCountView.setText("" + assignCount);
            mRemainCountView.setText("" + remainCount);

            // editable assignment edit
            mGiftPackEditAssignment.setText("" + autoTotalCount);
            // Puts the cursor after the last digit so the user can edit straight away.
            mGiftPackEditAssignment.setSelection(
                    mGiftPackEditAssignment.getText().length()
            );

        }
    }

    // -----------------------------------------------------------//
    // other utility methods
    // -----------------------------------------------------------//

    /**
     * 显示分配结果
     */
    void showAssignResult(int successTotal) {

        String message = "";

        // Reads the failure data from pageInfo, which the assign request has just replaced with
        // the assign reply.
        int failure_total_count = pageInfo.optInt("failure_total_count", 0);

        // For example, 5 members sent with 2 failures gives "3" successes, followed by one line
        // per failed nickname and its reason.
        int count = successTotal - failure_total_count;
        if (count > 0) {
            message = "已成功分配礼包数量:" + count + "\n";
        }

        if (failure_total_count > 0) {

            JSONArray failArray = pageInfo.optJSONArray("failure_list");
            if (failArray != null) {

                int length = failArray.length();
                for (int i = 0; i < length; i++) {
                    try {

                        JSONObject item = failArray.getJSONObject(i);
                        String nickname = item.optString("nick_name");
                        message += nickname;
                        message += "分配失败 原因:";
                        message += item.optString("failure_msg");
                        message += "\n";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }

        // The dialog appears only when there is something to report. No success and no failures
        // means no dialog.
        if (!TextUtils.isEmpty(message)) {

            AlertDialogPage page = new AlertDialogPage(activity);
            page.setAlertTextWithGravity(message, Gravity.LEFT);
            page.show();

        }
    }

    public int getFromType() {
        // An unset type of 0 is reported as 1, so every request carries a nonzero ka_from_type.
        return fromType == 0 ? 1 : fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    // -----------------------------------------------------------//
    // Api call
    // -----------------------------------------------------------//

    void fetchInfo(long kaId) {
        GiftPackRefreshCallback giftPackRefreshCallback = new GiftPackRefreshCallback(this);
        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("ka_id", kaId);
            data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            data.put("ka_from_type", getFromType());
            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/ghcm/ka.getGuildKaMngInfo");

            // The dialog opens before the request is sent, and GiftPackInfoRequest.onStart closes
            // it. Its callback hides this page.
            AppUtils.openDialog(activity, null, giftPackRefreshCallback);

            ActionManager.getInstance().send(
                    new GiftPackInfoRequest(this, 6, json, kaId)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveAutoCount(long kaId, int targetCount) {

        try {
            JSONObject data = new JSONObject();
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("ka_id", kaId);
            data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            data.put("auto_total_count", targetCount);
            data.put("ka_from_type", getFromType());

            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/ka/setGuildKaAutoTotalCount");

            // Opens a loading page, which GiftPackSaveRequest.onStart dismisses when it is still
            // on top.
            AppUtils.openPage(activity, (String) null);
            ActionManager.getInstance().send(
                    new GiftPackSaveRequest(this, 6, json, kaId)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    void assignTo(long kaId, List members) {

        try {

            JSONObject data = new JSONObject();
            data.put("ka_id", kaId);
            data.put("user_id", GongHuiApplication.getInstance().getCurrentUser().userId);
            data.put("guild_id", GongHuiApplication.getInstance().getCurrentUser().guildId);
            data.put("ka_from_type", getFromType());

            // The member count is taken before the request so that the result can say how many
            // were sent.
            int length = members.size();
            JSONArray array = new JSONArray();
            for (int i = 0; i < members.size(); i++) {
                // Each member id is stored as a string in user_id_list.
                array.put("" + members.get(i));
            }

            data.put("user_id_list", array);

            JSONObject json = new JSONObject();
            json.put("DATA", data);
            json.put("URL", "/ka/assignGuildKa2Members");

            AppUtils.openPage(activity, (String) null);
            ActionManager.getInstance().send(
                    new GiftPackAssignRequest(this, 6, json, length, kaId)
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The check keeps the retry dialog from appearing over another page after the user has moved
     * on.
     */
    void showRetryIfVisible(long kaId) {

        if (activity.getPageManager().getCurrentPage() == this) {

            GiftPackRetryCallback giftPackRetryCallback = new GiftPackRetryCallback(this, kaId);
            AppUtils.openDialogWithListener(activity, null, giftPackRetryCallback);
        }

    }

    void showCloseConfirm() {

        if (activity.getPageManager().getCurrentPage() == this) {

            // The confirm dialog's listener gets this page so that it can act on the page.
            ConditionBackListener conditionBackListener = new ConditionBackListener(this);
            AppUtils.openConfirmDialog(activity, null, conditionBackListener);
        }

    }

    @Override
    public boolean onBackPressed() {

        // Hides only this page and returns true, so the back press counts as handled here.
        InputVolumeUtil.hideKeyboard(activity, mGiftPackEditAssignment.getWindowToken());
        this.hideAnimated(true);
        return true;
    }

}
