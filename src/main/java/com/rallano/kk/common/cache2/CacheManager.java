/*
 * Entry point for cached API data, wrapping one ApiCache stored under a directory ending in
 * /xcache/data. Each fetch method picks a CacheEndpoints descriptor and passes the force flag, the
 * callback and the parameter values in that descriptor's order. The put and remove methods build
 * the same keys with buildKey and write or drop entries directly. Member lookups for a non-zero
 * group chain through MemberCallback and MemberResultCallback, and the identify-package lookup can
 * fall back to a CacheReadTask. getInstance creates the instance from the application context on
 * first use.
 */
package com.rallano.kk.common.cache2;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import com.rallano.kk.account.ChatMessage;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.lib.cache.api.ApiCache;
import com.rallano.kk.lib.cache.api.CacheEntry;
import com.rallano.kk.lib.callback.ResultCallback2;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

	private static CacheManager instance;

	ApiCache cache;

	public final static CacheManager getInstance() {
		if (instance == null) {
			synchronized (CacheManager.class) {
				if (instance == null) {
					instance = new CacheManager(GongHuiApplication.getInstance());
				}
			}
		}
		return instance;
	}

	/**
	 * Leaves cache unset; only the Context constructor creates the ApiCache.
	 */
	CacheManager() {}

	CacheManager(Context context) {
		final String EXTERNAL_CACHE = "/xcache/data";

		String cache_dir;

		// The external files directory is used only when media is mounted and getExternalFilesDir
		// returns non-null. Otherwise the internal files directory is used. Both get /xcache/data
		// appended.
		boolean sdcard_available = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcard_available && context.getExternalFilesDir(null) != null) {
			cache_dir = context.getExternalFilesDir(null).getAbsolutePath() + EXTERNAL_CACHE;
		} else {
			cache_dir = context.getFilesDir().getAbsolutePath() + EXTERNAL_CACHE;
		}

		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// Takes 15% of the per-app memory class in bytes. For example, memClass 64 gives 1048576 *
		// 64 * 0.15 = 10066329.6, which the cast truncates to 10066329.
		final int memLimit = (int) (1024 * 1024 * memClass * 0.15f);

		File cacheDir = new File(cache_dir);
		// The result of mkdirs is ignored; it also returns false when the directory already
		// exists.
		cacheDir.mkdirs();

		// Passes the directory, the memory figure and 10 * 1024 * 1024 = 10485760 to ApiCache.
		cache = new ApiCache(cacheDir, memLimit, 10 * 1024 * 1024);
	}

	/**
	 * Stores value under the (toUserId, 0) MEMBER key, the same key fetchMember reads for groupId
	 * 0 and removeCache deletes.
	 */
	public void putCache(int toUserId, JSONObject value) {
		String key = CacheEndpoints.MEMBER.buildKey(toUserId, 0);
		cache.put(key, value, CacheEndpoints.MEMBER.getCacheSeconds());
	}

	public void removeCache(int userId) {

		String key = CacheEndpoints.MEMBER.buildKey(userId, 0);
		cache.remove(key);
	}

	/**
	 * 获取成员
	 *
	 * @param userId
	 * @param groupId 0为会话接口
	 */
	public void fetchMember(int userId, int groupId, ResultCallback2 callback, boolean force) {
		// groupId 0 reads the plain record. Any other group wraps the callback in MemberCallback,
		// which fetches the (userId, 0) record after the group result arrives and merges the two.
		if (groupId == 0) {
			cache.getJsonObject(CacheEndpoints.MEMBER, force, callback, userId, groupId);
		} else {
			cache.getJsonObject(CacheEndpoints.MEMBER, force, new MemberCallback(this, force, callback, userId), userId, groupId);
		}
	}

	public void fetchSenderInfo(int chatType, int fromId, int groupId, ResultCallback2 callback, boolean force) {
		// Private chat types and type 2 resolve the sender as a member of groupId. All other types
		// go through SENDER_INFO, keyed by chat type and sender id.
		if (ChatMessage.isPrivateType(chatType) || chatType == 2) {
			fetchMember(fromId, groupId, callback, force);
		} else {
			cache.getJsonObject(CacheEndpoints.SENDER_INFO, force, callback, chatType, fromId);
		}
	}

	public void putFriends(int userId, JSONArray value) {
		String key = CacheEndpoints.FRIENDS.buildKey(userId);
		cache.put(key, value, CacheEndpoints.FRIENDS.getCacheSeconds());
	}
	
	public void fetchIdentifyGamePackage(int userId, ResultCallback2 callback) {
		// A null callback makes the whole call a no-op.
		if (callback != null) {
			String key = CacheEndpoints.IDENTIFY_GAME_PACKAGE.buildKey(userId);
			CacheEntry entry = cache.getCached(key, false);
			if (entry != null) {
				// A cache hit is delivered at once with the entry's expire time.
				cache.deliver(callback, cache.castTo(entry.getData(), JSONObject.class, key), entry.getExpireTime());
			} else {
				// On a miss the callback receives null and 0 right away, and then a second
				// delivery from the CacheReadTask queued through cache.execute.
				cache.execute(new CacheReadTask(this, key, callback));
				cache.deliver(callback, null, 0);
			}
		}
	}

	public void fetchPersonInfo(int userId, ResultCallback2 callback, boolean force) {
		cache.getJsonObject(CacheEndpoints.PERSON_INFO, force, callback, userId);
	}

	public void fetchGroupCategories(int guildId, boolean force, ResultCallback2 result) {
		cache.getJsonArray(CacheEndpoints.GROUP_CATEGORY_LIST, force, result, guildId, 1, -1);
	}

	public void removeGuildBar(int userId, int guildId) {

		String key = CacheEndpoints.GUILD_BAR_INDEX.buildKey(userId, guildId);
		cache.remove(key);
	}

	public void putGuildBar(int userId, int guildId, JSONObject result) {
		String key = CacheEndpoints.GUILD_BAR_INDEX.buildKey(userId, guildId);
		cache.put(key, result, CacheEndpoints.GUILD_BAR_INDEX.getCacheSeconds());
	}

	/**
	 * 获取公会信息
	 * 
	 * @param userId
	 * @param guildId
	 */
	public void fetchGuildBar(int userId, int guildId, ResultCallback2 callback, boolean force) {
		cache.getJsonObject(CacheEndpoints.GUILD_BAR_INDEX, force, callback, userId, guildId);
	}

	public void fetchGroupList(int guildId, int userId, boolean force, ResultCallback2 callback) {
		cache.getJsonArray(CacheEndpoints.GROUP_LIST, force, callback, guildId, userId, 1, -1);
	}

	public void fetchRecommendGames(ResultCallback2 resultCallback, boolean force) {
		final int paramCount = CacheEndpoints.RECOMMEND_GAME_LIST.getParamCount();
		// Passes a CommonParamProvider instead of values, so the provider gathers installed
		// packages, channel and platform.
		cache.getJsonArray(CacheEndpoints.RECOMMEND_GAME_LIST, force, resultCallback, new CommonParamProvider(this, paramCount));
	}

	public void putIdentifyGamePackage(int userId, JSONObject value) {
		String key = CacheEndpoints.IDENTIFY_GAME_PACKAGE.buildKey(userId);
		cache.put(key, value, CacheEndpoints.IDENTIFY_GAME_PACKAGE.getCacheSeconds());
	}

	public void fetchCommonAd(ResultCallback2 callback, boolean force, int user_id) {
		// The current epoch milliseconds go before the user id, following COMMON_AD's time,
		// user_id order.
		cache.getJsonObject(CacheEndpoints.COMMON_AD, force, callback, System.currentTimeMillis(), user_id);
	}

	public void fetchFriends(int userId, ResultCallback2 callback, boolean force) {
		// The 1 fills the order parameter of FRIENDS.
		cache.getJsonArray(CacheEndpoints.FRIENDS, force, callback, userId, 1);
	}

	public void fetchRobKa(ResultCallback2 result, boolean force) {
		// Always requests page 1 with page_size 20.
		cache.getJsonObject(CacheEndpoints.ROB_KA, force, result, 1, 20);
	}

	public void removePersonInfo(int userId) {

		String key = CacheEndpoints.PERSON_INFO.buildKey(userId);
		cache.remove(key);
	}

	public void fetchActivity(int userId, long activityId, int sponsorId, ResultCallback2 callback, boolean force) {
		cache.getJsonObject(CacheEndpoints.ACTIVITY, force, callback, userId, activityId, sponsorId);
	}

	/**
	 * 删除Group
	 * 
	 * @param userId
	 * @param groupId
	 */
	public void removeGroup(int userId, int groupId) {

		String key = CacheEndpoints.GROUP.buildKey(userId, groupId);
		cache.remove(key);
	}

	/**
	 * 保存Group
	 * 
	 * @param userId
	 * @param groupId
	 * @param json
	 */
	public void putGroup(int userId, int groupId, JSONObject json) {

		String key = CacheEndpoints.GROUP.buildKey(userId, groupId);
		cache.put(key, json, CacheEndpoints.GROUP.getCacheSeconds());
	}

	/**
	 * 获取IM群列表
	 * 
	 * @param userId
	 * @param callback
	 * @param force
	 */
	public void fetchUserGroups(int userId, ResultCallback2 callback, boolean force) {
		// Requests page 1 with page_size 500.
		cache.getJsonArray(CacheEndpoints.USER_GROUPS, force, callback, userId, 1, 500);
	}

	public void removeUserGroups(int userId) {

		String key = CacheEndpoints.USER_GROUPS.buildKey(userId, 0);
		cache.remove(key);
	}

	public void putSenderInfo(int chatType, int fromId, JSONObject json) {
		String key = CacheEndpoints.SENDER_INFO.buildKey(chatType, fromId, 0);
		cache.put(key, json, CacheEndpoints.SENDER_INFO.getCacheSeconds());
	}

	/**
	 * 获取Group
	 * 
	 * @param userId
	 * @param groupId
	 * @param callback
	 * @param force
	 */
	public void fetchGroup(int userId, int groupId, ResultCallback2 callback, boolean force) {
		cache.getJsonObject(CacheEndpoints.GROUP, force, callback, userId, groupId);
	}
	
	public void fetchGamePackageInfo(int userId, ResultCallback2 result, boolean force) {
		final int paramCount = CacheEndpoints.RECOMMEND_GAME_LIST.getParamCount();
		cache.getJsonObject(CacheEndpoints.IDENTIFY_GAME_PACKAGE, force, result, new UserParamProvider(this, paramCount, userId));
	}

	public void fetchRoomInfo(int userId, int roomId, ResultCallback2 result, boolean force) {
		cache.getJsonObject(CacheEndpoints.ROOM_INFO, force, result, userId, roomId);
	}

	public void fetchActivationCode(int userId, ResultCallback2 result, boolean force) {
		cache.getJsonObject(CacheEndpoints.ACTIVATION_CODE, force, result, userId);
	}

	public void fetchGameZoneList(int gameId, int groupId, ResultCallback2 result, boolean force) {
		cache.getJsonArray(CacheEndpoints.GAME_ZONE_LIST, force, result, gameId, groupId, 1, -1);
	}

	public void fetchUserLikeKa(int userId, ResultCallback2 result, boolean force) {
		cache.getJsonObject(CacheEndpoints.USER_LIKE_KA, force, result, userId);
	}

	public void fetchVoteAdList(int guildId, int userId, ResultCallback2 callback, boolean force) {
		// userId is passed before guildId to follow VOTE_AD_LIST's user_id, guild_id order,
		// although this method takes guildId first.
		cache.getJsonArray(CacheEndpoints.VOTE_AD_LIST, force, callback, userId, guildId);
	}

	public void fetchGameZoneGroups(int gameId, ResultCallback2 result, boolean force) {
		cache.getJsonArray(CacheEndpoints.GAME_ZONE_GROUP_LIST, force, result, gameId, 1, -1);
	}

	public void fetchAlbumList(int userId, int bizId, int type, int page, boolean force, ResultCallback2 callback) {
		// page comes from the caller, while page_size is fixed at 256.
		cache.getJsonObject(CacheEndpoints.ALBUM_LIST, force, callback, userId, bizId, type, page, 256);
	}

	public void fetchRegisterCode(String phone, String imei, String imsi, String os, String osVersion, String model, String mac, ResultCallback2 result, boolean force) {
		cache.getJsonObject(CacheEndpoints.REGISTER_CODE, force, result, phone, imei, imsi, os, osVersion, model, mac);
	}

	public void pollRegister(String phone, String pollParam, ResultCallback2 result, boolean force) {
		// Forwards the phone and the poll parameter in REGISTER_POLL's order.
		cache.getJsonObject(CacheEndpoints.REGISTER_POLL, force, result, phone, pollParam);
	}
}
