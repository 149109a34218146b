/*
 * Gives the button label and the actionable flag for the application phase of a gift, keyed on a
 * numeric status; the category is always 0x02.
 */
package com.rallano.kk.pages.gift.status;

public class ApplyStatus implements GiftStatus {

    private int status;

    public ApplyStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        // The known codes are 0, 1, 2, 5 and 11; any other value, negatives included, gets the
        // fallback label.
        if (status == 0) {
            return "申请";
        } else if (status == 1) {
            return "待审批";
        } else if (status == 2) {
            return "已申请";
        } else if (status == 5) {
            return "不可申请";
        } else if (status == 11) {
            return "已结束";
        } else {
            return "未开启";
        }
    }

    @Override
    public int getCategory() {
        return 0x02;
    }

    @Override
    public boolean isActionable() {
        // Only 0 and 5 return true; every other code, known or unknown, returns false.
        if (status == 0) {
            return true;
        } else if (status == 1) {
            return false;
        } else if (status == 2) {
            return false;
        } else if(status == 5) {
            return true;
        }  else if (status == 11) {
            return false;
        } else {
            return false;
        }
    }

}
