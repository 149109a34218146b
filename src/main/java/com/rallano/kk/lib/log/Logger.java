/*
 * Logging calls that take a format and arguments; every body is empty, so calls give no output
 * whatever enabled holds.
 */
package com.rallano.kk.lib.log;

/**
 * 日志
 */
public class Logger {
	private static boolean enabled = false;
	
	public static void verbose( String format,Object ...args) {
	}
	public static void debug( String format,Object ...args ) {
	}
	public static void warn( String format,Object ...args ) {
	}
	public static void error( String format,Object ...args ) {
	}
	public static void log( String format,Object ...args ) {
	}
}
