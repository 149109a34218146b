package com.rallano.kk.pages.common;

import static org.junit.Assert.assertEquals;

import com.rallano.kk.R;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.pages.main.Session.HostActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PickerPagesTest {

    private final List<Object> results = new ArrayList<Object>();

    private final DialogCallback callback = new DialogCallback() {
        public void onResult(Object data) {
            results.add(data);
        }
    };

    @Test
    public void timePickerStartsAtTheGivenTimeOfDay() {
        PageActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        TimePickerPage page = new TimePickerPage(activity, "2026-12-15 15:07");
        page.setCallback(callback);
        page.findView(R.id.btn_setting).performClick();
        assertEquals("[15:07]", results.toString());
    }

    @Test
    public void datePickerHandsBackAPastDateAndRefusesAFutureOne() {
        PageActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        DatePickerPage page = new DatePickerPage(activity, "1999-03-04");
        page.setCallback(callback);
        page.findView(R.id.btn_setting).performClick();

        page = new DatePickerPage(activity, "2999-03-04");
        page.setCallback(callback);
        page.findView(R.id.btn_setting).performClick();
        assertEquals("[1999-03-04]", results.toString());
    }
}
