package com.obtalia.easylogin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 *	Stores and retrieves application configurations in shared preferences.
 */
public class PreferenceManager {

	/**
	 * Tag passed to every Log.e call in this class.
	 */
	private static final String TAG = "PreferenceManager";
	
	/**
	 *	Private Constructor.
	 */
	private PreferenceManager() {
		
	}
	
	
	/**
	 *	Application configurations
	 */
    private static final String APP_CONFIGURATION = "configurations";
    /**
     * All getters and setters share the one preferences file named by APP_CONFIGURATION, opened in
     * private mode. This key holds a boolean in that file.
     */
    private static final String GPLUS_CONNECTED = "google_plus_connected";
	
    /**
     * Set a preference with given values
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * @param value Parameter value to set. {@link String}.
     * 
     * @return {@link Boolean} value indicating operation result. {@code true} if operation success, {@code false} otherwise.
     */
    public static boolean setConfiguration(Context context, String key, String value) {
    	// Stays false if anything before the assignment below throws, for example a null context.
    	// The caller then gets false and the error goes only to the log.
    	boolean result = false;
    	try {
    		SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
    		SharedPreferences.Editor edit = pref.edit();
    		edit.putString(key, value);
    		// commit() writes synchronously on the calling thread. Its own boolean result is not
    		// consulted, so true here means only that no exception was thrown.
    		edit.commit();
    		result = true;
    	} catch(Exception e) {
    		Log.e(TAG, e.toString() + "[PreferenceManager]: Exception occured inside setConfiguration");
    	}
    	return result;
    }
    
	/**
     * Retrieve a corresponding preference of a key and a value
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * 
     * @return Found value of the given key {@link String}.
     */
    public static String getConfiguration(Context context, String key) {
    	// This empty string is returned only when the lookup throws. A missing key yields null
    	// from getString below.
    	String conf = "";
    	
		try {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION,Context.MODE_PRIVATE);
			// Throws ClassCastException if the key was stored with another type, for example by
			// setBooleanConfiguration. That is caught, and the empty string is returned.
			conf = pref.getString(key, null);
		} catch(Exception e) {
			Log.e(TAG, e.toString()+ "\r\n[PreferenceManager]: Exception occured inside getConfigurations and Key is : "+ key);
		}
		return conf;
    }
    
    /**
     * Set a preference with given values
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * @param value Parameter value to set. {@link Boolean}.
     * 
     * @return {@link Boolean} value indicating operation result. {@code true} if operation success, {@code false} otherwise.
     */
    public static boolean setBooleanConfiguration(Context context, String key, boolean value) {
    	boolean result = false;
    	try {
    		SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
    		SharedPreferences.Editor edit = pref.edit();
    		edit.putBoolean(key, value);
    		edit.commit();
    		result = true;
    	} catch(Exception e) {
    		Log.e(TAG, e.toString() + "[PreferenceManager]: Exception occured inside setBooleanConfiguration");
    	}
    	return result;
    }
    
	/**
     * Retrieve a corresponding preference of a key and a value
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * 
     * @return Found value of the given key {@link Boolean}.
     * 		   {@code true} if value of given key is {@code true}, {@code false} otherwise.
     */
    public static boolean getBooleanConfiguration(Context context, String key) {
    	// Callers cannot tell a stored false from a missing key or a failed read. All three return
    	// false.
    	boolean conf = false;
    	
		try {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
			// A key stored under a non-boolean type throws here and falls back to false.
			conf = pref.getBoolean(key, false);
		} catch(Exception e) {
			Log.e(TAG, e.toString() + "\r\n[PreferenceManager]: Exception occured inside getBooleanConfigurations and Key is : " + key);
		}
		return conf;
    }
    
    /**
     * Set a preference with given values
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * @param value Parameter value to set. {@link Long}.
     * 
     * @return {@link Boolean} value indicating operation result. {@code true} if operation success, {@code false} otherwise.
     */
    public static boolean setLongConfiguration(Context context, String key, long value) {
    	boolean result = false;
    	try {
    		SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
    		SharedPreferences.Editor edit = pref.edit();
    		edit.putLong(key, value);
    		edit.commit();
    		result = true;
    	} catch(Exception e) {
    		Log.e(TAG, e.toString() + "[PreferenceManager]: Exception occured inside setLongConfiguration");
    	}
    	return result;
    }
    
	/**
     * Retrieve a corresponding preference of a key and a value
     * 
     * @param context Application context.
     * @param key Key of the registry.
     * 
     * @return Found value of the given key {@link Long}, {@code 0} if not found.
     */
    public static long getLongConfiguration(Context context, String key) {
    	// As with the boolean getter, 0 means stored zero, absent key or read failure alike.
    	long conf = 0L;
    	
		try {
			SharedPreferences pref = context.getSharedPreferences(APP_CONFIGURATION, Context.MODE_PRIVATE);
			// A key stored as an int rather than a long throws ClassCastException here. The caller
			// then gets 0.
			conf = pref.getLong(key, 0L);
		} catch(Exception e) {
			Log.e(TAG, e.toString() + "\r\n[PreferenceManager]: Exception occured inside getLongConfigurations and Key is : " + key);
		}
		return conf;
    }
    

    /** 
     * Set status that using device is connected to google plus
     * @return status of operation
     */

	public static boolean setGPlusConnectStatus(Context context, boolean status){

        // Returns the write outcome from setBooleanConfiguration, so false means the status was
        // not saved.
        return setBooleanConfiguration(context, GPLUS_CONNECTED, status);
	}


    /**
     * Get status of google plus connection for connected device
     * @param context Application Context
     * @return status of google plus connection.
     */
    public static boolean getGPlusConnectStatus(Context context){
        return getBooleanConfiguration(context, GPLUS_CONNECTED);
    }

    /**
     * Set status that using device is connected to facebook
     * @return status of operation
     */

    public static boolean setFBConnectStatus(Context context, boolean status){

        return setBooleanConfiguration(context, GPLUS_CONNECTED, status);
    }

    /**
     * Get status of facebook connection for connected device
     * @param context Application Context
     * @return status of facebook connection.
     */
    public static boolean getFBConnectStatus(Context context){
        return getBooleanConfiguration(context, GPLUS_CONNECTED);
    }

    /**
     * Set status that using device is connected to twitter
     * @return status of operation
     */

    public static boolean setTwitterConnectStatus(Context context, boolean status){

        return setBooleanConfiguration(context, GPLUS_CONNECTED, status);
    }

    /**
     * Get status of twitter connection for connected device
     * @param context Application Context
     * @return status of twitter connection.
     */
    public static boolean getTwitterConnectStatus(Context context){
        return getBooleanConfiguration(context, GPLUS_CONNECTED);
    }
}
