/*
 * Lists four kinds of bar, one of them UNKNOWN.
 */
package com.rallano.kk.pages.operate.detail;

public enum BarType {
	GUILD_BAR, GAME_BAR, PERSON_BAR, UNKNOWN;
}
