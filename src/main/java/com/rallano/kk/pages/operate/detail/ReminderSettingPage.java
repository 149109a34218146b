/*
 * Lets the user choose how long before an event a ReminderItem should fire, then saves it. onShow
 * reads the item and a stats key from a Bundle, and bindReminder shows the title and start time
 * and picks a default offset. The option row opens ReminderTimeOptionPage with the current choice
 * and the highest choice still in the future, and the chosen index comes back through onMessage.
 * Confirming builds a copy of the reminder moved earlier by the chosen offset, hands it to
 * ReminderManager and passes it to setData.
 */
package com.rallano.kk.pages.operate.detail;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.reminder.ReminderBuilder;
import com.rallano.kk.common.reminder.ReminderItem;
import com.rallano.kk.common.reminder.ReminderManager;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.utils.RichTextBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

@LayoutId(R.layout.page_reminder_setting)
public class ReminderSettingPage extends AnimatedPage implements View.OnClickListener {
	private ReminderItem mReminder;
	@BindView(id = R.id.btn_confirm, listener = View.OnClickListener.class)
	private Button mConfirmButton;
	@BindView(id = R.id.tv_title)
	private TextView mTitleTextView;
	@BindView(id = R.id.tv_time)
	private TextView mTimeTextView;
	@BindView(id = R.id.tv_reminder_option)
	private TextView mTimeOptionTextView;
	@BindView(id = R.id.layout_reminder_option, listener = View.OnClickListener.class)
	private View mTimeOptionButton;
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.M.d HH:mm");
	/**
	 * Index into both mTimeOptions and mTimeOptionLabels; the default of 2 is the ten-minute
	 * offset.
	 */
	private int mTimeOptionIndex = 2;
	/**
	 * Offsets in milliseconds, parallel to mTimeOptionLabels: -1 means no reminder, 0 means on
	 * time, then 10, 15 and 30 minutes before, for example 10 * 60 * 1000 = 600000.
	 */
	private long[] mTimeOptions = new long[] { -1, 0, 10 * 60 * 1000, 15 * 60 * 1000, 30 * 60 * 1000 };
	/**
	 * Field initializers run after the superclass constructor returns, so the labels read activity
	 * only after that constructor has finished.
	 */
	private CharSequence[] mTimeOptionLabels = buildOptionLabels();
	private String mStatsKey;

	public ReminderSettingPage(PageActivity activity) {
		super(activity);
		View backButton = findView(R.id.btn_comm_back);
		backButton.setOnClickListener(this);
		TextView titleTextView = (TextView)findView(R.id.tv_comm_title);
		titleTextView.setText("添加提醒");
	}

	/**
	 * Builds five labels in the same order as mTimeOptions; every label after the first starts
	 * with a clock icon, and the minute number is drawn in a different color from the surrounding
	 * words.
	 */
	private CharSequence[] buildOptionLabels() {
		CharSequence[] labels = new CharSequence[5];
		labels[0] = "不提醒";
		Resources res = activity.getResources();
		labels[1] =
			new RichTextBuilder(activity)
				.appendImageResource(R.drawable.ic_clock)
				.setColor(res.getColor(R.color.color_33))
				.append(" 准点")
				.getSpannable();
		labels[2] =
			new RichTextBuilder(activity)
				.appendImageResource(R.drawable.ic_clock)
				.setColor(res.getColor(R.color.color_99))
				.append(" 提前 ")
				.setColor(res.getColor(R.color.color_33))
				.append("10")
				.setColor(res.getColor(R.color.color_99))
				.append(" 分钟")
				.getSpannable();
		labels[3] =
			new RichTextBuilder(activity)
				.appendImageResource(R.drawable.ic_clock)
				.setColor(res.getColor(R.color.color_99))
				.append(" 提前 ")
				.setColor(res.getColor(R.color.color_33))
				.append("15")
				.setColor(res.getColor(R.color.color_99))
				.append(" 分钟")
				.getSpannable();
		labels[4] =
			new RichTextBuilder(activity)
				.appendImageResource(R.drawable.ic_clock)
				.setColor(res.getColor(R.color.color_99))
				.append(" 提前 ")
				.setColor(res.getColor(R.color.color_33))
				.append("30")
				.setColor(res.getColor(R.color.color_99))
				.append(" 分钟")
				.getSpannable();
		return labels;
	}

	@Override
	public void onShow(Object input)
	{
		super.onShow(input);
		if ((input != null) && ((input instanceof Bundle))) {
			Bundle bundle = (Bundle)input;
			ReminderItem item = (ReminderItem)bundle.getParcelable("reminder");
			mStatsKey = bundle.getString("stat_key");
			if (item != null) bindReminder(item);
		}
	}

	private void bindReminder(ReminderItem item) {
		mReminder = item;
		// If the event is closer than the current offset, the choice falls back to on time; an
		// event 5 minutes away gives a delta of 300000, which is below 600000, so the index
		// becomes 1.
		long delta = item.getRemindTime() - System.currentTimeMillis();
		if (delta < mTimeOptions[mTimeOptionIndex]) mTimeOptionIndex = 1;
		mTitleTextView.setText(item.getTitle());
		mTimeTextView.setText("活动开始：" + mDateFormat.format(new Date(item.getRemindTime())));
		mTimeOptionTextView.setText(mTimeOptionLabels[mTimeOptionIndex]);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_confirm:
			saveReminder();
			hideAnimated(true);
			break;
		case R.id.layout_reminder_option:
			showOptionPicker();
			break;
		case R.id.btn_comm_back:
			hideAnimated(true);
			break;
		default:
			break;
		}
	}

	private void showOptionPicker() {
		if (mReminder != null)
		{
			// Finds the largest offset that still lies in the future. Starting at the 10-minute
			// option, the first offset larger than delta ends the search one index below it. A
			// 12-minute delta passes 600000 but fails 900000, giving 2; 30 minutes or more leaves
			// 4; under 10 minutes, or a past event, gives 1.
			int maxIndex = mTimeOptions.length - 1;
			long delta = mReminder.getRemindTime() - System.currentTimeMillis();
			for (int i = 2; i < mTimeOptions.length; i++)
			{
				if (delta >= mTimeOptions[i]) continue;
				maxIndex = i - 1;
				break;
			}
			Bundle args = new Bundle();
			args.putInt("choice", mTimeOptionIndex);
			args.putInt("max_choice", maxIndex);
			activity.showPage(ReminderTimeOptionPage.class, true, args);
		}
		else {
			Logger.warn("mReminderItem is null!");
		}
	}

	private void saveReminder() {
		if (mReminder == null)
			Logger.warn("mReminderItem is null, maybe no reminder is being config.");
		else {
			long offset = mTimeOptions[mTimeOptionIndex];
			// Index 0 has offset -1, so choosing no reminder saves nothing and sets no data.
			if (offset >= 0) {
				// Example: an event at 20:00 with the 10-minute option is saved with a remind time
				// of 19:50.
				ReminderItem item = new ReminderBuilder(mReminder)
					.setRemindTime(mReminder.getRemindTime() - offset)
					.build();
				ReminderManager.getInstance(activity).addItem(item);
				setData(item);
				// The stats key is reported only when a reminder is actually saved.
				if (mStatsKey != null)
					GongHuiApplication.getInstance().getDbHelper().reportQuietly(mStatsKey);
			}
		}
	}

	@Override
	public void onMessage(Object output) {
		super.onMessage(output);
		if ((output != null) && ((output instanceof Integer))) {
			// The Integer is used directly as a label index, so it must be 0 to 4, matching the
			// choice that ReminderTimeOptionPage passes to setData when it hides.
			mTimeOptionIndex = (Integer)output;
			mTimeOptionTextView.setText(mTimeOptionLabels[mTimeOptionIndex]);
		}
	}
}
