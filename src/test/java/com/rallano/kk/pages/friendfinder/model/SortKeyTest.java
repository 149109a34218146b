package com.rallano.kk.pages.friendfinder.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SortKeyTest {

    private static SortKey key(String key, int order) {
        SortKey k = new SortKey();
        k.key = key;
        k.order = order;
        return k;
    }

    @Test
    public void sortsByKeyThenHigherOrderFirstWithNullKeysLast() {
        SortKey b = key("b", 0);
        SortKey aLow = key("a", 1);
        SortKey aHigh = key("a", 5);
        SortKey none = key(null, 3);
        List list = new ArrayList();
        list.add(none);
        list.add(b);
        list.add(aLow);
        list.add(aHigh);
        Collections.sort(list);
        assertEquals(aHigh, list.get(0));
        assertEquals(aLow, list.get(1));
        assertEquals(b, list.get(2));
        assertEquals(none, list.get(3));
        assertEquals(-1, b.compareKeys(null));
    }
}
