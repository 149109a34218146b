/*
 * Unchecked base for the router's exceptions. Every constructor ends in the three-argument one,
 * which builds the message from the detail text, the cause's message and the context's toString.
 */
package com.rallano.kk.lib.commandrouter;

/**
 * 命令处理异常
 */

public class CommandRouterException extends RuntimeException {

    protected CommandRouterException() {
        this("", null, null);
    }
    
    public CommandRouterException(String detailMessage) {
        this(detailMessage, null, null);
    }

    public CommandRouterException(Throwable e) {
        this("", e);
    }

    public CommandRouterException(String detailMessage, CommandContext context) {
        this(detailMessage, null, context);
    }

    public CommandRouterException(String detailMessage, Throwable throwable) {
        this(detailMessage, throwable, null);
    }

    public CommandRouterException(String detailMessage, Throwable throwable, CommandContext context) {
        // Example: "fail" with cause message "x" and a context printing "C" gives "fail : x \n @
        // C"; a null cause or context leaves its part out.
        super(detailMessage + (throwable == null ? "" : " : " + throwable.getMessage())
                + (context == null ? "" : " \n @ " + context.toString()), throwable);
    }

}
