package com.rallano.kk.lib.callback;

/**
 * Tells whether an initialisation succeeded.
 */
public interface InitCallback {

	void onSuccess();

	void onError();
}
