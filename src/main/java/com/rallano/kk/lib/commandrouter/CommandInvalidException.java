/*
 * Handler exception for an invalid command; its message adds the handler method name and the
 * target's class name when they are given, and it passes no context.
 */
package com.rallano.kk.lib.commandrouter;

import java.lang.reflect.Method;

/**
 * 无效的命令
 */
public class CommandInvalidException extends CommandHandlerException {

	public CommandInvalidException(String detailMessage, CommandTarget commandTarget, Method commandHandler) {
		this(detailMessage, null, commandTarget, commandHandler);
	}

	public CommandInvalidException(String detailMessage, Throwable throwable,
			CommandTarget commandTarget, Method commandHandler) {
		// Example: "bad", method run, target class a.Foo gives "bad : run at a.Foo"; the parent
		// then appends the cause's message if there is one.
		super(detailMessage + (commandHandler == null ? "" : " : " + commandHandler.getName())
				+ (commandTarget == null ? "" : " at " + commandTarget.getClass().getName()), throwable,
				null);
	}
}
