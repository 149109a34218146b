/*
 * Router exception for the driver layer that appends the parameters straight after the message;
 * for example, "send" with {1, "a"} gives "send[1, a]".
 */
package com.rallano.kk.lib.commandrouter.driver;

import com.rallano.kk.lib.commandrouter.CommandRouterException;

import java.util.Arrays;

/**
 * 驱动层异常
 */
public class DriverException extends CommandRouterException {

	public DriverException(String message, Object[] params) {
		this(message, null, params);
	}

	public DriverException(String message, Throwable cause, Object[] params) {
		super(message + (params != null ? Arrays.toString(params) : ""), cause);
	}
}
