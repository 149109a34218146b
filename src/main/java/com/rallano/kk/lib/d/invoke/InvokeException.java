/*
 * Dispatch failure for invocation errors; the message is msg followed by
 * Arrays.toString(messages), such as "bad[1, a]", or msg alone when messages is null.
 */
package com.rallano.kk.lib.d.invoke;

import com.rallano.kk.lib.dispatch.DispatchException;

import java.util.Arrays;

public class InvokeException extends DispatchException {
    public InvokeException(String msg, Object[] messages) {
        this(msg, null, messages);
    }

    public InvokeException(String msg, Throwable cause, Object[] messages) {
        super(msg + (messages != null ? Arrays.toString(messages) : ""), cause);
    }
}
