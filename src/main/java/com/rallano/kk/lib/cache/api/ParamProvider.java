package com.rallano.kk.lib.cache.api;

/**
 * Supplies the parameter values of an ApiRequest; subclasses give the value of each position.
 */
public abstract class ParamProvider {

    private final int count;

    public ParamProvider(int count) {
        this.count = count;
    }

    /** The value of the parameter at position index. */
    public abstract Object getParam(int index);

    public Object getValue(int index) {
        return getParam(index);
    }

    public int getCount() {
        return count;
    }

    public Object[] getValues() {
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            values[i] = getParam(i);
        }
        return values;
    }
}
