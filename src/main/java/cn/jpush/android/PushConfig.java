/*
 * Static settings that the app fills in before the push part starts; skipInstrumentationCheck is
 * false unless the app sets it.
 */
package cn.jpush.android;

/**
 * Settings of the push part, set by the app before it starts.
 */
public final class PushConfig {

    public static String packageName;
    public static String appKey;
    public static boolean skipInstrumentationCheck = false;
}
