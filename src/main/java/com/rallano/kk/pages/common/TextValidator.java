package com.rallano.kk.pages.common;

/**
 * Checks EditTextPage text on save. Returning false keeps the page open.
 */
public interface TextValidator {
    /**
     * validate the input
     * @param text input
     * @return true if passed the validation; otherwise false
     */
    boolean validate(String text);
}
