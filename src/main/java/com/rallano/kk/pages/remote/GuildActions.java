/*
 * Sends the guild membership requests: quit, dissolve, transfer and join. Each builds its
 * parameters under DATA and the endpoint path under URL, then sends the result through
 * ActionManager as action 6, wrapped in a request class that handles the reply. Quit, dissolve and
 * transfer always open a waiting page first, and join opens one only when hasTip is set. Each
 * request's onStart calls goBack under the same condition, so the two must stay paired.
 */
package com.rallano.kk.pages.remote;

import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.action.ActionManager;
import com.rallano.kk.lib.page.PageActivity;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GuildActions {

	/**
	 * Guild and user ids come from the current user. A JSONException is only printed, so no
	 * request is sent and no page opens.
	 */
	public static void quitGuild(PageActivity context) {
		try {
			JSONObject object = new JSONObject();
			object.put("guild_id", GongHuiApplication.getInstance()
					.getCurrentUser().guildId);
			object.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			JSONObject json = new JSONObject();
			json.put("DATA", object);
			json.put("URL", "/guild/quit");
			postGuildAction(context, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same payload as quitGuild but posted to the dissolve endpoint. It is handled by
	 * QuitGuildRequest, so success clears the user's guild data the same way.
	 */
	public static void dissolveGuild(PageActivity activity) {
		try {
			JSONObject object = new JSONObject();
			object.put("guild_id", GongHuiApplication.getInstance()
					.getCurrentUser().guildId);
			object.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			JSONObject json = new JSONObject();
			json.put("DATA", object);
			json.put("URL", "/guild/dissolve");
			postGuildAction(activity, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The waiting page must be opened before sending, since QuitGuildRequest.onStart calls goBack
	 * unconditionally.
	 */
	private static void postGuildAction(PageActivity activity, JSONObject object) {
		AppUtils.openPage(activity, "正在提交请求,请稍候...");
		ActionManager.getInstance().send(
				new QuitGuildRequest(6, object, activity));
	}

	/**
	 * Adds toId as transfer_id alongside the current user's guild and user ids.
	 */
	public static void transferGuild(PageActivity activity, int toId) {
		try {
			JSONObject object = new JSONObject();
			object.put("guild_id", GongHuiApplication.getInstance()
					.getCurrentUser().guildId);
			object.put("user_id", GongHuiApplication.getInstance()
					.getCurrentUser().userId);
			object.put("transfer_id", toId);
			JSONObject json = new JSONObject();
			json.put("DATA", object);
			json.put("URL", "/guild/transfer");
			postTransferRequest(activity, json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static void postTransferRequest(PageActivity activity,
			JSONObject object) {
		AppUtils.openPage(activity, "正在提交请求,请稍候...");
		ActionManager.getInstance().send(
				new TransferGuildRequest(6, object, activity));
	}

	/**
	 * Unlike the other actions, the guild and user ids come from the caller. Content is sent only
	 * when non-null, and fixIt decides whether a success rewrites the stored user.
	 */
	public static void joinGuild(PageActivity activity, int guildId, int userId,
			final String guildName, final String content, boolean hasTip,
			boolean fixIt, final JoinResultCallback callback) {
		try {
			JSONObject object = new JSONObject();
			object.put("guild_id", guildId);
			object.put("user_id", userId);
			if (content != null) {
				object.put("content", content);
			}
			JSONObject json = new JSONObject();
			json.put("DATA", object);
			json.put("URL", "/guild/join");
			// The waiting page opens only with hasTip, matching JoinGuildRequest.onStart, which
			// calls goBack only in that case.
			if (hasTip) {
				AppUtils.openPage(activity, "请稍候...");
			}
			ActionManager.getInstance().send(
					new JoinGuildRequest(6, json, hasTip, activity, fixIt,
							guildId, guildName, callback));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
