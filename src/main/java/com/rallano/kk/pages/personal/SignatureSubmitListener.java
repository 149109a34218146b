/*
 * Receives the trimmed signature text when Save is tapped on SignaturePage.
 */
package com.rallano.kk.pages.personal;

public interface SignatureSubmitListener {
    public void onSubmit(String signturn);
}
