/*
 * Orders RoomInfo rows by createTime, newest first.
 */
package com.rallano.kk.pages.contacts;

import java.util.Comparator;

import com.rallano.kk.account.RoomInfo;

class RecentOrderComparator implements Comparator {
    final ConversationSelectPage page;

    RecentOrderComparator(ConversationSelectPage conversationSelectPage) {
        this.page = conversationSelectPage;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((RoomInfo) lhs, (RoomInfo) rhs);
    }

    public int compareByOrder(RoomInfo lhs, RoomInfo rhs) {
        // A larger createTime sorts earlier: 200 against 100 gives -1. Equal times give 1.
        return lhs.createTime > rhs.createTime ? -1 : 1;
    }
}
