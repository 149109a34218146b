/*
 * Declares three native encoder entry points backed by the amrEncode library, which is loaded when
 * the class initializes.
 */
package com.rallano.kk.utils;

public class AmrEncode {

	static {
		System.loadLibrary("amrEncode");
	}
	
    public static native int AmrInitEnc(String fName, int mode);

    public static native int AmrEncodeFromeByte(byte[] buf);

    public static native int AmrCloseEnc() ;

}
