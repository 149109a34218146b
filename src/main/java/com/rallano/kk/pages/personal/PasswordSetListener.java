/*
 * Callback that PasswordSetPage and PasswordSetTask use to report that setting the password
 * finished or was skipped.
 */
package com.rallano.kk.pages.personal;

public interface PasswordSetListener {
	public void onComplete();
}
