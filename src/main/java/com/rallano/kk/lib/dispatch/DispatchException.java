package com.rallano.kk.lib.dispatch;

/**
 * Unchecked failure while converting the arguments of a command or invoking its handler.
 */
public class DispatchException extends RuntimeException {

    public DispatchException(String message, Throwable cause) {
        super(message, cause);
    }
}
