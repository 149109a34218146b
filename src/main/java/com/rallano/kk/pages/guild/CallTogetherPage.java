/*
 * Builds a call-up message for one group. The user types text, may pick a date and an hour through
 * picker pages, and binds a game through the game list page. groupId arrives through setData and
 * gameId through onMessage when a GameItem comes back, and both stay in fields until submitCallUp
 * packs them with the trimmed text into a JSON request. scheduleDate and scheduleHour seed the
 * pickers and are shown by refreshScheduleViews. Every tap on a handled view first hides the soft
 * keyboard.
 */
package com.rallano.kk.pages.guild;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.action.ActionRequest;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.pages.common.DatePickerPage;
import com.rallano.kk.pages.common.TimePickerPage;
import com.rallano.kk.pages.group.GameItem;
import com.rallano.kk.pages.group.GameListPage;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.DateUtil;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(R.layout.page_calltogether_creater)
public class CallTogetherPage extends AnimatedPage implements View.OnClickListener {
    /**
     * Both start empty. The pickers treat empty as nothing chosen yet, and refreshScheduleViews
     * skips an empty value so that view keeps its current text.
     */
    String scheduleDate = "";
    String scheduleHour = "";
    @BindView(R.id.et_calltogether_content)
    EditText mCallTogetherContent;
    @BindView(R.id.tv_calltogether_gamebinding_details)
    TextView mGameBindingDetail;
    /**
     * Zero means no game is bound; submitCallUp refuses to send while it is zero.
     */
    private int gameId;
    private int groupId;

    public CallTogetherPage(PageActivity pageActivity) {
        super(pageActivity);
        initViews();
    }

    private void initViews() {
        findView(R.id.btn_comm_back).setOnClickListener(this);
        findView(R.id.layout_calltogether_schedule).setOnClickListener(this);
        findView(R.id.layout_calltogether_schedule_hour).setOnClickListener(this);
        findView(R.id.layout_calltogether_gamebinding).setOnClickListener(this);
        ((TextView) findView(R.id.tv_comm_title)).setText("召集令");
        // setPadding takes pixels, so this is a 16 px inset on the left and top at any screen
        // density.
        mCallTogetherContent.setPadding(16, 16, 0, 0);
        findView(R.id.btn_comm_right).setVisibility(View.GONE);
        findView(R.id.btn_calltogehter_setup).setOnClickListener(this);
    }

    @Override
    public void setData(Object data) {
        if (data != null) {
            // Non-null data must be an Integer group id, or this cast throws ClassCastException.
            // Null leaves groupId unchanged, which is 0 on a fresh page.
            groupId = (Integer) data;
        }
        super.setData(data);
    }

    @Override
    public void onClick(View view) {
        // Runs for every button, including back, before the switch picks the action.
        InputVolumeUtil.hideKeyboard(activity, mCallTogetherContent.getWindowToken());
        switch (view.getId()) {
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            case R.id.layout_calltogether_schedule:

                String title = scheduleDate;

                // With no date chosen yet, the date picker opens on today. Current millis are
                // divided by 1000, so formatDate is passed seconds.
                if (TextUtils.isEmpty(title)) {
                    title = DateUtil.formatDate(System.currentTimeMillis() / 1000);
                }
                DatePickerPage page = new DatePickerPage(activity, title);
                page.setCallback(new NameInputListener(this));
                page.show();
                break;
            case R.id.layout_calltogether_schedule_hour:
                String time = "";
                // The hour picker is seeded only when both parts exist: date D and hour H give "D
                // H". If either is empty, it gets an empty string.
                if (!TextUtils.isEmpty(scheduleDate) && !TextUtils.isEmpty(scheduleHour)) {
                    time = scheduleDate + " " + scheduleHour;
                }
                TimePickerPage timePage = new TimePickerPage(activity, time);
                timePage.setCallback(new TextCallback(this));
                timePage.show();
                break;

            case R.id.layout_calltogether_gamebinding:
                // The current game id (0 when none) goes to the game list. The chosen GameItem
                // comes back through onMessage.
                activity.showPage(GameListPage.class, true, gameId);
                break;
            case R.id.btn_calltogehter_setup:
                submitCallUp();
                // The report is written on every tap of this button, tagged with groupId, whether
                // or not submitCallUp passed its checks.
                GongHuiApplication.getInstance().getDbHelper().reportQuietly("btn_summoned`khd`" + groupId + "`");
                break;
        }
    }

    private void submitCallUp() {
        String send = mCallTogetherContent.getText().toString().trim();
        // Length is counted after trimming: "  abcde " becomes 5 characters and is rejected, 6 to
        // 60 characters pass, and 61 is rejected. The checks run in order, so only the first
        // failing one shows a toast.
        if (send.length() < 6) {
            Toast.makeText(activity, "召集内容不能少于6个字符", Toast.LENGTH_SHORT).show();
        } else if (send.length() > 60) {
            Toast.makeText(activity, "消息内容不能超过60个字符", Toast.LENGTH_SHORT).show();
        } else if (gameId == 0) {
            Toast.makeText(activity, "请选择游戏", Toast.LENGTH_SHORT).show();
        } else {
            InputVolumeUtil
                    .hideKeyboard(activity, mCallTogetherContent.getWindowToken());
            try {
                // Carries group, text, game, current user id, platform and channel. No schedule
                // field is read here.
                JSONObject dataObj = new JSONObject();
                dataObj.put("group_id", groupId);
                dataObj.put("content", send);
                dataObj.put("game_id", gameId);
                dataObj.put("user_id",
                        GongHuiApplication.getInstance().getCurrentUser().userId);
                dataObj.put("platform", "android");
                dataObj.put("channel", AppUtils.getChannelId(activity));

                // The server path travels in the body under URL, and the fields go under DATA.
                JSONObject postObj = new JSONObject();
                postObj.put("DATA", dataObj);
                postObj.put("URL", "/group/setCallUp");

                // The waiting message is shown before the request is queued.
                AppUtils.openPage(activity,
                        "正在发送,请稍候...");

                // The request is built with this page, type 6 and the assembled body, then handed
                // to ActionManager.
                ActionRequest request = new SummonGuildRequest(this,
                        6, postObj);
                ActionManager.getInstance().send(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessage(Object data) {
        // Only a GameItem changes the binding; every message, including that one, is still passed
        // to super.
        if ((data != null) && (data instanceof GameItem)) {
            GameItem item = (GameItem) data;
            setGameBinding(item.getId(), item.getName());
        }
        super.onMessage(data);
    }

    @Override
    public void onPause() {
        InputVolumeUtil.hideKeyboard(activity, mCallTogetherContent.getWindowToken());
        super.onPause();
    }

    /**
     * Fills the two schedule labels from the fields and leaves a label untouched when its field is
     * empty.
     */
    final void refreshScheduleViews() {
        if (!TextUtils.isEmpty(scheduleDate)) {
            ((TextView) findView(R.id.tv_calltogether_schedule_details)).setText(scheduleDate);
        }
        if (!TextUtils.isEmpty(scheduleHour)) {
            ((TextView) findView(R.id.tv_calltogether_schedule_hour_details)).setText(scheduleHour);
        }
    }

    private void setGameBinding(int gameid, String gameName) {
        gameId = gameid;
        // An empty name keeps the old label while gameId still changes, so the label and the id
        // can disagree.
        if (!TextUtils.isEmpty(gameName)) {
            mGameBindingDetail.setText(gameName);
        }

    }

}
