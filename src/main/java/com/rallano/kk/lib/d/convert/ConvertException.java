/*
 * Thrown by converters when parsing fails; the message includes the source value.
 */
package com.rallano.kk.lib.d.convert;

import com.rallano.kk.lib.dispatch.DispatchException;

public class ConvertException extends DispatchException {
    public ConvertException(Object source, Throwable e) {
        super("Convert value fail, source: " + source, e);
    }
}
