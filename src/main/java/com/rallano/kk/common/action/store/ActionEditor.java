/*
 * Batches puts and removes; commit applies them to the store in one write.
 */
package com.rallano.kk.common.action.store;

/**
 * ActionSource编辑器
 */
public interface ActionEditor {
    ActionEditor remove(String key);

    ActionEditor put(String key, String value);

    boolean commit();
}
