/*
 * Declares a data class that has no fields and no methods.
 */
package com.rallano.kk.pojo;

public class WebLinkPojo {
}
