/*
 * Helpers for the app's screens. Each is static except isNetworkConnected, which needs an
 * instance. They report network state, hide the keyboard, read a saved string from the "MyPrefs"
 * preferences, give a null-tolerant list size, and return the Wi-Fi MAC and device id. None keeps
 * state between calls.
 */
package com.qualevex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

public class Utility {


    /**
     * False when there is no active network or it is not connected.
     */
    public boolean isNetworkConnected(Context context) {

        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Hides the keyboard for the focused view; with no focused view nothing happens, and any
     * exception is swallowed.
     */
    public static void hideSoftInput(Activity mActivity) {
        try{
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

            if (mActivity.getCurrentFocus()!=null) {

                inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                );
            }
        }
        catch(Exception e){}
    }
    /**
     * An absent key gives "", and a present key gives its stored string; the preferences file is
     * private to the app.
     */
    public static String getvalue(Context context,String key){

        String idValue = "";
        SharedPreferences sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        if (sharedpreferences.contains(key))
        {
            idValue = sharedpreferences.getString(key, null);
        }
        return idValue;
    }
    /**
     * A null list makes size() throw, which is caught, so the result is 0 instead of an exception.
     */
    public static int getSize(ArrayList obj){
        int objSize=0;
        try{
            objSize=obj.size();
        }catch(Exception e){
            Log.d("","");
        }
        return objSize;
    }
    public static String getMacAddress(Context context) {
        WifiManager wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String macAddress = wimanager.getConnectionInfo().getMacAddress();
        // With no address, the method returns this message in its place.
        if (macAddress == null) {
            macAddress = "Device don't have mac address or wi-fi is disabled";
        }
        return macAddress;
    }

    public static String getDeviceID(Context context){
        String deviceId;
        TelephonyManager telephonyManager  = ( TelephonyManager )context.getSystemService(Context.TELEPHONY_SERVICE);
        // Devices without telephony fall back to the Android id
        if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
             deviceId = telephonyManager.getDeviceId();
        }
        // String.valueOf logs "null" when no id is available rather than passing null to the log
        // call.
        Log.d("DEVICE_ID:",String.valueOf(deviceId));
        return deviceId;
    }

}
