package com.rallano.kk.lib.page.exception;

/**
 * Unchecked; wraps a failure to build or inject a page or page activity.
 */
public class PageException extends RuntimeException {

	public PageException(Throwable throwable) {
		super(throwable);
	}

}
