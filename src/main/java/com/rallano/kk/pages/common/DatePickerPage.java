/*
 * Dialog page with a year, month and day picker: setDate fills it from a date string, and
 * confirming formats the picked date as year-month-day text and passes it to the callback unless
 * it lies in the future. Both buttons close the dialog.
 */
package com.rallano.kk.pages.common;

import android.view.View;
import android.widget.Toast;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;
import com.rallano.kk.lib.ui.SimpleYearPicker;
import com.rallano.kk.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

@LayoutId(value = R.layout.page_date_picker)
public class DatePickerPage extends DialogPage implements View.OnClickListener {

    @BindView(value = R.id.date_picker)
    private SimpleYearPicker mDatePicker;

    public DatePickerPage(PageActivity parent) {
        super(parent);
        findView(R.id.btn_setting).setOnClickListener(this);
        findView(R.id.btn_cancel).setOnClickListener(this);
    }

    /**
     * Delegates to the first constructor so the buttons are wired before setDate fills the picker.
     */
    public DatePickerPage(PageActivity parent, String sdate) {
        this(parent);
        setDate(sdate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                hide();
                break;
            case R.id.btn_setting:
                // A future date only shows a toast and skips the callback; the dialog hides in
                // either case.
                if (isDateValid() && getCallback() != null) {
                    getCallback().onResult(getDateText());
                }

                hide();
                break;
            default:
                break;
        }
    }

    private boolean isDateValid() {
        String sDate = getDateText();

        // The parsed date in seconds is compared with the current time in seconds; e.g. tomorrow's
        // date is greater and is rejected.
        long selectDate = DateUtil.parseDateSeconds(sDate);
        if (selectDate > System.currentTimeMillis() / 1000) {
            Toast.makeText(context, context.getString(R.string.birthday_check), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private String getDateText() {
        // Month and day are zero-padded, e.g. year 2020, month 3, day 5 give "2020-03-05"; the
        // picker month is 1-based, as setDate writes it.
        String sDate = String.format("%d-%02d-%02d", mDatePicker.getYear(),
                mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
        return "" + sDate;
    }

    public void setDate(String sdate) {
        Date date = DateUtil.parseDate(sdate);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        mDatePicker.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to match the picker's 1-based month.
        mDatePicker.setMonth(calendar.get(Calendar.MONTH) + 1);
        mDatePicker.setDay(calendar.get(Calendar.DAY_OF_MONTH));
    }
}
