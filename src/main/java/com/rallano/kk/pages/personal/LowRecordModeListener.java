/*
 * Handles the confirmation shown when low-record mode is being switched off: confirming saves the
 * mode as off, and cancelling puts the check box back on.
 */
package com.rallano.kk.pages.personal;

import com.rallano.kk.pages.common.ConfirmCancelListener;

class LowRecordModeListener implements ConfirmCancelListener{

        final PersonalSettingPage page;

        LowRecordModeListener(PersonalSettingPage page) {
            this.page = page;
        }

        @Override
        public void onConfirm() {
            page.saveLowRecordMode(false);
        }

        @Override
        public void onCancel() {
            // Re-checking the box fires the page's checked-change handler with true, which saves
            // the mode as on again.
            page.lowRecordCheckBox.setChecked(true);
        }
    }
