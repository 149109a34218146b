/*
 * Keeps up to maxSize objects in insertion order in a fixed array. Adding to a full buffer first
 * shifts out the oldest dropCount entries, so with maxSize 10 and dropCount 3 the eleventh add
 * keeps the newest 7 and ends with size 8.
 */
package com.rallano.kk.lib.util;

/**
 * 环形列表，按空间大小来维护缓冲的列表，超出部分会被删除。
 */
public class RingBuffer {
    Object elements[];
    int    size;
    int    dropCount;

    public RingBuffer(int maxSize, int dropCount){
        elements = new Object[maxSize];
        // A dropCount of maxSize or more falls back to half of maxSize.
        if ( dropCount < maxSize ) {
            this.dropCount = dropCount;
        } else {
            this.dropCount = maxSize / 2;
        }
    }

    public void add(Object value){
        trimIfFull();

        elements[size] = value;
        size++;

    }

    private void trimIfFull(){
        if (size != elements.length) return;

        System.arraycopy(elements, dropCount, elements, 0, size - dropCount);
        size -= dropCount;
    }

    /**
     * Matches with equals, or by identity for null, within the first size slots only.
     */
    public int indexOf(Object value) {
        Object elem[] = elements;
        int count = size;
        if (count > 0) {
            if (value != null) {
                for (int i = 0; i < count; i++)
                    if (value.equals(elem[i]))
                        return i;
            } else {
                for (int i = 0; i < count; i++)
                    if (elem[i] == null)
                        return i;
            }
        }
        return -1;
    }
}
