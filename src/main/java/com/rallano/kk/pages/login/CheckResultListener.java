/*
 * Receives the phone check outcome from PhoneCheckCallback, which passes true only when the
 * response status equals 1.
 */
package com.rallano.kk.pages.login;

interface CheckResultListener {
	void onResult(boolean registered);
}
