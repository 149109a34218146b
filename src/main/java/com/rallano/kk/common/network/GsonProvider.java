package com.rallano.kk.common.network;

import com.google.gson.Gson;

/**
 * 共用的 Gson 实例
 */
public class GsonProvider {
	private static final Gson GSON = new Gson();

	public static Gson getGson() {
		return GSON;
	}
}
