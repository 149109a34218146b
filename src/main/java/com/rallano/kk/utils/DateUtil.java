/*
 * Formats and parses dates and times as strings. Fixed-pattern formatters are cached per thread
 * and serve the format and parse helpers. The relative helpers compare a millisecond time with the
 * current clock to pick a short form. formatTimeOfDay renders a span as hours, minutes and seconds
 * through one shared formatter. Inputs are milliseconds, except formatDate, which takes seconds.
 * All formatters use the default locale and time zone, apart from the GMT+0 time formatter.
 */
package com.rallano.kk.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	/**
	 * Each holder keeps one SimpleDateFormat per thread, created by its getter on first use,
	 * because a SimpleDateFormat instance cannot be shared between threads without locking.
	 */
	private static ThreadLocal dateHolder = new ThreadLocal();
	private static ThreadLocal dateTimeHolder = new ThreadLocal();
	private static ThreadLocal monthDayHolder = new ThreadLocal();
	private static ThreadLocal chineseDateHolder = new ThreadLocal();
	private static ThreadLocal dotDateHolder = new ThreadLocal();


	/**
	 * Each caller on a thread gets the same cached instance, so changing it (for example its time
	 * zone) also changes later calls on that thread.
	 */
	public static SimpleDateFormat getDateFormat() {
		SimpleDateFormat sdf = (SimpleDateFormat) dateHolder.get();
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			dateHolder.set(sdf);
		}
		return sdf;
	}

	public static SimpleDateFormat getDotDateFormat() {
		SimpleDateFormat sdf = (SimpleDateFormat) dotDateHolder.get();
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy.MM.dd");
			dotDateHolder.set(sdf);
		}
		return sdf;
	}

	public static SimpleDateFormat getDateTimeFormat() {
		SimpleDateFormat sdf = (SimpleDateFormat) dateTimeHolder.get();
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateTimeHolder.set(sdf);
		}
		return sdf;
	}

	public static SimpleDateFormat getMonthDayFormat() {
		SimpleDateFormat sdf = (SimpleDateFormat) monthDayHolder.get();
		if (sdf == null) {
			sdf = new SimpleDateFormat("M月dd日");
			monthDayHolder.set(sdf);
		}
		return sdf;
	}

	public static SimpleDateFormat getChineseDateFormat() {
		SimpleDateFormat sdf = (SimpleDateFormat) chineseDateHolder.get();
		if (sdf == null) {
			sdf = new SimpleDateFormat("yyyy年M月dd日");
			chineseDateHolder.set(sdf);
		}
		return sdf;
	}


	/**
	 * 将日期格式化成 “2010-10-11 22:33” 的格式
	 * @param time 日期
	 * @return 格式化后的日期
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat sdf = getDateTimeFormat();
		return sdf.format(new Date(time));
	}

	public static String formatMonthDay(long time) {
		SimpleDateFormat sdf = getMonthDayFormat();
		return sdf.format(new Date(time));
	}


	/**
	 * @param date 时间（单位为秒）
	 * @return 格式化后的日期，比如2010-10-11
	 */
	public static String formatDate(long date) {
		SimpleDateFormat sdf = getDateFormat();
		Calendar calendar = Calendar.getInstance();
		// Unlike the other format helpers, the argument is in seconds, so 90 becomes 90,000 ms
		// here.
		calendar.setTimeInMillis(date * 1000);
		return sdf.format(calendar.getTime());
	}

	/**
	 * 将格式为2011-06-22的日期转换成时间秒
	 *
	 * @param date 格式为2011-06-22的日期
	 * @return 时间秒，失败为0
	 */
	public static long parseDateSeconds(String date) {
		SimpleDateFormat sdf = getDateFormat();
		long dateTime = 0;
		try {
			// Dividing by 1000 turns milliseconds into seconds. On a ParseException the 0 set
			// above is what comes back.
			dateTime = sdf.parse(date).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	public static long parseDateTimeSeconds(String date) {
		SimpleDateFormat sdf = getDateTimeFormat();
		long dateTime = 0;
		try {
			// The input must match yyyy-MM-dd HH:mm, seconds included nowhere, or 0 is returned.
			dateTime = sdf.parse(date).getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * 将格式为2011-06-22的日期转换成Date
	 *
	 * @param date 格式为2011-06-22的日期
	 * @return 转换后的Date
	 */
	public static Date parseDate(String date) {
		SimpleDateFormat sdf = getDateFormat();
		Date dateTime = null;
		try {
			// On a ParseException the null set above is returned, so callers must check for null.
			dateTime = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateTime;
	}

	/**
	 * @param time from System.currentTimeMillis()
	 * @return 格式化后的时间<br/>
	 * <br/>
	 * 22:31<br/>
	 * 昨天 22:31<br/>
	 * 星期日 22:31<br/>
	 * 2010-10-11 18:31<br/>
	 */
	public static String formatRelativeTime(long time) {
		String result = "";

		long now = System.currentTimeMillis();
		long diff = now - time;
		Calendar target = Calendar.getInstance();
		// now - diff equals time, so target is set to time and current stays at now.
		target.setTimeInMillis(now - diff);
		Calendar current = Calendar.getInstance();
		// A future time gives a negative diff and also lands here. If the target falls on a
		// different calendar day than now, it is on the previous day. For example, target 23:10 and now
		// 01:05 gives "昨天 23:10".
		if (diff < 24 * 60 * 60 * 1000) {
			int hour = target.get(Calendar.HOUR_OF_DAY);
			result = String.format("%02d:%02d", hour, target.get(Calendar.MINUTE));
			if (current.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
				result = "昨天 " + result;
			}
		} else if (diff < 7 * 24 * 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(target.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())).append(' ');
			sb.append(String.format("%02d:%02d", target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE)));
			result = sb.toString();
		} else {
			StringBuilder sb = new StringBuilder();
			// The year is prefixed only when the target falls in an earlier calendar year.
			// Calendar months start at 0, hence the plus one, and neither month nor day is
			// zero-padded, as in 3-7 09:05.
			if (current.get(Calendar.YEAR) > target.get(Calendar.YEAR)) {
				sb.append(target.get(Calendar.YEAR)).append('-');
			}
			sb.append(target.get(Calendar.MONTH) + 1).append('-');
			sb.append(target.get(Calendar.DAY_OF_MONTH)).append(' ');
			sb.append(String.format("%02d:%02d", target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE)));
			result = sb.toString();
		}

		return result;
	}


	/**
	 * @param time from System.currentTimeMillis()
	 * @return 格式化后的时间<br/>
	 * <br/>
	 * 22:31<br/>
	 * 昨天 22:31<br/>
	 * 星期日 22:31<br/>
	 * 2010-10-11<br/>
	 */
	public static String formatRelativeDate(long time) {
		String result = "";

		long now = System.currentTimeMillis();
		long diff = now - time;
		Calendar target = Calendar.getInstance();
		target.setTimeInMillis(now - diff);
		Calendar current = Calendar.getInstance();
		// Same thresholds and day-of-year check as formatRelativeTime, including its handling of
		// future times.
		if (diff < 24 * 60 * 60 * 1000) {
			int hour = target.get(Calendar.HOUR_OF_DAY);
			result = String.format("%02d:%02d", hour, target.get(Calendar.MINUTE));
			if (current.get(Calendar.DAY_OF_YEAR) != target.get(Calendar.DAY_OF_YEAR)) {
				result = "昨天 " + result;
			}
		} else if (diff < 7 * 24 * 60 * 60 * 1000) {
			StringBuilder sb = new StringBuilder();
			sb.append(target.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())).append(' ');
			sb.append(String.format("%02d:%02d", target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE)));
			result = sb.toString();
		} else {
			StringBuilder sb = new StringBuilder();
			if (current.get(Calendar.YEAR) > target.get(Calendar.YEAR)) {
				sb.append(target.get(Calendar.YEAR)).append('-');
			}
			sb.append(target.get(Calendar.MONTH) + 1).append('-');
			sb.append(target.get(Calendar.DAY_OF_MONTH));
			result = sb.toString();
		}

		return result;
	}

	/**
	 * 格式化时间：12小时内显示“刚刚”、“几分钟前”或“几小时前”，否则显示“月-日”，不是今年则加上年份
	 */
	public static String formatTimeAgo(long time) {
		String result = "";

		long now = System.currentTimeMillis();
		long diff = now - time;
		if (diff < 12 * 60 * 60 * 1000) {
			// A diff under 60,000 ms, or any negative diff from a future time, gives 刚刚.
			if (diff < 60 * 1000) {
				result = "刚刚";
			} else if (diff < 60 * 60 * 1000) {
				// Minutes are rounded down: a diff of 150,000 ms gives 2分钟前.
				result = String.format("%d分钟前", diff / (60 * 1000));
			} else {
				// Hours are rounded down: 7,500,000 ms gives 2小时前, and the largest value reached
				// is 11, since 12 hours or more go to the date branch.
				result = String.format("%d小时前", diff / (60 * 60 * 1000));
			}
		} else {
			StringBuilder sb = new StringBuilder();

			Calendar current = Calendar.getInstance();
			Calendar target = Calendar.getInstance();
			target.setTimeInMillis(now - diff);
			if (current.get(Calendar.YEAR) > target.get(Calendar.YEAR)) {
				sb.append(target.get(Calendar.YEAR)).append('-');
			}
			sb.append(target.get(Calendar.MONTH) + 1).append('-');
			sb.append(target.get(Calendar.DAY_OF_MONTH));

			result = sb.toString();
		}

		return result;
	}

	/**
	 * 格式化日期为 xxxx年x月xx日
	 */
	public static String formatChineseDate(long time) {
		SimpleDateFormat sdf = getChineseDateFormat();
		return sdf.format(new Date(time));
	}

	public static String formatDotDate(long time) {
		SimpleDateFormat sdf = getDotDateFormat();
		return sdf.format(new Date(time));
	}

	/**
	 * One instance shared by all threads, created on the first formatTimeOfDay call; each format
	 * call below runs inside a synchronized block on it.
	 */
	public static DateFormat timeFormat;

	/**
	 * 时间格式化，形如：03:02:01 。
	 *
	 * @param time 需要格式化的时间，较小数;
	 * @return 格式化结果
	 */
	public static String formatTimeOfDay(long time) {
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat("HH:mm:ss");
			// GMT+0 keeps the local offset out, so the milliseconds read as a span: 3,723,000 ms
			// gives 01:02:03. HH wraps after 24 hours, so 90,000,000 ms gives 01:00:00.
			timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		}

		String timeString;
		synchronized (timeFormat) {
			timeString = timeFormat.format(time);
		}

		return timeString;
	}
}
