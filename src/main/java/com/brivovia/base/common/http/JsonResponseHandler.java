package com.brivovia.base.common.http;

import android.text.TextUtils;

import com.brivovia.base.common.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler implements
		ResponseHandlerInterface {

	static final String TAG = JsonResponseHandler.class.getSimpleName();

	protected static final int SUCCESS_MESSAGE = 0;
	// value 1 represents failure messages
	protected static final int FAILURE_MESSAGE = 1;

	private MessageHandler handler = null;

	public JsonResponseHandler() {
		try {
			handler = new MessageHandler(this, this);
		} catch (Exception e) {
			Logger.error(JsonResponseHandler.TAG, "create MessageHandler error");
		}
	}

	// Pre-processing of messages; delivered through the handler when one exists
	@Override
	public void sendSuccessMessage(int statusCode, String responseBody) {
		JSONObject jsonResponse = null;
		if (!TextUtils.isEmpty(responseBody)) {
			try {
				jsonResponse = new JSONObject(responseBody);
			} catch (JSONException e) {

			}
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(SUCCESS_MESSAGE,
					new Object[] { jsonResponse, statusCode, responseBody }));
		} else {
			onSuccess(jsonResponse, statusCode, responseBody);
		}

	}

	@Override
	public void sendFailureMessage(int statusCode, String responseBody,
			Throwable error) {
		JSONObject jsonResponse = null;
		if (!TextUtils.isEmpty(responseBody)) {
			try {
				jsonResponse = new JSONObject(responseBody);
			} catch (JSONException e) {

			}
		}
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(FAILURE_MESSAGE,
					new Object[] { jsonResponse, statusCode, responseBody,
							error }));
		} else {
			onFailure(jsonResponse, statusCode, responseBody, error);
		}
	}

	/**
	 * Fired when a request returns successfully, override to handle in
	 * your own code
	 * 
	 * @param response
	 *            the parsed Json response from server
	 * @param statusCode
	 *            the status code of the response
	 * @param responseBody
	 *            原始response
	 */
	protected abstract void onSuccess(JSONObject response, int statusCode,
			String responseBody);

	/**
	 * Fired when a request returns unsuccessfully, override to handle in
	 * your own code
	 * 
	 * @param errorResponse
	 *            the parsed Json response from server
	 * @param statusCode
	 *            the status code of the response
	 * @param responseBody
	 *            原始response
	 * @param e
	 *            the underlying cause of the failure
	 */
	protected abstract void onFailure(JSONObject errorResponse, int statusCode,
			String responseBody, Throwable e);

}
