package com.rallano.kk.lib.dispatch;

/**
 * What an Invoker returned: the value of the invoked method, null for void.
 */
public class InvokeResult {

    private final Object value;

    public InvokeResult(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
