/*
 * Wraps a new SparseArray that starts with one key and value; more entries can be added through
 * the public field.
 */
package com.rallano.kk.pages.chat;

import android.util.SparseArray;

public class SparseArrayHolder {
    public SparseArray values;

    public SparseArrayHolder(int key, Object value) {
        values = new SparseArray();
        values.put(key, value);
    }
}
