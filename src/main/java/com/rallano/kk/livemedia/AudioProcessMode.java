/*
 * Its ordinals 0 to 2 are sent as property 141, so order matters.
 */
package com.rallano.kk.livemedia;

public enum AudioProcessMode {

	DISABLED,

	STATIC,

	DYNAMIC;

}
