/*
 * Runs the manager's dispatch methods on its looper for each queued message. Process notices are
 * unpacked from a ProcessNotice, errors and speak status use arg1 plus a String obj, and stats
 * carry the shared RealtimeStat. Unknown what values are ignored.
 */
package com.rallano.kk.livemedia;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MediaHandler extends Handler {

		final LiveMediaManager manager;

		MediaHandler(LiveMediaManager thiz, Looper looper) {
			super(looper);
			this.manager = thiz;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LiveMediaManager.HANDLER_MSG_PROCESS:
				ProcessNotice notice = (ProcessNotice) msg.obj;
				manager.handleProcess(notice.command, notice.target,
						notice.callId, notice.status);
				break;

			case LiveMediaManager.HANDLER_MSG_ERROR:
				manager.dispatchError(msg.arg1, (String) msg.obj);
				break;

			case LiveMediaManager.HANDLER_MSG_STAT:
				manager.dispatchRealtimeStat((RealtimeStat) msg.obj);
				break;
			case LiveMediaManager.HANDLER_MSG_SPEAK_STATUS:
				manager.dispatchSpeakStatus(msg.arg1, (String) msg.obj);
				break;

			default:
				break;
			}
		}

	}
