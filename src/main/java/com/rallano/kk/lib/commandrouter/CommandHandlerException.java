/*
 * Router exception for failures inside a command handler; the second constructor uses an empty
 * detail message.
 */
package com.rallano.kk.lib.commandrouter;

/**
 * 命令处理异常
 */
public class CommandHandlerException extends CommandRouterException {

	public CommandHandlerException(String detailMessage, Throwable throwable,
			CommandContext context) {
		super(detailMessage, throwable, context);
	}
	
	public CommandHandlerException(Throwable e, CommandContext context) {
		this("", e, context);
	}
	
}
