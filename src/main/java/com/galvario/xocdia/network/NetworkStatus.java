/*
 * Maps the device's active network to one of three int codes, so callers can branch on
 * connectivity without touching ConnectivityManager.
 */
package com.galvario.xocdia.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {
    public static final int NOT_CONNECTED = 0;

    public static final int WIFI = 1;

    public static final int MOBILE = 2;

    public static int getConnectivityStatusString(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NOT_CONNECTED;
        }
        // Any connected type other than Wi-Fi counts as MOBILE, not only cellular.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
