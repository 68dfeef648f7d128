/*
 * Assembles a newline-separated debug report of Build fields, the network state from the
 * ConnectivityUtil imported from the http package, the SIM line number, and the Wi-Fi name and
 * signal strength, for use in logs.
 */
package com.welnoto.pakacres.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welnoto.pakacres.http.ConnectivityUtil;

public class DeviceInfoLog {

	public static String getDeviceInfo(Context appContext) {
		String lineSeparator = "\n";
		String deviceInfo = "Debug-infos:";
		// If any step throws, the exception is logged and the returned report keeps only the lines
		// appended before the failure.
		try {
			deviceInfo += lineSeparator
					+ " OS Version: "
					+ System.getProperty("os.version")
					+ "("
					+ Build.VERSION.INCREMENTAL
					+ ")";
			deviceInfo += lineSeparator + " OS API Level: "
					+ Build.VERSION.SDK_INT;
			deviceInfo += lineSeparator + " Device: " + Build.DEVICE;
			deviceInfo += lineSeparator
					+ " Model (and Product): " + Build.MODEL
					+ " (" + Build.PRODUCT + ")";
			deviceInfo += lineSeparator + " RELEASE: " + Build.VERSION.RELEASE;
			deviceInfo += lineSeparator + " BRAND: " + Build.BRAND;
			deviceInfo += lineSeparator + " DISPLAY: " + Build.DISPLAY;
			deviceInfo += lineSeparator + " CPU_ABI: " + Build.CPU_ABI;
			deviceInfo += lineSeparator + " CPU_ABI2: " + Build.CPU_ABI2;
			deviceInfo += lineSeparator + " UNKNOWN: " + Build.UNKNOWN;
			deviceInfo += lineSeparator + " HARDWARE: " + Build.HARDWARE;
			deviceInfo += lineSeparator + " Build ID: " + Build.ID;
			deviceInfo += lineSeparator + " MANUFACTURER: "	+ Build.MANUFACTURER;
			deviceInfo += lineSeparator + " SERIAL: " + Build.SERIAL;
			deviceInfo += lineSeparator + " USER: " + Build.USER;
			deviceInfo += lineSeparator + " HOST: " + Build.HOST;
			
			deviceInfo += lineSeparator + " connectedNetwork: " + ConnectivityUtil.getConnectedNetwork(appContext); 
			// A null phone number is appended as the text "null".
			deviceInfo += lineSeparator + " Phone Number: " + getPhoneNumber(appContext); 
			deviceInfo += lineSeparator + " isConnectedFast: " + ConnectivityUtil.isConnectedFast(appContext); 
			deviceInfo += lineSeparator + " ConnectionType: " + ConnectivityUtil.getConnectionType(appContext); 
			
			// Index 0 is printed as the SSID and index 1 as the signal strength; a null slot
			// prints as the text "null" through string concatenation.
			String [] wifiinfo =  ConnectivityUtil.getWifiInfo(appContext);
			
			deviceInfo += lineSeparator + " SSID: " + wifiinfo[0];
			deviceInfo += lineSeparator + " SignalStrength: " + wifiinfo[1];
			
			} catch (Exception e) {
				EmailDebugLog.getInstance(appContext).writeLog("[DeviceInfoLog] inside getDeviceInfo() Exception is : " + e.toString());
			} 
		    
		return deviceInfo;
	}

	 
	public static String getPhoneNumber(Context appContext) {
		String phoneNumber = null;
		try {
			TelephonyManager tMgr = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null or an empty string when the number is not available,
			// and it throws SecurityException without phone-state permission; the empty catch
			// turns any failure into null.
			phoneNumber = tMgr.getLine1Number();
		} catch (Exception e) {}
		return phoneNumber;
	}
}
