/*
 * Checked exception that reports a failed live request to a LiveCallback, carrying a user-facing
 * message, a detail text and a numeric code.
 */
package com.rallano.kk.live.api;

public class ApiException extends Exception {
    private String detail;
    private String message;
    private int code;

    public ApiException() {
        this.detail = "";
        this.message = "An unknown error occurred";
        this.code = 0;
    }

    public ApiException(String detail, String message, int code) {
        this.detail = detail;
        this.message = message;
        this.code = code;
    }

    /**
     * Returns this class's own message field, because no message is ever passed to the Exception
     * superclass.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return this.code;
    }
}
