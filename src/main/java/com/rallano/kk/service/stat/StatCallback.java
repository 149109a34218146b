package com.rallano.kk.service.stat;

import java.util.Map;

/**
 * Receives the collected setting stats, keyed by stat key with their counts.
 */
interface StatCallback {
	void onResult(Map params);
}
