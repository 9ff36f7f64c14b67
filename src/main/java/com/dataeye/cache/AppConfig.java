/*
 * Static store of app and device facts filled by init, with loaded telling other code whether init
 * completed. The details list gathers package name, version name, version code and install time,
 * and their MD5 fingerprint is kept beside them.
 */
package com.dataeye.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dataeye.model.DeviceInfo;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * The app's ids and version, the device, and the app's own package details with their MD5.
 */
public final class AppConfig {

    public static String appId;
    public static String channelId;
    public static String appVersion;
    public static DeviceInfo deviceInfo;
    public static ArrayList appDetails;
    public static String appDetailMd5;
    public static boolean loaded = false;

    /**
     * An empty appId leaves loaded false, so that init can be tried again.
     */
    public static void init(Context context, String appId, String channelId, String extraParams) {
        // Cleared first, so a failed or repeated init leaves loaded false until it finishes.
        loaded = false;
        if (TextUtils.isEmpty(appId)) {
            SdkLogger.warn("DataEye SDK init fail, appId is empty");
            return;
        }
        AppConfig.appId = appId;
        AppConfig.channelId = channelId;
        deviceInfo = new DeviceInfo();
        deviceInfo.platform = "Android";
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        deviceInfo.deviceModel = Build.MODEL;
        appDetails = new ArrayList();
        // Added before the lookup, so the list is never empty.
        appDetails.add(context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
            appDetails.add(info.versionName);
            appDetails.add(String.valueOf(info.versionCode));
            appDetails.add(String.valueOf(info.firstInstallTime));
        } catch (PackageManager.NameNotFoundException e) {
            // If the package can't be read, appDetails holds only the package name and appVersion
            // keeps whatever an earlier init set.
            SdkLogger.warn("DataEye SDK can't read the app's package: " + e.getMessage());
        }
        // Joined with semicolons, e.g. "pkg;1.2;12;5000", then hashed.
        appDetailMd5 = md5(TextUtils.join(";", appDetails));
        loaded = true;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // b & 0xff makes the byte unsigned, so each byte gives two lowercase hex digits
                // and the result has 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives an empty fingerprint instead of an exception.
            return "";
        }
    }
}
