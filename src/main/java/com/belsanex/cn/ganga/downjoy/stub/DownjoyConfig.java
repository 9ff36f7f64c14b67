/*
 * Holds the Downjoy app id, channel id, platform id and secret, which start as placeholder
 * defaults. The first loadInstance call creates the singleton, reads a bundled data file and
 * decodes it. If the file's first integer matches magicKey, five strings from it overwrite the
 * fields. A missing file, a mismatch or a parse error leaves the defaults in place, and the file
 * is not read again.
 */
package com.belsanex.cn.ganga.downjoy.stub;

import android.util.Log;

import com.belsanex.cn.ganga.base.ByteReader;
import com.belsanex.cn.ganga.base.ConfigDecoder;
import com.belsanex.cn.ganga.base.ILog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class DownjoyConfig {
    private String configId = "{01234567-76543210}";

    public static DownjoyConfig loadInstance() {
        if (instance == null) {
            // Assigned before the file is parsed: parseConfig calls loadInstance, which then
            // returns this object instead of creating another.
            instance = new DownjoyConfig();
            InputStream is = DownjoyConfig.class
                    .getResourceAsStream("/assets/Sonnenblume/online_android_common_downjoy.data");
            if (is != null) {
                try {
                    ByteArrayOutputStream buff = new ByteArrayOutputStream();
                    int c;
                    // Reads one byte at a time until the end of the stream.
                    while ((c = is.read()) != -1) {
                        buff.write(c);
                    }
                    byte[] data = buff.toByteArray();
                    buff.close();
                    Log.e(instance.getClass().getSimpleName(), "Load config "
                            + parseConfig(data));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
        return instance;
    }

    private static boolean parseConfig(byte[] data) {
        boolean result = false;
        if (data != null) {
            try {
				byte[] decoded = ConfigDecoder.decodeXorVB1(data, (byte) 7);
				ByteReader reader = new ByteReader(decoded);
				// Any other value leaves all fields at their defaults and returns false.
				int magic = reader.readI32();
				if (magic == DownjoyConfig.magicKey) {
				    // Strings are read in this fixed order, so the file must be written in the
				    // same order.
				    loadInstance().configId = reader.readUTF8AsStringWithLength(2);
				    logInfo("Load config " + loadInstance().configId);
				    loadInstance().appId = reader.readUTF8AsStringWithLength(2);
				    logInfo("Load config " + loadInstance().appId);
				    loadInstance().channelId = reader.readUTF8AsStringWithLength(2);
				    logInfo("Load config " + loadInstance().channelId);
				    loadInstance().platformId = reader.readUTF8AsStringWithLength(2);
				    logInfo("Load config " + loadInstance().platformId);
				    loadInstance().appSecret = reader.readUTF8AsStringWithLength(2);
				    // Only the field name is logged, not the secret.
				    logInfo("Load config appSecret");
				    result = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
        }
        return result;
    }

    private static void logInfo(String msg) {
        ILog.e(DownjoyConfig.class.getSimpleName(), msg);
    }

    private static int magicKey = -1995896575;
    private static DownjoyConfig instance;
    /**
     * Returns null, which ChargerImpl passes to createOrder.
     */
    public static HashMap getParams() {
        return null;
    }

    public String appId = "YOUR_APP_ID";
    public String channelId = "YOUR_CHANNEL_ID";
    public String platformId = "1";
    public String appSecret = "YOUR_APP_SECRET";
}
