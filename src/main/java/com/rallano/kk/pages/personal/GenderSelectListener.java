/*
 * Stores the gender picked from the option menu as the selected index and, only when it differs,
 * saves and redraws the profile.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.OptionSelectListener;

class GenderSelectListener implements OptionSelectListener {
    private final PersonalInfoPage page;

    GenderSelectListener(PersonalInfoPage page) {
        this.page = page;
    }

    public void onSelect(int index) {
        switch (index) {
        // 0 is the first option PersonalInfoPage adds (R.string.man), 1 the second
        // (R.string.female).
        case 0:
        case 1:
            int genderType = index;
            if (page.user.sex != genderType) {
                page.user.sex = genderType;
                page.saveUserInfo();
                page.refreshUserInfo();
            }
            break;
        }
	}
}
