package com.rallano.kk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.rallano.kk.core.CoreApi;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONObject;

/**
 * Static helpers that read device identifiers, network addresses and display values. The string
 * getters return "" rather than null when a value is unavailable, except getEncodedImei after an
 * encoding failure.
 */
public class DeviceInfo {

    private static String imei = null;

    private static String encodedImei = null;

    private static String imsi = null;

    private static Pattern phonePattern;

    /**
     * The first result is cached in a static field, including the "" fallback. A permission
     * granted later is not seen until the process restarts.
     */
    public static String getImei(Context ctx) {
        if (imei == null) {
            try {
                TelephonyManager telmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId needs the phone-state permission. A SecurityException is swallowed,
                // and the field then falls back to "".
                imei = telmgr.getDeviceId();
            } catch (SecurityException ignore) {
            }
            if (imei == null) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Same caching and "" fallback rule as getImei.
     */
    public static String getImsi(Context ctx) {
        if (imsi == null) {
            try {
                TelephonyManager telmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telmgr.getSubscriberId();
            } catch (SecurityException ignore) {
            }

            if (imsi == null) {
                imsi = "";
            }
        }
        return imsi;
    }

    /**
     * Not cached, so every call queries the Wi-Fi service. Any exception, such as a null
     * connection info, yields "".
     */
    public static String getMacAddress(Context ctx) {
        String ret = null;
        try {
            WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            ret = wifiMgr.getConnectionInfo().getMacAddress();
        } catch (Exception ignore) {
        }
        return ret == null ? "" : ret;
    }

    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in interface enumeration order
                    // and skips IPv6 ones. Returns "" if none is found or an error occurs.
                    if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Accepts exactly 11 digits starting with 1, e.g. "13800138000". A "+86" prefix or spaces
     * fail, and null input throws.
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (phonePattern == null) {
            phonePattern = Pattern.compile("^1[0-9]\\d{9}$");
        }
        return phonePattern.matcher(phoneNumber).matches();
    }

    public static String getPhoneNumber(Context ctx) {
        String ret = null;
        try {
            TelephonyManager telmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            ret = telmgr.getLine1Number();
            // Keeps only the last 11 characters, so "+8613800138000" becomes "13800138000".
            if (ret != null && ret.length() > 11) {
                ret = ret.substring(ret.length() - 11, ret.length());
            }
        } catch (Exception ignore) {
        }
        return ret == null ? "" : ret;
    }

    /**
     * Cached like the IMEI, and an empty IMEI caches "". If encoding throws, the field stays null,
     * so this call returns null and the next one retries.
     */
    public static String getEncodedImei(Context ctx) {
        if (encodedImei == null) {
            String imei = getImei(ctx);
            if (imei == null || imei.length() == 0) {
                encodedImei = "";
            } else {
                try {
                    byte[] out = CoreApi.m9encode(imei.getBytes("utf-8"));
                    encodedImei = new String(Base64.encode(out, Base64.DEFAULT), "utf-8");
                    // Base64.DEFAULT wraps lines and ends with a newline. These are stripped so
                    // the value stays on one line.
                    encodedImei = encodedImei.replaceAll("(\r?\n)+", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return encodedImei;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowMgr.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        return dm;
    }

    public static boolean isXiaomiDevice() {
        // True if either the manufacturer or the brand string matches, compared in lowercase.
        return "xiaomi".equals(android.os.Build.MANUFACTURER.toLowerCase())
                || "xiaomi".equals(android.os.Build.BRAND.toLowerCase());
    }

    /**
     * If a put throws, the fields added before it stay in the returned object.
     */
    public static JSONObject getDeviceInfoJson(Context ctx) {
        JSONObject json = new JSONObject();
        try {
            json.put("imei", getImei(ctx));
            json.put("imsi", getImsi(ctx));
            json.put("mac", getMacAddress(ctx));
            json.put("android_ver", android.os.Build.VERSION.RELEASE);
            json.put("serial", android.os.Build.SERIAL);
            json.put("model", android.os.Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * For release "9", locale en_US, model "M1" and build id "X1", this gives "Mozilla/5.0 (Linux;
     * U; Android9; en_US; M1; Build/X1)". The model and build segments are left out when empty.
     */
    public static String getUserAgent() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Mozilla/5.0 (Linux; U; Android");
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("; ");
        buffer.append(Locale.getDefault().toString());

        String model = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            buffer.append("; ");
            buffer.append(model);
        }

        String id = android.os.Build.ID;
        if (!TextUtils.isEmpty(id)) {
            buffer.append("; Build/");
            buffer.append(id);
        }
        buffer.append(")");

        return buffer.toString();
    }

    /**
     * Appends " <package>/<versionCode>". versionCode stays 0 if the package lookup fails.
     */
    public static String getAppUserAgent(Context context) {
        // appVersion
        StringBuilder buffer = new StringBuilder();
        buffer.append(getUserAgent()).append(' ');

        String pkgName = context.getPackageName();
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo pi = manager.getPackageInfo(pkgName, 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }

        buffer.append(pkgName);
        buffer.append("/");
        buffer.append(versionCode);
        return buffer.toString();
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    /**
     * Looks up the internal status_bar_height dimen id by reflection. Returns 0 when the class or
     * field cannot be reached.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

}
