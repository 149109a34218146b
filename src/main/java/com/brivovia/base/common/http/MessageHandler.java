/*
 * Delivers the success and failure callbacks of a JsonResponseHandler through the Android message
 * queue. The sender packs the callback arguments into an Object array as msg.obj, and
 * handleMessage unpacks them by position, casts them back and calls onSuccess or onFailure. Any
 * Throwable raised while unpacking or inside a callback is rethrown wrapped in a RuntimeException.
 */
package com.brivovia.base.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivovia.base.common.util.Logger;

import org.json.JSONObject;

/**
 * 使用handler处理UI
 */
class MessageHandler extends Handler {
	private JsonResponseHandler jsonResponseHandler;
	final JsonResponseHandler owner;

	public MessageHandler(JsonResponseHandler paramResponseHandlerInterface,
			JsonResponseHandler paramJsonResponseHandler) {
		// Binds to the calling thread's Looper, so callbacks run on the thread that constructed
		// the JsonResponseHandler.
		super(Looper.myLooper());
		this.owner = paramResponseHandlerInterface;
		this.jsonResponseHandler = paramJsonResponseHandler;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case JsonResponseHandler.SUCCESS_MESSAGE: {
				Object[] response = (Object[]) msg.obj;
				// Success layout is [parsed JSONObject or null, Integer status code, raw body
				// String]; a shorter or missing array is logged and dropped.
				if (response == null || response.length < 3) {
					Logger.error(JsonResponseHandler.TAG,
							"SUCCESS_MESSAGE didn't got enough params");
				} else {
					jsonResponseHandler.onSuccess((JSONObject) response[0],
							(Integer) response[1], (String) response[2]);
				}
				break;
			}
			case JsonResponseHandler.FAILURE_MESSAGE: {
				Object[] response = (Object[]) msg.obj;
				// Failure layout adds the Throwable as a fourth entry.
				if (response == null || response.length < 4) {
					Logger.error(JsonResponseHandler.TAG,
							"FAILURE_MESSAGE didn't got enough params");
				} else {
					jsonResponseHandler.onFailure((JSONObject) response[0],
							(Integer) response[1], (String) response[2],
							(Throwable) response[3]);
				}
				break;
			}
			default:
				break;
			}
		} catch (Throwable throwable) {
			// Rethrowing lets an exception from user callback code propagate out of the message
			// loop.
			onUserException(throwable);
		}
	}

	public void onUserException(Throwable error) {
		throw new RuntimeException(error);
	}

	public Message obtainMsg(int what, Object obj) {
		return Message.obtain(this, what, obj);
	}
}
