/*
 * Fetches remote host and module configuration, stores it encrypted in the application's
 * SharedPreferences, and answers server addresses, ports, URLs and feature settings from it, with
 * resource defaults as the fallback. requestConfigure reloads the saved tags and hands the work to
 * a ConfigureRequestTask on TaskRunner. buildRequest produces the encrypted JSON request, and
 * parseResponse decodes a reply and passes its host and module parts to saveHostConf and
 * saveModuleConf. Those save methods update both the preferences and the in-memory hostConf and
 * moduleConf objects, which getHostConf and getModuleConf then serve. The static encryptType picks
 * the codec for both encoding and decoding, so it must keep the same value while a request is
 * built and its reply is parsed.
 */
package com.rallano.kk.common.configure;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.callback.InitCallback;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.security.wsg.WsgController;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.service.push.PushConfig;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One process-wide instance comes from getInstance; the state it reads lives in static fields, the
 * two cached JSON objects and the preferences.
 */
public class ConfigureManager {
	private static ConfigureManager instance = null;
	/**
	 * Taken once when the class loads, so the application object must exist before
	 * ConfigureManager is first touched; resource defaults and the device details in buildRequest
	 * use it.
	 */
	private static Context context = GongHuiApplication.getInstance();
	/**
	 * Plain-text tags that loadTags reads from the stored ciphertext; they stay empty until a
	 * configuration has been saved, and buildRequest sends them as the tag of the host and module
	 * entries.
	 */
	private static String hostTag = "";
	private static String moduleTag = "";
	/**
	 * Package-private so code in this package can switch it. WSG selects WsgController, and any
	 * other value, including NONE, selects the CoreApi path in both buildRequest and
	 * parseResponse.
	 */
	static EncryptType encryptType = EncryptType.WSG;	//默认使用wsg加密

	private ConfigureManager() {
	}

	/**
	 * Double-checked creation under the class lock; once the instance exists, later calls return
	 * it without locking.
	 */
	public static ConfigureManager getInstance() {
		if (instance == null) {
			synchronized (ConfigureManager.class) {
				if (instance == null) {
					instance = new ConfigureManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Refreshes hostTag and moduleTag from the preferences, decrypting only non-empty values so
	 * that a missing key stays an empty tag instead of being passed to the cipher.
	 */
	private static void loadTags() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		hostTag = sp.getString("hostTag", "");
		if (hostTag.length() > 0) {
			hostTag = com.rallano.kk.utils.AesCipherHelper.decrypt(hostTag);
		}
		moduleTag = sp.getString("moduleTag", "");
		if (moduleTag.length() > 0) {
			moduleTag = com.rallano.kk.utils.AesCipherHelper.decrypt(moduleTag);
		}
	}

	/**
	 * Builds the JSON request for the given configuration kind, encodes it as UTF-8 and encrypts
	 * it with the codec chosen by encryptType. Returns null if any step throws, because the
	 * exception is only printed.
	 */
	private byte[] buildRequest(final Type reqType) {
		byte[] encryptedData = null;
		try {
			//root
			long id = System.currentTimeMillis();	//请求号
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("id", id);	//请求号
			jsonObject.put("app", "djx2_android");

			//reqConfs array
			JSONArray jsonArray = new JSONArray();
			JSONObject hostObj = new JSONObject();
			hostObj.put("category", "host");	//请求配置的种类
			hostObj.put("tag", hostTag);
			JSONObject moduleObj = new JSONObject();
			moduleObj.put("category", "module");	//请求配置的种类
			moduleObj.put("tag", moduleTag);

			// HOST_CONFIGURE sends only the host entry and MODULE_CONFIGURE only the module entry.
			// ALL_CONFIGURE, and also a null type, falls to the last branch and sends both, host
			// first.
			if (reqType == Type.HOST_CONFIGURE) {
				jsonArray.put(hostObj);
			} else if (reqType == Type.MODULE_CONFIGURE) {
				jsonArray.put(moduleObj);
			} else {
				jsonArray.put(hostObj);
				jsonArray.put(moduleObj);
			}

			//data
			JSONObject dataObject = new JSONObject();
			dataObject.put("req_confs", jsonArray);
			jsonObject.put("data", dataObject);

			//客户端参数
			JSONObject clientObject = new JSONObject();
			//客户端登录过了就放实际登录后的账号id，否则为0
			UserInfo userInfo = getUserInfo();
			if (userInfo != null) {
				clientObject.put("uid", String.valueOf(userInfo.userId));
			} else {
				clientObject.put("uid", "0");
			}
			clientObject.put("ve", CommonUtils.getVersionName(context));
			clientObject.put("os", "android");
			clientObject.put("fr", android.os.Build.VERSION.RELEASE);
			clientObject.put("ch", AppUtils.getChannelId(context));

			// Screen size and orientation come from the default display and the current
			// configuration; resX and resY are sent as strings, while orient is the integer
			// orientation constant.
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			JSONObject exObject = new JSONObject();
			// These identifiers go out with fixed values: "0" for imei and imsi, and empty strings
			// for mobile and mac.
			exObject.put("imei", "0");
			exObject.put("imsi", "0");
			exObject.put("model", android.os.Build.MODEL);
			exObject.put("mf", android.os.Build.MANUFACTURER);
			exObject.put("net", NetworkUtils.getNetworkType(context).getDescription());
			exObject.put("mobile", "");
			exObject.put("resX", String.valueOf(display.getWidth()));
			exObject.put("resY", String.valueOf(display.getHeight()));
			exObject.put("mac", "");
			exObject.put("orient", context.getResources().getConfiguration().orientation); //设备当前方向
			clientObject.put("ex", exObject);

			//root
			jsonObject.put("client", clientObject);

			Logger.debug("Request json:" + jsonObject.toString());

			// If the chosen codec returns null, reading its length in the log line throws, and the
			// method returns null through the catch.
			byte[] dataBytes = jsonObject.toString().getBytes("utf-8");
			if (encryptType == EncryptType.WSG) {
				encryptedData = WsgController.getInstance().encrypt(dataBytes);
				Logger.debug("Request encrypt with wsg, encryptedData.length:" + encryptedData.length);
			} else {
				encryptedData = CoreApi.m9encode(dataBytes);
				Logger.debug("Request encrypt with m9, encryptedData.length:" + encryptedData.length);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return encryptedData;
	}

	/**
	 * Prefers the user held by the application and otherwise uses the one AppUtils loads from
	 * storage; if both are null, the request sends uid "0".
	 */
	private UserInfo getUserInfo() {
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		if (userInfo == null) {
			userInfo = AppUtils.loadUserInfo(context);
		}

		return userInfo;
	}

	/**
	 * Package-private resource lookups for the configuration server endpoint; the stored
	 * configuration does not override these values.
	 */
	final String getConfigureServerHost() {
		return context.getResources().getString(R.string.configure_server_host);
	}

	final int getConfigureServerPort() {
		return context.getResources().getInteger(R.integer.configure_server_port);
	}

	/**
	 * Tags are reloaded before the task is queued so the request carries the last saved
	 * configuration's tags; the call returns at once, with this manager, the type and the callback
	 * handed to the task.
	 */
	public void requestConfigure(final Type type, final InitCallback iCallback) {
		loadTags();
		TaskRunner.execute(new ConfigureRequestTask(this, type, iCallback));
	}

	/**
	 * Decrypts with the codec that matches encryptType, parses the UTF-8 JSON and checks id,
	 * state, data and client_conf in that order, returning false at the first failure or on any
	 * exception. Example: a reply with id 5 and state.code 1 but no data field returns false,
	 * while one whose client_conf holds only a module object saves that object and returns true.
	 */
	private boolean parseResponse(byte[] receivedData) {
		boolean isParseSuccess = true;

		try {
			byte[] okData;

			if (encryptType == EncryptType.WSG) {
				okData = WsgController.getInstance().decrypt(receivedData);
			} else {
				okData = CoreApi.safeM9decode(receivedData);
			}

			if (okData == null) {
				Logger.debug("parseResponseData>>m9decode fail!");
				return false;
			}

			String jsonData = new String(okData, "utf-8");
			JSONObject jsonObj = new JSONObject(jsonData);
			// 响应中含有密钥，不输出完整内容
			Logger.debug("parseResponseData>> jsionData length = " + jsonData.length());

			// optLong gives 0 when id is missing or not numeric, so an absent id fails the same
			// way as an explicit 0.
			long id = jsonObj.optLong("id");
			if (0 == id) {
				Logger.debug("response data error:id is 0");
				return false;
			}

			JSONObject stateObject = jsonObj.optJSONObject("state");
			if (stateObject == null) {
				Logger.debug("response data error:can not find state field.");
				return false;
			}

			int code = stateObject.optInt("code");
			if (code != 1) {	//返回码不等于1，处理失败
				Logger.debug("response data error:code : " + code + ", msg : " + stateObject.optString("msg"));
				return false;
			}

			JSONObject dataObject = jsonObj.optJSONObject("data");
			if (dataObject == null) {
				Logger.debug("response data error:can not find data field.");
				return false;
			}

			JSONObject clientConfObject = dataObject.optJSONObject("client_conf");
			if (clientConfObject == null) {
				Logger.debug("response data error:can not find client_conf field.");
				return false;
			}

			// host and module are each optional, and a problem inside saveHostConf or
			// saveModuleConf is logged there without turning the result to false.
			JSONObject hostObject = clientConfObject.optJSONObject("host");
			if (hostObject != null) {
				saveHostConf(hostObject);
			}

			JSONObject moduleObject = clientConfObject.optJSONObject("module");
			if (moduleObject != null) {
				saveModuleConf(moduleObject);
			}

		} catch (Exception e) {
			e.printStackTrace();
			isParseSuccess = false;
		}

		return isParseSuccess;
	}

	/**
	 * Accepts the host part only when it has a non-empty tag and a conf_data object whose JSON
	 * text is at least five characters long: {} (2) is rejected and {"a":1} (7) is accepted. The
	 * cache is replaced before the preferences are written, and apply updates the in-memory
	 * preferences at once while writing to disk in the background, so getHostConf can serve the
	 * new data immediately.
	 */
	private void saveHostConf(JSONObject hostObject) {
		try {
			String tag = hostObject.optString("tag");
			if (tag == null || tag.length() < 1) {
				Logger.debug("response data error:can not find tag field or tag field error");
				return;
			}

			JSONObject confDataObject = hostObject.optJSONObject("conf_data");
			if (confDataObject == null) {
				Logger.debug("response data error:can not find conf_data field.");
				return;
			}

			if (confDataObject.toString().length() < 5) {
				Logger.debug("response data error:params error");
				return;
			}

			hostConf = confDataObject;

			//写入SharedPreferences
			SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
			SharedPreferences.Editor ed = sp.edit();
			// Tag and data are both stored encrypted with AesCipherHelper; loadTags and
			// getHostConf decrypt them when reading them back.
			ed.putString("hostTag", com.rallano.kk.utils.AesCipherHelper.encrypt(tag));
			ed.putString("hostConfData", com.rallano.kk.utils.AesCipherHelper.encrypt(confDataObject.toString()));
			ed.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same checks in the same order as saveHostConf, applied to the module part and its moduleTag
	 * and moduleConfData keys.
	 */
	private void saveModuleConf(JSONObject moduleObject) {
		try {
			String tag = moduleObject.optString("tag");
			if (tag == null || tag.length() < 1) {
				Logger.debug("response data error:can not find tag field or tag field error");
				return;
			}

			JSONObject confDataObject = moduleObject.optJSONObject("conf_data");
			if (confDataObject == null) {
				Logger.debug("response data error:can not find conf_data field.");
				return;
			}

			if (confDataObject.toString().length() < 5) {
				Logger.debug("response data error:params error");
				return;
			}

			moduleConf = confDataObject;

			//写入SharedPreferences
			SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("moduleTag", com.rallano.kk.utils.AesCipherHelper.encrypt(tag));
			ed.putString("moduleConfData", com.rallano.kk.utils.AesCipherHelper.encrypt(confDataObject.toString()));
			ed.apply();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses which entries buildRequest puts into req_confs.
	 */
	public static enum Type {
		HOST_CONFIGURE,
		MODULE_CONFIGURE,
		ALL_CONFIGURE
	}

	/**
	 * Only WSG is tested by name, so M9 and NONE both take the CoreApi path.
	 */
	public static enum EncryptType {
		NONE,
		M9,
		WSG,
	}

	/**
	 * Decoded caches of the stored configurations, filled by the save methods or on first read;
	 * the public getters read these fields directly once getHostConf or getModuleConf has returned
	 * non-null.
	 */
	private JSONObject hostConf = null;
	private JSONObject moduleConf = null;

	/**
	 * Returns null when no hostConfData is stored, even if hostConf is set, so the preference
	 * entry gates the cache. Otherwise it returns the cache, or decrypts and parses the stored
	 * text once; a parse failure returns null and leaves the cache empty, so the next call tries
	 * again.
	 */
	private JSONObject getHostConf() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		String confStr = sp.getString("hostConfData", "");
		if (confStr.length() < 1) {
			return null;
		} else {
			if (null != hostConf) {
				return hostConf;
			} else {
				confStr = com.rallano.kk.utils.AesCipherHelper.decrypt(confStr);
				try {
					hostConf = new JSONObject(confStr);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

				return hostConf;
			}
		}

	}

	/**
	 * Each host getter follows this shape: the stored value when getHostConf is non-null and the
	 * key holds a non-empty string, otherwise the resource default. hostConf can be read directly
	 * because a non-null result means the field was set.
	 */
	public String getBizServerHost() {
		String bizHost;

		if (null == getHostConf()) {
			bizHost = getDefaultBizServerHost();
		} else {
			bizHost = hostConf.optString("bizServerHost");
			if (null == bizHost || bizHost.length() == 0) {
				bizHost = getDefaultBizServerHost();
			}
		}

		return bizHost;
	}

	private String getDefaultBizServerHost() {
		return context.getResources().getString(R.string.biz_server_host);
	}

	/**
	 * Port getters treat 0 as unset. optInt returns 0 for a missing or non-numeric key, so for
	 * example bizServerPort "abc" falls back to the resource port.
	 */
	public int getBizServerPort() {
		int bizPort;

		if (null == getHostConf()) {
			bizPort = getDefaultBizServerPort();
		} else {
			bizPort = hostConf.optInt("bizServerPort");
			if (bizPort == 0) {
				bizPort = getDefaultBizServerPort();
			}
		}

		return bizPort;
	}

	private int getDefaultBizServerPort() {
		return context.getResources().getInteger(R.integer.biz_server_port);
	}

	public int getBizServerSslPort() {
		int bizSslPort;

		if (null == getHostConf()) {
			bizSslPort = getDefaultBizServerSslPort();
		} else {
			// The stored key is spelled bizServerSSLPort, with SSL in capitals.
			bizSslPort = hostConf.optInt("bizServerSSLPort");
			if (bizSslPort == 0) {
				bizSslPort = getDefaultBizServerSslPort();
			}
		}

		return bizSslPort;
	}

	private int getDefaultBizServerSslPort() {
		return context.getResources().getInteger(R.integer.biz_server_port_ssl);
	}

	public String getImServerHost() {
		String imHost;

		if (null == getHostConf()) {
			imHost = getDefaultImServerHost();
		} else {
			imHost = hostConf.optString("imServerHost");
			if (null == imHost || imHost.length() == 0) {
				imHost = getDefaultImServerHost();
			}
		}

		return imHost;
	}

	private String getDefaultImServerHost() {
		return context.getResources().getString(R.string.msg_server_host);
	}

	public int getImServerPort() {
		int imPort;

		if (null == getHostConf()) {
			imPort = getDefaultImServerPort();
		} else {
			imPort = hostConf.optInt("imServerPort");
			if (imPort == 0) {
				imPort = getDefaultImServerPort();
			}
		}

		return imPort;
	}

	private int getDefaultImServerPort() {
		return context.getResources().getInteger(R.integer.msg_server_port);
	}

	public String getDsServerHost() {
		String dsHost;

		if (null == getHostConf()) {
			dsHost = getDefaultDsServerHost();
		} else {
			dsHost = hostConf.optString("dsServerHost");
			if (null == dsHost || dsHost.length() == 0) {
				dsHost = getDefaultDsServerHost();
			}
		}

		return dsHost;
	}

	private String getDefaultDsServerHost() {
		return context.getResources().getString(R.string.ds_server_host);
	}

	public int getDsServerPort() {
		int dsPort;

		if (null == getHostConf()) {
			dsPort = getDefaultDsServerPort();
		} else {
			dsPort = hostConf.optInt("dsServerPort");
			if (dsPort == 0) {
				dsPort = getDefaultDsServerPort();
			}
		}

		return dsPort;
	}

	private int getDefaultDsServerPort() {
		return context.getResources().getInteger(R.integer.ds_server_port);
	}

	public String getFileServerHost() {
		String fileServerHost;

		if (null == getHostConf()) {
			fileServerHost = getDefaultFileServerHost();
		} else {
			// The stored key is fileServer, without a Host suffix; crashFileServer below follows
			// the same pattern.
			fileServerHost = hostConf.optString("fileServer");
			if (null == fileServerHost || fileServerHost.length() == 0) {
				fileServerHost = getDefaultFileServerHost();
			}
		}

		return fileServerHost;
	}

	private String getDefaultFileServerHost() {
		return context.getResources().getString(R.string.file_server_host);
	}

	public String getCrashFileServerHost() {
		String crashFileServerHost;

		if (null == getHostConf()) {
			crashFileServerHost = getDefaultCrashFileServerHost();
		} else {
			crashFileServerHost = hostConf.optString("crashFileServer");
			if (null == crashFileServerHost || crashFileServerHost.length() == 0) {
				crashFileServerHost = getDefaultCrashFileServerHost();
			}
		}

		return crashFileServerHost;
	}

	private String getDefaultCrashFileServerHost() {
		return context.getResources().getString(R.string.crash_file_server_host);
	}

	public String getWebsiteHost() {
		String websiteHost;

		if (null == getHostConf()) {
			websiteHost = getDefaultWebsiteHost();
		} else {
			websiteHost = hostConf.optString("websiteHost");
			if (null == websiteHost || websiteHost.length() == 0) {
				websiteHost = getDefaultWebsiteHost();
			}
		}

		return websiteHost;
	}

	private String getDefaultWebsiteHost() {
		return context.getResources().getString(R.string.website_server_host);
	}

	public int getWebsitePort() {
		int websitePort;

		if (null == getHostConf()) {
			websitePort = getDefaultWebsitePort();
		} else {
			websitePort = hostConf.optInt("websitePort");
			if (websitePort == 0) {
				websitePort = getDefaultWebsitePort();
			}
		}

		return websitePort;
	}

	private int getDefaultWebsitePort() {
		return context.getResources().getInteger(R.integer.website_server_port);
	}

	public String getPrivacyAgreementUrl() {
		String websiteHost;

		if (null == getHostConf()) {
			websiteHost = getDefaultPrivacyAgreementUrl();
		} else {
			// Same lookup as the host getters, but it reads a full URL held under
			// privacyAgreementUrl; serviceContractUrl below works the same way.
			websiteHost = hostConf.optString("privacyAgreementUrl");
			if (null == websiteHost || websiteHost.length() == 0) {
				websiteHost = getDefaultPrivacyAgreementUrl();
			}
		}

		return websiteHost;
	}

	private String getDefaultPrivacyAgreementUrl() {
		return context.getResources().getString(R.string.url_djxia_privacy_agreement);
	}

	public String getServiceContractUrl() {
		String websiteHost;

		if (null == getHostConf()) {
			websiteHost = getDefaultServiceContractUrl();
		} else {
			websiteHost = hostConf.optString("serviceContractUrl");
			if (null == websiteHost || websiteHost.length() == 0) {
				websiteHost = getDefaultServiceContractUrl();
			}
		}

		return websiteHost;
	}

	private String getDefaultServiceContractUrl() {
		return context.getResources().getString(R.string.url_djxia_service_contract);
	}


	/**
	 * Module counterpart of getHostConf, keyed by moduleConfData and caching into moduleConf, with
	 * the same gating by the preference entry and the same retry after a parse failure.
	 */
	private JSONObject getModuleConf() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		String confStr = sp.getString("moduleConfData", "");
		if (confStr.length() < 1) {
			return null;
		} else {
			if (null != moduleConf) {
				return moduleConf;
			} else {
				confStr = com.rallano.kk.utils.AesCipherHelper.decrypt(confStr);
				try {
					moduleConf = new JSONObject(confStr);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}

				return moduleConf;
			}
		}
	}

	/**
	 * Splits the stored unSupportedDevices string on commas with no trimming: "a,b" gives two
	 * entries, "a, b" keeps the leading space in the second one, and trailing empty parts are
	 * dropped.
	 */
	public String[] getUnsupportedDevices() {
		String[] device;

		if (null == getModuleConf()) {
			device = getDefaultUnsupportedDevices();
		} else {
			String str = moduleConf.optString("unSupportedDevices");
			if (null == str || str.length() == 0) {
				device = getDefaultUnsupportedDevices();
			} else {
				try {
					device = str.split(",");
				} catch (Exception e) {
					e.printStackTrace();
					device = getDefaultUnsupportedDevices();
				}
			}
		}

		return device;
	}

	private String[] getDefaultUnsupportedDevices() {
		return context.getResources().getStringArray(R.array.real_time_voice_unsupport_devices);
	}

	public boolean isDownloadGamePackageAllowed() {
		boolean result;

		if (null == getModuleConf()) {
			result = isDownloadGamePackageAllowedByDefault();
		} else {
			// With module configuration present, a missing allowDownloadGamePackage key reads as
			// false through optBoolean, which matches the default.
			result = moduleConf.optBoolean("allowDownloadGamePackage");
		}

		return result;
	}

	/**
	 * Milliseconds. The value is 60000 when there is no module configuration or the key is absent,
	 * and stored values below 30000 are raised to 30000, so 10000 becomes 30000 while 45000 stays.
	 */
	public long getRefreshDynamicStateInterval() {
		long result;

		if (null == getModuleConf()) {
			result = 60000;	//60秒
		} else {
			result = moduleConf.optLong("refreshDynamicStateInterval", 60000);
			result = Math.max(result, 30000);
		}

		return result;
	}

	public long getPopupWinInterval() {
		long result;

		if (null == getModuleConf()) {
			result = 60000;	//60秒
		} else {
			// Reads the key literally named getPopupWinInterval, with the same 60000 default and
			// 30000 floor.
			result = moduleConf.optLong("getPopupWinInterval", 60000);
			result = Math.max(result, 30000);
		}

		return result;
	}

	private boolean isDownloadGamePackageAllowedByDefault() {
		return false;	//默认关闭
	}

	public String getMallServerHost() {
		String mallHost;

		if (null == getHostConf()) {
			mallHost = getDefaultMallServerHost();
		} else {
			mallHost = hostConf.optString("mallServerHost");
			if (TextUtils.isEmpty(mallHost)) {
				mallHost = getDefaultMallServerHost();
			}
		}

		return mallHost;
	}

	private String getDefaultMallServerHost() {
		return context.getResources().getString(R.string.mall_server_host);
	}

	public int getMallServerPort() {
		int mallPort;

		if (null == getHostConf()) {
			mallPort = getDefaultMallServerPort();
		} else {
			mallPort = hostConf.optInt("mallServerPort");
			if (mallPort == 0) {
				mallPort = getDefaultMallServerPort();
			}
		}

		return mallPort;
	}

	private int getDefaultMallServerPort() {
		return context.getResources().getInteger(R.integer.mall_server_port);
	}

	/**
	 * Returns null rather than a default object when no module configuration is stored; any
	 * missing key becomes an empty string through optString.
	 */
	public PushConfig getPushConfig() {
		PushConfig pushConfig;

		if (null == getModuleConf()) {
			pushConfig = null;
		} else {
			pushConfig = new PushConfig();
			pushConfig.setAppKey(moduleConf.optString("appKey"));
			pushConfig.setWsgKey(moduleConf.optString("wsgKey"));
			pushConfig.setSwanLogServer(moduleConf.optString("swanLogServer"));
		}

		return pushConfig;
	}

	public String getVideoUploadServerHost() {
		String host;

		if (null == getHostConf()) {
			host = getDefaultVideoUploadServerHost();
		} else {
			host = hostConf.optString("videoUploadServerHost");
			if (TextUtils.isEmpty(host)) {
				host = getDefaultVideoUploadServerHost();
			}
		}

		return host;
	}

	private String getDefaultVideoUploadServerHost() {
		return context.getResources().getString(R.string.video_upload_server_host);
	}

	public int getVideoUploadServerPort() {
		int port;

		if (null == getHostConf()) {
			port = getDefaultVideoUploadServerPort();
		} else {
			port = hostConf.optInt("videoUploadServerPort");
			if (port == 0) {
				port = getDefaultVideoUploadServerPort();
			}
		}

		return port;
	}

	private int getDefaultVideoUploadServerPort() {
		return context.getResources().getInteger(R.integer.video_upload_server_port);
	}

	/**
	 * Secret key and token come from the module configuration first and fall back to resource
	 * strings, whose getters below are public.
	 */
	public String getVideoUploadSecretKey() {
		String key;

		if (null == getModuleConf()) {
			key = getDefaultVideoUploadSecretKey();
		} else {
			key = moduleConf.optString("secretKey");
			if (TextUtils.isEmpty(key)) {
				key = getDefaultVideoUploadSecretKey();
			}
		}

		return key;
	}

	public String getDefaultVideoUploadSecretKey() {
		return context.getResources().getString(R.string.video_upload_server_secret_key);
	}

	public String getVideoUploadSecretToken() {
		String token;

		if (null == getModuleConf()) {
			token = getDefaultVideoUploadSecretToken();
		} else {
			token = moduleConf.optString("secretToken");
			if (TextUtils.isEmpty(token)) {
				token = getDefaultVideoUploadSecretToken();
			}
		}

		return token;
	}

	public String getDefaultVideoUploadSecretToken() {
		return context.getResources().getString(R.string.video_upload_server_secret_token);
	}

}
