/*
 * Receives a single flag telling whether a draft resend succeeded.
 */
package com.rallano.kk.pages.drafts;

public interface ResendListener {
    void onResult(boolean success);
}
