/*
 * Stores three app settings in the default SharedPreferences: a flag that the guide has been
 * shown, a saved BLE device address and a BLE version number. Each getter supplies a default when
 * its key is absent, and each setter writes one key and commits synchronously before returning.
 */
package com.melravan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {
	private static SharedPreferences getPreferences(Context context){
		return (context != null ) ? 
				PreferenceManager.getDefaultSharedPreferences(context) :
				PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public static boolean isGuideShown(Context context){
		return getPreferences(context).getBoolean("guide", false);
	}
	
	public static void setGuideShown(Context context){
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putBoolean("guide", true);
		e.commit();
	}
	
	public static String getBleDevice(Context context){
		// Returns an empty string when no device address has been saved.
		return getPreferences(context).getString("ble_device", "");
	}
	
	public static void setBleDevice(Context context, String address){
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putString("ble_device", address);
		e.commit();
	}
	
	public static int getBleVersion(Context context){
		// Returns 1 until setBleVersion has stored a value.
		return getPreferences(context).getInt("ble_version", 1);
	}
	
	public static void setBleVersion(Context context, int version){
		SharedPreferences.Editor e = getPreferences(context).edit();
		e.putInt("ble_version", version);
		e.commit();
	}
}
