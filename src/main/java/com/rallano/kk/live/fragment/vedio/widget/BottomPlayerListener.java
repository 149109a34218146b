/*
 * Implements w for the bottom widget: a() calls l() on its danmakuView, and a(e) does nothing.
 */
package com.rallano.kk.live.fragment.vedio.widget;

import a.a.a.a.w;
import a.a.a.b.a.e;

class BottomPlayerListener implements w {

	final PlayerBottomWidget owner;

	BottomPlayerListener(PlayerBottomWidget owner) {
		this.owner = owner;
	}

	@Override
	public void a() {
		owner.danmakuView.l();
	}

	@Override
	public void a(e startTime) {

	}
}
