package com.rallano.kk.pages.contacts;

import java.util.Comparator;

/**
 * Orders friends by catalog letter A-Z; the "#" catalog comes after every letter.
 */
public class FriendItemComparator implements Comparator<FriendItem> {

    @Override
    public int compare(FriendItem left, FriendItem right) {
        String a = left.getCatalog();
        String b = right.getCatalog();
        if ("#".equals(a) && !"#".equals(b)) {
            return 1;
        }
        if ("#".equals(b) && !"#".equals(a)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
