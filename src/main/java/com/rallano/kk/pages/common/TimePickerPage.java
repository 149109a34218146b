/*
 * Dialog page for picking an hour and minute; the set button reports the time as a zero-padded
 * "hh:mm" string to the page callback and hides, and cancel just hides. The second constructor
 * seeds the picker from a date-time string or from the current time.
 */
package com.rallano.kk.pages.common;

import android.text.TextUtils;
import android.view.View;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.ui.SimpleDateTimePicker;
import com.rallano.kk.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

@LayoutId(layout = R.layout.page_time_picker)
public class TimePickerPage extends DialogPage implements View.OnClickListener {

	@BindView(id = R.id.date_picker)
	private SimpleDateTimePicker mDatePicker;

	public TimePickerPage(PageActivity activity) {
		super(activity);
		this.findView(R.id.btn_setting).setOnClickListener(TimePickerPage.this);
		this.findView(R.id.btn_cancel).setOnClickListener(TimePickerPage.this);
	}
	
	public TimePickerPage(PageActivity activity, String time) {
		this(activity);
		if (!TextUtils.isEmpty(time)) {
			// The parser yields seconds, so the value is scaled to milliseconds; 90 seconds
			// becomes 90000.
			long mTimeMillis = DateUtil.parseDateTimeSeconds(time) * 1000;
			setTimeMillis(mTimeMillis);
		} else {
			setTimeMillis(System.currentTimeMillis());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.hide();
			break;
		case R.id.btn_setting:
			// The dialog hides whether or not a callback is set.
			if (getCallback() != null) {
				getCallback().onResult(getTimeText());
			}
			this.hide();
			break;

		}
	}

	private String getTimeText() {
		// Each field is zero-padded to two digits, so hour 9 and minute 5 give "09:05".
		String str = String.format("%02d:%02d", mDatePicker.getHour(),
				mDatePicker.getMinute());
		return "" + str;
	}

	public void setTimeMillis(long millis) {
		Date date = new Date(millis);
		// Only hour of day and minute are copied into the picker, read in the default time zone;
		// the date part is dropped.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		mDatePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		mDatePicker.setMinute(calendar.get(Calendar.MINUTE));
	}

}
