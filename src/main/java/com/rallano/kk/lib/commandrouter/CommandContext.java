package com.rallano.kk.lib.commandrouter;

/**
 * The command being routed, for error messages: its URL.
 */
public class CommandContext {

	private final String url;

	public CommandContext(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return url;
	}
}
