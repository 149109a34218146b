/*
 * Unchecked exception for a failed injection that can wrap the underlying cause.
 */
package com.rallano.kk.lib.page.exception;

public class InjectFailedException extends RuntimeException {

	
	public InjectFailedException(Throwable throwable){
		super(throwable);
	}
	
	public InjectFailedException(){
		super();
	}
}
