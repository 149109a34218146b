package com.rallano.kk.lib.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LongSparseArrayTest {

    @Test
    public void keysStaySortedThroughGrowthDeletesAndReuse() {
        LongSparseArray array = new LongSparseArray(1);
        for (long k = 20; k >= 1; k--) {
            array.put(k * 10, "v" + k);
        }
        array.put(50, "five");
        assertEquals(20, array.size());
        assertEquals(10L, array.keyAt(0));
        assertEquals(200L, array.keyAt(19));
        assertEquals("five", array.valueAt(4));

        array.delete(30);
        array.delete(40);
        array.put(35, "reused");
        assertEquals(19, array.size());
        assertEquals(20L, array.keyAt(1));
        assertEquals(35L, array.keyAt(2));
        assertEquals("reused", array.valueAt(2));
        assertEquals(50L, array.keyAt(3));

        array.clear();
        assertEquals(0, array.size());
    }
}
