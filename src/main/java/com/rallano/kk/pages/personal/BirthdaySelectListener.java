/*
 * Receives the date string chosen in DatePickerPage. When it parses to a birthday different from
 * the user's, it stores it, sends the profile update and redraws the page.
 */
package com.rallano.kk.pages.personal;

import android.text.TextUtils;

import com.rallano.kk.pages.common.DialogCallback;
import com.rallano.kk.utils.DateUtil;

class BirthdaySelectListener implements DialogCallback {
    private final PersonalInfoPage page;

    BirthdaySelectListener(PersonalInfoPage page) {
        this.page = page;
    }

    public void onResult(Object data) {
        String birthdayStr = (String)data;
    	onBirthdaySelected(birthdayStr);
	}

	public void onBirthdaySelected(String birthdayStr) {
        Long birthday = 0L;
        // A null or empty string leaves the birthday untouched.
        if(!TextUtils.isEmpty(birthdayStr))
        {
            birthday = DateUtil.parseDateSeconds(birthdayStr);
            // Comparing first avoids a profile request when the same date is picked again.
            if (page.user.birthday != birthday) {
                page.user.birthday = DateUtil.parseDateSeconds(birthdayStr);
                page.saveUserInfo();
                page.refreshUserInfo();
            }
        }
	}
}
