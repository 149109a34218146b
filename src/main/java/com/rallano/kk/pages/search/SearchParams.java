/*
 * String-keyed bag of request values; getString casts, so reading a value stored with putInt
 * throws ClassCastException.
 */
package com.rallano.kk.pages.search;

import java.util.HashMap;

public class SearchParams{
	
	private HashMap params = new HashMap();
	
	public void put(String key, String value){
		params.put(key, value);
	}
	
	public void putInt(String key, int value){
		params.put(key, value);
	}
	
	public Object get(String key){
		return params.get(key);
	}
	
	public String getString(String key){
		return (String)params.get(key);
	}
}
