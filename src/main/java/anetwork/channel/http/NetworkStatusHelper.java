/*
 * Tracks the device's current network in static state: the connection kind, its APN name and the
 * context used to query it. init registers a connectivity broadcast receiver and reads the state
 * once. updateNetworkStatus rereads the active NetworkInfo, maps it to a NetworkStatus and an APN
 * string, and submits a StatusChangeTask to TaskExecutor whenever the status changes. The proxy,
 * Wi-Fi and detail queries derive their answers from the cached status together with system proxy
 * settings and AuthProxyHelper.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anet.channel.util.HostPortPair;

import anetwork.channel.executor.RunnableCommand;
import anetwork.channel.executor.TaskExecutor;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.common.util.q;
import mtopsdk.xstate.NetworkClassEnum;
import mtopsdk.xstate.a_2;
import mtopsdk.xstate.b_2;

/**
 * 获取网络信息、监听网络状态改变的工具。
 *
 */
public class NetworkStatusHelper {

    /**
     * Set only by init, after the receiver is registered and the first update has run; until then
     * isConnected returns false.
     */
    static Context context;
    /**
     * Changed only for mobile networks with non-empty extra info, and reset to empty on Wi-Fi;
     * losing the connection keeps the last value.
     */
    private static String apnType = "other";
    /**
     * NONE until the first update; volatile so that writes from updateNetworkStatus are seen by
     * readers on other threads.
     */
    static volatile NetworkStatus networkStatus = NetworkStatus.NONE;
    private static boolean initialized = false;
    /**
     * Read only by isDirectConnection, and only for a cellular network on the cmwap APN.
     */
    public static boolean proxyEnabled = true;//蜂窝cmwap网络下由isDirectConnection()返回

    private static BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver();


    /**
     * 初始化
     */
    public static synchronized void init(Context context) {
        // Only the first call with a non-null context does anything; a null context leaves
        // initialized false, so a later call can still succeed.
        if (!initialized) {
            if (context != null) {
                initialized = true;
                registerReceiver(context); //监听网络变化广播
                updateNetworkStatus(context);
                NetworkStatusHelper.context = context;
            }
        }
    }

    /**
     * 返回当前网络类型
     */
    public static NetworkStatus getNetworkStatus() {
        return networkStatus;
    }

    public static boolean isNetworkAvailable() {
        // When b_2.d() is true, the cache is bypassed and the system is asked directly.
        if (b_2.d()) {
            return isConnected();
        }
        // A cached NO or NONE is rechecked live and refreshed if a connection exists; any other
        // cached status is trusted without a system query.
        if (networkStatus == NetworkStatus.NO || networkStatus == NetworkStatus.NONE) {
            if (isConnected()) {
                updateNetworkStatus(context);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * @return boolean 是否已经连接网络
     */
    public static boolean isConnected() {
        // False when init has not stored a context, when there is no active network, or when the
        // lookup throws.
        boolean result = false;
        if (context != null) {
            try {
                ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = conMan.getActiveNetworkInfo();
                if (ni != null) {
                    result = ni.isConnected();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 返回apn类型。"", "cmwap", "uniwap", "3gwap", "ctwap", "cmnet", "uninet", "3gnet", "ctnet", "other"
     */
    public static String getApnType() {
        return apnType;
    }

    /**
     * 返回是否已用Wifi／用wap接口上网
     */
    public static boolean isProxyNetwork() {
        // Wi-Fi counts as proxied when a system proxy is set; cellular counts when an
        // authenticating proxy exists or the APN name contains wap.
        return (networkStatus == NetworkStatus.WIFI && NetworkStatusHelper.getProxyInfo() != null)
                || (networkStatus.isCellular() && (AuthProxyHelper.getAuthProxy() != null || apnType.contains("wap")));
    }

    /**
     * 是否为直连（非代理）
     */
    public static boolean isDirectConnection() {
        // Parsed as (cellular and cmwap) ? proxyEnabled : !isProxyNetwork(), so on cmwap the flag
        // decides even though isProxyNetwork would be true; e.g. Wi-Fi with a system proxy gives
        // false.
        return networkStatus.isCellular() && apnType.equals("cmwap") ? proxyEnabled : !isProxyNetwork();
    }

    /**
     * 返回当前代理类型
     */
    public static String getProxyType() {
        // The checks run in this order, so a cellular wap APN reports wap even when an
        // authenticating proxy also exists; no match returns an empty string.
        if (networkStatus == NetworkStatus.WIFI && NetworkStatusHelper.getProxyInfo() != null) {
            return "proxy";
        } else if (networkStatus.isCellular() && apnType.contains("wap")) {
            return "wap";
        } else if (networkStatus.isCellular() && AuthProxyHelper.getAuthProxy() != null) {
            return "auth";
        } else {
            return "";
        }
    }

    /**
     * 注册Receiver，监听网络状态变化广播
     *
     * @param context 上下文
     */
    private static void registerReceiver(Context context) {
        if (context != null) {
            // Locks on the context, the same monitor updateNetworkStatus holds while it queries
            // ConnectivityManager.
            synchronized (context) {
                IntentFilter connectivityFilter = new IntentFilter();
                connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                    // A failed registration is only printed; init has already set initialized, so
                    // registration is not retried.
                    context.registerReceiver(connectivityReceiver, connectivityFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置网络状态
     *
     * @param context 上下文
     */
    public static void updateNetworkStatus(Context context) {
        try {
            // Kept for comparison with the new value, so listeners hear only real changes.
            NetworkStatus preNetworkStatus = networkStatus;
            if (context != null) {
                NetworkInfo ni = null;
                synchronized (context) {
                    ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMan != null) {
                        try {
                            ni = conMan.getActiveNetworkInfo();
                        } catch (Throwable e) {
                        }
                    }
                }

                if (ni != null && ni.isConnected()) {
                    // Connected types other than mobile and Wi-Fi match neither branch and leave
                    // both status and apnType unchanged.
                    if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {//手机网络
                        int netType = ni.getSubtype();
                        NetworkClassEnum netClass = a_2.a(netType);
                        // The subtype's network class picks the status; within the 2G class the
                        // exact subtype separates CDMA and EDGE, and every other 2G subtype is
                        // reported as GPRS.
                        switch (netClass) {
                            case NET_NO:
                                networkStatus = NetworkStatus.NO;
                                break;
                            case NET_2G:
                                if (netType == TelephonyManager.NETWORK_TYPE_CDMA) {
                                    networkStatus = NetworkStatus.CDMA;
                                } else if (netType == TelephonyManager.NETWORK_TYPE_EDGE) {
                                    networkStatus = NetworkStatus.EDGE;
                                } else {
                                    networkStatus = NetworkStatus.GPRS;
                                }
                                break;
                            case NET_3G:
                                networkStatus = NetworkStatus.G3;
                                break;
                            case NET_4G:
                                networkStatus = NetworkStatus.G4;
                                break;
                            default:
                                networkStatus = NetworkStatus.NONE;
                        }
                        String extraInfo = ni.getExtraInfo();
                        // Matched by substring on the lower-cased text, with the first hit in this
                        // order winning; e.g. CMWAP gives cmwap. Empty or null extra info keeps
                        // the previous apnType.
                        if (!TextUtils.isEmpty(extraInfo)) {
                            extraInfo = extraInfo.toLowerCase();
                            if (extraInfo.contains("cmwap")) {
                                apnType = "cmwap";
                            } else if (extraInfo.contains("uniwap")) {
                                apnType = "uniwap";
                            } else if (extraInfo.contains("3gwap")) {
                                apnType = "3gwap";
                            } else if (extraInfo.contains("ctwap")) {
                                apnType = "ctwap";
                            } else if (extraInfo.contains("cmnet")) {
                                apnType = "cmnet";
                            } else if (extraInfo.contains("uninet")) {
                                apnType = "uninet";
                            } else if (extraInfo.contains("3gnet")) {
                                apnType = "3gnet";
                            } else if (extraInfo.contains("ctnet")) {
                                apnType = "ctnet";
                            } else {
                                apnType = "other";
                            }
                        }
                    } else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {//wifi网络
                        networkStatus = NetworkStatus.WIFI;
                        apnType = "";
                    }
                } else {
                    // No active or connected network gives NO, while apnType keeps its last value.
                    networkStatus = NetworkStatus.NO;
                }
            }

            if (preNetworkStatus != networkStatus) {
                notifyStatusChanged(networkStatus);
            }
        } catch (Exception e) {
            TBSdkLog.b("ANet.NetworkStatusHelper", "checkNetworkStatus failed", e);
        }
    }

    private static void notifyStatusChanged(NetworkStatus status) {
        // The change is handed to TaskExecutor, wrapped in a RunnableCommand, rather than handled
        // on the calling thread.
        TaskExecutor.submit(new RunnableCommand(new StatusChangeTask(status)));
    }

    /**
     * 返回wifi设置的代理
     */
    public static HostPortPair<String, Integer> getProxyInfo() {
        HostPortPair<String, Integer> proxyInfo = null;
        // Any status other than Wi-Fi gives null, even if a system proxy is configured.
        if (networkStatus == NetworkStatus.WIFI) {
            // Before API level 11 the android.net.Proxy defaults are read; from 11 on, the
            // http.proxyHost and http.proxyPort system properties are read.
            if (Build.VERSION.SDK_INT < 11) {
                String ProxyHost = Proxy.getDefaultHost();
                int port = Proxy.getDefaultPort();
                if (ProxyHost != null) {
                    proxyInfo = HostPortPair.create(ProxyHost, port);
                }
            } else {
                try {
                    String proxyHost;
                    // No pair is built when q.a(proxyHost) is true. A missing or non-numeric port
                    // makes parseInt throw NumberFormatException, which is swallowed, so the
                    // result stays null.
                    if (!q.a((proxyHost = System.getProperty("http.proxyHost")))) {
                        proxyInfo = HostPortPair.create(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort")));
                    }
                } catch (NumberFormatException e) {
                }
            }
        }
        return proxyInfo;
    }

    /**
     * 获取wifi的BSSID
     */
    public static String getWifiBssid() {
        // Returns null unless the cached status is Wi-Fi and the WifiManager reports connection
        // info; on Wi-Fi it relies on the stored context being set.
        if (networkStatus == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getBSSID();
                }
            }
        }
        return null;
    }

    /**
     * 获取wifi的ssid
     */
    public static String getWifiSsid() {
        if (networkStatus == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }

    /**
     * 获取网络详情
     */
    public static String getNetworkDetail() {
        String detail = null;
        try {
            // e.g. on Wi-Fi without a proxy the text is " Network detail:  status=WIFI type=
            // BSSID=... SSID=... "; any exception while building makes the result null.
            StringBuilder builder = new StringBuilder(" Network detail: ");
            builder.append(" status=").append(NetworkStatusHelper.getNetworkStatus()).append(" type=").append(NetworkStatusHelper.getApnType());
            if (networkStatus == NetworkStatus.WIFI) {
                builder.append(" BSSID=").append(NetworkStatusHelper.getWifiBssid());
                builder.append(" SSID=").append(NetworkStatusHelper.getWifiSsid());
            }
            if (NetworkStatusHelper.isProxyNetwork()) {
                builder.append(" proxy=").append(NetworkStatusHelper.getProxyType());
                HostPortPair<String, Integer> proxyInfo = NetworkStatusHelper.getProxyInfo();
                if (proxyInfo != null) {
                    builder.append(" proxyHost=").append(proxyInfo.first);
                    builder.append(" proxyPort=").append(proxyInfo.second);
                }
            }
            detail = builder.append(" ").toString();
        } catch (Exception e) {
        }
        return detail;
    }

    /**
     * NONE is the initial or unclassified state and NO means not connected; isGprsLike and
     * isCellular group the cellular kinds.
     */
    public enum NetworkStatus {
        NONE, NO, GPRS, CDMA, EDGE, G3, G4, WIFI;

        public boolean isGprsLike() {
            return this == GPRS || this == CDMA || this == EDGE;
        }

        public boolean isCellular() {
            return isGprsLike() || this == G3 || this == G4;
        }

        public String getDisplayName() {
            // e.g. EDGE gives 2G and G4 gives 4G, while WIFI, NO and NONE fall back to the
            // constant name.
            return (isGprsLike()) ? "2G" : ((this == G3) ? "3G" : ((this == G4) ? "4G" : this.toString()));
        }
    }
}
