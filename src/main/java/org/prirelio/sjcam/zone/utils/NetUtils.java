/*
 * Network helpers built on the Android Wi-Fi and connectivity services, mainly for finding the
 * gateway address of the joined Wi-Fi and checking connection state. getWifiRemoteIp picks a
 * lookup: the DHCP reading for devices flagged by two Tools checks, otherwise a route scan on
 * Android 10+. That route scan falls back to getWifiRemoteIpLast when no IPv4 gateway is found, on
 * any exception, or on older versions. isCameraConnection compares the chosen gateway with three
 * fixed addresses. The other methods report Wi-Fi and network state, proxy or VPN use, SSID, BSSID
 * and ping reachability, and the class keeps no state.
 */
package org.prirelio.sjcam.zone.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.RouteInfo;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.prirelio.sjcam.zone.app.AppInit;
import org.prirelio.sjcam.zone.icatch.AppLog;
import org.prirelio.sjcam.zone.utils.log.LogUtils;

public class NetUtils {
	public static String intIPToIp(int ipInt) {
		StringBuilder sb = new StringBuilder();
		sb.append(ipInt & 255).append('.');
		sb.append((ipInt >> 8) & 255).append('.');
		sb.append((ipInt >> 16) & 255).append('.');
		sb.append((ipInt >> 24) & 255);
		return sb.toString();
	}
	public static String getWifiRemoteIp2(Context context) {
		DhcpInfo d = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
		if (d != null){
			String gatway=d.gateway != 0 ? intIPToIp(d.gateway) : intIPToIp(d.serverAddress);
			return gatway.trim();
		}
		return "";
	}
	public static String getWifiRemoteIp(Context context) {
		// Devices for which either Tools check returns true skip the route scan and use DHCP data
		// alone.
		if (Tools.isHuaWeiDevice()||Tools.isHonorDevice()){
			return getWifiRemoteIp2(context);
		}
		return getWifiRemoteIpNew(context);
	}
	private static String getWifiRemoteIpNew(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				Network activeNetwork = connectivityManager.getActiveNetwork();
				Network[] allNetworks = connectivityManager.getAllNetworks();
				String gateway = null;
				for (Network network : allNetworks) {
					 NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
					 if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
						// 优先选择无互联网能力、非活动或受限的Wi-Fi网络
						boolean candidate = (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) ||
								(!network.equals(activeNetwork)) || (Build.VERSION.SDK_INT >= 30 && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED));
						if (!candidate) {
							continue; // 跳过这个网络，尝试下一个
						}
						LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
						gateway = getGatewayFromLinkProperties(linkProperties);
						if (gateway != null) {
							break; // 找到网关，退出循环
						}
					 }
				}
				// 如果没有找到可用的网关，尝试任何可用的Wi-Fi网络
				if (gateway == null) {
					for (Network network : allNetworks) {
						NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
						if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
							LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
							gateway = getGatewayFromLinkProperties(linkProperties);
							if (gateway != null) {
								break; // 找到网关，退出循环
							}
						}
					}
				}

				if (gateway != null) {
					// getByName on a numeric literal does no DNS lookup. convertToIPv4 throws
					// IllegalArgumentException for an IPv6 address that is not IPv4-mapped, and
					// the catch below turns that into the DHCP fallback.
					if ((InetAddress.getByName(gateway) instanceof Inet6Address)) {
						AppLog.e("camerType","当前IP====11111====="+convertToIPv4(gateway));
						return convertToIPv4(gateway);
					}else {
						AppLog.e("camerType","当前IP====22222====="+gateway);
						return gateway;
					}
				}else {
					AppLog.e("camerType","当前IP====33333======"+getWifiRemoteIpLast(context));
					return  getWifiRemoteIpLast(context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return  getWifiRemoteIpLast(context);
			}
		} else {
			return  getWifiRemoteIpLast(context);
		}
	}

	/**
	 * Walks the routes in order and returns the first gateway that is IPv4, or written as
	 * "::ffff:"-prefixed text. It returns null for null properties or when no route qualifies.
	 * Below Android 10, routes are not filtered with hasGateway.
	 */
	public static String getGatewayFromLinkProperties(LinkProperties linkProperties) {
		if (linkProperties != null) {
			for (RouteInfo route : linkProperties.getRoutes()) {
				// Android 10及以上版本跳过没有网关的路由
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || route.hasGateway()) {
					InetAddress gateway = route.getGateway();
					if (gateway != null) {
						String gatewayAddress = gateway.getHostAddress();
						if (gatewayAddress != null && !gatewayAddress.isEmpty() &&
								!gatewayAddress.equals("0.0.0.0") && !gatewayAddress.equals("::")) {
							if (gateway instanceof Inet4Address) {
								return gatewayAddress; // 返回IPv4地址
							} else if (gatewayAddress.startsWith("::ffff:")) { // IPv4映射的IPv6地址前缀
								// 去除前缀以获取纯IPv4地址
								String ipv4Part = gatewayAddress.substring(7);
								if (!ipv4Part.equals("0.0.0.0")) { // 检查转换后的IPv4是否为有效地址
									return ipv4Part;
								}
							}
						}
					}
				}
			}
		}
		return null; // 如果没有找到有效的IPv4网关，返回null
	}

	private static String getWifiRemoteIpLast(Context context) {
		String gateway ="";
		try {
			WifiManager wm  =(WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			if(wm == null){
				return "";
			}
			DhcpInfo d = wm.getDhcpInfo();
			if (d == null){
				return "";
			}
			int intValue = 0;
			if (d.gateway != 0) {
				intValue =d.gateway;
			}else if(d.serverAddress != 0){
				intValue =d.serverAddress;
			}
			if(intValue != 0){
				String intIPToIp = intIPToIp(intValue);
				gateway = intIPToIp.trim();
				if("0.0.0.0".equals(gateway)){
					gateway = "";
				}
			}
		}  catch (Exception e) {
		}
		return gateway;
	}
	/**
	 * Only bytes 0, 1, 10 and 11 are checked before bytes 12 to 15 are read as the IPv4 octets. An
	 * IPv4 input or any other IPv6 address throws IllegalArgumentException, and an unparseable
	 * string throws UnknownHostException.
	 */
	public static String convertToIPv4(String ipv6Address) throws UnknownHostException {
		InetAddress ip = InetAddress.getByName(ipv6Address);

		// 检查地址是否是IPv6地址
		if (ip instanceof Inet6Address) {
			// 尝试将其转换为IPv4地址（如果可能的话）
			byte[] address = ip.getAddress();
			// 检查地址是否是IPv6映射的IPv4地址
			if (address[0] == 0 && address[1] == 0 && address[10] == (byte)0xff && address[11] == (byte)0xff) {
				// 构建IPv4地址
				return String.format("%d.%d.%d.%d",
						address[12] & 0xff,
						address[13] & 0xff,
						address[14] & 0xff,
						address[15] & 0xff);
			}
		}
		throw new IllegalArgumentException("非IPv4映射地址");
	}

	public static String getIpAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return intIPToIp(wifiManager.getConnectionInfo().getIpAddress());
	}

	/**
	 * Wifi是否打开
	 */
	public static boolean isWifiOpened(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager == null)
			return false;
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 判断网络是否可用
	 * @return 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			// Counts any network in the CONNECTED state, not just the active one.
			NetworkInfo[] networkinfos = manager.getAllNetworkInfo();
			if (networkinfos != null) {
				for (int i = 0; i < networkinfos.length; i++) {
					if (networkinfos[i].getState() == NetworkInfo.State.CONNECTED) {
						// 当前所连接的网络可用
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * 返回当前活动网络的type，没有活动网络返回-1
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		if (info != null) {
			// The value is a ConnectivityManager type constant such as TYPE_WIFI.
			return info.getType();
		} 
		return -1; // -1,没有活动网络
	}
	
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }
	
	/**
	 * This is an instance method, unlike the rest. It reports whether the adapter supports the 5
	 * GHz band, not which band the current connection uses.
	 */
	public boolean isWifi5G(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		return wifiManager.is5GHzBandSupported();
	}

	/**
	 * 关闭WIFI网络
	 */
	public static void shutdownWifi(Context context) {
		if (context == null)
			return;
		WifiManager wifiManager = (WifiManager) context
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			// The boolean result of setWifiEnabled is not checked.
			wifiManager.setWifiEnabled(false);
		}
	}

	public static boolean isCameraConnection(Context context){
		if(isWifiOpened(context)){
			String ip = getWifiRemoteIp(context);
			// Only these three gateway addresses count as a camera. Any other value, including "",
			// returns false.
			if("192.168.42.1".equals(ip) || "192.168.1.254".equals(ip)|| "192.168.100.1".equals(ip)){
				return true;
			}
		}
		return false;
	}

	public static String getCurrentWifiSSID(Context context){
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String ssid = info.getSSID();
		LogUtils.i("current wifi ssid : " + ssid);
		// The platform may return the SSID wrapped in double quotes; that form is passed through
		// unchanged.
		return ssid == null ? "" : ssid;
	}

	/** 检测主机是否可用 */
	public static boolean isAvailableByPing(String host) {
		// A null or empty host is replaced by a fixed public address.
		host = TextUtils.isEmpty(host) ? "223.5.5.5" : host;
		// 只允许主机名或IP字符，防止命令注入
		if (!host.matches("[A-Za-z0-9.:\\-]+")) {
			return false;
		}
		// Reachable means the single ping's result code from ShellUtils is 0.
		return ShellUtils.execCmd(
				String.format("ping -c 1 %s", host), false).result == 0;
	}

	/**
	 * 判断是否在使用代理
	 */
	public static boolean isUsingProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) return false;

		// An active network must exist, yet the proxy read is the default one. A proxy counts only
		// with a non-empty host and a positive port.
		Network network = cm.getActiveNetwork();
		if(network == null) return false;

		// 检查系统代理设置
		ProxyInfo proxyProperties = cm.getDefaultProxy();
		if (proxyProperties != null && !TextUtils.isEmpty(proxyProperties.getHost())
				&& proxyProperties.getPort()>0) {
			return true;
		}
		return false;
	}
	/**
	 * 检查是否VPN
	 */
	public static boolean checkVPN(Context context) {
		ConnectivityManager cm= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(cm == null) return false;
		// getNetworkInfo returns null when there is no VPN record, which gives false.
		NetworkInfo networkInfo=cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
		if (networkInfo!=null&&networkInfo.isConnected()){
			return true;
		}
		return false;
	}
	/**
	 * 是否开启VPN或代理
	 */
	public static boolean isOpenVpn(Context context) {
		return checkVPN(context) || isUsingProxy(context);
	}

	/**
	 * Returns null when the network is null or not Wi-Fi, on error, or on Android 10+ when the
	 * transport info is not WifiInfo, since the WifiManager branch runs only below Android 10.
	 * There, the network is used only for the Wi-Fi check, and the BSSID comes from the current
	 * connection.
	 */
	public static String getBssidFromNetwork(Network network,ConnectivityManager connectivityManager) {
		if (network == null) {
			return null;
		}
		try {
			NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
			// 确保是WiFi网络
			if (networkCapabilities == null) {
				return null;
			}
			if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
				return null;
			}
			// Android 10+ 通过TransportInfo获取BSSID
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				TransportInfo transportInfo = networkCapabilities.getTransportInfo();
				if (transportInfo instanceof WifiInfo) {
					return ((WifiInfo) transportInfo).getBSSID();
				}
			}
			// 降级方案：通过WiFiManager获取
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				WifiManager wifiManager = (WifiManager) AppInit.getContext().getApplicationContext()
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager!= null) {
					android.net.wifi.WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					if (wifiInfo!= null) {
						return wifiInfo.getBSSID();
					}
				}
			}
		} catch (Exception e) {
			MLog.logE("网络连接", "获取BSSID时出错: " + e.getMessage());
		}
		return null;
	}
}
