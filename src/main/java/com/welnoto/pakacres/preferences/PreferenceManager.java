/*
 * Persists app settings and account values as string, boolean and long entries in one private
 * SharedPreferences file named by APP_CONFIGURATION. Six generic get/set methods do all the file
 * access; each per-field wrapper only binds a key constant, and setDashBoardUrl also appends a
 * slash before storing. Every setter writes synchronously with commit and returns false only when
 * an exception was thrown and logged through EmailDebugLog. Every getter catches exceptions the
 * same way and then returns the fallback for its type. A key should keep one type, because reading
 * an entry with a type other than the one it was written with throws inside the getter and yields
 * that fallback.
 */
package com.welnoto.pakacres.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.welnoto.pakacres.util.EmailDebugLog;

public class PreferenceManager {

      
	/**
	 * Name of the single preferences file used by every method here; renaming it makes all later
	 * reads look in a different file than earlier writes used.
	 */
	private static final String APP_CONFIGURATION = "configurations";
	
	 
	private static final String DASHBOARD_URL = "dashboard_url";

	
	private static final String USERNAME_PREF = "username_pref";
	private static final String PASSWORD_PREF = "password_pref";
	 
	private static final String TOKEN_PREF = "token_pref";
	private static final String EMAIL_ADDRESS_PREF = "emailaddress_pref";
	private static final String PHONE_NUMBER_PREF = "phone_number_pref";
	private static final String AGENCY_NAME_PREF = "agency_name_pref";
	private static final String CONTACT_LIST_PREF = "contactlist_pref";
	
	private static final String DEBUG_FILE_UPLOAD_PREF = "debug_log_status";
	/**
	 * Holds the same string as USER_LOGS_UPDATE, so both names address one stored entry, and
	 * getBooleanConfiguration reads that entry with a default of true.
	 */
	private static final String OFFER_PRICE_DIALOGUE = "user_logs_update";
	private static final String USER_LOGS_UPDATE = "user_logs_update";
	private PreferenceManager() {
	}
	

	public static boolean setConfiguration(Context appContext, String key,
			String value) {
		// Stays false if getSharedPreferences, putString or commit throws; the boolean returned by
		// commit is not inspected, so true means only that no exception occurred.
		boolean flag = false;
		try {
			SharedPreferences.Editor editor = appContext.getSharedPreferences(APP_CONFIGURATION,
					Context.MODE_PRIVATE).edit();
			editor.putString(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog(
					e.toString()
							+ "[PreferenceManager]: Exception occured inside setConfiguration");
		}
		return flag;
	}

	public static String getConfiguration(Context appContext, String key) {
		// Starts as the empty string, which is returned only when an exception is caught; a key
		// that was never stored yields null from getString instead.
		String conf = "";
		try {
			conf = appContext.getSharedPreferences(APP_CONFIGURATION,
					Context.MODE_PRIVATE).getString(key, null);

		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog(
					e.toString()
							+ "\r\n[PreferenceManager]: Exception occured inside getConfigurations and Key is : "
							+ key);
		}
		return conf;
	}

	public static boolean setBooleanConfiguration(Context appContext,
			String key, boolean value) {
		boolean flag = false;
		try {
			SharedPreferences.Editor editor = appContext.getSharedPreferences(APP_CONFIGURATION,
					Context.MODE_PRIVATE).edit();
			editor.putBoolean(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			EmailDebugLog
					.getInstance(appContext)
					.writeLog(
							e.toString()
									+ "[PreferenceManager]: Exception occured inside setBooleanConfiguration");
		}
		return flag;
	}

	public static boolean getBooleanConfiguration(Context appContext, String key) {
		boolean conf = false;
		try {
			  SharedPreferences pref = appContext.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
			  // When unset, the debug-upload key and the user_logs_update key default to true and
			  // every other key defaults to false; the debug key is matched ignoring case, the
			  // other exactly. A null key throws here, is logged, and yields false.
			  if(key.equalsIgnoreCase(DEBUG_FILE_UPLOAD_PREF) || key.equals(OFFER_PRICE_DIALOGUE)) {
				    conf = pref.getBoolean(key, true);   
			  } else { 
					conf = pref.getBoolean(key, false); 
			  } 
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog(
					e.toString()
							+ "\r\n[PreferenceManager]: Exception occured inside getBooleanConfigurations and Key is : "
							+ key);
		}
		return conf;
	}
	
	public static boolean setLongConfiguration(Context appContext, String key,
			long value) {
		boolean flag = false;
		try {
			SharedPreferences.Editor editor = appContext.getSharedPreferences(APP_CONFIGURATION,
					Context.MODE_PRIVATE).edit();
			editor.putLong(key, value);
			editor.commit();
			flag = true;
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog(
					e.toString()
							+ "[PreferenceManager]: Exception occured inside setLongConfiguration");
		}
		return flag;
	}
	
	public static long getLongConfiguration(Context appContext, String key) {
		// Zero is both the default for a missing key and the result after any exception, so a
		// caller cannot tell an unset value from a stored 0.
		long conf = 0;
		try {
			conf =  appContext.getSharedPreferences(APP_CONFIGURATION,
					Context.MODE_PRIVATE).getLong(key, 0);
		} catch (Exception e) {
			EmailDebugLog.getInstance(appContext).writeLog(
					e.toString()
							+ "\r\n[PreferenceManager]: Exception occured inside getLongConfigurations and Key is : "
							+ key);
		}
		return conf;
	}
  

	public static boolean setDashBoardUrl(Context appContext,
			String dashBoardUrl) {
		// A trailing slash is appended, so storing "base" saves "base/"; passing null stores the
		// text "null/" through string concatenation.
		return setConfiguration(appContext, DASHBOARD_URL, dashBoardUrl + "/");
	}

	public static String getDashBoardUrl(Context appContext) {
		String url = getConfiguration(appContext, DASHBOARD_URL);
		 // Only a missing entry (null) triggers the built-in default URL; the empty string
		 // returned after a caught exception is passed through unchanged.
		 if(url == null) {
			 url = "https://api.example/service/index.php?apikey=API_KEY_PLACEHOLDER&action=";
		 } 
		 return url;
	}
	public static boolean setUserName(Context appContext,
			String userName) {
		return setConfiguration(appContext, USERNAME_PREF, userName);
	}

	public static String getUserName(Context appContext) {
		return getConfiguration(appContext, USERNAME_PREF);
	}

	public static boolean setEmailAddress(Context appContext,
			String emailAddress) {
		 
		return setConfiguration(appContext,EMAIL_ADDRESS_PREF, emailAddress);
	}

	public static String getEmailAddress(Context appContext) {
		return getConfiguration(appContext, EMAIL_ADDRESS_PREF);
	}
	   
	public static boolean setAccessToken(Context appContext,
			String token) {
		 
		return setConfiguration(appContext,TOKEN_PREF, token);
	}

	public static String getAccessToken(Context appContext) {
		return getConfiguration(appContext, TOKEN_PREF);
	}
	
	 
	public static boolean setPhoneNumber(Context appContext,  String phoneNumber) {
		return setConfiguration(appContext, PHONE_NUMBER_PREF, phoneNumber);
	}

	public static String getPhoneNumber(Context appContext) {
		return getConfiguration(appContext, PHONE_NUMBER_PREF);
	}
	 
	public static boolean setPassword(Context appContext,String password) {
		return setConfiguration(appContext, PASSWORD_PREF, password);
	}

	public static String getPassword(Context appContext) {
		return getConfiguration(appContext, PASSWORD_PREF);
	}
	
	public static boolean setAgencyName(Context appContext, String agencyName) {
		return setConfiguration(appContext, AGENCY_NAME_PREF, agencyName);
	}

	public static String getAgencyName(Context appContext) {
		return getConfiguration(appContext, AGENCY_NAME_PREF);
	}

	public static boolean setDebugFileUploadStatus(Context appContext, boolean debugLogStatus) {
		return setBooleanConfiguration(appContext, DEBUG_FILE_UPLOAD_PREF, debugLogStatus);
	}

	/**
	 * When the entry was never set this returns true, because getBooleanConfiguration gives the
	 * debug-upload key a true default.
	 */
	public static boolean getDebugFileUploadStatus(Context appContext) {
		return getBooleanConfiguration(appContext, DEBUG_FILE_UPLOAD_PREF);
	}

	public static boolean setCONTACT_LIST_PREF(Context appContext, boolean contactListStatus) {
		return setBooleanConfiguration(appContext, CONTACT_LIST_PREF, contactListStatus);
	}

	/**
	 * When unset this returns false, since CONTACT_LIST_PREF is not one of the keys given a true
	 * default.
	 */
	public static boolean getCONTACT_LIST_PREF(Context appContext) {
		return getBooleanConfiguration(appContext, CONTACT_LIST_PREF);
	}
	
}
