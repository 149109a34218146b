/*
 * Carries the four ints of a native process notice through one Message.
 */
package com.rallano.kk.livemedia;

final class ProcessNotice {

	int command;
	int target;
	int callId;
	int status;

	ProcessNotice(int cmd, int to, int call, int stat) {
		command = cmd;
		target = to;
		callId = call;
		status = stat;
	}
}
