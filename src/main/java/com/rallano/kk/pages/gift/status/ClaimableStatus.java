/*
 * Label and actionable flag for a claimable gift: status 9 is actionable, 10 has its own label but
 * is not, and any other value gets the fallback label and false. The category is 0x20.
 */
package com.rallano.kk.pages.gift.status;

public class ClaimableStatus implements GiftStatus {

    private int status;

    public ClaimableStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 9) {
            return "领取";
        } else if (status == 10) {
            return "已领";
        } else {
            return "未开始";
        }
    }

    @Override
    public int getCategory() {
        return 0x20;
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
