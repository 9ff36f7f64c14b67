/*
 * Static helpers that read device facts through Android system services and post a report over
 * HTTP. Each reader that can hit a missing permission or service catches the failure and returns
 * an empty string or false, so callers get a value whatever the device allows; postReport instead
 * lets network failures reach the caller.
 */
package com.dataeye.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.dataeye.model.ReportData;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

/**
 * Reads the device; a value the platform refuses is empty.
 */
public final class SystemUtils {

    /**
     * Whole seconds since the epoch, rounded down: 5,999 ms gives 5.
     */
    public static int currentSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Stops at the first permission not granted; an empty array gives true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName())
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing network-state permission throws SecurityException, which becomes null just like
     * having no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** WIFI, MOBILE or another type's name, or empty without a network. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        String name = info == null ? null : info.getTypeName();
        return name == null ? "" : name;
    }

    /**
     * False with no active network or with any type other than WIFI.
     */
    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Width then height in pixels of the current display metrics, for example "1080*1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The broad catch covers a refused permission and a null service or connection info; all of
     * them give empty.
     */
    public static String getWifiMac(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = manager.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * May be null; each caller catches the resulting exception.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Any failure, including a refused permission, gives empty rather than an exception.
     */
    public static String getImei(Context context) {
        try {
            String imei = telephony(context).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        try {
            String operator = telephony(context).getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperatorIso(Context context) {
        try {
            String iso = telephony(context).getSimCountryIso();
            return iso == null ? "" : iso;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * POSTs the report's bytes; true when the server answers 200.
     */
    public static boolean postReport(String url, ReportData report) throws java.io.IOException {
        // The whole report is encoded into memory before the connection opens.
        byte[] body = report.toBytes();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits up to 15 s to connect and 30 s for the answer; a timeout throws an IOException
            // to the caller.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            // Any other status, even another 2xx, gives false; getResponseCode waits for the
            // server's reply.
            return connection.getResponseCode() == 200;
        } finally {
            // Runs on every path, including an exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
