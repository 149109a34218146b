/*
 * Status for a gift that needs submitted details: 9 is actionable, and GiftListAdapter replaces
 * its label with longer wording. 10 is not actionable, and other values get the fallback label and
 * false. The category is 0x40.
 */
package com.rallano.kk.pages.gift.status;

public class SubmitStatus implements GiftStatus {

    private int status;

    public SubmitStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 9) {
            return "提交";
        } else if (status == 10) {
            return "已提交";
        } else {
            return "未开始";
        }
    }

    @Override
    public int getCategory() {
        return 0x40;
    }

    @Override
    public boolean isActionable() {
        if (status == 9) {
            return true;
        } else if (status == 10) {
            return false;
        }
        return false;
    }

}
