/*
 * Router exception for a failed value conversion; it keeps the cause and names the source, which
 * prints as "null" when it is null.
 */
package com.rallano.kk.lib.commandrouter.converter;

import com.rallano.kk.lib.commandrouter.CommandRouterException;

/**
 * 类型转换失败异常
 *
 */
public class ValueConverterException extends CommandRouterException {

	public ValueConverterException(Object source, Throwable cause) {
		super("Convert value fail, source: " + source, cause);
	}
}
