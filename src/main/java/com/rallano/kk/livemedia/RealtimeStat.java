/*
 * Reused holder of rates and floored, shifted offsets for the handler.
 */
package com.rallano.kk.livemedia;

final class RealtimeStat {

	float rateIn;
	float rateOut;
	int offsetX;
	int offsetY;
}
