/*
 * Host hooks for EditTextInputManager: sending text, and building input panel pages by id.
 */
package com.rallano.kk.pages.common;

import com.rallano.kk.lib.page.SimplePage;

public interface InputCallback {
	public void onSend(String content);

	public SimplePage createPage(int pageId);
}
