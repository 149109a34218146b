/*
 * GiftStatusFactory builds this from the sale type, not the item status. Codes 40 and 50 share one
 * label, and any other code gets the fallback. isActionable is false for every input, and the
 * category 0x01 matches PausedStatus.
 */
package com.rallano.kk.pages.gift.status;

public class EndedStatus implements GiftStatus {

    private int status;

    public EndedStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 40) {
            return "结束";
        } else if (status == 50) {
            return "结束";
        } else {
            return "未开始";
        }
    }

    @Override
    public int getCategory() {
        return 0x01;
    }

    @Override
    public boolean isActionable() {
        if (status == 40) {
            return false;
        } else if (status == 50) {
            return false;
        }
        return false;
    }

}
