/*
 * Keeps the app's server-side configuration in two categories, host and module, and serves values
 * from it. fetchConfig reloads the stored tags and schedules a ConfigFetchTask, which calls
 * buildRequestBody and then parseResponse on the same instance. parseResponse keeps each valid
 * category in memory and also writes it to preferences, encrypted with AesCipherHelper, together
 * with its tag. The next request sends those tags back. The public getters read host or module
 * config lazily from preferences. They fall back to resource defaults when nothing is stored, a
 * string value is empty, or a port is zero.
 */
package com.rallano.kk.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.rallano.kk.R;
import com.rallano.kk.pojo.UserInfo;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.callback.ErrorDataCallback;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.utils.AesCipherHelper;
import com.rallano.kk.utils.AppUtils;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reached through getInstance; all state below is shared by every caller and by the fetch task
 * thread.
 */
public class ConfigManager 
{
	private static ConfigManager instance = null;
	/**
	 * Resolved once when the class loads, so the application object must exist before
	 * ConfigManager is first touched.
	 */
	private static Context appContext = GongHuiApplication.getInstance();
	/**
	 * Decrypted tags of the last stored configs, refreshed only by loadTags; an empty string means
	 * nothing stored yet and is sent as is.
	 */
	private static String hostTag = "";
	private static String moduleTag = "";

	/**
	 * Parsed conf_data objects, set by saveHostConfig/saveModuleConfig or filled lazily by
	 * getHostConfig/getModuleConfig.
	 */
	private JSONObject hostConfig = null;
	private JSONObject moduleConfig = null;

	private ConfigManager(){}

	public static ConfigManager getInstance() {
		if( instance== null) {
			synchronized (ConfigManager.class) {
				if( instance== null){
					instance= new ConfigManager();
				}

			}
		}
		return instance;
	}

	/**
	 * Decrypts only non-empty values, so a missing preference stays "" rather than passing an
	 * empty string to decrypt.
	 */
	private static void loadTags() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		hostTag = sp.getString("hostTag", "");
		if( hostTag.length() > 0 ) {
			hostTag = AesCipherHelper.decrypt(hostTag);
		}

		moduleTag = sp.getString("moduleTag", "");
		if( moduleTag.length() > 0 ) {
			moduleTag = AesCipherHelper.decrypt(moduleTag);
		}
	}

	/**
	 * Builds the request JSON with id (current time in ms), app, data.req_confs and client. It
	 * then turns the JSON into UTF-8 bytes and runs them through CoreApi.m9encode. Returns null if
	 * any step throws.
	 */
	byte[] buildRequestBody(ConfigType type) {
		byte[] body = null;
		try {
			//构造Client_Request
			JSONObject requestJson = new JSONObject();
			requestJson.put("id", System.currentTimeMillis());
			requestJson.put("app", "kkapp");

			//填充data： {"req_confs":[{"category":"host","tag":"xx1"},{"category":"module","tag":"xx2"}]}
			JSONArray req_confs = new JSONArray();
			JSONObject hostConfigJson = new JSONObject();
			hostConfigJson.put("category", "host");
			hostConfigJson.put("tag", hostTag);

			JSONObject moduleConfigJson = new JSONObject();
			moduleConfigJson.put("category", "module");
			moduleConfigJson.put("tag", moduleTag);

			// HOST_CONFIGURE asks for host only, MODULE_CONFIGURE for module only, and any other
			// value (ALL_CONFIGURE or null) asks for both.
			if(type == ConfigType.HOST_CONFIGURE) {
				req_confs.put(hostConfigJson);
			}
			else if(type == ConfigType.MODULE_CONFIGURE) {
				req_confs.put(moduleConfigJson);
			}
			else {
				req_confs.put(hostConfigJson);
				req_confs.put(moduleConfigJson);
			}

			JSONObject dataJson = new JSONObject();
			dataJson.put("req_confs", req_confs );

			requestJson.put("data", dataJson);

			//填充client数据：uid、ve、os、fr、ch、ex
			JSONObject clientJson = new JSONObject();
			// A logged-out user is sent as uid "0".
			UserInfo userInfo = getCurrentUser();
			if (userInfo != null) {
				clientJson.put("uid", String.valueOf(userInfo.userId));
			}
			else {
				clientJson.put("uid", "0");
			}
			clientJson.put("ve", CommonUtils.getVersionName(appContext));
			clientJson.put("os", "android");
			clientJson.put("fr", android.os.Build.VERSION.RELEASE);
			clientJson.put("ch", AppUtils.getChannelId(appContext));
			//扩展字段
			WindowManager wm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
			Display disp = wm.getDefaultDisplay();
			JSONObject clientExJson = new JSONObject();
			clientExJson.put("imei", DeviceInfo.getImei(appContext));
			clientExJson.put("imsi",DeviceInfo.getImsi(appContext));
			clientExJson.put("model", android.os.Build.MODEL);
			clientExJson.put("mf", android.os.Build.MANUFACTURER);
			clientExJson.put("net",NetworkUtils.getNetworkType(appContext).getDescription());
			clientExJson.put("mobile", "");
			clientExJson.put("resX", String.valueOf(disp.getWidth()));
			clientExJson.put("resY", String.valueOf(disp.getHeight()));
			clientExJson.put("mac", "");
			clientExJson.put("orient", getOrientation());
			clientJson.put("ex", clientExJson);

			requestJson.put("client", clientJson);

			Logger.debug("Request json:" + requestJson.toString());
			body = requestJson.toString().getBytes("utf-8");
			// The wire format is the m9encode output, not plain JSON; parseResponse applies
			// safeM9decode to the reply.
			body = CoreApi.m9encode(body);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Returns "L" or "P". If orientation is neither, it picks by hard keyboard state: exposed
	 * gives "L", hidden gives "P", unknown gives "L".
	 */
	private String getOrientation() {
		Configuration conf = appContext.getResources().getConfiguration();
		if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE){
			return "L";
		}
		else if(conf.orientation == Configuration.ORIENTATION_PORTRAIT){
			return "P";
		}
		else {
			if (conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
				return "L";
			} else if (conf.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
				return "P";
			}
		}
		return "L";
	}

	/**
	 * Prefers the user held by the application and falls back to the copy loaded through AppUtils.
	 */
	private UserInfo getCurrentUser() {
		UserInfo userInfo = GongHuiApplication.getInstance().getCurrentUser();
		if(userInfo == null) {
			userInfo = AppUtils.loadUserInfo(appContext);
		}
		return  userInfo;
	}

	final String getConfigServerHost() {
		return appContext.getResources().getString(R.string.configure_server_host);
	}

	final int getConfigServerPort() {
		return appContext.getResources().getInteger(R.integer.configure_server_port);
	}

	/**
	 * Tags are reloaded on the calling thread before the task is queued, so the request carries
	 * the latest stored tags. The method returns at once and the callback fires from the task's
	 * thread.
	 */
	public void fetchConfig( ConfigType type, ErrorDataCallback callback ) {
		loadTags();
		TaskRunner.execute(new ConfigFetchTask(this, type, callback));
	}

	/**
	 * Accepts a reply only if it decodes, has a non-zero id and has state.code == 1, plus
	 * data.client_conf. For example,
	 * {"id":5,"state":{"code":1},"data":{"client_conf":{"host":{...}}}} stores host and returns
	 * true.
	 */
	boolean parseResponse(byte[] data) {
		try {
			data = CoreApi.safeM9decode(data);
			if (data == null) {
				Logger.debug("parseResponseData>>m9decode fail!");
				return false;
			}
			String jsionString = new String(data, "utf-8");
			JSONObject jsonData = new JSONObject(jsionString);
			Logger.debug("parseResponseData>> jsionData = " + jsonData.toString());

			//检查id字段
			long id = jsonData.optLong("id");
			// optLong yields 0 for a missing or non-numeric id, so those cases fail the same as id
			// 0.
			if (0 == id) {
				Logger.debug("response data error:id is 0");
				return false;
			}
			//检查state字段是否有效
			JSONObject msgData = jsonData.optJSONObject("state");
			if (null == msgData) {
				Logger.debug("response data error:can not find state field.");
				return false;
			}
			//检查真正的请求结果
			int codeValue = msgData.optInt("code");
			String msg = msgData.optString("msg");
			// A missing code reads as 0 and is rejected; only exactly 1 counts as success.
			if( 1 != codeValue ) {
				Logger.debug("response data error:code : " + codeValue + ", msg : " + msg);
				return false;
			}
			//请求成功，继续
			JSONObject dataObj = jsonData.optJSONObject("data");
			if (null == dataObj) {
				Logger.debug("response data error:can not find data field.");
				return false;
			}

			JSONObject clientConf = dataObj.optJSONObject("client_conf");
			if (null == clientConf) {
				Logger.debug("response data error:can not find client_conf field.");
				return false;
			}

			// Each category is optional; one that is absent keeps its previously stored config and
			// tag.
			JSONObject hostConf = clientConf.optJSONObject("host");
			if( hostConf != null ) {
				saveHostConfig(hostConf);
			}

			JSONObject moduleConf = clientConf.optJSONObject("module");
			if( moduleConf != null ) {
				saveModuleConfig(moduleConf);
			}

			// True even if a save method rejected its category, since those only log and return.
			return true;
		}catch( Exception e ) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Stores the host category only if it has a non-empty tag and a conf_data object. The object's
	 * JSON text must also be at least 5 characters long. Memory is updated at once, while apply()
	 * writes preferences asynchronously.
	 */
	private void saveHostConfig(JSONObject hostConf) {
		try {
			String tag = hostConf.optString("tag");
			if (null == tag || tag.length() < 1) {
				Logger.debug("response data error:can not find tag field or tag field error");
				return;
			}

			JSONObject confData = hostConf.optJSONObject("conf_data");
			if (null == confData) {
				Logger.debug("response data error:can not find conf_data field.");
				return;
			}
			String confDataStr = confData.toString();
			// "{}" has length 2 and is rejected; {"a":1} has length 7 and is kept.
			if (confDataStr.length() < 5) {
				Logger.debug("response data error:params error");
				return;
			}

			hostConfig = confData;
			SharedPreferences.Editor editor = GongHuiApplication.getInstance().getPreferences().edit();
			editor.putString("hostTag", AesCipherHelper.encrypt(tag));
			editor.putString("hostConfData", AesCipherHelper.encrypt(confDataStr));
			editor.apply();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same checks and storage as saveHostConfig, using the moduleTag and moduleConfData preference
	 * keys.
	 */
	private void saveModuleConfig(JSONObject moduleConf) {
		try {
			String tag = moduleConf.optString("tag");
			if (null == tag || tag.length() < 1) {
				Logger.debug("response data error:can not find tag field or tag field error");
				return;
			}

			JSONObject confData = moduleConf.optJSONObject("conf_data");
			if (null == confData) {
				Logger.debug("response data error:can not find conf_data field.");
				return;
			}
			String confDataStr = confData.toString();
			if (confDataStr.length() < 5) {
				Logger.debug("response data error:params error");
				return;
			}

			moduleConfig = confData;
			SharedPreferences.Editor editor = GongHuiApplication.getInstance().getPreferences().edit();
			editor.putString("moduleTag", AesCipherHelper.encrypt(tag));
			editor.putString("moduleConfData", AesCipherHelper.encrypt(confDataStr));
			editor.apply();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored preferences are checked before memory, so with nothing stored this returns null even
	 * if hostConfig is set. A parse failure leaves the result null, the getters use defaults, and
	 * parsing is retried on the next call.
	 */
	private JSONObject getHostConfig() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		String encryptStr = sp.getString("hostConfData", "");
		if( encryptStr.length() < 1 ) {
			return null;
		}
		if( hostConfig != null ) {
			return hostConfig;
		}
		try {
			hostConfig = new JSONObject(AesCipherHelper.decrypt(encryptStr));
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return hostConfig;
	}

	/**
	 * Each getter below follows this pattern. For example, stored {"bizServerHost":""} or no
	 * stored config both return the biz_server_host resource.
	 */
	public String getBizServerHost() {
		String bizHost;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			bizHost = getDefaultBizServerHost();
		}
		else {
			bizHost = conf.optString("bizServerHost");
			if( bizHost == null || bizHost.length() == 0 ) {
				bizHost = getDefaultBizServerHost();
			}
		}
		return bizHost;
	}

	private String getDefaultBizServerHost() {
		return appContext.getResources().getString(R.string.biz_server_host);
	}

	public int getBizServerPort() {
		int bizPort;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			bizPort = getDefaultBizServerPort();
		}
		else {
			bizPort = conf.optInt("bizServerPort");
			// optInt gives 0 for a missing or non-numeric value, so a port of 0 is never returned
			// from config.
			if( bizPort == 0 ) {
				bizPort = getDefaultBizServerPort();
			}
		}
		return bizPort;
	}

	private int getDefaultBizServerPort() {
		return appContext.getResources().getInteger(R.integer.biz_server_port);
	}

	public int getBizServerSslPort(){
		int bizPort;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			bizPort = getDefaultBizServerSslPort();
		}
		else {
			// The key is spelled "bizServerSSLPort", unlike the method name.
			bizPort = conf.optInt("bizServerSSLPort");
			if( bizPort == 0 ) {
				bizPort = getDefaultBizServerSslPort();
			}
		}
		return bizPort;
	}

	private int getDefaultBizServerSslPort() {
		return appContext.getResources().getInteger(R.integer.biz_server_port_ssl);
	}

	public String getImServerHost() {
		String bizHost;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			bizHost = getDefaultImServerHost();
		}
		else {
			// Read from "imServerHost"; the fallback is the msg_server_host resource.
			bizHost = conf.optString("imServerHost");
			if( bizHost == null || bizHost.length() == 0 ) {
				bizHost = getDefaultImServerHost();
			}
		}
		return bizHost;
	}

	private String getDefaultImServerHost() {
		return appContext.getResources().getString(R.string.msg_server_host);
	}

	public int getImServerPort() {
		int bizPort;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			bizPort = getDefaultImServerPort();
		}
		else {
			bizPort = conf.optInt("imServerPort");
			if( bizPort == 0 ) {
				bizPort = getDefaultImServerPort();
			}
		}
		return bizPort;
	}

	private int getDefaultImServerPort() {
		return appContext.getResources().getInteger(R.integer.msg_server_port);
	}

	public String getDsServerHost() {
		String host;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			host = getDefaultDsServerHost();
		}
		else {
			// Read from "dsServerHost", with ds_server_host as fallback.
			host = conf.optString("dsServerHost");
			if( host == null || host.length() == 0 ) {
				host = getDefaultDsServerHost();
			}
		}
		return host;
	}

	private String getDefaultDsServerHost() {
		return appContext.getResources().getString(R.string.ds_server_host);
	}

	public int getDsServerPort() {
		int port;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			port = getDefaultDsServerPort();
		}
		else {
			port = conf.optInt("dsServerPort");
			if( port == 0 ) {
				port = getDefaultDsServerPort();
			}
		}
		return port;
	}

	private int getDefaultDsServerPort() {
		return appContext.getResources().getInteger(R.integer.ds_server_port);
	}

	/**
	 * 获取文件服务器的url地址
	 */
	public String getFileServerHost() {
		String fileUrl;
		JSONObject conf = getHostConfig();
		if (null == conf) {
			fileUrl = getDefaultFileServerHost();
		} else {
			// Whatever string the server sends under "fileServer" is returned unchanged, with no
			// format check.
			fileUrl = conf.optString("fileServer");
			if ((null == fileUrl) || (fileUrl.length() == 0)) {
				fileUrl = getDefaultFileServerHost();
			}
		}
		return fileUrl;
	}

	private String getDefaultFileServerHost() {
		return appContext.getResources().getString(R.string.file_server_host);
	}

	public String getCrashFileServerHost() {
		String fileUrl;
		JSONObject conf = getHostConfig();
		if (null == conf) {
			fileUrl = getDefaultCrashFileServerHost();
		} else {
			// Read from "crashFileServer", falling back to crash_file_server_host.
			fileUrl = conf.optString("crashFileServer");
			if ((null == fileUrl) || (fileUrl.length() == 0)) {
				fileUrl = getDefaultCrashFileServerHost();
			}
		}
		return fileUrl;
	}

	private String getDefaultCrashFileServerHost() {
		return appContext.getResources().getString(R.string.crash_file_server_host);
	}

	public String getWebsiteHost() {
		String website;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			website = getDefaultWebsiteHost();
		}
		else {
			// Read from "websiteHost"; an empty value uses website_server_host.
			website = conf.optString("websiteHost");
			if( website == null || website.length() == 0 ) {
				website = getDefaultWebsiteHost();
			}
		}
		return website;
	}

	private String getDefaultWebsiteHost() {
		return appContext.getResources().getString(R.string.website_server_host);
	}

	public int getWebsitePort() {
		int port;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			port = getDefaultWebsitePort();
		}
		else {
			port = conf.optInt("websitePort");
			if( port == 0 ) {
				port = getDefaultWebsitePort();
			}
		}
		return port;
	}

	private int getDefaultWebsitePort() {
		return appContext.getResources().getInteger(R.integer.website_server_port);
	}

	public String getPrivacyAgreementUrl() {
		String url;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			url = getDefaultPrivacyAgreementUrl();
		}
		else {
			// A non-empty "privacyAgreementUrl" from host config overrides the bundled URL.
			url = conf.optString("privacyAgreementUrl");
			if( url == null || url.length() == 0 ) {
				url = getDefaultPrivacyAgreementUrl();
			}
		}
		return url;
	}

	private String getDefaultPrivacyAgreementUrl() {
		return appContext.getResources().getString(R.string.url_kkyuyin_privacy_agreement);
	}

	public String getServiceContractUrl() {
		String url;
		JSONObject conf = getHostConfig();
		if( conf == null ) {
			url = getDefaultServiceContractUrl();
		}
		else {
			// A non-empty "serviceContractUrl" from host config overrides the bundled URL.
			url = conf.optString("serviceContractUrl");
			if( url == null || url.length() == 0 ) {
				url = getDefaultServiceContractUrl();
			}
		}
		return url;
	}

	private String getDefaultServiceContractUrl() {
		return appContext.getResources().getString(R.string.url_kkyuyin_service_contract);
	}

	/**
	 * Same lazy load as getHostConfig, using the moduleConfData preference and the moduleConfig
	 * field.
	 */
	private JSONObject getModuleConfig() {
		SharedPreferences sp = GongHuiApplication.getInstance().getPreferences();
		String encryptStr = sp.getString("moduleConfData", "");
		if( encryptStr.length() < 1 ) {
			return null;
		}
		if( moduleConfig != null ) {
			return moduleConfig;
		}
		try {
			moduleConfig = new JSONObject(AesCipherHelper.decrypt(encryptStr));
		}catch(JSONException e) {
			e.printStackTrace();
		}
		return moduleConfig;
	}

	public String[] getUnsupportedDevices() {
		String[] unsupportedDevices;
		JSONObject conf = getModuleConfig();
		if (conf == null) {
			unsupportedDevices = getDefaultUnsupportedDevices();
		}
		else {
			// Expects a comma-separated string: "a,b" gives ["a","b"]. split does not trim, so "a,
			// b" gives ["a"," b"], and trailing empty entries are dropped.
			String conStr = conf.optString("unSupportedDevices");
			if ((conStr == null) || (conStr.length() == 0)) {
				unsupportedDevices = getDefaultUnsupportedDevices();
			}
			else {
				try {
					unsupportedDevices = conStr.split(",");
				}catch(Exception e){
					e.printStackTrace();
					unsupportedDevices = getDefaultUnsupportedDevices();
				}
			}
		}
		return unsupportedDevices;
	}

	/**
	 * Bundled list, used whenever module config is absent or has an empty unSupportedDevices
	 * value.
	 */
	public 	String[] getDefaultUnsupportedDevices() {
		return appContext.getResources().getStringArray(R.array.real_time_voice_unsupport_devices);
	}
}
