/*
 * Lets the user pick one of three reminder ways for a gift booking. The choice is held in
 * selectedWay, where 1 is alarm, 2 is alert, 3 is notification and 0 is none. onShow can take the
 * starting choice from its argument. A row click stores the new way and redraws the check boxes.
 * onHide puts the final value in a Bundle through setData for the page that opened this one.
 */
package com.rallano.kk.pages.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.lib.page.AnimatedPage;
import com.rallano.kk.lib.page.annotation.BindView;
import com.rallano.kk.lib.page.annotation.LayoutId;

/**
 * 选择礼包预订消息提醒方式页面
 */
@LayoutId(R.layout.book_notify_way_option)
public class BookNotifyWayPage extends AnimatedPage implements
        View.OnClickListener {

    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_back)
    private TextView mCommBack;

    @BindView(listener = View.OnClickListener.class, value = R.id.btn_comm_right)
    private TextView mCommRight;

    @BindView(value = R.id.tv_comm_title)
    private TextView mCommTitle;

    private CheckBox alertCheckBox, notificationCheckBox, alarmCheckBox;

    /**
     * At 0 no box is checked; any value outside 1 to 3 behaves the same way.
     */
    private int selectedWay = 0;

    public BookNotifyWayPage(PageActivity activity) {
        super(activity);
        // Runs in the constructor, so the check boxes exist before onShow calls
        // updateCheckBoxes.
        initViews();
    }

    private void initViews() {
        mCommTitle.setText("礼包预订消息提醒");
        mCommRight.setVisibility(View.GONE);
        findView(R.id.layout_alert_alarm).setOnClickListener(this);
        findView(R.id.layout_alert).setOnClickListener(this);
        findView(R.id.layout_notification).setOnClickListener(this);
        alarmCheckBox = (CheckBox) findView(R.id.iv_checkbox_alert_alarm);
        alertCheckBox = (CheckBox) findView(R.id.iv_checkbox_alert);
        notificationCheckBox = (CheckBox) findView(R.id.iv_checkbox_notification);
    }

    private void updateCheckBoxes() {
        // Clearing all three boxes first keeps at most one of them checked.
        alarmCheckBox.setChecked(false);
        alertCheckBox.setChecked(false);
        notificationCheckBox.setChecked(false);
        if (selectedWay == 1) {
            alarmCheckBox.setChecked(true);
        }
        if (selectedWay == 2) {
            alertCheckBox.setChecked(true);
        }
        if (selectedWay == 3) {
            notificationCheckBox.setChecked(true);
        }
    }

    private void selectWay(int way) {
        selectedWay = way;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alert_alarm:
                selectWay(1);
                updateCheckBoxes();
                break;
            case R.id.layout_alert:
                selectWay(2);
                updateCheckBoxes();
                break;
            case R.id.layout_notification:
                selectWay(3);
                updateCheckBoxes();
                break;
            case R.id.btn_comm_back:
                hideAnimated(true);
                break;
            default:
                break;

        }
    }

    @Override
    public void onShow(Object args) {
        if (args != null) {
            // When present, args must be an Integer, or the cast throws.
            selectedWay = (Integer) args;
            updateCheckBoxes();
        }
        super.onShow(args);
    }

    /**
     * 页面关闭
     */
    @Override
    public void onHide() {
        Bundle bundle = new Bundle();
        // Whoever reads the result must use this key string exactly, including its leading space.
        bundle.putInt(" BookNotifyWay", selectedWay);
        setData(bundle);
    }

}
