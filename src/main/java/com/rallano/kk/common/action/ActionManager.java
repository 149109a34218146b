/*
 * Runs one low-priority daemon thread and passes traffic between ActionRequest objects and
 * CoreApi. send gives each request a rising sequence number, records it in pendingActions and
 * hands its JSON to CoreApi. Replies and errors come back through handleResponse and handleError.
 * Each removes the entry by sequence and posts a lifecycle task through TaskRunner. The thread
 * scans pending requests every second for timeouts. Sequence 0 marks server pushes and sends that
 * expect no reply.
 */
package com.rallano.kk.common.action;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.event.EventBus;
import com.rallano.kk.common.event.EventType;
import com.rallano.kk.common.network.NetworkType;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.message.ChatMessageManager;
import com.rallano.kk.utils.NetworkChecker;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionManager extends Thread {
	private static ActionManager instance;
	/**
	 * Starts at 100, so the first send gets 101, away from 0, which handleResponse treats as a
	 * push.
	 */
	private int sequence = 100;
	private boolean running;
	private int versionCode;
	/**
	 * Maps sequence to request. Every completion path removes through this map, and remove hands
	 * the request to only one caller. A reply, an error and a timeout for the same sequence
	 * therefore deliver at most one outcome.
	 */
	private ConcurrentHashMap<Integer, ActionRequest> pendingActions = new ConcurrentHashMap<Integer, ActionRequest>(
			15, 0.9f, 1);

	public static ActionManager getInstance() {
		if (instance == null) {
			synchronized (ActionManager.class) {
				if (instance == null) {
					instance = new ActionManager();
					GongHuiApplication app = GongHuiApplication.getInstance();
					try {
						// Stays 0 when the package lookup fails; dispatch appends it to request
						// URLs.
						instance.versionCode = app.getPackageManager()
								.getPackageInfo(app.getPackageName(), 0).versionCode;
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return instance;
	}

	ActionManager() {
		setName("ActionManagerThread");
		// The constructor starts the polling thread, so the first getInstance call also launches
		// it.
		start();
	}

	@Override
	public void start() {
		running = true;
		setDaemon(true);
		setPriority(MIN_PRIORITY);
		super.start();
	}

	@Override
	public void run() {
		// Each pass sleeps one second and then checks every pending request. One past its timeout
		// is removed and run through ActionSuccessTask, so a 5 minute timeout can fire up to about
		// a second late.
		while (running) {
			SystemClock.sleep(1000);
			Iterator<Integer> itor = pendingActions.keySet().iterator();
			while (itor.hasNext()) {
				Integer sequence = itor.next();
				ActionRequest action = pendingActions.get(sequence);
				if (action != null && action.isTimedOut()) {
					pendingActions.remove(sequence);
					TaskRunner.post(new ActionSuccessTask(this, action));
				}
			}
		}
	}

	public void cancel(int sequence) {
		pendingActions.remove(sequence);
	}

	public void handleResponse(JSONObject response) {
		int seq = response.optInt("SEQ");
		JSONObject data = response.optJSONObject("DATA");
		// optInt returns 0 for a missing SEQ, so such messages also go to ChatMessageManager as
		// pushes, keyed by ACTIONID.
		if (seq == 0) {
			int actionId = response.optInt("ACTIONID");
			Logger.verbose(">>>>>[gh] ");
			ChatMessageManager.getInstance().handlePushMessage(actionId, data);
		} else {
			// This is null when the request already timed out or was cancelled. The reply is then
			// dropped, but the failure count is still reset.
			ActionRequest action = pendingActions.remove(seq);
            //服务器请求成功～！
            //将网络监测器计数重置为0～！
            NetworkChecker.resetFailureCount();
			if (action != null) {
				TaskRunner.post(new ActionResponseTask(this, action, data));
			}
		}
	}

	public void send(ActionRequest action) {
		// send is the only caller of dispatch, so CoreApi always runs these asynchronously.
		dispatch(action, true);
	}

	private void dispatch(ActionRequest action, boolean executeAsyn) {
		// Action id 12 is sent even when the network is reported unavailable; every other action
		// fails at once with error code 1.
		if (action.getActionId() == 12
				|| NetworkUtils.getNetworkType(GongHuiApplication
						.getInstance()) != NetworkType.UNAVAILABLE) {
			JSONObject data = action.getData();
			// Taking the lock keeps the increment, the map insert and the SEQ written into the
			// payload consistent when several threads send at once.
			synchronized (this) {
				// 给ActionRequest的status赋值，该值不再修改。可据此值判断该请求是否已被发送过。
				// It also stamps the send time, so the timeout scan never sees the request unstamped.
				action.setStatus(++sequence);
				pendingActions.put(sequence, action);
				try {
					data.putOpt("SEQ", sequence);
					data.putOpt("ACTIONID", action.getActionId());
					String url = data.optString("URL");
					// Adds the version once: "/a/b" with versionCode 7 becomes "/a/b?v=7". A URL
					// that already contains '?' is left alone, so resending the same data adds no
					// second suffix.
					if (!TextUtils.isEmpty(url) && url.indexOf('?') == -1) {
						data.put("URL", url + "?v=" + versionCode);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			CoreApi.executeAction(data.toString(), executeAsyn);
		} else {
			// On the main thread the error callbacks run at once, in the same order the task
			// classes use; elsewhere they are posted. Such a request is never put in
			// pendingActions and gets no sequence.
			if (Looper.getMainLooper() == Looper.myLooper()) {
				action.onStart();
				action.onError(1,
						"network is unavailable");
				action.onFinish();
			} else {
				TaskRunner.post(new ActionNetworkErrorTask(this, action));
			}
		}
	}

	/**
	 * Sending SEQ 0 keeps no pending entry, and handleResponse routes any message with SEQ 0 as a
	 * push.
	 */
	public static void sendWithoutReply(int actionId, JSONObject data) {
		try {
			data.putOpt("SEQ", 0);
			data.putOpt("ACTIONID", actionId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		CoreApi.executeAction(data.toString(), true);
	}

	public void handleError(int sequence, int errorCode, String debugMsg) {
		// 会话超时
		if (errorCode == 200028) {
			UserInfo user = GongHuiApplication.getInstance()
					.getCurrentUser();
			// Logout and the SESSION_TIMEOUT event happen only while a logged-in user exists. The
			// error still reaches the request below in every case.
			if (user != null && user.loggedIn) {
				GongHuiApplication.onLogout(false);
				EventBus.getInstance().post(EventType.SESSION_TIMEOUT, null);
			}
		}
		ActionRequest action = pendingActions.remove(sequence);
		if (action != null) {
			TaskRunner.post(new ActionErrorTask(this, action, errorCode,
					debugMsg));
		}
	}
}
