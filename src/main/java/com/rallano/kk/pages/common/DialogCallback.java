/*
 * Receives the single result a DialogPage reports, such as DatePickerPage's date text.
 */
package com.rallano.kk.pages.common;

public interface DialogCallback {
    void onResult(Object data);
}
