/*
 * Lets the current user view and edit the guild's slogan and summary. setData starts the load: a
 * loading dialog opens, and CacheManager.fetchGuildBar reports to GuildInfoLoadCallback, which
 * fills the fields, offers a retry through GuildPageCallback or shows an error through
 * ErrorBackCallback. The loaded response is kept in guildInfo; saving compares against it, and
 * SubmitIntroductionRequest later writes into it. While the page is shown the window uses resize
 * mode, and FocusScrollListener and ScrollToBottomTask scroll the summary field into view.
 */
package com.rallano.kk.pages.guild;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.common.cache2.CacheManager;
import com.rallano.kk.common.ui.LimitNumberEditText;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.InputVolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@LayoutId(value = R.layout.page_guild_introduction)
public class GuildIntroductionPage extends AnimatedPage implements View.OnClickListener {
	
    @BindView(id = R.id.btn_comm_back, listener = View.OnClickListener.class)
    private TextView mCommBack;
    @BindView(id = R.id.btn_comm_right, listener = View.OnClickListener.class)
    private TextView mCommRight;
    @BindView(id = R.id.tv_comm_title)
    private TextView mCommTitle;
    @BindView(id = R.id.et_slogan)
    private EditText mETSlogan;
    @BindView(id = R.id.et_summary, listener = View.OnClickListener.class)
    private LimitNumberEditText mETSummary;
	@BindView(id = R.id.sv_container)
	ScrollView mSVContainer;
	
	/**
	 * Last guild-bar response, set by GuildInfoLoadCallback. saveIntroduction reads its slogan and
	 * summary to detect unchanged input, and SubmitIntroductionRequest writes the new values into
	 * it before re-caching.
	 */
	JSONObject guildInfo;
    /**
     * Created with the no-arg constructor, so it posts to the looper of the thread that builds the
     * page; scrollToBottom uses it for its delayed task.
     */
    private Handler handler = new Handler();


    public GuildIntroductionPage(PageActivity pActivity) {
        super(pActivity);
        initViews();
    }

    private void initViews() {
        mCommTitle.setText("战队简介");
        mCommRight.setText("保存");
        // Only privilege level 1 gets the save button and any other value hides it; that button is
        // the only route to saveIntroduction.
        if (GongHuiApplication.getInstance().getCurrentUser().guildPrivilege == 1) {
            mCommRight.setVisibility(View.VISIBLE);
        } else {
            mCommRight.setVisibility(View.GONE);

        }
        // Covers both ways into the summary field: gaining focus is handled here, and clicking is
        // handled in onClick.
        mETSummary.setOnFocusChangeListener(new FocusScrollListener(this));
    }

    @Override
    public void setData(Object data) {
		super.setData(data);
        // The first load passes isRefresh false; the retry path in GuildPageCallback passes true
        // instead.
        fetchGuildInfo(false);
        // ADJUST_RESIZE shrinks the window for the keyboard so the scroll view can bring the
        // summary above it. onHide and onStop restore ADJUST_PAN, and onShow sets resize again
        // when the page returns.
        activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
	}
	
	@Override
	public void onHide() {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onHide();
	}

	@Override
	public void onShow(Object data) {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onShow(data);
	}

	@Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
        case R.id.btn_comm_back:
                hideAnimated(true);
                break;
        case R.id.btn_comm_right:
                saveIntroduction();
                break;
        case R.id.et_summary:
            	scrollToBottom();
                break;
        }
    }
    
    /**
     * Posts a ScrollToBottomTask to run 300 ms later on the handler's thread. Each call posts
     * another task, so repeated focus changes and clicks can queue several scrolls.
     */
    final void scrollToBottom() {
		handler.postDelayed(new ScrollToBottomTask(this), 300);
	}


    private void saveIntroduction() {
        String slogan = mETSlogan.getText().toString();
        String summary = mETSummary.getText().toString();
        // Only the first failing check is shown: both fields are required, then the slogan may
        // have at most 30 chars, then the summary at most 500. For example, a 31-char slogan with
        // an empty summary reports the empty field, not the length.
        if (TextUtils.isEmpty(slogan) || TextUtils.isEmpty(summary)) {
            Toast.makeText(activity, "请填写战队宣言或战队简介信息", Toast.LENGTH_SHORT).show();
        } else if (slogan.length() > 30) {
            Toast.makeText(activity, "战队宣言不能超过30个字符.", Toast.LENGTH_SHORT).show();
        } else if (summary.length() > 500) {
            Toast.makeText(activity, "战队简介不能超过500个字符.", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(slogan, guildInfo.optString("slogan")) && TextUtils.equals(summary, guildInfo.optString("summary"))) {
            hideAnimated(true);
        } else {
            // The page hides right after sending, without waiting. SubmitIntroductionRequest still
            // holds the page, so it can update guildInfo or show an error toast once the response
            // arrives.
            submitIntroduction(slogan, summary);
            hideAnimated(true);
        }
    }

    void fetchGuildInfo(boolean isRefresh) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        int userId = userInfo.userId;
        int guildId = userInfo.guildId;

        // The loading dialog opens before the fetch and is closed by GuildInfoLoadCallback;
        // BackCallback lets the dialog hide the page instead.
        AppUtils.openDialog(activity, null, new BackCallback(this));
        CacheManager.getInstance().fetchGuildBar(userId, guildId, new GuildInfoLoadCallback(this), isRefresh);
    }

    void showGuildInfo(JSONObject response) {
        mCommRight.setEnabled(true);
        mETSlogan.setText(response.optString("slogan"));
        mETSummary.setText(response.optString("summary"));
    }

    final void retryFetch() {
		// The retry dialog opens only while this page is on top, so a late result after navigating
		// away does not pop up over another page.
		if (activity.getPageManager().getCurrentPage() == this) {
			GuildPageCallback callback = new GuildPageCallback(this);
			AppUtils.openDialogWithListener(activity, null, callback);
		}
	}

	final void showLoadError() {
		// The same top-page check keeps the error dialog from appearing over other pages.
		if (activity.getPageManager().getCurrentPage() == this) {
			ErrorBackCallback callback = new ErrorBackCallback(this);
			AppUtils.openConfirmDialog(activity, null, callback);
		}
	}

    private void submitIntroduction(String slogan, String summary) {
        UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
        int userId = userInfo.userId;
        int guildId = userInfo.guildId;
        try {
			JSONObject data = new JSONObject();
            JSONObject payload = new JSONObject();
            data.put("user_id", userId);
            data.put("guild_id", guildId);
            data.put("slogan", slogan);
            data.put("summary", summary);
            // The fields are nested under DATA and the endpoint path goes under URL, and this
            // payload is handed to ActionManager inside the request.
            payload.put("DATA", data);
            payload.put("URL", "/guild/updateGuild");

            // Type 6 is passed along with the raw slogan, summary and ids, so the response handler
            // can post events and refresh the cache without reading the fields again.
            ActionManager.getInstance().send(new SubmitIntroductionRequest(this, 6, payload, slogan, summary, userId, guildId));
        } catch (JSONException e) {
            e.printStackTrace();
		}
    }

	@Override
	public void onStop() {
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Hides the keyboard for both fields before stopping, since either field may hold focus.
		if (mETSlogan !=null && mETSummary != null) {
			InputVolumeUtil.hideKeyboard(activity, mETSlogan.getWindowToken());
			InputVolumeUtil.hideKeyboard(activity, mETSummary.getWindowToken());
		}
		super.onStop();
	}
}
