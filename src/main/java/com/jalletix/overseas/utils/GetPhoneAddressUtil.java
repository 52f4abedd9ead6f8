/*
 * Finds the device's Wi-Fi MAC address string and, separately, the public IP reported by a fixed
 * HTTP endpoint. getAdresseMAC asks WifiManager first and falls back only when it receives the
 * placeholder constant. It then tries the wlan0 NetworkInterface and, if that finds nothing, reads
 * the address file through getAddressMacByFile, which temporarily enables Wi-Fi. getNetIp works on
 * its own: it downloads text, cuts out the first braced section and reads the cip field as JSON.
 */
package com.jalletix.overseas.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhoneAddressUtil {
    /*
     * Marshmallow Bug Mac Address pour les versions supérieures
     * /6.0/M en dur
     */
    private final static String fileAddressMac = "/sys/class/net/wlan0/address";
    /**
     * A WifiManager report equal to this value starts the fallbacks, and it is also what
     * getAdresseMAC returns when the file fallback throws.
     */
    private final static String marshmallowMacAddress = "02:00:00:00:00:00";

    public static String getAdresseMAC(Context context) {

        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();

        String retour;
        if(wifiInf != null && marshmallowMacAddress.equals(wifiInf.getMacAddress()))
        {
            String result = null;
            try
            {
                // The interface lookup returns null only when no interface is named wlan0 or
                // enumeration fails, and only then is the file read. An empty string, from a wlan0
                // without a hardware address, is returned as is.
                result = getAdressMacByInterface();
                if(result != null) return result;
                else
                {
                    result = getAddressMacByFile(wifiMan);
                    return result;
                }
            } catch (IOException e) { Log.e( "MobileAccess", "Erreur lecture propriete Adresse MAC");
            } catch (Exception e) { Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC "); }

            // Reached only when reading the file threw, since the interface lookup catches its own
            // errors.
            retour = marshmallowMacAddress;
        }
        else
        {
            // A null WifiInfo or a null address yields an empty string; any other non-placeholder
            // address is returned unchanged.
            if(wifiInf != null && wifiInf.getMacAddress() != null){ retour = wifiInf.getMacAddress();  }
            else { retour = ""; }
        }

        return retour;

    }

    /**
     * Recuperation Adresse MAC par l'interface wlan0
     */
    private static String getAdressMacByInterface(){
        try
        {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all)
            {
                if (nif.getName().equalsIgnoreCase("wlan0"))
                {
                    byte[] macBytes = nif.getHardwareAddress();

                    if (macBytes == null){ return ""; }

                    StringBuilder res1 = new StringBuilder();
                    // Each byte becomes two uppercase hex digits and a colon, so six bytes give 18
                    // characters before the trailing colon is removed.
                    for (byte b : macBytes){ res1.append(String.format("%02X:",b)); }

                    if (res1.length() > 0){ res1.deleteCharAt(res1.length() - 1); }

                    return res1.toString();
                }
            }
        }
        catch (Exception ex){ Log.e("MobileAcces", "Erreur lecture propriete Adresse MAC "); }
        return null;
    }
    /**
     * Recuperation Adresse MAC par le fichier systeme
     */
    private static String getAddressMacByFile(WifiManager wifi) throws Exception {
        String ret;
        int wifiState = wifi.getWifiState();

        // Wi-Fi is turned on before the read. The finally block turns it back on only if the
        // earlier state was WIFI_STATE_ENABLED, so any other earlier state, such as enabling or
        // unknown, ends with Wi-Fi off.
        wifi.setWifiEnabled(true);
        try {
            File fl = new File(fileAddressMac);
            FileInputStream fin = new FileInputStream(fl);
            ret = crunchifyGetStringFromStream(fin);
            fin.close();
        } finally {
            // restore the previous wifi state, also when the read failed
            boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
            wifi.setWifiEnabled(enabled);
        }
        return ret;
    }

    /**
     * Convert InputStream to String
     */
    private static String crunchifyGetStringFromStream(InputStream is) throws IOException {
        // A null stream yields the fixed text No Contents rather than null.
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[2048];
            try {
                // Reads in 2048-char chunks decoded as UTF-8, and the finally block closes the
                // stream even when a read throws.
                Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close(); }

            String text = writer.toString();

            return text;
        } else {
            String text = "No Contents";

            return text;
        }
    }
    /**
     * Performs blocking network I/O on the calling thread. Returns "" for a non-200 response or an
     * early IOException. Returns the "cip" field (or "" when that field is missing) after a
     * successful parse. Returns "" when the answer has no braced part or that part is not JSON.
     */
    public static String getNetIp() {

        URL infoUrl = null;
        InputStream inStream = null;
        HttpURLConnection httpConnection = null;
        String line = "";
        try {
            infoUrl = new URL("http://pv.sohu.com/cityjson?ie=utf-8");

            URLConnection connection = infoUrl.openConnection();
            httpConnection = (HttpURLConnection) connection;
            int responseCode = httpConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inStream = httpConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8"));
                StringBuilder strber = new StringBuilder();
                while ((line = reader.readLine()) != null)
                    strber.append(line + "\n");

                inStream.close();
                // The read loop leaves line set to null, so it is reset here; otherwise a failed
                // parse or a missing braced part would return null instead of an empty string.
                line = "";
                // Takes the text from the first "{" through the first "}". Without both, in that
                // order, there is no braced part and the result stays "".
                int open = strber.indexOf("{"), close = strber.indexOf("}");
                String ret = open >= 0 && close > open ? strber.substring(open, close + 1) : null;
                if (ret!=null){
                    try {
                        // Example: for the text v = {"cip":"x"}; the cut is {"cip":"x"} and the
                        // result is x. Because the cut ends at the first closing brace, a nested
                        // object truncates the text, parsing fails and the result stays empty.
                        JSONObject ipRes = new JSONObject(ret);
                        line = ipRes.optString("cip");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // also closes the stream when a read failed
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }

        return line;
    }
}
