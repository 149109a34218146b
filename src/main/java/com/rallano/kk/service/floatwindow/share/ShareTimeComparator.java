/*
 * Orders share targets by createTime, newest first.
 */
package com.rallano.kk.service.floatwindow.share;

import com.rallano.kk.account.RoomInfo;

import java.util.Comparator;

class ShareTimeComparator implements Comparator {
    final ShareWindow outer;

    ShareTimeComparator(ShareWindow window) {
        this.outer = window;
    }

    public int compare(Object first, Object second) {
        return this.compareDescending((RoomInfo)first, (RoomInfo)second);
    }

    public int compareDescending(RoomInfo first, RoomInfo second) {
        // For example, a createTime of 200 against 100 returns -1, so the 200 room sorts first;
        // equal times return 1.
        return first.createTime > second.createTime?-1:1;
    }
}
