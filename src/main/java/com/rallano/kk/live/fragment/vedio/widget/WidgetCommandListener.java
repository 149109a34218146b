/*
 * Callback through which player widgets report an int command, optional data and a state.
 */
package com.rallano.kk.live.fragment.vedio.widget;

public interface WidgetCommandListener {

	public boolean onCommand(int command, Object data, int state);
}
