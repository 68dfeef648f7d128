/*
 * Answers connectivity questions from the device's active network as reported by
 * ConnectivityManager, and reads Wi-Fi details from WifiManager. Each public check fetches the
 * active NetworkInfo again and treats null as not connected, so nothing is cached and the calls
 * need no particular order. Speed and type come from the network type plus, for mobile links, the
 * subtype. isConnectionFast maps each subtype to a boolean, and getConnectionType maps it to a
 * label with a rough bandwidth. getWifiInfo returns the SSID and a 0–4 signal level, logging any
 * failure to EmailDebugLog.
 */
package com.welnoto.pakacres.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class ConnectivityUtil {

	  
	public static NetworkInfo getNetworkInfo(Context appContext) {
		ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is active, which is why every caller checks for null before
		// using the result.
		return cm.getActiveNetworkInfo();
	}

	public static boolean isConnected(Context appContext) {
		NetworkInfo info = ConnectivityUtil.getNetworkInfo(appContext);
		return (info != null && info.isConnected());
	}

	public static boolean isConnectedWifi(Context appContext) {
		NetworkInfo info = ConnectivityUtil.getNetworkInfo(appContext);
		return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
	}

	public static boolean isConnectedMobile(Context appContext) {
		NetworkInfo info = ConnectivityUtil.getNetworkInfo(appContext);
		return (info != null && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_MOBILE));
	}

	public static String getConnectedNetwork(Context appContext) {
		 
		// Wi-Fi is tested first, so the Wi-Fi label wins over the mobile one; each branch fetches
		// the network info again.
		return isConnectedWifi(appContext) ? "WIFI Connected" : (isConnectedMobile(appContext) ? "Mobile Data Connected"
																: "WIFI OFF || Mobile Data OFF");
	}

	public static boolean isConnectedFast(Context appContext) {
		NetworkInfo info = ConnectivityUtil.getNetworkInfo(appContext);
		// The network must be both connected and fast; a disconnected network returns false before
		// its type is examined.
		return (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype()));
	}

	public static boolean isConnectionFast(int type, int subType) {
		// Every branch below overwrites this initial value, so it matters only if a branch is
		// added without an assignment.
		boolean flag = true;
		// Wi-Fi counts as fast regardless of subtype; mobile is judged by radio technology, and
		// any other network type is reported as not fast.
		if (type == ConnectivityManager.TYPE_WIFI) {
			flag = true;
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) { 

			case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
				flag = false;
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
				flag = false;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
				flag = false;
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
				flag = false;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
				flag = true;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
				flag = false;
				break;
			// Mobile subtypes not listed above are treated as slow.
			default:
				flag = false;
				break;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	public static String getConnectionType(Context appContext) {
		NetworkInfo info = ConnectivityUtil.getNetworkInfo(appContext);
		// The two-argument overload runs only for a connected network; otherwise the fixed
		// not-connected label is returned.
		return (info != null && info.isConnected() ? getConnectionType(info.getType(),
				info.getSubtype()) : "NOT-CONNECTED | NOT-CONNECTED");
	}

	public static String getConnectionType(int type, int subType) {
		String connectionType = "NOT-CONNECTED | NOT-CONNECTED";
		// Labels take the form "technology | bandwidth"; for example, the LTE subtype gives
		// "NETWORK_TYPE_LTE | ~ 10+ Mbps", while Wi-Fi returns just "TYPE_WIFI" with no bandwidth
		// part.
		if (type == ConnectivityManager.TYPE_WIFI) {
			connectionType = "TYPE_WIFI";
		} else if (type == ConnectivityManager.TYPE_MOBILE) {
			switch (subType) {

			case TelephonyManager.NETWORK_TYPE_UMTS:
				connectionType = "NETWORK_TYPE_UMTS | ~ 400-7000 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				connectionType = "NETWORK_TYPE_EDGE | ~ 50-100 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				connectionType = "NETWORK_TYPE_CDMA | ~ 14-64 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				connectionType = "NETWORK_TYPE_EVDO_0 | ~ 400-1000 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				connectionType = "NETWORK_TYPE_EVDO_A | ~ 600-1400 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				connectionType = "NETWORK_TYPE_GPRS | ~ 100 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				connectionType = "NETWORK_TYPE_HSDPA | ~ 2-14 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				connectionType = "NETWORK_TYPE_HSPA | ~ 700-1700 kbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				connectionType = "NETWORK_TYPE_HSUPA | ~ 1-23 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				connectionType = "NETWORK_TYPE_1xRTT | ~ 50-100 kbps";
				break; 
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				connectionType = "NETWORK_TYPE_EHRPD | ~ 1-2 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				connectionType = "NETWORK_TYPE_EVDO_B | ~ 5 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				connectionType = "NETWORK_TYPE_HSPAP | ~ 10-20 Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				connectionType = "NETWORK_TYPE_LTE | ~ 10+ Mbps";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				connectionType = "NETWORK_TYPE_IDEN | ~25 kbps";
						break;
			// An unrecognised mobile subtype yields "UNKNOWN | UNKNOWN", not the not-connected
			// label used for types that are neither mobile nor Wi-Fi.
			default:
				connectionType = "UNKNOWN | UNKNOWN";
			}
		} else {
			connectionType = "NOT-CONNECTED | NOT-CONNECTED";
		}
		return connectionType;
	}

	public static String [] getWifiInfo(Context appContext) {
		
		// Slot 0 holds the SSID and slot 1 the signal level; both stay null when Wi-Fi is
		// disabled, no connection info exists, or an exception is caught.
		String [] wLanInfo = new String[2]; 

		try {
			WifiManager wifiManager =  (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager.isWifiEnabled()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
					// The SSID is recorded only once the supplicant reaches a connected or
					// IP-obtaining state, but the signal level is filled in whenever connection
					// info exists.
					if (state == DetailedState.CONNECTED || state == DetailedState.OBTAINING_IPADDR) {
						wLanInfo[0] = wifiInfo.getSSID();
					}  
					// calculateSignalLevel with 5 levels maps the RSSI onto 0 through 4, which is
					// stored as text such as "3".
					wLanInfo[1] = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
				}
			}	
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog("[ConnectivityUtil] inside getWifiName() Exception is : " + e.toString());
		}
		 
	return wLanInfo;
}
}
