/*
 * Label for a paused or not-yet-started gift: status 50 gets its own label and any other status
 * the fallback. isActionable returns false for every status, and the category is 0x01.
 */
package com.rallano.kk.pages.gift.status;

public class PausedStatus implements GiftStatus {

    private int status;

    public PausedStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 50) {
            return "暂停";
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
        if (status == 50) {
            return false;
        }
        return false;
    }

}
