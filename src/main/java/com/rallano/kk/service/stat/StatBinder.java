package com.rallano.kk.service.stat;

import android.os.Binder;

/**
 * Local binder that hands bound clients the StatService itself.
 */
public class StatBinder extends Binder {
	private final StatService service;

	StatBinder(StatService service) {
		this.service = service;
	}

	public StatService getService() {
		return service;
	}
}
