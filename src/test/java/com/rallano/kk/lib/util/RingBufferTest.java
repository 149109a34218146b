package com.rallano.kk.lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingBufferTest {

    @Test
    public void fullBufferDropsTheOldestAndKeepsTheNewest() {
        RingBuffer buffer = new RingBuffer(10, 4);
        for (int i = 0; i < 11; i++) {
            buffer.add("id" + i);
        }
        assertEquals(-1, buffer.indexOf("id0"));
        assertEquals(-1, buffer.indexOf("id3"));
        assertEquals(0, buffer.indexOf("id4"));
        assertEquals(5, buffer.indexOf("id9"));
        assertEquals(6, buffer.indexOf("id10"));
    }

    @Test
    public void dropCountNotBelowSizeFallsBackToHalf() {
        RingBuffer buffer = new RingBuffer(4, 4);
        for (int i = 0; i < 5; i++) {
            buffer.add(i);
        }
        assertEquals(-1, buffer.indexOf(1));
        assertEquals(0, buffer.indexOf(2));
        assertEquals(2, buffer.indexOf(4));
    }
}
