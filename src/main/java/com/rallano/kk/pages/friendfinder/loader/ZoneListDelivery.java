/*
 * Runnable that passes the parsed, sorted zone list, with false, to the listener of the
 * ZoneListCallback behind its parser.
 */
package com.rallano.kk.pages.friendfinder.loader;

import java.util.LinkedList;

class ZoneListDelivery implements Runnable {

	final ZoneListParser owner;
	final LinkedList items;
	
	ZoneListDelivery(ZoneListParser owner, LinkedList items) {
		this.owner = owner;
		this.items = items;
	}
	
	@Override
	public void run() {
		owner.owner.listener.onResult(items, 0, false);
	}
}
