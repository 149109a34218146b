/*
 * Label and actionable flag for the reservation phase of a gift. The statuses are 6, 7, 4 and 8,
 * each with its own label, and anything else falls back; the category is 0x10.
 */
package com.rallano.kk.pages.gift.status;

public class PreorderStatus implements GiftStatus {

    private int status;

    public PreorderStatus(int status) {
        this.status = status;
    }

    @Override
    public String getLabel() {
        if (status == 6) {
            return "预号";
        } else if (status == 7) {
            return "取消预号";
        } else if (status == 4) {
            return "领号";
        } else if (status == 8) {
            return "预号结束";
        } else {
            return "未开始";
        }
    }

    @Override
    public int getCategory() {
        return 0x10;
    }

    @Override
    public boolean isActionable() {
        // 6, 7 and 4 return true; 8 and every unlisted status return false.
        if (status == 6) {
            return true;
        } else if (status == 7) {
            return true;
        } else if (status == 4) {
            return true;
        } else if (status == 8) {
            return false;
        } else {
            return false;
        }
    }

}
