/*
 * Runnable that carries a host list so NetworkChecker.pingHosts runs on a worker thread.
 */
package com.rallano.kk.utils;

final class PingTask implements Runnable {
	final String[] hosts;
	PingTask(String[] hosts) {
		this.hosts = hosts;
	}
	
	@Override
	public void run() {
		NetworkChecker.pingHosts(hosts);
	}
}
