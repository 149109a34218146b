/*
 * No-op callback given to the progress dialog that deleteComment opens.
 */
package com.rallano.kk.pages.topic.comment;

import com.rallano.kk.pages.common.SimpleCallback;

final class EmptyCallback implements SimpleCallback {

	@Override
	public void onCallback() {
	}
	
}
