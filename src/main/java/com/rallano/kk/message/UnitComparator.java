/*
 * Orders PendingMessage entries by ascending localId, returning -1, 0 or 1; for example, ids 5 and
 * 9 give -1 and equal ids give 0.
 */
package com.rallano.kk.message;

import java.util.Comparator;

final class UnitComparator implements Comparator {
    @Override
    @SuppressWarnings(value = { "unchecked" })
    public int compare(Object v1, Object v2) {
        return this.compareByKey((PendingMessage) v1,
                (PendingMessage) v2);
    }

    public int compareByKey(PendingMessage c1,
                            PendingMessage c2) {
        return c1.localId < c2.localId ? -1 : c1.localId == c2.localId ? 0 : 1;
    }
}
