package com.rallano.kk.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void dateSecondsRoundTrip() {
        long seconds = DateUtil.parseDateSeconds("2011-06-22");
        assertEquals("2011-06-22", DateUtil.formatDate(seconds));
        assertEquals(seconds + 90 * 60, DateUtil.parseDateTimeSeconds("2011-06-22 01:30"));
        assertEquals(0, DateUtil.parseDateSeconds("not a date"));
    }

    @Test
    public void timeAgoUnderTwelveHoursIsRelative() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtil.formatTimeAgo(now - 10 * 1000));
        assertEquals("2分钟前", DateUtil.formatTimeAgo(now - 150 * 1000));
        assertEquals("5小时前", DateUtil.formatTimeAgo(now - (5 * 60 + 59) * 60 * 1000L));
    }

    @Test
    public void olderTimesShowTheYearOnlyWhenItDiffers() {
        Calendar c = Calendar.getInstance();
        int lastYear = c.get(Calendar.YEAR) - 1;
        c.set(lastYear, Calendar.MARCH, 5, 9, 7, 0);
        assertEquals(lastYear + "-3-5 09:07", DateUtil.formatRelativeTime(c.getTimeInMillis()));
        assertEquals(lastYear + "-3-5", DateUtil.formatRelativeDate(c.getTimeInMillis()));
        assertEquals(lastYear + "-3-5", DateUtil.formatTimeAgo(c.getTimeInMillis()));
    }

    @Test
    public void yesterdayLaterInTheCurrentHourShowsAsYesterday() throws Exception {
        if (Calendar.getInstance().get(Calendar.MINUTE) == 59) {
            Thread.sleep(61 * 1000);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.MINUTE, 59);
        String time = String.format("昨天 %02d:59", c.get(Calendar.HOUR_OF_DAY));
        assertEquals(time, DateUtil.formatRelativeTime(c.getTimeInMillis()));
        assertEquals(time, DateUtil.formatRelativeDate(c.getTimeInMillis()));
    }

    @Test
    public void timeOfDayFormatsADurationInGmt() {
        assertEquals("01:02:03", DateUtil.formatTimeOfDay(3723000L));
        assertEquals("01:00:00", DateUtil.formatTimeOfDay(90000000L));
    }
}
