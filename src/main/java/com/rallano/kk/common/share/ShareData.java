/*
 * Keeps share parameters as a key-to-value map in insertion order, with typed setters and getters
 * over fixed keys and a helper that turns the String entries into a URL query. Getters never throw
 * on a missing key: each typed getter checks the stored object's exact boxed type and falls back
 * to an empty string or zero, so a value must be stored through the matching setter type to be
 * read back.
 */
package com.rallano.kk.common.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.rallano.kk.lib.log.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Set;

public class ShareData extends ShareDataBase implements Parcelable,
		Cloneable {

	private static final String TEXT = "text";
	private static final String IMAGE_PATH = "image_path";
	private static final String IMAGE_URL = "image_url";
	private static final String SHARE_PIC = "share_pic";
	private static final String SHARE_DOWNLOAD_URL = "share_download_url";
	private static final String OAUTH_URL = "oauth_url";
	private static final String OAUTH_WEB_TITLE = "oauth_web_title";
	private static final String LIVE_ID = "live_id";
	private static final String PLAY_ID = "play_id";
	private static final String TITLE = "title";
	private static final String DATA = "data";
	private static final String GUILD_ID = "guild_id";
	private static final String GIFT_ID = "gift_id";
	private static final String GIFT_TYPE = "gift_type";
	private static final String GIFT_INFO_JSON = "gift_info_json";

	/**
	 * Raw map of boxed values of any type; a later put under the same key replaces the value and
	 * keeps the key's original position.
	 */
	private LinkedHashMap values = new LinkedHashMap();

	public void put(String key, String value) {
		values.put(key, value);
	}

	public void put(String key, long value) {
		values.put(key, value);
	}

	/**
	 * Java picks this overload for int arguments, so the value is stored as an Integer and reads
	 * back only through getInt; for example getLong on that key returns 0.
	 */
	public void put(String key, int value) {
		values.put(key, value);
	}

	public void put(String key, Object value) {
		values.put(key, value);
	}

	public Object get(String key) {
		return values.get(key);
	}

	/**
	 * Returns an empty string both when the key is absent and when its value is not a String, so
	 * callers cannot tell the two apart.
	 */
	public String getString(String key) {
		Object value = values.get(key);
		if (value instanceof String)
			return (String) value;
		return "";
	}

	public int getInt(String key) {
		Object value = values.get(key);
		if (value instanceof Integer)
			return (Integer) value;
		return 0;
	}

	public long getLong(String key) {
		Object value = values.get(key);
		if (value instanceof Long)
			return (Long) value;
		return 0;
	}

	/** 要分享的文字 */
	public void setText(String text) {
		put(TEXT, text);
	}

	public String getText() {
		return getString(TEXT);
	}

	/** 要分享的图片 */
	public void setImagePath(String path) {
		put(IMAGE_PATH, path);
	}

	public String getImagePath() {
		return getString(IMAGE_PATH);
	}

	/** 要分享的图片 */
	public void setImageUrl(String url) {
		put(IMAGE_URL, url);
	}

	public String getImageUrl() {
		return getString(IMAGE_URL);
	}

	/** 代码设置分享是否可用 */
	public void setEnabled(boolean enabled) {
		// Writes the flag inherited from ShareDataBase rather than a map entry, so it never
		// appears in toQueryString output.
		this.enabled = enabled;
	}

	/** 分享用的图片 */
	public Bitmap getSharePic() {
		// ShareData has no typed setter for this key, so it must be stored with put(String,
		// Object); any non-Bitmap value there makes this cast throw ClassCastException.
		return (Bitmap) get(SHARE_PIC);
	}

	/**分享授权设置Title*/
	public void setOauthWebTitle(String url) {
		put(OAUTH_WEB_TITLE, url);
	}
	
	public String getOauthWebTitle() {
		return getString(OAUTH_WEB_TITLE);
	}
	
	/**分享下载地址*/
	public void setShareDownloadUrl(String url) {
		put(SHARE_DOWNLOAD_URL, url);
	}
	
	public String getShareDownloadUrl() {
		return getString(SHARE_DOWNLOAD_URL);
	}
	
	/**授权地址*/
	public void setOauthUrl(String url) {
		put(OAUTH_URL, url);
	}
	
	public String getOauthUrl() {
		return getString(OAUTH_URL);
	}
	
	/**直播房间id*/
	public void setLiveId(int liveId) {
		put(LIVE_ID, liveId);
	}
	
	public void setPlayId(long playId) {
		put(PLAY_ID, playId);
	}
	
	public long getPlayId() {
		return getLong(PLAY_ID);
	}
	
	public int getLiveId() {
		return getInt(LIVE_ID);
	}
	
	/**标题 */
	public void setTitle(String title) {
		put(TITLE, title);
	}
	
	public String getTitle() {
		return getString(TITLE);
	}
	
	/**需要分享的数据 */
	public void setData(Object data) {
		put(DATA, data);
	}
	
	public Object getData() {
		return get(DATA);
	}
	
	/**公会id*/
	public void setGuildId(int liveId) {
		put(GUILD_ID, liveId);
	}
	
	public int getGuildId() {
		return getInt(GUILD_ID);
	}
	
	/**礼物Id*/
	public void setGiftId(long giftId) {
		put(GIFT_ID, giftId);
	}
	
	public long getGiftId() {
		return getLong(GIFT_ID);
	}
	
	/**礼物类型*/
	public void setGiftType(int type) {
		put(GIFT_TYPE, type);
	}
	
	public int getGiftType() {
		return getInt(GIFT_TYPE);
	}
	
	/**礼物数据*/
	public void setGiftInfoJson(String json) {
		put(GIFT_INFO_JSON, json);
	}
	
	public String getGiftInfoJson() {
		return getString(GIFT_INFO_JSON);
	}
	
	public boolean hasKey(String key) {
		return values.containsKey(key);
	}

	/**
	 * Returns true only when a Bitmap was present and not yet recycled; a second call on the same
	 * data returns false.
	 */
	public boolean recyclePic() {
		Bitmap bitmap = getSharePic();
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			return true;
		}

		return false;
	}

	/** 将数据转化为query字符串 */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		boolean isFirst = true;
		Set<String> keys = values.keySet();
		// Keys come out in the order they were first put, because values is a LinkedHashMap.
		for (String key : keys) {
			if (isFirst) {
				isFirst = false;
			} else {
				sb.append("&");
			}
			Object value = values.get(key);
			if (value instanceof String) {
				String stringValue = (String) value;
				// Only non-empty String values are written; key and value are both URL-encoded as
				// UTF-8, so a title of "a b" becomes title=a+b.
				if (!TextUtils.isEmpty(stringValue)) {
					try {
						sb.append(URLEncoder.encode(key, "UTF-8") + "="
								+ URLEncoder.encode(stringValue, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				Logger.debug(sb.toString());
			}
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
