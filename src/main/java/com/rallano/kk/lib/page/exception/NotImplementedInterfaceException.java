/*
 * Unchecked exception that carries only a caller-supplied detail message.
 */
package com.rallano.kk.lib.page.exception;

public class NotImplementedInterfaceException extends RuntimeException {

	
	public NotImplementedInterfaceException(String detailMessage){
		super(detailMessage);
	}
	
}
