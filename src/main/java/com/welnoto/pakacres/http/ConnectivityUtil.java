/*
 * Reads the device's current network state through the system connectivity and Wi-Fi services and
 * turns it into booleans and display strings. Every connection check starts from getNetworkInfo,
 * so each call asks the system afresh and nothing is cached or shared between calls. The speed
 * check and the type label both branch first on Wi-Fi versus mobile and then, for mobile, on the
 * telephony subtype, keeping the same speed table twice. getWifiInfo reads the joined Wi-Fi
 * network separately, and googleLookup builds a location query URL from a list of scanned Wi-Fi
 * networks.
 */
package com.welnoto.pakacres.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.welnoto.pakacres.managers.wLanManager;
import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.List;

public class ConnectivityUtil {

    /**
     * @param context application context
     * @return the active network info
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // The active network can be null when no network is up, so every caller below checks for
        // null before using it.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo();
    }

    /**
     * True only when an active network exists and is in the connected state.
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected());
    }

    /**
     * Same test as isConnected plus a Wi-Fi type check, so a connected mobile network returns
     * false.
     */
    public static boolean isConnectedWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isConnectedMobile(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * Wi-Fi is tested first; with no network, or a connected network that is neither Wi-Fi nor
     * mobile, the third label is returned.
     */
    public static String getConnectedNetwork(Context context) {
        if (isConnectedWifi(context))
            return "WIFI Connected";
        else if (isConnectedMobile(context))
            return "Mobile Data Connected";
        else
            return "WIFI OFF || Mobile Data OFF";
    }

    /**
     * Combines the connection test with isConnectionFast, passing the active network's type and
     * subtype; no network gives false.
     */
    public static boolean isConnectedFast(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return (info != null && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype()));
    }

    /**
     * Check if the connection is fast
     */
    public static boolean isConnectionFast(int type, int subType) {
        // Starts false, so any type other than Wi-Fi or mobile, and any mobile subtype not listed,
        // ends up slow.
        boolean connectionFast = false;
        // Any Wi-Fi connection counts as fast, whatever its real speed.
        if (type == ConnectivityManager.TYPE_WIFI) {
            connectionFast = true;
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // Mobile subtypes are split by the rate noted on each case: for example LTE gives true
            // and EDGE gives false.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    connectionFast = false; // ~ 50-100 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    connectionFast = false; // ~ 14-64 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    connectionFast = false; // ~ 50-100 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    connectionFast = true; // ~ 400-1000 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    connectionFast = true; // ~ 600-1400 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    connectionFast = false; // ~ 100 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    connectionFast = true; // ~ 2-14 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    connectionFast = true; // ~ 700-1700 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    connectionFast = true; // ~ 1-23 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    connectionFast = true; // ~ 400-7000 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    connectionFast = true; // ~ 1-2 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    connectionFast = true; // ~ 5 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    connectionFast = true; // ~ 10-20 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    connectionFast = false; // ~25 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    connectionFast = true; // ~ 10+ Mbps
                    break;
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unknown and unlisted subtypes share this branch and count as slow.
                default:
                    connectionFast = false;
            }
        } else {
            connectionFast = false;
        }
        return connectionFast;
    }

    public static String getConnectionType(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        // Uses the same not-connected label as the int overload, so callers see one string both
        // for no network and for a network of another type.
        return (info != null && info.isConnected()) ? getConnectionType(info.getType(), info.getSubtype()) :
                "NOT-CONNECTED | NOT-CONNECTED";
    }

    public static String getConnectionType(int type, int subType) {
        // Mobile results read as a name, a bar and a rate, for example HSPAP gives
        // "NETWORK_TYPE_HSPAP | ~ 10-20 Mbps"; Wi-Fi gives a bare "TYPE_WIFI" with no bar, so code
        // splitting on the bar gets one part for it.
        String result = "NOT-CONNECTED | NOT-CONNECTED";
        if (type == ConnectivityManager.TYPE_WIFI) {
            result = "TYPE_WIFI";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            // The cases match isConnectionFast one for one, so a subtype added to one switch has
            // to be added to the other to keep label and speed verdict in step.
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    result = "NETWORK_TYPE_1xRTT | ~ 50-100 kbps"; // ~ 50-100
                    // kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    result = "NETWORK_TYPE_CDMA | ~ 14-64 kbps"; // ~ 14-64 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    result = "NETWORK_TYPE_EDGE | ~ 50-100 kbps"; // ~ 50-100
                    // kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    result = "NETWORK_TYPE_EVDO_0 | ~ 400-1000 kbps"; // ~ 400-1000
                    // kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    result = "NETWORK_TYPE_EVDO_A | ~ 600-1400 kbps"; // ~ 600-1400
                    // kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    result = "NETWORK_TYPE_GPRS | ~ 100 kbps"; // ~ 100 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    result = "NETWORK_TYPE_HSDPA | ~ 2-14 Mbps"; // ~ 2-14 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    result = "NETWORK_TYPE_HSPA | ~ 700-1700 kbps"; // ~ 700-1700 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    result = "NETWORK_TYPE_HSUPA | ~ 1-23 Mbps"; // ~ 1-23 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    result = "NETWORK_TYPE_UMTS | ~ 400-7000 kbps"; // ~ 400-7000
                    // kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    result = "NETWORK_TYPE_EHRPD | ~ 1-2 Mbps"; // ~ 1-2 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    result = "NETWORK_TYPE_EVDO_B | ~ 5 Mbps"; // ~ 5 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    result = "NETWORK_TYPE_HSPAP | ~ 10-20 Mbps"; // ~ 10-20 Mbps
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    result = "NETWORK_TYPE_IDEN | ~25 kbps"; // ~ 25 kbps
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    result = "NETWORK_TYPE_LTE | ~ 10+ Mbps"; // ~ 10+ Mbps
                    break;
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                // Unknown and unlisted mobile subtypes get a label distinct from the not-connected
                // one, so such a network still reads as connected.
                default:
                    result = "UNKNOWN | UNKNOWN";
                    break;
            }
        } else {
            result = "NOT-CONNECTED | NOT-CONNECTED";
        }
        return result;
    }
    
    /**
     * @param context android application context
     * @return an array having SSID and signal level
     */
    public static String[] getWifiInfo(Context context) {
        String[] wLanInfo = new String[2];//defining array to store SSID at index zero and signal level at index one
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // With Wi-Fi switched off, both array slots stay null.
            if (wifiMgr.isWifiEnabled()) {
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                if (wifiInfo != null) {
                    // Converts the supplicant state to a NetworkInfo detailed state so it can be
                    // compared with the connection states below.
                    NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                    if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                        // the SSID is also taken while an IP address is still being obtained
                        wLanInfo[0] = wifiInfo.getSSID();
                    }
                    // calculateSignalLevel with 5 levels gives a value from 0 to 4; it is stored
                    // even when the SSID slot was left null.
                    wLanInfo[1] = String.valueOf(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the array is returned with whatever slots were filled
            // before it.
            EmailDebugLog.getInstance(context).writeLog("[FalcoUtil] inside getWifiName() Exception is : " + e.toString());
        }
        return wLanInfo;
    }

    public static String googleLookup(List<wLanManager.Wifi> listwifi) {
        // The base URL already carries its browser and sensor parameters, so each network is
        // appended as another "&wifi=" parameter.
        String query = "https://maps.googleapis.com/maps/api/browserlocation/json?browser=firefox&sensor=true";
        String ssid = "";

        int i = 0;
        try {
            // A null list returns the base URL with no networks.
            if (listwifi != null) {
                while (i < listwifi.size()) {
                    ssid = listwifi.get(i).getSsid();
                    // Spaces in the SSID become %20 so the name can sit in the URL; a null SSID
                    // throws here.
                    ssid = ssid.replaceAll(" ", "%20");

                    // Each network adds one group, mac then ssid then ss, joined with %7C; two
                    // networks give two "&wifi=" groups in list order.
                    query = query + "&wifi=mac:";
                    query = (query + listwifi.get(i).getMacAddress());
                    query = (query + "%7C");
                    query = (query + "ssid:");
                    query = (query + ssid);
                    query = (query + "%7C");
                    query = (query + "ss:");
                    query = (query + listwifi.get(i).getSignalStrength());
                    i++;
                }
            }
        } catch (Exception e) {
        }

        // An exception ends the loop, so the URL returned holds only the networks appended before
        // it.
        return query;
    }

}
