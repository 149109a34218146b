/*
 * Counts request failures and, after enough of them, probes the network by pinging hosts and
 * fetching URLs, then reports each result. Callers feed failures in through checkFailureThreshold
 * and clear them with resetFailureCount; both do nothing while enabled is false. Once the
 * threshold is reached, checkNetworkConnectivity reads host lists from preferences and queues a
 * PingTask and a DnsCheckTask on TaskRunner. Those tasks call back into pingHosts and checkDns on
 * a worker thread.
 */
package com.rallano.kk.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class NetworkChecker {

	/** 网络是否真正可用计数 */
	private static AtomicInteger failureCount= new AtomicInteger(0);
	
	/** 默认关闭网络真正可用检测 */
	public static volatile boolean enabled = false;

	public static void setEnabled(boolean enabled) {
		NetworkChecker.enabled = enabled;
	}
	
	/**
	 * 检测开启时计数累加1
	 */
	private static void incrementFailureCount() {
		if (failureCount != null) {
			if (enabled) {
				failureCount.incrementAndGet();
			}
		}
	}
	
	/**
	 * 检测开启时重置计数
	 */
	public static void resetFailureCount() {
		if (failureCount != null) {
			if (enabled) {
				failureCount.set(0);
			}
		}
	}
	
	public static boolean checkFailureThreshold() {
		if (failureCount != null) {
			if (enabled) {
				int count = failureCount.get();
				// Each call that finds fewer than 5 adds one. Starting from zero, the sixth call
				// sees 5, resets the count, starts the probe and returns true.
				if (count >= 5) {
					resetFailureCount();
					checkNetworkConnectivity();
					return true;
				}
				incrementFailureCount();
			}
		}
		return false;
	}
	
	public static void checkNetworkConnectivity() {
		if (enabled) {
			SharedPreferences prefs = GongHuiApplication.getInstance()
					.getPreferences();
			// Both preferences hold comma-separated lists, and an empty string means that probe is
			// skipped.
			String dns = prefs.getString("network_collect_dns_set", "");
			String ips = prefs.getString("network_collect_test_ip_set", "");

			Logger.verbose(">>>> checkNetworkConnectivity >>>> dns: " + dns);
			Logger.verbose(">>>> checkNetworkConnectivity >>>> ips: " + ips);
			schedulePing(ips);
			scheduleDnsCheck(dns);
		}
	}
	
	private static void schedulePing(String ips) {
		// Nothing is scheduled when there is no network or when the list is empty.
		if (NetworkUtils.getNetworkType(GongHuiApplication.getInstance()) != NetworkType.UNAVAILABLE
				&& !TextUtils.isEmpty(ips)) {
			String[] hosts = ips.split(",");
			TaskRunner.execute(new PingTask(hosts));
		}
	}

	static void pingHosts(String[] hosts) {
		if (hosts != null && hosts.length > 0) {
			try {
				for (String host : hosts) {
					host = host == null ? "" : host.trim();
					// The host is appended to a shell command, so only letters, digits, '.', '-',
					// ':' and '_' pass. A leading '-' is refused so it cannot be read as a ping
					// option.
					if (!isHostAddress(host)) {
						Logger.verbose(">>>> ping skip >>>> ip: " + host);
						continue;
					}
					// -c 5 sends five echo requests and -w sets ping's overall deadline.
					String cmd = "ping -c 5 -w 2000 " + host;
					Logger.verbose(">>>> ping start >>>> ip: " + cmd);
					String result = ShellManager.runCommand(cmd, false);
					Logger.verbose(">>>> ping end >>>> ip: " + cmd);
					Logger.verbose("net_ping`%s`%s`",
							AppUtils.buildStatQuery(GongHuiApplication.getInstance()),
							result.toString());
					// Each result is stored as "net_ping`<stat query>`<output>`" through
					// reportQuietly. An exception ends the loop, and the remaining hosts are
					// skipped.
					GongHuiApplication.getInstance().getDbHelper().reportQuietly(String.format("net_ping`%s`%s`",
							AppUtils.buildStatQuery(GongHuiApplication.getInstance()),
							result.toString()));
				}
			} catch (Exception e) {
				Logger.verbose(">>>> ping error >>>>>");
			}
		}
	}

	/**
	 * 仅接受由字母、数字及 . - : _ 组成的主机名或IP地址
	 */
	private static boolean isHostAddress(String host) {
		if (TextUtils.isEmpty(host) || host.charAt(0) == '-') {
			return false;
		}
		for (int i = 0; i < host.length(); i++) {
			char c = host.charAt(i);
			boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
					|| (c >= '0' && c <= '9') || c == '.' || c == '-'
					|| c == ':' || c == '_';
			if (!ok) {
				return false;
			}
		}
		return true;
	}

	private static void scheduleDnsCheck(String ips) {
		if (NetworkUtils.getNetworkType(GongHuiApplication.getInstance()) != NetworkType.UNAVAILABLE
				&& !TextUtils.isEmpty(ips)) {
			// Each entry is passed to HttpGet by checkDns, so it must be a full URL rather than a
			// bare host name.
			String[] hosts = ips.split(",");
			TaskRunner.execute(new DnsCheckTask(hosts));
		}
	}

	static void checkDns(String[] hosts) {
		if (hosts != null && hosts.length > 0) {
			HttpClient httpClient = null;
			try {
				HttpResponse response = null;
				for (String host : hosts) {
					Logger.verbose(">>>> dns >>>> url: " + host);
					// The timing runs until the status line is read and is reported with the code
					// as "net_dns`<stat query>`<code>`<ms>", for example a code of 200 with 150 ms
					// elapsed.
					long startTime = System.currentTimeMillis();
					httpClient = HttpClientFactory.createClient();
					HttpGet httpGet = new HttpGet(host);

					response = httpClient.execute(httpGet);

					int code = response.getStatusLine().getStatusCode();
					Logger.verbose("net_dns`%s`%s`%s",
							AppUtils.buildStatQuery(GongHuiApplication.getInstance()),
							code,
							(System.currentTimeMillis() - startTime));
					GongHuiApplication.getInstance().getDbHelper()
							.reportQuietly(
									String.format(
											"net_dns`%s`%s`%s",
											AppUtils.buildStatQuery(GongHuiApplication
													.getInstance()), code,
											(System.currentTimeMillis() - startTime)));
				}
			} catch (Exception e) {
				Logger.verbose(">>>> dns error >>>>>");
			} finally {
				HttpClientFactory.closeClient(httpClient);
			}
		}
	}
}
