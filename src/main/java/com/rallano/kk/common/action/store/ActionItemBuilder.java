/*
 * Fills one ActionItem's key and value in place. build returns that same instance every time, so
 * reusing a builder shares the item.
 */
package com.rallano.kk.common.action.store;

public class ActionItemBuilder {
    private ActionItem item = new ActionItem();

    public ActionItemBuilder setKey(String key) {
        item.key = key;
        return this;
    }

    public ActionItemBuilder setValue(String value) {
        item.value = value;
        return this;
    }

    public ActionItem build() {
        return item != null ? item : new ActionItem();
    }
}
