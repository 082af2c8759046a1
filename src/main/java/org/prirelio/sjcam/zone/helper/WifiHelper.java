/*
 * Keeps one lazily created, process-wide helper that joins a camera Wi-Fi network and then binds
 * the app process to it. On API 29 and up, connectWifi adds a network suggestion and issues a
 * specifier-based network request. Its callback hands the granted network to
 * ConnectResultRunnable, which stores it in wifiNetwork and reports success; below API 29 the
 * WifiUtils library connects and the success listener searches for a Wi-Fi network itself.
 * bindProcessToWifi binds to wifiNetwork when it is set, and otherwise to the first Wi-Fi network
 * it finds, retrying connectWifi once if that bind fails. The weakly held request callback,
 * isForceDisconnect and the two tracked networks are state shared by the connect, bind, unbind and
 * teardown methods.
 */
package org.prirelio.sjcam.zone.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.thanosfisherman.wifiutils.WifiUtils;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionErrorCode;
import com.thanosfisherman.wifiutils.wifiConnect.ConnectionSuccessListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.constant.CameraConnectConstants;
import org.prirelio.sjcam.zone.ext.DevicesToolsKt;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.utils.Tools;

/**
 * wifi 连接，连接之后，处理wifi绑定问题 分版本连接wifi
 */
public class WifiHelper {
    /**
     * The lint warning is suppressed because the singleton holds a Context; the constructor stores
     * the application context. The field is volatile so the double-checked creation in getInstance
     * publishes a fully built instance.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile WifiHelper helper;
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;
    private final Context context;
    /**
     * The network from the scan path. On API 29 and up ConnectResultRunnable sets it, and below
     * that the WifiUtils success listener does. While it is non-null, bindProcessToWifi skips its
     * network search; clearCodeNetWork resets it only when the active network is cellular.
     */
    private Network wifiNetwork;
    /**
     * The callback of the pending requestNetwork, held weakly. forceDisconnect can only unregister
     * the request while this still resolves, and getConnectionStatus derives its answer from it.
     */
    private WeakReference<ConnectivityManager.NetworkCallback> networkCallbackRef;
    /**
     * The network picked by the search in bindProcessToWifi. unBindProcessNetwork resets it; if a
     * search finds no Wi-Fi network, the earlier value is kept.
     */
    private Network currentConnectWifiNetWork;
    /**
     * Set after a successful bind in the search branch. Later calls in that branch skip binding
     * until unBindProcessNetwork resets it.
     */
    private boolean isBindToWifi = false;
    /**
     * Both handlers post to the main looper. Because they are shared fields, onAvailable from any
     * request cancels failure reports scheduled by an earlier one.
     */
    private final Handler mConnectTimeOutHandler = new Handler(Looper.getMainLooper());
    private final Handler mConnectUnavailableHandler = new Handler(Looper.getMainLooper());
    private final boolean isUnRegeditNetWork = false;
    /**
     * Forty seconds in milliseconds. It is used for the custom timeout on API 29+ and for the
     * WifiUtils timeout below that.
     */
    private static final int TIMEOUT = 40000;
    private boolean isForceDisconnect = false;

    private WifiHelper() {
        this.context = AppInit.getInstance().getApplicationContext();
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Double-checked locking on the class. If the constructor throws, the error is only logged,
     * helper stays null and null is returned.
     */
    public static WifiHelper getInstance() {
        try {
            if (helper == null) {
                synchronized (WifiHelper.class) {
                    if (null == helper) {
                        helper = new WifiHelper();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("WifiManagerHelper", "getInstance error: " + e.getMessage());
        }
        return helper;
    }

    public Network getWifiNetwork() {
        return wifiNetwork;
    }

    /**
     * 连接WiFi
     *
     * @param ssid     热点名称
     * @param password 热点密码
     * @param bssid    wifi bssid
     */
    public void connectWifi(final String ssid, final String password, final String bssid, ConnectionCallBack callBack, Handler handler) {
        // Disassociates from the current access point before either connection path runs.
        wifiManager.disconnect();
        if (Build.VERSION.SDK_INT >= 29) {
            AppLog.e("网络连接", "wifi连接====ssid=" + ssid + " password=******" + " bssid=" + bssid + " handler=" + handler);
            // 清理之前的网络请求（如果有的话）
            // The earlier request is released before its reference is dropped, so requests do not
            // pile up out of forceDisconnect's reach.
            forceDisconnect();
            cleanupNetworkCallback();
            // The forceDisconnect call above set the flag; clearing it here lets the next
            // forceDisconnect unregister the callback created below.
            isForceDisconnect = false;

            // The suggestion requires user interaction. Its add result is a WifiManager status
            // code that is logged but never checked, so the request below proceeds whatever its
            // value.
            WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder()
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .setIsAppInteractionRequired(true)
                    .build();
            List<WifiNetworkSuggestion> list = new ArrayList<>();
            list.add(suggestion);
            int add = wifiManager.addNetworkSuggestions(list);
            AppLog.e("网络连接", "添加网络建议成功: " + add);

            WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder = new WifiNetworkSpecifier.Builder();

            // 仅当提供了BSSID时才设置
            if (bssid != null && !bssid.isEmpty()) {
                // A malformed BSSID makes MacAddress.fromString throw. It is logged and skipped,
                // so the specifier then matches on SSID and passphrase alone.
                try {
                    wifiNetworkSpecifierBuilder.setBssid(MacAddress.fromString(bssid));
                } catch (IllegalArgumentException e) {
                    AppLog.e("网络连接", "BSSID格式错误，忽略BSSID设置: " + bssid);
                }
            }
            WifiNetworkSpecifier wifiNetworkSpecifier = wifiNetworkSpecifierBuilder
                    .setSsid(ssid)
                    .setWpa2Passphrase(password)
                    .build();
            // INTERNET is removed from the request, so a network without internet access can still
            // satisfy it; the network must be unrestricted and trusted.
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .setNetworkSpecifier(wifiNetworkSpecifier)
                    .build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    // Reaching a network or starting a new attempt re-arms forceDisconnect after an
                    // earlier call.
                    isForceDisconnect = false;
                    AppLog.e("网络连接", "wifi可用");

                    // Cancels the 40 s timeout and any pending 30 s unavailable report, so
                    // onConnectFail cannot follow this success.
                    mConnectUnavailableHandler.removeCallbacksAndMessages(null);
                    mConnectTimeOutHandler.removeCallbacksAndMessages(null);
                    // When Tools.isShowWlanFailTip is true the result is reported 1000 ms later;
                    // otherwise it is posted at once. Either way it runs on the caller's handler,
                    // and the callback itself is passed so the runnable can release its weak
                    // reference.
                    if (Tools.isShowWlanFailTip()) {
                        AppLog.e("二维码扫描", "有连接到对应的相机wifi");
                        handler.postDelayed(new ConnectResultRunnable(ssid, password, network, wifiManager, connectivityManager, this, callBack), 1000);
                    } else {
                        handler.post(new ConnectResultRunnable(ssid, password, network, wifiManager, connectivityManager, this, callBack));
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.e("网络连接", "wifi不可用或者用户点了取消");
                    mConnectTimeOutHandler.removeCallbacksAndMessages(null);
                    mConnectUnavailableHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onConnectFail();
                            }
                        }
                    }, 30000);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    AppLog.e("网络连接", "=======当前连接状态====onLost");
                }
            };

            // 保存引用以便后续清理
            networkCallbackRef = new WeakReference<>(networkCallback);
            // Devices failing all four checks get an untimed request plus the 40 s fail timer,
            // which only reports failure and does not cancel the request. The other devices use
            // the platform timeout, which ends in onUnavailable and its extra 30 s delay. Example:
            // 30000 ms plus 30000 ms gives a report after 60 s, or 75 s when
            // DevicesToolsKt.isShowWlanFailTip raises the timeout to 45000 ms.
            if (!DevicesToolsKt.isOppoDevice() && !DevicesToolsKt.isXiaomiDevice() && !DevicesToolsKt.isGoogleDevice() && !DevicesToolsKt.isHuaWeiDevice()) {
                connectivityManager.requestNetwork(request, networkCallback, handler);
                mConnectTimeOutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.onConnectFail();
                        }
                    }
                }, TIMEOUT);
            } else {
                int requestTimeout = 30000;
                if (DevicesToolsKt.isShowWlanFailTip()) {
                    requestTimeout = 45000;
                }
                connectivityManager.requestNetwork(request, networkCallback, handler, requestTimeout);
            }
        } else {
            // Below API 29 WifiUtils performs the whole connection with the same 40 s timeout; no
            // callback reference is stored on this path.
            WifiUtils.withContext(context).connectWith(ssid, password).setTimeout(TIMEOUT).onConnectionResult(new ConnectionSuccessListener() {
                @Override
                public void success() {
                    // The loop does not break, so with several Wi-Fi networks the last one matched
                    // is kept.
                    Network[] networks = connectivityManager.getAllNetworks();
                    for (Network network : networks) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                            wifiNetwork = network;
                        }
                    }
                    // A null bssid is reported as an empty string.
                    callBack.onConnectSuccess(ssid, password, Objects.requireNonNullElse(bssid, ""));
                }

                @Override
                public void failed(ConnectionErrorCode errorCode) {
                    // The error code is not passed on; callers only learn that the connection
                    // failed.
                    callBack.onConnectFail();
                }
            }).start();
        }
    }

    /**
     * 判断当前网络连接的状态，是否是wifi，移动数据
     */
    public boolean isMobileDataEnabled() {
        // Returns true only when the active network has cellular transport. It returns false when
        // there is no active network or no capabilities.
        if (connectivityManager != null) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (capabilities != null) {
                    return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                }
            }
        }
        return false;
    }

    /**
     * 绑定WiFi网络
     */
    public void bindProcessToWifi(BindWifiCallBack callBack) {
        try {
            // After a camera connect error, clearCodeNetWork may drop the scan network. That only
            // happens when cellular is active, and it sends this call into the search branch
            // below.
            if (CameraConnectConstants.INSTANCE.isConnectCameraError()) {
                //相机连接出错时，清除扫码连接的网络
                clearCodeNetWork();
            }
            if (wifiNetwork == null) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                Network[] allNetworks = connectivityManager.getAllNetworks();
                // Picks the first network with Wi-Fi transport. The three flags below are logged
                // but never influence the choice.
                for (Network net : allNetworks) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(net);
                    if (capabilities != null) {
                        AppLog.e("网络连接绑定", "=======capabilities===" + capabilities + "===========" + net);
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            boolean noInternet = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                            boolean notDefault = !net.equals(activeNetwork);
                            // The private-network flag can only be true on API 30 (R) and up.
                            boolean privateNetwork = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
                            AppLog.e("网络连接绑定", "=======WifiManageHelper=====noInternet======" + noInternet + "===========notDefault=======" + notDefault + "============privateNetwork=======" + privateNetwork);
                            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                                AppLog.e("网络连接绑定", "=======WifiManageHelper====当前网支持wifi传输");
                                currentConnectWifiNetWork = net;
                                break;
                            }
                        }
                    }
                }
                // If no Wi-Fi network is tracked, or a bind is already recorded, the method
                // returns without invoking either callback.
                if (currentConnectWifiNetWork != null) {
                    AppLog.e("网络连接绑定", "=======WifiManageHelper=========手动链接----绑定指定的wifi网络====netWork====" + currentConnectWifiNetWork);
                    if (!isBindToWifi) {
                        boolean isBindMatch = connectivityManager.bindProcessToNetwork(currentConnectWifiNetWork);
                        if (isBindMatch) {//绑定成功
                            AppLog.e("网络连接绑定", "=======WifiManageHelper=========手动连接-------绑定指定的wifi网络成功");
                            isBindToWifi = true;
                            if (callBack != null) {
                                callBack.onBindSuccess();
                            }
                        } else {
                            try {
                                AppLog.e("网络连接绑定", "=======WifiManageHelper============wifiManagerHelper=======手动连接-------绑定指定的wifi网络失败");
                                // Resets currentConnectWifiNetWork and isBindToWifi before the
                                // retry, so a later call searches again.
                                unBindProcessNetwork();
                                AppLog.e("网络连接绑定", "=======WifiManageHelper=========手动连接-------绑定指定的wifi网络失败");
                                //手动连接，用默认密码再次进行连接
                                String ssid = wifiManager.getConnectionInfo().getSSID();
                                if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                                    ssid = ssid.substring(1, ssid.length() - 1);
                                }
                                // The platform returns this placeholder when the SSID cannot be
                                // read; retrying is pointless then, so the bind fails.
                                if (ssid == null || "<unknown ssid>".equals(ssid)) {
                                    if (callBack != null) {
                                        callBack.onBindFail();
                                    }
                                    return;
                                }
                                AppLog.e("网络连接绑定", "=======WifiManageHelper=========绑定失败后重新连接-------ssid==========" + ssid + "==============pwd=========12345678");
                                // Retries with a hard-coded password and no BSSID. On success it
                                // only forwards onBindSuccess and does not bind; on API 29+
                                // ConnectResultRunnable has set wifiNetwork, so a later call takes
                                // the scan branch.
                                connectWifi(ssid, "12345678", null, new ConnectionCallBack() {
                                    @Override
                                    public void onConnectSuccess(String ssid, String password, String bssid) {
                                        AppLog.e("网络连接绑定", "=======WifiManageHelper=========连接成功");
                                        if (callBack != null) {
                                            callBack.onBindSuccess();
                                        }
                                    }

                                    @Override
                                    public void onConnectFail() {
                                        AppLog.e("网络连接绑定", "=======WifiManageHelper=========手动连接失败，接着扫码连接也不行");
                                        if (callBack != null) {
                                            callBack.onBindFail();
                                        }
                                    }
                                }, new Handler(Looper.getMainLooper()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } else {
                // Unlike the search branch, this branch binds every time and neither reads nor
                // sets isBindToWifi.
                AppLog.e("网络连接绑定", "扫码连接----绑定指定的wifi网络=======netWork===" + wifiNetwork);
                //用二维码扫描到的连接wifi
                boolean isBound = connectivityManager.bindProcessToNetwork(wifiNetwork);
                if (callBack != null) {
                    if (isBound) {
                        callBack.onBindSuccess();
                    } else {
                        callBack.onBindFail();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the method is only printed; the caller gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * 是否绑定到当前wifi网络当中，未绑定返回false，反之返回true
     */
    public boolean isNetworkBound() {
        // Compares the process binding with wifiNetwork, falling back to
        // currentConnectWifiNetWork. It returns false when the process is unbound or both tracked
        // networks are null.
        Network network = connectivityManager.getBoundNetworkForProcess();
        Network currentNetwork = wifiNetwork == null ? currentConnectWifiNetWork : wifiNetwork;
        if (network != null && network.equals(currentNetwork)) {
            return true;
        }
        return false;
    }

    /**
     * 当前网络为移动数据时，清空扫码连接的网络
     */
    public void clearCodeNetWork() {
        // The scan network is kept unless the active network is cellular.
        if (!isMobileDataEnabled()) {
            return;
        }
        if (wifiNetwork != null) {
            wifiNetwork = null;
        }
        AppLog.e("网络连接", "用户进行了网络切换===就是用户进行手动连接");
    }

    /**
     * 解绑WiFi网络
     */
    public void unBindAllNetWork() {
        // Clears the process binding unconditionally but leaves the tracked networks and
        // isBindToWifi as they are.
        connectivityManager.bindProcessToNetwork(null);
    }

    /**
     * 解绑之前绑定的网络
     */
    @SuppressLint("NewApi")
    public void unBindProcessNetwork() {
        // Unbinds only when the bound network differs from a tracked one. If it equals the tracked
        // network, the binding stays in place.
        @Nullable Network boundNetwork = connectivityManager.getBoundNetworkForProcess();
        AppLog.e("网络连接绑定", "当前已绑定网络=====" + boundNetwork);
        if (boundNetwork != null) {
            if (currentConnectWifiNetWork != null && !boundNetwork.equals(currentConnectWifiNetWork)) {
                //就是用户进行手动连接
                AppLog.e("网络连接绑定", "====手动连接===解除绑定网络");
                connectivityManager.bindProcessToNetwork(null);
            } else if (wifiNetwork != null && !boundNetwork.equals(wifiNetwork)) {
                AppLog.e("网络连接绑定", "====扫码连接===解除绑定网络");
                connectivityManager.bindProcessToNetwork(null);
            }
        }
        // The tracking state is reset whether or not an unbind happened, so the next search-branch
        // bind runs again.
        currentConnectWifiNetWork = null;
        isBindToWifi = false;
    }

    /**
     * 安全清理网络请求引用
     */
    private void cleanupNetworkCallback() {
        // Drops only the reference and does not unregister. After this, forceDisconnect finds no
        // callback and cannot release the pending request.
        if (networkCallbackRef != null) {
            // 确保完全清理所有引用
            networkCallbackRef.clear();
            networkCallbackRef = null;
        }
    }

    /**
     * 安全地取消连接 - 不断开实际的WiFi连接
     */
    public void cancelConnectionSafely() {
        // After this call getConnectionStatus reports DISCONNECTED even though the Wi-Fi
        // association remains.
        AppLog.e("WifiManagerHelper", "安全取消连接，保持WiFi连接");
        cleanupNetworkCallback();
        // 注意：这里不调用 wifiManager.disconnect() 或 unregisterNetworkCallback()
        // 让WiFi保持连接状态
    }

    /**
     * 强制断开WiFi连接
     */
    public void forceDisconnect() {
        // Repeated calls are ignored until onAvailable or a new connectWifi call clears the flag.
        if (isForceDisconnect) {
            AppLog.e("网络连接", "已经在断开流程中，拦截重复请求");
            return;
        }
        // The flag is set before unregistering, so repeated calls return early even when the
        // unregister throws.
        isForceDisconnect = true;
        AppLog.e("网络连接", "强制断开WiFi连接");

        // 先清理所有回调
        int sdkInt = Build.VERSION.SDK_INT;
        // Only the API 29+ path stores a callback; a WifiUtils connection is not affected.
        if (sdkInt >= 29) {
            ConnectivityManager.NetworkCallback callback = getNetworkCallback();
            if (callback != null) {
                // 确保ConnectivityManager不为null
                if (connectivityManager != null) {
                    try {
                        // The platform throws IllegalArgumentException for a callback that is no
                        // longer registered, for example one unregistered before; that is caught
                        // and logged here.
                        connectivityManager.unregisterNetworkCallback(callback);
                        AppLog.e("网络连接", "已调用 unregisterNetworkCallback");
                    } catch (Exception e) {
                        AppLog.e("网络连接", "forceDisconnect error: " + e.getMessage());
                    }
                }
            }
        }

    }


    /**
     * Returns null when no request is stored or its callback has been collected.
     */
    @Nullable
    private ConnectivityManager.NetworkCallback getNetworkCallback() {
        return networkCallbackRef != null ? networkCallbackRef.get() : null;
    }

    /**
     * 释放资源，强制断开连接
     */
    public void release() {
        AppLog.e("网络连接", "释放所有资源");
        // Does nothing while isForceDisconnect is still set from an earlier call.
        forceDisconnect();
    }

    /**
     * True on API 29 and up whenever a callback is still referenced, whether or not onAvailable
     * has fired.
     */
    public boolean hasActiveNetworkConnection() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                getNetworkCallback() != null;
    }

    /**
     * 获取当前连接状态
     */
    public String getConnectionStatus() {
        // On API 29+ a referenced callback always yields CONNECTED. The CONNECTING branch needs a
        // referenced callback on an older API, and this class sets one only on API 29+.
        if (hasActiveNetworkConnection()) {
            return "CONNECTED";
        } else if (networkCallbackRef != null && networkCallbackRef.get() != null) {
            return "CONNECTING";
        } else {
            return "DISCONNECTED";
        }
    }

    /**
     * Returns the live reference, so clearing it from outside also disables forceDisconnect.
     */
    public WeakReference<ConnectivityManager.NetworkCallback> getNetworkCallbackRef() {
        return networkCallbackRef;
    }

    /**
     * 网络可用后回调连接结果
     */
    static class ConnectResultRunnable implements Runnable {

        private final String ssid;
        private final String password;
        private final Network network;
        private final WifiManager wifiManager;
        private final ConnectivityManager connectivityManager;
        /**
         * Both callbacks are held weakly; if the caller's ConnectionCallBack has been collected by
         * the time the runnable runs, the result is dropped with a log entry.
         */
        private final WeakReference<ConnectionCallBack> connectionCallBackRef;
        private final WeakReference<ConnectivityManager.NetworkCallback> networkCallbackRef;


        ConnectResultRunnable(String ssid, String password, Network network, WifiManager wifiManager, ConnectivityManager connectivityManager, ConnectivityManager.NetworkCallback callback, ConnectionCallBack callBack) {
            this.ssid = ssid;
            this.password = password;
            this.network = network;
            this.wifiManager = wifiManager;
            this.connectivityManager = connectivityManager;
            this.networkCallbackRef = new WeakReference<>(callback);
            this.connectionCallBackRef = new WeakReference<>(callBack); // 使用弱引用
        }

        @Override
        public void run() {
            ConnectionCallBack callBack = connectionCallBackRef.get();
            if (callBack == null) {
                AppLog.e("ConnectResultRunnable", "ConnectionCallBack is null, skipping");
                return;
            }
            // The reported BSSID comes from the current connection info, not from the requested
            // BSSID, which may have been null.
            String bssid = wifiManager.getConnectionInfo().getBSSID();
            // Published before onConnectSuccess so the callback can bind at once;
            // bindProcessToWifi then takes the scan branch.
            WifiHelper.getInstance().wifiNetwork = network;
            AppLog.e("二维码扫描", "准备开始连接");
            callBack.onConnectSuccess(ssid, password, bssid);

            // 清理网络回调，避免内存泄漏
            if (networkCallbackRef != null) {
                // Clears only this runnable's own weak reference. The helper's networkCallbackRef
                // still resolves, so getConnectionStatus keeps reporting CONNECTED.
                networkCallbackRef.clear();
            }
        }
    }


    public interface ConnectionCallBack {
        /**
         * WiFi连接成功
         *
         * @param ssid WiFi名称
         */
        void onConnectSuccess(String ssid, String password, String bssid);

        /**
         * WiFi连接失败
         */
        void onConnectFail();
    }

    public interface BindWifiCallBack {
        /**
         * 绑定成功
         */
        void onBindSuccess();

        /**
         * 绑定失败
         */
        void onBindFail();
    }
}
