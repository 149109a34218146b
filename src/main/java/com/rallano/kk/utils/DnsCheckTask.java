/*
 * Runnable that carries a host list so NetworkChecker.checkDns runs on whatever thread executes
 * it.
 */
package com.rallano.kk.utils;

final class DnsCheckTask implements Runnable {
	final String[] hosts;
	DnsCheckTask(String[] hosts) {
		this.hosts = hosts;
	}
	
	@Override
	public void run() {
		NetworkChecker.checkDns(hosts);
	}
}
