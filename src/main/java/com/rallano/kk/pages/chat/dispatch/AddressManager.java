/*
 * Asks a dispatcher service which media server to use for a room and writes the answer into the
 * shared MediaConfig from LiveMediaManager. requestAddress submits a FetchTask, which calls
 * fetchRoomAssign to POST an encoded JSON body built by buildPostBody and buildClientInfo, then
 * calls parseResponse to decode the reply. A successful parse sets the primary address, session
 * key and server id in MediaConfig and may replace the backup queue; applyNextBackup later moves
 * one backup into the same config. The backup queue and MediaConfig carry state between calls, and
 * the connectInfo from one response is sent as server_id in the next request.
 */
package com.rallano.kk.pages.chat.dispatch;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.rallano.kk.R;
import com.rallano.kk.app.GongHuiApplication;
import com.rallano.kk.common.network.NetworkUtils;
import com.rallano.kk.core.CoreApi;
import com.rallano.kk.lib.concurrent.TaskRunner;
import com.rallano.kk.lib.http.HttpConnections;
import com.rallano.kk.lib.log.Logger;
import com.rallano.kk.lib.util.IoUtils;
import com.rallano.kk.lib.util.KeyHasher;
import com.rallano.kk.livemedia.LiveMediaManager;
import com.rallano.kk.livemedia.MediaConfig;
import com.rallano.kk.utils.CommonUtils;
import com.rallano.kk.utils.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManager {
  private Context context = null;
  /**
   * Backup AddressEntry items in response order; filled only by parseResponse and drained one at a
   * time by applyNextBackup.
   */
  private Queue pendingAddresses = new LinkedList();
  private String host = null;
  private int port = 0;

  public AddressManager(Context context, String host, int port) {
    this.context = context;
    this.host = host;
    this.port = port;
  }

  /**
   * Switches MediaConfig to the next backup and returns true, or returns false when the queue is
   * empty. Only the net type, address and port change; connectInfo and appKey keep the values the
   * last successful parse set.
   */
  public boolean applyNextBackup() {
    if (!this.pendingAddresses.isEmpty()) {
      LiveMediaManager mgr = LiveMediaManager.getManager(this.context);
      MediaConfig config = mgr.getConfig();
      AddressEntry entry = (AddressEntry) this.pendingAddresses
          .poll();
      config.connectFlag = entry.netType;
      config.serverAddress = entry.ip;
      config.serverPort = entry.port;
      return true;
    }
    return false;
  }

  /**
   * Hands the room id and both callbacks to a FetchTask run through TaskRunner.execute; the
   * outcome is reported only through those callbacks.
   */
  public void requestAddress(int id, Runnable onFound, Runnable onFetchError) {
    TaskRunner.execute(new FetchTask(this, id, onFound, onFetchError));
  }

  /**
   * Returns the raw response body, or null when the host is blank, the body cannot be built, or
   * every attempt fails.
   */
  byte[] fetchRoomAssign(int roomId) {
    // A host made only of spaces also counts as blank, so no request is made.
    if (host == null || host.isEmpty() || host.trim().isEmpty()) return null;
    byte[] postBody = buildPostBody(roomId);
    if (postBody == null) return null;
    // 加密
    postBody = CoreApi.m9encode(postBody);
    StringBuffer url = new StringBuffer("http://")
        .append(host)
        .append(':')
        .append(port)
        .append("/dispatcher/room_assign?enc=1");
    byte[] result = null;
    // Up to three attempts with no pause between them; a non-200 status leaves result null, so it
    // also leads to the next attempt.
    int retryTimes = 3;
    HttpURLConnection conn = null;
    while (retryTimes > 0) {
      retryTimes--;
      // Cleared on each pass so that the check after finally sees only this attempt's outcome.
      result = null;
      OutputStream out = null;
      InputStream in = null;
      ByteArrayOutputStream bout = null;
      try {
        conn = HttpConnections.openConnection("POST", url.toString());
        conn.addRequestProperty("Content-Type", "application/octet-stream");
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.connect();
        out = conn.getOutputStream();
        out.write(postBody);
        out.flush();
        int statusCode = conn.getResponseCode();
        if (statusCode == HttpURLConnection.HTTP_OK) {
          // 得到响应流
          in = conn.getInputStream();
          // 将响应流读入字节数组
          bout = new ByteArrayOutputStream();
          byte[] b = new byte[1024];
          int len;
          while ((len = in.read(b)) != -1) {
            bout.write(b, 0, len);
          }
          result = bout.toByteArray();
        }
      } catch (Exception e) {
        result = null;
        e.printStackTrace();
        Log.e("SSAdressManager", "obtainResponseData() >>" + e.toString());
      } finally {
        // Streams and the connection are released after every attempt, whether it succeeded or
        // failed.
        IoUtils.closeQuietly(out);
        IoUtils.closeQuietly(in);
        IoUtils.closeQuietly(bout);
        if (conn != null) conn.disconnect();
      }
      if (result != null) {
        break;
      }
    }
    return result;
  }

  /**
   * Decodes the body, requires code 200, then copies the primary server into MediaConfig and
   * refills the backup queue. Each false return for a decode, status, validation or JSON failure
   * happens before MediaConfig is changed.
   */
  boolean parseResponse(byte[] response) {
    try {
      byte[] data = CoreApi.safeM9decode(response); // 解密
      if (data == null) {
        Logger.debug("SSAdressManager", "parseResponseData>>m9decode fail!");
        return false;
      }
      String str = new String(data, "utf-8");
      JSONObject jsionData = new JSONObject(str);
      // the response carries the session token, so only the status code is logged
      Logger.debug("SSAdressManager", "parseResponseData>> code = "
          + jsionData.optInt("code"));
      int statusCode = jsionData.optInt("code");
      if (statusCode != 200) {
        Logger.debug("SSAdressManager", "parseResponseData>> statusCode : "
            + statusCode + ", msg : " + jsionData.optString("msg"));
        return false;
      }
      // getJSONObject throws when data is absent; that lands in the JSONException handler and the
      // method returns false.
      JSONObject data_ = jsionData.getJSONObject("data");
      int netType = data_.optInt("net_type");
      String ip = data_.optString("ip");
      int port = data_.optInt("port");
      String serverId = data_.optString("server_id");
      String appKey = data_.optString("session");
      // optInt gives 0 for a missing key, so a response without port or net_type is rejected here.
      if (ip == null || appKey == null || port == 0 || netType == 0) {
        return false;
      }
      LiveMediaManager mgr = LiveMediaManager.getManager(this.context);
      MediaConfig config = mgr.getConfig();
      config.connectFlag = netType;
      config.serverAddress = ip;
      config.serverPort = port;
      config.connectInfo = serverId;
      config.appKey = appKey;
      JSONArray jnBak_address = data_.optJSONArray("bak_address");
      // The old queue is cleared only when the response lists at least one backup; otherwise
      // earlier backups stay queued.
      if (jnBak_address != null && jnBak_address.length() > 0) {
        this.pendingAddresses.clear();
        for (int i = 0; i < jnBak_address.length(); i++) {
          JSONObject object = jnBak_address.optJSONObject(i);
          AddressEntry entry = new AddressEntry(object.optString("ip"),
              object.optInt("port"), object.optInt("net_type"));
          this.pendingAddresses.offer(entry);
        }
      }
      return true;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Builds the UTF-8 request JSON, or returns null on a JSON or encoding error, which makes
   * fetchRoomAssign skip the request.
   */
  private byte[] buildPostBody(int roomId) {
    JSONObject postData = new JSONObject();
    byte[] postBody = null;
    try {
      int userId = GongHuiApplication.getInstance().getCurrentUser().userId;
      long ts = System.currentTimeMillis();
      LiveMediaManager mgr = LiveMediaManager.getManager(this.context);
      MediaConfig config = mgr.getConfig();
      // Holds the server_id stored by the previous successful parseResponse.
      String deviceId = config.connectInfo;
      String seckey = this.context.getResources().getString(R.string.sec_key);
      // The parts are joined as text: with ts 1000, roomId 42 and userId 7, the sec_key string is
      // followed by 1000427, and that whole string is hashed into sign.
      String key = seckey + ts + roomId + userId;
      String sign = KeyHasher.hash(key);
      postData.put("room_id", roomId);
      postData.put("user_id", userId);
      postData.put("server_id", deviceId);
      postData.put("client", buildClientInfo());
      postData.put("reqts", ts);
      postData.put("sign", sign);
      Logger.debug("SSAdressManager", "generatePostBodyDate>> jsionData = "
          + postData.toString());
      postBody = postData.toString().getBytes("utf-8");
    } catch (JSONException e) {
      e.printStackTrace();
      postBody = null;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      postBody = null;
    }
    return postBody;
  }

  /**
   * If a put throws, the fields added before it are still returned.
   */
  private JSONObject buildClientInfo() {
    JSONObject client = new JSONObject();
    int resX = 0;
    int resY = 0;
    try {
      DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
      resX = dm.widthPixels;
      resY = dm.heightPixels;
      int ori = this.context.getResources().getConfiguration().orientation;
      client.put("ve",
          CommonUtils.getVersionName(GongHuiApplication.getInstance()));
      client.put("os", "android");
      client.put("fr", "android" + Build.VERSION.RELEASE);
      JSONObject extend = new JSONObject();
      // extend is attached before it is filled; the later puts still appear because client holds
      // the same object.
      client.put("ex", extend);
      extend.put("imei", DeviceInfo.getImei(this.context));
      extend.put("imsi", DeviceInfo.getImsi(this.context));
      extend.put("model", CommonUtils.urlEncode(Build.MODEL));
      extend.put("mf", Build.PRODUCT);
      extend.put("net", NetworkUtils.getNetworkType(this.context).getDescription());
      extend.put("mobi", DeviceInfo.getPhoneNumber(this.context));
      extend.put("resX", String.valueOf(resX));
      extend.put("resY", String.valueOf(resY));
      extend.put("mac", DeviceInfo.getMacAddress(this.context));
      // Any orientation other than landscape, including undefined, is sent as P.
      extend.put("orient",
          Configuration.ORIENTATION_LANDSCAPE == ori ? "L" : "P");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return client;
  }
  
  /**
   * This and runOnCallbackThread both pass the runnable to TaskRunner.post, so success and error
   * callbacks take the same route.
   */
  void runOnBackground(Runnable r) {
    TaskRunner.post(r);
  }
  
  void runOnCallbackThread(Runnable r) {
    TaskRunner.post(r);
  }

}
