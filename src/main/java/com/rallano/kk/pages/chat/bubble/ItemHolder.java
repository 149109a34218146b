/*
 * Empty marker type that lets the various bubble holders be handled as one common type.
 */
package com.rallano.kk.pages.chat.bubble;

public interface ItemHolder {

}
