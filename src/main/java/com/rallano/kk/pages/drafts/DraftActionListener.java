/*
 * Receives the draft of a row whose post button was tapped.
 */
package com.rallano.kk.pages.drafts;

public interface DraftActionListener {
	void onPostClick(DraftItem draft);
}
