/*
 * Label and actionable flag for the claim phase: status 4 is actionable, 3 has its own label but
 * is not, and any other value gets the fallback label and false. The category is 0x08.
 */
package com.rallano.kk.pages.gift.status;

public class ClaimStatus implements GiftStatus {

    private int status;

    public ClaimStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 3) {
            return "已领";
        } else if (status == 4) {
            return "领取";
        } else {
            return "未开始";
        }
    }

    @Override
    public int getCategory() {
        return 0x08;
    }

    @Override
    public boolean isActionable() {
        if (status == 3) {
            return false;
        } else if (status == 4) {
            return true;
        }
        return false;
    }

}
