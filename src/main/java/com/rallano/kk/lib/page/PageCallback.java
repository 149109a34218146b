/*
 * Single-method callback; onResult receives whatever result object the caller passes.
 */
package com.rallano.kk.lib.page;

/**
 *   页面操作回调接口
 */
public interface PageCallback {
	public void onResult(Object result);
}
