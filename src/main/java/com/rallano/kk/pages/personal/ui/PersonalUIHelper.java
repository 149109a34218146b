/*
 * Static helpers that write a user's sex and birthday into profile text views or strings. A null
 * view is logged and skipped.
 */
package com.rallano.kk.pages.personal.ui;

import android.widget.TextView;

import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.utils.DateUtil;

public class PersonalUIHelper {

	/**
	 * 设置性别文本
	 * 
	 * @param view
	 * @param sex
	 *            : 0:男 其他:女
	 */
	public static void setSexText(final TextView view, final int sex) {
		if (view == null) {
			Logger.verbose("PersonalUIHelper", "PersonalSex TextView is null");
			return;
		}

		String string = "男";
		// Any nonzero value, not just 1, shows the female text.
		if (sex != 0)
			string = "女";
		view.setText(string);
	}
	
	/**
	 * A birthday of 0 is treated as unset and shown as a fixed default date. Any other timestamp
	 * is formatted by DateUtil, and setBirthdayText applies the same rule.
	 */
	public static String formatBirthday (long birthday){
	    return birthday == 0 ? "1990-01-01" : DateUtil.formatDate(birthday);
	}

	/**
	 * 设置生日
	 * 
	 * @param view
	 * @param birthday
	 *            : 时间戳
	 */
	public static void setBirthdayText(final TextView view, long birthday) {
		if (view == null) {
			Logger.verbose("PersonalUIHelper",
					"PersonalBirthdayTextView is null");
			return;
		}
		view.setText(birthday == 0 ? "1990-01-01" : DateUtil.formatDate(birthday));
	}
}
