/*
 * Device helpers: opening a store page through an ACTION_VIEW intent, reporting the OS version
 * text, and finding the local IPv4 address. The address comes first from the Wi-Fi connection info
 * and otherwise from a scan of the network interfaces.
 */
package com.jalletix.overseas.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class AppDevicesUtil {

    /**
     * Opens the store page of appPkg ("market://details?id=") in the store app marketPkg (any
     * store when marketPkg is empty).
     */
    public static void launchAppDetail(String appPkg, String marketPkg, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets a non-Activity context, such as the application, start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOS() {
        // Build.VERSION.RELEASE is the user-visible version text, so the result is "Android "
        // followed by that text.
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * The device's IPv4 address: the Wi-Fi one when on Wi-Fi, else the first non-loopback one;
     * "" when there is none.
     */
    public static String getIPAddress(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when offline; that case and any non-Wi-Fi network fall
        // through to the interface scan.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
            int ip = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getIpAddress();
            // The int holds the first octet in its low byte, so bytes are read from low to high,
            // e.g. 0x0100A8C0 becomes 192.168.0.1.
            return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
        }
        try {
            // getNetworkInterfaces returns null when no interface exists, and Collections.list
            // then throws; the catch leads to returning "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // Loopback and IPv6 addresses are skipped, and the first match in interface
                    // order wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
