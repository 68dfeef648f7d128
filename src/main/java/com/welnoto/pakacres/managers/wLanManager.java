package com.welnoto.pakacres.managers;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.welnoto.pakacres.util.EmailDebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the access points of the latest Wi-Fi scan.
 */
public class wLanManager {
    private Context context;

    public wLanManager(Context context) {
        this.context = context;
    }

    /**
     * One entry per access point of the latest scan; empty when Wi-Fi is unavailable or the scan
     * results may not be read.
     */
    public List<Wifi> getListWifi() {
        List<Wifi> list = new ArrayList<>();
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> results = wifiManager.getScanResults();
            if (results != null) {
                for (ScanResult result : results) {
                    list.add(new Wifi(result.SSID, result.BSSID, result.level));
                }
            }
        } catch (Exception e) {
            EmailDebugLog.getInstance(context).writeLog("[wLanManager] inside getListWifi() Exception is : " + e.toString());
        }
        return list;
    }

    /**
     * An access point: its SSID, MAC address (BSSID) and signal strength in dBm.
     */
    public static class Wifi {
        private String ssid;
        private String macAddress;
        private int signalStrength;

        public Wifi(String ssid, String macAddress, int signalStrength) {
            this.ssid = ssid;
            this.macAddress = macAddress;
            this.signalStrength = signalStrength;
        }

        public String getSsid() {
            return ssid;
        }

        public String getMacAddress() {
            return macAddress;
        }

        public int getSignalStrength() {
            return signalStrength;
        }
    }
}
