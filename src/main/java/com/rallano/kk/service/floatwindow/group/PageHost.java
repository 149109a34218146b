/*
 * Callbacks a page uses to send events up to its hosting window.
 */
package com.rallano.kk.service.floatwindow.group;

import java.io.Serializable;

public interface PageHost {
	public void onChildEvent(int childId, Serializable data);
	
	public void onEvent(Serializable data);
}
