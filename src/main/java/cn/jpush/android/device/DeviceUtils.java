/*
 * Static helpers for a push client's device-side work: describing the device as a delimited string
 * or a JSON object, deriving and caching a device identifier, reading network, screen, storage,
 * battery-style sticky and permission state, launching activities, holding a wake lock, and
 * deciding whether the current time is inside an allowed push window or a quiet period. A static
 * initializer decodes a 90-entry string table and three permission lists through prepareChars and
 * decryptString, and the methods read keys, actions and messages from that table by fixed index.
 * checkPushEnvironment chains the manifest lookups and falls back to registerPushReceiver when the
 * receiver is not declared; unregisterPushReceiver undoes that runtime registration. Identifiers
 * flow getDeviceId2 → getDeviceIdentifier → getMacId / getOrCreateUuid, with isValidDeviceId and
 * excludedPrefixes rejecting unusable candidates.
 */
package cn.jpush.android.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import cn.jpush.android.PushConfig;
import cn.jpush.android.data.PushMessage;
import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.InstrumentedListActivity;
import cn.jpush.android.service.AlarmReceiver;
import cn.jpush.android.service.DownloadService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;
import cn.jpush.android.service.ServiceHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.service.WakeLockManager;
import cn.jpush.android.ui.PushActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the decoded tables, the permission lists and the runtime-registered
 * receiver are shared by every caller in the process.
 */
public final class DeviceUtils
{

    /**
     * Created lazily by registerPushReceiver and kept so that unregisterPushReceiver can hand the
     * very same instance to Context.unregisterReceiver; a fresh instance would not match the
     * registration made at run time.
     */
    private static PushReceiver pushReceiver;

    /**
     * Decoded strings indexed 0 to 89, filled in index order by the static initializer; the
     * indexes are fixed, so changing the order of the initializer's states changes what each
     * strings[n] lookup elsewhere in the class returns.
     */
    private static final String[] strings;

    /**
     * Entries that make isValidDeviceId reject a candidate identifier when it equals or starts
     * with one of them; four decoded entries are added at class load and addExcludedPrefix can
     * append more at run time.
     */
    private static List<String> excludedPrefixes;

    /**
     * Location of the external-storage file through which getOrCreateUuid persists a generated
     * identifier; built once at class load from the external storage directory path plus a decoded
     * suffix.
     */
    private static final String idFilePath;

    /**
     * Permissions whose absence makes checkPushEnvironment fail; the initializer puts six decoded
     * entries here, and checkPushEnvironment appends the package-specific permission before
     * checking the list.
     */
    private static final ArrayList<String> requiredPermissions;
    /**
     * Permissions that only produce a warning in checkPushEnvironment when missing; the
     * initializer puts one decoded entry here.
     */
    private static final ArrayList<String> softPermissions;
    /**
     * Also warn-only permissions, reported with an extra suffix message; not final because it is
     * allocated inside the initializer's loop, where it receives four entries.
     */
    private static ArrayList<String> extraPermissions;

    static {
        // The loop below is a state machine: state starts at -1, so the default branch writes slot
        // 0 and moves to state 0; each case n writes slot n+1 and advances, until case 88 writes
        // slot 89 and leaves the loop, giving exactly one decoded value per slot.
        String[] values = new String[90];
        String seed = "";
        int state = -1;
        int index = 0;
        loop:
        while (true) {
            // Decoding happens before the switch, so the value stored by a case comes from the
            // seed that the previous state assigned.
            String value = decryptString(prepareChars(seed));
            switch (state) {
                case 0:
                    values[index] = value;
                    index = 2;
                    seed = "";
                    state = 1;
                    break;
                case 1:
                    values[index] = value;
                    index = 3;
                    seed = "";
                    state = 2;
                    break;
                case 2:
                    values[index] = value;
                    index = 4;
                    seed = "";
                    state = 3;
                    break;
                case 3:
                    values[index] = value;
                    index = 5;
                    seed = "";
                    state = 4;
                    break;
                case 4:
                    values[index] = value;
                    index = 6;
                    seed = "";
                    state = 5;
                    break;
                case 5:
                    values[index] = value;
                    index = 7;
                    seed = "";
                    state = 6;
                    break;
                case 6:
                    values[index] = value;
                    index = 8;
                    seed = "";
                    state = 7;
                    break;
                case 7:
                    values[index] = value;
                    index = 9;
                    seed = "";
                    state = 8;
                    break;
                case 8:
                    values[index] = value;
                    index = 10;
                    seed = "";
                    state = 9;
                    break;
                case 9:
                    values[index] = value;
                    index = 11;
                    seed = "";
                    state = 10;
                    break;
                case 10:
                    values[index] = value;
                    index = 12;
                    seed = "";
                    state = 11;
                    break;
                case 11:
                    values[index] = value;
                    index = 13;
                    seed = "";
                    state = 12;
                    break;
                case 12:
                    values[index] = value;
                    index = 14;
                    seed = "";
                    state = 13;
                    break;
                case 13:
                    values[index] = value;
                    index = 15;
                    seed = "";
                    state = 14;
                    break;
                case 14:
                    values[index] = value;
                    index = 16;
                    seed = "";
                    state = 15;
                    break;
                case 15:
                    values[index] = value;
                    index = 17;
                    seed = "";
                    state = 16;
                    break;
                case 16:
                    values[index] = value;
                    index = 18;
                    seed = "";
                    state = 17;
                    break;
                case 17:
                    values[index] = value;
                    index = 19;
                    seed = "";
                    state = 18;
                    break;
                case 18:
                    values[index] = value;
                    index = 20;
                    seed = "";
                    state = 19;
                    break;
                case 19:
                    values[index] = value;
                    index = 21;
                    seed = "";
                    state = 20;
                    break;
                case 20:
                    values[index] = value;
                    index = 22;
                    seed = "";
                    state = 21;
                    break;
                case 21:
                    values[index] = value;
                    index = 23;
                    seed = "";
                    state = 22;
                    break;
                case 22:
                    values[index] = value;
                    index = 24;
                    seed = "";
                    state = 23;
                    break;
                case 23:
                    values[index] = value;
                    index = 25;
                    seed = "";
                    state = 24;
                    break;
                case 24:
                    values[index] = value;
                    index = 26;
                    seed = "";
                    state = 25;
                    break;
                case 25:
                    values[index] = value;
                    index = 27;
                    seed = "";
                    state = 26;
                    break;
                case 26:
                    values[index] = value;
                    index = 28;
                    seed = "";
                    state = 27;
                    break;
                case 27:
                    values[index] = value;
                    index = 29;
                    seed = "";
                    state = 28;
                    break;
                case 28:
                    values[index] = value;
                    index = 30;
                    seed = "";
                    state = 29;
                    break;
                case 29:
                    values[index] = value;
                    index = 31;
                    seed = "";
                    state = 30;
                    break;
                case 30:
                    values[index] = value;
                    index = 32;
                    seed = "";
                    state = 31;
                    break;
                case 31:
                    values[index] = value;
                    index = 33;
                    seed = "";
                    state = 32;
                    break;
                case 32:
                    values[index] = value;
                    index = 34;
                    seed = "";
                    state = 33;
                    break;
                case 33:
                    values[index] = value;
                    index = 35;
                    seed = "";
                    state = 34;
                    break;
                case 34:
                    values[index] = value;
                    index = 36;
                    seed = "";
                    state = 35;
                    break;
                case 35:
                    values[index] = value;
                    index = 37;
                    seed = "";
                    state = 36;
                    break;
                case 36:
                    values[index] = value;
                    index = 38;
                    seed = "";
                    state = 37;
                    break;
                case 37:
                    values[index] = value;
                    index = 39;
                    seed = "";
                    state = 38;
                    break;
                case 38:
                    values[index] = value;
                    index = 40;
                    seed = "";
                    state = 39;
                    break;
                case 39:
                    values[index] = value;
                    index = 41;
                    seed = "";
                    state = 40;
                    break;
                case 40:
                    values[index] = value;
                    index = 42;
                    seed = "";
                    state = 41;
                    break;
                case 41:
                    values[index] = value;
                    index = 43;
                    seed = "";
                    state = 42;
                    break;
                case 42:
                    values[index] = value;
                    index = 44;
                    seed = "";
                    state = 43;
                    break;
                case 43:
                    values[index] = value;
                    index = 45;
                    seed = "";
                    state = 44;
                    break;
                case 44:
                    values[index] = value;
                    index = 46;
                    seed = "";
                    state = 45;
                    break;
                case 45:
                    values[index] = value;
                    index = 47;
                    seed = "";
                    state = 46;
                    break;
                case 46:
                    values[index] = value;
                    index = 48;
                    seed = "";
                    state = 47;
                    break;
                case 47:
                    values[index] = value;
                    index = 49;
                    seed = "";
                    state = 48;
                    break;
                case 48:
                    values[index] = value;
                    index = 50;
                    seed = "";
                    state = 49;
                    break;
                case 49:
                    values[index] = value;
                    index = 51;
                    seed = "";
                    state = 50;
                    break;
                case 50:
                    values[index] = value;
                    index = 52;
                    seed = "";
                    state = 51;
                    break;
                case 51:
                    values[index] = value;
                    index = 53;
                    seed = "";
                    state = 52;
                    break;
                case 52:
                    values[index] = value;
                    index = 54;
                    seed = "";
                    state = 53;
                    break;
                case 53:
                    values[index] = value;
                    index = 55;
                    seed = "";
                    state = 54;
                    break;
                case 54:
                    values[index] = value;
                    index = 56;
                    seed = "";
                    state = 55;
                    break;
                case 55:
                    values[index] = value;
                    index = 57;
                    seed = "";
                    state = 56;
                    break;
                case 56:
                    values[index] = value;
                    index = 58;
                    seed = "";
                    state = 57;
                    break;
                case 57:
                    values[index] = value;
                    index = 59;
                    seed = "";
                    state = 58;
                    break;
                case 58:
                    values[index] = value;
                    index = 60;
                    seed = "";
                    state = 59;
                    break;
                case 59:
                    values[index] = value;
                    index = 61;
                    seed = "";
                    state = 60;
                    break;
                case 60:
                    values[index] = value;
                    index = 62;
                    seed = "";
                    state = 61;
                    break;
                case 61:
                    values[index] = value;
                    index = 63;
                    seed = "";
                    state = 62;
                    break;
                case 62:
                    values[index] = value;
                    index = 64;
                    seed = "";
                    state = 63;
                    break;
                case 63:
                    values[index] = value;
                    index = 65;
                    seed = "";
                    state = 64;
                    break;
                case 64:
                    values[index] = value;
                    index = 66;
                    seed = "";
                    state = 65;
                    break;
                case 65:
                    values[index] = value;
                    index = 67;
                    seed = "";
                    state = 66;
                    break;
                case 66:
                    values[index] = value;
                    index = 68;
                    seed = "";
                    state = 67;
                    break;
                case 67:
                    values[index] = value;
                    index = 69;
                    seed = "";
                    state = 68;
                    break;
                case 68:
                    values[index] = value;
                    index = 70;
                    seed = "";
                    state = 69;
                    break;
                case 69:
                    values[index] = value;
                    index = 71;
                    seed = "";
                    state = 70;
                    break;
                case 70:
                    values[index] = value;
                    index = 72;
                    seed = "";
                    state = 71;
                    break;
                case 71:
                    values[index] = value;
                    index = 73;
                    seed = "";
                    state = 72;
                    break;
                case 72:
                    values[index] = value;
                    index = 74;
                    seed = "";
                    state = 73;
                    break;
                case 73:
                    values[index] = value;
                    index = 75;
                    seed = "";
                    state = 74;
                    break;
                case 74:
                    values[index] = value;
                    index = 76;
                    seed = "";
                    state = 75;
                    break;
                case 75:
                    values[index] = value;
                    index = 77;
                    seed = "";
                    state = 76;
                    break;
                case 76:
                    values[index] = value;
                    index = 78;
                    seed = "";
                    state = 77;
                    break;
                case 77:
                    values[index] = value;
                    index = 79;
                    seed = "";
                    state = 78;
                    break;
                case 78:
                    values[index] = value;
                    index = 80;
                    seed = "";
                    state = 79;
                    break;
                case 79:
                    values[index] = value;
                    index = 81;
                    seed = "";
                    state = 80;
                    break;
                case 80:
                    values[index] = value;
                    index = 82;
                    seed = "";
                    state = 81;
                    break;
                case 81:
                    values[index] = value;
                    index = 83;
                    seed = "";
                    state = 82;
                    break;
                case 82:
                    values[index] = value;
                    index = 84;
                    seed = "";
                    state = 83;
                    break;
                case 83:
                    values[index] = value;
                    index = 85;
                    seed = "";
                    state = 84;
                    break;
                case 84:
                    values[index] = value;
                    index = 86;
                    seed = "";
                    state = 85;
                    break;
                case 85:
                    values[index] = value;
                    index = 87;
                    seed = "";
                    state = 86;
                    break;
                case 86:
                    values[index] = value;
                    index = 88;
                    seed = "";
                    state = 87;
                    break;
                case 87:
                    values[index] = value;
                    index = 89;
                    seed = "";
                    state = 88;
                    break;
                case 88:
                    values[index] = value;
                    break loop;
                default:
                    values[index] = value;
                    index = 1;
                    seed = "";
                    state = 0;

            }

        }
        // Assigned only after all 90 slots have been written, so methods that read strings[0]
        // through strings[89] see a fully populated table.
        strings = values;
        excludedPrefixes = new ArrayList<String>();
        // Default exclusions consulted by isValidDeviceId; each is decoded the same way as the
        // table entries.
        excludedPrefixes.add(decryptString(prepareChars("")));
        excludedPrefixes.add(decryptString(prepareChars("")));
        excludedPrefixes.add(decryptString(prepareChars("")));
        excludedPrefixes.add(decryptString(prepareChars("")));
        // Evaluated once at class load, so a later change of the external storage directory is not
        // reflected in idFilePath.
        idFilePath = Environment.getExternalStorageDirectory().getPath() + decryptString(prepareChars(""));
        requiredPermissions = new ArrayList<String>();
        softPermissions = new ArrayList<String>();
        {
            String seed2 = "";
            List<String> s2 = requiredPermissions;
            // Same state-machine pattern as the table above, except that s2 selects the target
            // list: the default branch and cases 0 to 4 add to requiredPermissions, case 5 adds to
            // softPermissions, and cases 6 to 9 add to extraPermissions, giving six, one and four
            // entries.
            int indexf = -1;
            loop:
            while (true) {
                String value = decryptString(prepareChars(seed2));
                switch (indexf) {
                    case 0:
                        s2.add(value);
                        seed2 = "";
                        s2 = requiredPermissions;
                        indexf = 1;
                        break;
                    case 1:
                        s2.add(value);
                        seed2 = "";
                        s2 = requiredPermissions;
                        indexf = 2;
                        break;
                    case 2:
                        s2.add(value);
                        seed2 = "";
                        s2 = requiredPermissions;
                        indexf = 3;
                        break;
                    case 3:
                        s2.add(value);
                        seed2 = "";
                        s2 = requiredPermissions;
                        indexf = 4;
                        break;
                    case 4:
                        s2.add(value);
                        seed2 = "";
                        s2 = softPermissions;
                        indexf = 5;
                        break;
                    case 5:
                        s2.add(value);
                        // extraPermissions is created only in this state, so it exists only once
                        // the loop has passed case 5; checkPushEnvironment iterates it afterwards.
                        extraPermissions = new ArrayList<String>();
                        seed2 = "";
                        s2 = extraPermissions;
                        indexf = 6;
                        break;
                    case 6:
                        s2.add(value);
                        seed2 = "";
                        s2 = extraPermissions;
                        indexf = 7;
                        break;
                    case 7:
                        s2.add(value);
                        seed2 = "";
                        s2 = extraPermissions;
                        indexf = 8;
                        break;
                    case 8:
                        s2.add(value);
                        seed2 = "";
                        s2 = extraPermissions;
                        indexf = 9;
                        break;
                    case 9:
                        s2.add(value);
                        break loop;
                    default:
                        s2.add(value);
                        seed2 = "";
                        s2 = requiredPermissions;
                        indexf = 0;
                }

            }
        }
    }

    /**
     * Multiplies by the display density and casts, which truncates toward zero instead of
     * rounding; for example density 1.5 and 3 dp give 4.5, returned as 4.
     */
    public static int dpToPx(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue);
    }

    /**
     * Reads a six-byte header: bytes 0-1 as a big-endian unsigned 16-bit value, byte 2 and byte 3
     * as unsigned bytes, bytes 4-5 as another big-endian 16-bit value, and returns only byte 3.
     * Null or fewer than six bytes returns -1. Example: {0x01,0x02,0x00,0x07,0x00,0x10} gives head
     * 258, flag 0, tail 16 and returns 7.
     */
    public static int parseHeaderBytes(byte[] data)
    {
        int tail = 0;
        int result;
        if (data != null && data.length >= 6) {
            int head = 0;
            for (int i = 0; i < 2; i++) {
                // Masking with 255 turns the signed byte into 0-255 before it is added, so a byte
                // of 0xFF contributes 255 rather than -1; head = 1 << 8 + 2 = 258 in the example
                // above.
                head = (head << 8) + (data[i] & 255);
            }
            int flag = data[2] & 255;
            result = data[3] & 255;

            for (int i = 0; i < 2; i++) {
                tail = (tail << 8) + (data[i + 4] & 255);
            }

            String v = strings[65];
            new StringBuilder(v).append(head).append(strings[64]).
                    append(flag).append(strings[66]).append(result).
                    append(strings[63]).append(tail).toString();
            Logger.info();
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Carries the message and the boolean under table keys, with the caller's package name as a
     * category so that only filters listing that category match; FLAG_ACTIVITY_NEW_TASK lets the
     * intent be started from a non-activity context such as a service or receiver.
     */
    public static Intent createMessageIntent(Context context, PushMessage message, boolean flag)
    {
        Intent intent = new Intent();
        intent.putExtra(strings[28], flag);
        intent.putExtra(strings[26], message);
        intent.setAction(strings[27]);
        intent.addCategory(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Joins, with strings[87] after each field, the OS release followed by the SDK level, the
     * model, a version read through ServiceHelper (default strings[83]), the device name, the
     * configured package name, the app key, a 0/1 install-location flag and finally the screen
     * resolution, which has no trailing separator.
     */
    public static String buildDeviceInfo(Context context, String appKey)
    {
        String release = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String version = ServiceHelper.getString(context, strings[77], strings[83]);
        String deviceName = Build.DEVICE;
        String packageName = PushConfig.packageName;

        // Replacing an empty package name with a single space keeps that field from being empty
        // between two separators.
        if (StringUtils.isEmpty(packageName)) {
            packageName = " ";
        }

        StringBuilder builder = new StringBuilder(release)
                .append(strings[87])
                .append(model)
                .append(strings[87])
                .append(version)
                .append(strings[87])
                .append(deviceName)
                .append(strings[87])
                .append(packageName)
                .append(strings[87])
                .append(appKey)
                .append(strings[87]);

        // 处理sourcePath
        String sourceDir = context.getApplicationInfo().sourceDir;
        boolean isPrefixMatched = false;
        if (StringUtils.isEmpty(sourceDir)) {
            Logger.error();
        } else {
            new StringBuilder(strings[89]).append(sourceDir).toString();
            Logger.debug();

            // The flag is 1 only when sourceDir starts with strings[88]; any other location,
            // including one starting with strings[86], yields 0, the strings[86] case just
            // skipping the info log. An empty sourceDir also yields 0.
            if (sourceDir.startsWith(strings[88])) {
                isPrefixMatched = true;
            } else if (!sourceDir.startsWith(strings[86])) {
                Logger.info();
            }
        }
        builder.append(isPrefixMatched ? 1 : 0).append(strings[87]);

        // 附加屏幕尺寸
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Falls back to strings[85] when display metrics are unavailable; otherwise width pixels
        // then height pixels.
        String resolution = dm == null ? strings[85] : (dm.widthPixels + "" + dm.heightPixels);
        builder.append(resolution);

        return builder.toString();
    }

    /**
     * Broadcasts the message's content, type, title, extras and source (plus the extra payload
     * when hasExtraPayload says so) to the message's own package, then reports status 1018 for the
     * message id through ServiceInterface. Any exception, including a null message, is logged and
     * swallowed, and then no status is reported.
     */
    public static void sendMessageBroadcast(Context context, PushMessage message) {
        try {
            Intent intent = new Intent(strings[61]);
            intent.putExtra(strings[54], message.content);
            intent.putExtra(strings[60], message.contentType);
            intent.putExtra(strings[56], message.title);
            intent.putExtra(strings[59], message.extras);
            intent.putExtra(strings[55], message.source);
            if (message.hasExtraPayload()) {
                intent.putExtra(strings[58], message.extraPayload);
            }
            // The target package becomes the category, so only receivers whose filters list that
            // package name as a category match the broadcast.
            intent.addCategory(message.appPackage);
            String v = strings[57];
            // The broadcast is delivered only to receivers holding the permission produced by
            // formatting strings[57] with the target package name.
            context.sendBroadcast(intent, String.format(v, message.appPackage));
            new StringBuilder(strings[53]).append(String.format(v, message.appPackage)).toString();
            Logger.info();
            ServiceInterface.reportStatus(message.messageId, 1018, context);
        } catch (Exception e) {
            e.getMessage();
            Logger.error();
        }

    }

    /**
     * Takes effect on the next isValidDeviceId call; because getDeviceId2 revalidates its cached
     * identifier, a cached value that now matches a new prefix is replaced on its next call.
     */
    public static void addExcludedPrefix(String prefix)
    {
        excludedPrefixes.add(prefix);
    }

    public static boolean isExternalStorageReady()
    {
        // getOrCreateUuid uses this result to choose between private preferences only and the
        // shared file at idFilePath.
        boolean ready = Environment.getExternalStorageState().equals(strings[0]);
        if (!ready) {
            Logger.debug();
        }

        return ready;
    }

    /**
     * 判断当前网络是否有效（可以连接网络，但无法保证此时一定可以连通互联网）。
     *
     * @param context context
     * @return 网络是否有效
     */
    public static boolean isNetworkConnected(Context context) {
        // Looks up the connectivity service by the name in strings[9]; a null active network means
        // no connection and returns false.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(strings[9]);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Throws for a null context and returns false for an empty package name. Prefers the package's
     * launch intent; when there is none (package missing or no launcher activity) it builds an
     * explicit intent from packageName and className with category strings[12], returning false if
     * className is empty.
     */
    public static boolean startComponentSafely(Context context, String packageName, String className)
    {
        if (context == null) {
            throw new IllegalArgumentException(strings[10]);
        } else {
            boolean started = false;
            if (TextUtils.isEmpty(packageName)) {
                String v = strings[11];
                new StringBuilder(v).append(packageName).toString();
                Logger.warn();
            } else {
                Intent intent;
                if ((intent = getLaunchIntent(context, packageName)) == null) {
                    if (TextUtils.isEmpty(className)) {
                        Logger.debug();
                        return started;
                    }

                    intent = new Intent();
                    intent.setClassName(packageName, className);
                    intent.addCategory(strings[12]);
                }

                // setFlags replaces any flags the launch intent already carried with just
                // FLAG_ACTIVITY_NEW_TASK, which is needed when context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // Any exception from startActivity, such as a missing activity, is logged and
                    // leaves started false.
                    context.startActivity(intent);
                    started = true;
                } catch (Exception e) {
                    Logger.warnException();
                }
            }

            return started;
        }
    }

    /**
     * Queries receivers for the action with the caller's package name as category; the intent has
     * no package restriction, so a matching receiver in any installed package makes this return
     * true, unlike isReceiverDeclared, which limits the search to the caller's package.
     */
    public static boolean hasBroadcastReceiver(Context context, String action, boolean flag)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.addCategory(context.getPackageName());
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);
        return !receivers.isEmpty();
    }

    /**
     * Builds the same first fields as buildDeviceInfo, plus the network type from getNetworkType,
     * as a JSON object keyed by table entries; a JSONException is swallowed and whatever was put
     * so far is returned as text.
     */
    public static String buildDeviceJson(Context context, String appKey)
    {
        String release = Build.VERSION.RELEASE + "" + Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;
        String version = ServiceHelper.getString(context, strings[77], strings[83]);
        String deviceName = Build.DEVICE;
        String packageName = PushConfig.packageName;
        if (StringUtils.isEmpty(packageName)) {
            packageName = " ";
        }

        String networkType = getNetworkType(context);


        JSONObject obj = new JSONObject();
        try {
            obj.put(strings[84], release);
            obj.put(strings[81], model);
            obj.put(strings[83], version);
            obj.put(strings[79], deviceName);
            obj.put(strings[82], packageName);
            obj.put(strings[80], networkType);
            obj.put(strings[78], appKey);
        } catch (JSONException e) {}
        return obj.toString();
    }

    /**
     * Digests the text with the algorithm named by strings[6] and returns the bytes as lowercase
     * hex via Integer.toHexString; any exception, such as an unknown algorithm, yields an empty
     * string. getMacId is the caller.
     */
    private static String hashHex(String text)
    {
        String result;

        try {
            MessageDigest digest = MessageDigest.getInstance(strings[6]);
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];

            for (int i = 0; i < chars.length; ++i) {
                // Each char is narrowed to its low byte, so characters above 255 lose their high
                // bits; for example 'A' (65) stays 65 while U+00E9 (233) becomes the signed byte
                // -23.
                bytes[i] = (byte) chars[i];
            }

            byte[] hash = digest.digest(bytes);
            StringBuffer buffer = new StringBuffer();

            for (int i = 0; i < hash.length; ++i) {
                int value = hash[i] & 255;
                if (value < 16) {
                    buffer.append("");
                }

                buffer.append(Integer.toHexString(value));
            }

            result = buffer.toString();
        } catch (Exception e) {
            Logger.debug();
            result = "";
        }

        return result;
    }

    /**
     * Delegates entirely to PreferenceUtils.readShort.
     */
    public static short loadShortPref(Context context)
    {
        return PreferenceUtils.readShort(context);
    }

    /**
     * Releases the shared lock only while it is held, so a second call is harmless; the manager
     * keeps its reference, which acquireWakeLock overwrites with a new lock.
     */
    public static void releaseWakeLock()
    {
        PowerManager.WakeLock wakeLock = WakeLockManager.getInstance().getWakeLock();
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }

            Logger.debug();
        }
    }

    /**
     * Unlike hasBroadcastReceiver, the query is limited to the caller's own package via
     * setPackage; the receiver class name must equal ActivityInfo.name exactly, and the first
     * match returns true.
     */
    private static boolean isReceiverDeclared(Context context, String receiverName, String action)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = packageManager.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo info : receivers) {
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo != null && activityInfo.name.equals(receiverName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches services for the action across all installed packages; any match counts.
     */
    private static boolean hasServiceForAction(Context context, String action, boolean flag)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
        return !services.isEmpty();
    }

    /**
     * Returns strings[8] when there is no active network or it has no type name; otherwise the
     * type name with the subtype name appended when one exists.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(strings[9]);
        NetworkInfo info = connectivity.getActiveNetworkInfo();

        if (info == null) {
            return strings[8];
        }
        String type = info.getTypeName();
        String subType = info.getSubtypeName();
        String networkType;
        if (type == null) {
            networkType = strings[8];
        } else if (subType != null) {
            networkType = type + "" + subType;
        } else {
            networkType = type;
        }
        return networkType;

    }

    /**
     * Throws for a null context or empty permission; otherwise asks PackageManager whether the
     * caller's own package currently holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[52]);
        }
        return context.getPackageManager().checkPermission(
                permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A candidate is valid when it is non-empty, at least 10 characters long, and neither equals
     * nor starts with any entry of excludedPrefixes; for example a 9-character value is rejected
     * before the prefix loop runs.
     */
    private static boolean isValidDeviceId(String deviceId) {
        boolean result = false;
        if (!StringUtils.isEmpty(deviceId) && deviceId.length() >= 10) {
            for (int i = 0; i < excludedPrefixes.size(); i++) {
                String excludedPrefix = excludedPrefixes.get(i);
                // The first matching exclusion returns false immediately; only after every entry
                // has been checked without a match does result become true.
                if (!deviceId.equals(excludedPrefix) && !deviceId.startsWith(excludedPrefix)) {
                    continue;
                }
                return result;
            }
            result = true;
        }
        return result;
    }

    public static String getNetworkTypeName(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(strings[9]);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // Empty string when there is no active network; otherwise the type name upper-cased using
        // the default locale.
        return info == null ? "" : info.getTypeName().toUpperCase(Locale.getDefault());
    }

    /**
     * Succeeds only for receivers declared in the manifest under the caller's package; a receiver
     * registered at run time does not count, which is what unregisterPushReceiver relies on to
     * decide whether a runtime registration exists.
     */
    public static boolean isReceiverRegistered(Context context, String receiver) {
        PackageManager pkgMgr = context.getPackageManager();
        boolean isRegistered = true;
        ComponentName componentName = new ComponentName(context.getPackageName(), receiver);
        try {
            pkgMgr.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            isRegistered = false;
        }
        return isRegistered;
    }

    /**
     * Resolves an activity in the caller's own package for action strings[62] and category
     * strings[12], makes the intent explicit with the resolved class name and starts it in a new
     * task; returns quietly when nothing resolves.
     */
    public static void startResolvedActivity(Context context)
    {
        Intent intent = new Intent(strings[62]);
        String packageName = context.getPackageName();
        intent.setPackage(packageName);
        String extraValue = null;
        if (!StringUtils.isEmpty((String) null)) {
            String v = strings[55];
            intent.putExtra(v, extraValue);
        }

        String v = strings[12];
        intent.addCategory(v);
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info == null) {
            return;
        }
        v = strings[72];
        new StringBuilder(v).append(info.activityInfo.name).toString();
        Logger.info();
        intent.setClassName(packageName, info.activityInfo.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts a view-style activity for the file at path using action strings[1] and MIME type
     * strings[2]; the data is a file-scheme Uri built from the raw path. Exceptions from
     * startActivity propagate to the caller.
     */
    public static void openFile(Context context, String path)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(strings[1]);
        String v = strings[2];
        intent.setDataAndType(Uri.fromFile(new File(path)), v);
        context.startActivity(intent);
    }

    public static boolean isScreenOn2(Context context)
    {
        // Obtains PowerManager through the service name in strings[7] and returns its screen-on
        // state.
        return ((PowerManager) context.getSystemService(strings[7])).isScreenOn();
    }

    /**
     * true when PackageManager knows the package; NameNotFoundException is the only case mapped to
     * false.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = true;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Registering a null receiver returns the last sticky broadcast for strings[5] without
     * registering anything. The strings[3] extra is returned only when the strings[4] extra is 2
     * or 5, otherwise -1; for example state 5 with value 80 returns 80, and state 3 returns -1.
     */
    public static int getStickyIntExtra(Context context) {
        IntentFilter filter = new IntentFilter(strings[5]);
        Intent stickyIntent = context.registerReceiver(null, filter);

        int state = stickyIntent.getIntExtra(strings[4], -1);
        boolean isActive = state == 2 || state == 5;

        return isActive ? stickyIntent.getIntExtra(strings[3], -1) : -1;
    }

    /**
     * Throws for a null context or empty permission; true when the permission is defined on the
     * device by any package, since getPermissionInfo succeeds regardless of who declared it.
     */
    private static boolean isPermissionDefined(Context context, String permission)
    {
        if (context == null || TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException(strings[52]);
        } else {
            PackageManager packageManager = context.getPackageManager();
            boolean defined = false;

            try {
                packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
                defined = true;
            } catch (PackageManager.NameNotFoundException e) {
            }

            return defined;
        }
    }

    /**
     * 获取 deviceId。可能会返回空字符串。
     *
     * @param context context
     * @return deviceId
     */
    public static String getDeviceId2(Context context) {
        // A cached identifier is returned only if it still passes isValidDeviceId; otherwise a new
        // one is derived and stored. An empty result is stored too, but it fails validation, so it
        // is recomputed on the next call.
        String deviceId = PreferenceUtils.getString(context, strings[25], "");
        if (!StringUtils.isEmpty(deviceId) && isValidDeviceId(deviceId)) {
            return deviceId;
        }
        deviceId = getDeviceIdentifier(context);
        PreferenceUtils.putString(context, strings[25], deviceId);
        return deviceId;
    }

    private static boolean isServiceRegistered(Context context, String serviceName)
    {
        PackageManager packageManager = context.getPackageManager();
        // Checks the manifest declaration of a service in the caller's own package; lookup failure
        // means not registered.
        ComponentName componentName = new ComponentName(context.getPackageName(), serviceName);
        boolean isRegistered = false;

        try {
            packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);
            isRegistered = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isRegistered;
    }

    /**
     * Releases any earlier lock first so two locks are never held through the manager, then
     * creates a new lock with the given flag value and tag strings[47], stores it in the shared
     * WakeLockManager and acquires it without a timeout; it stays held until releaseWakeLock runs.
     */
    public static void acquireWakeLock(Context context)
    {
        releaseWakeLock();
        PowerManager.WakeLock wakeLock = ((PowerManager) context.getSystemService(strings[7])).newWakeLock(536870913, strings[47]);
        WakeLockManager.getInstance().setWakeLock(wakeLock);
        if (!WakeLockManager.getInstance().getWakeLock().isHeld()) {
            WakeLockManager.getInstance().getWakeLock().acquire();
        }

        Logger.debug();
    }

    private static boolean isActivityRegistered(Context context, String activityName)
    {
        PackageManager packageManager = context.getPackageManager();
        // Same manifest lookup pattern as isServiceRegistered, but for activities.
        ComponentName componentName = new ComponentName(context.getPackageName(), activityName);
        boolean isRegistered = false;

        try {
            packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
            isRegistered = true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return isRegistered;
    }

    /**
     * The package-info lookup filters out unknown packages, which surface as NameNotFoundException
     * and return null; getLaunchIntentForPackage can also return null when the package has no
     * launcher activity.
     */
    private static Intent getLaunchIntent(Context context, String packageName)
    {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getPackageInfo(packageName, PackageManager.GET_GIDS) != null) {
                return packageManager.getLaunchIntentForPackage(packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return null;

    }

    /**
     * 是否可以 Push。
     *
     * @param context Context
     * @return 是否可以 Push。
     */
    public static boolean isInPushTime(Context context) {
        // Reads the enable flag under strings[49]: empty means no push (false). An empty time
        // setting under strings[50] means no restriction (true). Otherwise the first part lists
        // weekday digits and the second part, split by strings[48], gives start and end hours.
        boolean result = false;
        try {
            String value = PreferenceUtils.getString(context, strings[49], "");
            if (value.equals("")) {
                Logger.info();
            } else {
                String time = PreferenceUtils.getString(context, strings[50], "");
                if (StringUtils.isEmpty(time)) {
                    Logger.info();
                    result = true;
                } else {
                    new StringBuilder(strings[51]).append(time).toString();
                    Logger.info();
                    String[] timeDayHM = time.split("");
                    String day = timeDayHM[0];
                    String HM = timeDayHM[1];
                    char[] dayArray = day.toCharArray();
                    String[] HMArray = HM.split(strings[48]);

                    Calendar calendar = Calendar.getInstance();
                    int currDay = calendar.get(Calendar.DAY_OF_WEEK);
                    int currHour = calendar.get(Calendar.HOUR_OF_DAY);
                    for (int i = 0; i < dayArray.length; i++) {
                        // A digit d matches Calendar.DAY_OF_WEEK d+1, so 0 is Sunday and 6 is
                        // Saturday; for example days "135" with hours 8 and 20 allow pushes
                        // Monday, Wednesday and Friday from 08:00 to 20:59, because both hour
                        // bounds are inclusive and minutes are ignored.
                        if (currDay == Integer.valueOf(String.valueOf(dayArray[i])) + 1) {
                            int startHour = Integer.valueOf(HMArray[0]);
                            int endHour = Integer.valueOf(HMArray[1]);
                            if (currHour >= startHour && currHour <= endHour)
                                return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parsing failure, such as a non-digit day or a missing hour part, makes the
            // method answer true, so a malformed setting allows pushes rather than blocking them.
            result = true;
        }

        return result;
    }

    /**
     * 是否处于静默时间。
     *
     * @param context Context
     * @return 是否处于静默时间。
     */
    public static boolean isInQuietTime(Context context) {
        // Reads a JSON object under strings[68] with start hour, start minute, end hour and end
        // minute; missing fields default to -1, and any value outside 0-23 hours or 0-59 minutes,
        // an empty setting, or unparsable JSON all yield false.
        boolean result = false;
        String json = PreferenceUtils.getString(context, strings[68], "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject quietTime = new JSONObject(json);
                int startHour = quietTime.optInt(strings[70], -1);
                int startMin = quietTime.optInt(strings[67], -1);
                int endHour = quietTime.optInt(strings[69], -1);
                int endMin = quietTime.optInt(strings[71], -1);
                if (startHour >= 0 && startMin >= 0 && endHour >= 0 && endMin >= 0 &&
                        startMin <= 59 && endMin <= 59 && endHour <= 23 && startHour <= 23) {
                    Calendar c = Calendar.getInstance();
                    int currHour = c.get(Calendar.HOUR_OF_DAY);
                    int currMin = c.get(Calendar.MINUTE);
                    // Same-day window; for 09:30 to 17:15 the result is true at 12:00 and at 17:15
                    // but false at 09:29 and 17:16, since both end minutes are inclusive.
                    if (startHour < endHour) {
                        if (currHour > startHour && currHour < endHour ||
                                currHour == startHour && currMin >= startMin ||
                                currHour == endHour && currMin <= endMin) {
                            result = true;
                        }
                    } else if (startHour == endHour) {
                        if (currHour == startHour &&
                                currMin >= startMin && currMin <= endMin) {
                            result = true;
                        }
                    } else {
                        if (currHour > startHour && currHour <= 23 ||
                                currHour >= 0 && currHour < endHour ||
                                currHour == startHour && currMin >= startMin ||
                                currHour == endHour && currMin <= endMin) {
                            result = true;
                        }
                    }
                }
            } catch (JSONException e) {
                // Ignored
            }
        }
        return result;
    }

    /**
     * 检查 Push 所需环境。
     *
     * @param context Context
     * @return 是否满足 Push 所需环境。
     */
    public static boolean checkPushEnvironment(final Context context) {
        // isManifestValid becomes true only when the labeled block runs to its end; each failed
        // mandatory check uses break check to skip that assignment. The appKey and instrumentation
        // checks after the block still run, and the instrumentation check only warns.
        boolean isConfigValid = true;
        boolean isManifestValid = false;

        Logger.debug(strings[31], strings[40]);

        check:
        {
            // PushService
            if (!isServiceRegistered(context, PushService.class.getCanonicalName())) {
                // The service must be declared and both actions strings[43] and strings[44] must
                // resolve to some service; each failure is logged under tag strings[31] and ends
                // the manifest check.
                Logger.error(strings[31], new StringBuilder(strings[37]).append(PushService.class.getCanonicalName()).toString());
                break check;
            } else if (!hasServiceForAction(context, strings[43], false)) {
                Logger.error(strings[31], strings[36]);
                break check;
            } else if (!hasServiceForAction(context, strings[44], false)) {
                Logger.error(strings[31], strings[39]);
                break check;
            }
            isServiceRegistered(context, DownloadService.class.getCanonicalName());

            // PushReceiver
            if (!isReceiverRegistered(context, PushReceiver.class.getCanonicalName())) {
                Logger.error(strings[31], new StringBuilder(strings[35]).append(PushReceiver.class.getCanonicalName()).toString());
                // When PushReceiver is not declared it is registered at run time instead, and the
                // remaining receiver, activity and permission checks in the else branch are
                // skipped, so the block still reaches isManifestValid = true.
                registerPushReceiver(context);
            } else {
                // Only a warning: the declared receiver also answering strings[33] inside the own
                // package is reported but does not fail the check.
                if (isReceiverDeclared(context,
                        PushReceiver.class.getCanonicalName(),
                        strings[33])) {
                    Logger.warn(strings[31], strings[30]);
                }

                // At least one receiver anywhere must answer strings[16] with this package as
                // category; the flag argument passed here does not change that query.
                if (!hasBroadcastReceiver(context, strings[16], true)) {
                    Logger.error(strings[31], strings[32]);
                    break check;
                }

                // AlarmReceiver
                if (!isReceiverRegistered(context, AlarmReceiver.class.getCanonicalName())) {
                    Logger.error(strings[31], new StringBuilder(strings[35]).append(AlarmReceiver.class.getCanonicalName()).toString());
                    break check;
                }

                // PushActivity
                isActivityRegistered(context, PushActivity.class.getCanonicalName());
                PackageManager packageManager = context.getPackageManager();
                Intent intent = new Intent(strings[27]);
                intent.addCategory(context.getPackageName());
                if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
                }

                // The app-specific permission is the package name followed by strings[38], and it
                // must be defined on the device before anything is checked against it.
                String permission = context.getPackageName() + strings[38];
                if (!isPermissionDefined(context, permission)) {
                    Logger.error(strings[31], new StringBuilder(strings[29]).append(permission).toString());
                    break check;
                }
                // Added to the static requiredPermissions list so the loop below also requires the
                // app to hold its own permission.
                requiredPermissions.add(permission);
                // The first missing required permission fails the check; missing soft and extra
                // permissions below are each logged as warnings and never fail it.
                for (String p : requiredPermissions) {
                    if (!hasPermission(context.getApplicationContext(), p)) {
                        Logger.error(strings[31], new StringBuilder(strings[34]).append(p).toString());
                        break check;
                    }
                }
                for (String p : softPermissions) {
                    if (!hasPermission(context.getApplicationContext(), p)) {
                        Logger.warn(strings[31], new StringBuilder(strings[45]).append(p).toString());
                    }
                }
                for (String p : extraPermissions) {
                    if (!hasPermission(context.getApplicationContext(), p)) {
                        Logger.warn(strings[31], new StringBuilder(strings[45]).append(p).append(strings[42]).toString());
                    }
                }
            }
            isManifestValid = true;
        }

        // PushConfig
        String appKey = PushConfig.appKey;
        if (StringUtils.isEmpty(appKey)) {
            Logger.warn(strings[31], strings[41]);
            isConfigValid = false;
        }

        // PushConfig.skipInstrumentationCheck suppresses the isInstrumented lookup entirely; when
        // it runs, a negative answer only logs a warning and does not affect the return value.
        if (!PushConfig.skipInstrumentationCheck && !isInstrumented(context)) {
            Logger.warn(strings[31], strings[46]);
        }

        return isConfigValid && isManifestValid;
    }

    /**
     * Unregisters only when a receiver object exists and PushReceiver is not declared in the
     * manifest, which is the situation in which checkPushEnvironment registered it at run time;
     * any exception from unregisterReceiver is logged. The pushReceiver reference is kept for a
     * later registration.
     */
    public static void unregisterPushReceiver(Context context) {
        if (pushReceiver != null) {
            if (!isReceiverRegistered(context, PushReceiver.class.getCanonicalName())) {
                try {
                    context.unregisterReceiver(pushReceiver);
                } catch (Exception e) {
                    e.getMessage();
                    Logger.error();
                }
            }
        }
    }

    /**
     * 获取设备一个标识。
     *
     * @param context Context
     * @return 可能为 null。
     */
    private static String getMacId(Context context) {
        String deviceId = null;
        try {
            // The identifier is the hashHex of the Wi-Fi MAC address concatenated with
            // Build.MODEL; a missing or empty address, or any exception while reading it, returns
            // null.
            WifiManager wifiManager = (WifiManager) context.getSystemService(strings[14]);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String macAddress = wifiInfo.getMacAddress();
            if (macAddress == null || macAddress.equals("")) {
                deviceId = null;
            } else {
                new StringBuilder(strings[13]).append(macAddress).toString();
                Logger.info();
                deviceId = hashHex(macAddress + Build.MODEL);
            }
        } catch (Exception e) {
            Logger.errorException();
            deviceId = null;
        }
        return deviceId;
    }

    /**
     * 尝试获取 Device 标识。
     *
     * @param context Context
     * @return device id
     */
    private static String getDeviceIdentifier(Context context) {
        // Candidates are tried in order, each only when the previous fails isValidDeviceId: the
        // telephony device id (only if permission strings[75] is held), the Settings.Secure value
        // strings[74], the hashed MAC from getMacId, and finally getOrCreateUuid, whose null
        // result becomes an empty string.
        String deviceId = "";
        try {
            // 先获取 IMEI
            if (hasPermission(context, strings[75])) {
                deviceId = ((TelephonyManager) context.getSystemService(strings[76])).getDeviceId();
            }
            if (!isValidDeviceId(deviceId)) {
                String secureId = Settings.Secure.getString(context.getContentResolver(), strings[74]);
                // The secure value is also rejected when, lower-cased with the default locale, it
                // equals strings[73].
                if (StringUtils.isEmpty(secureId)
                        || !DeviceUtils.isValidDeviceId(secureId)
                        || strings[73].equals(secureId.toLowerCase(Locale.getDefault()))) {

                    deviceId = getMacId(context);
                    if (StringUtils.isEmpty(deviceId)
                            || !DeviceUtils.isValidDeviceId(deviceId)) {
                        deviceId = getOrCreateUuid(context);
                        if (deviceId == null)
                            deviceId = "";
                    }
                } else {
                    deviceId = secureId;
                }
            }
        } catch (Exception e) {
            // Any exception in the chain skips the remaining candidates and goes straight to
            // getOrCreateUuid.
            Logger.errorException();
            deviceId = getOrCreateUuid(context);
        }
        return deviceId;
    }

    /**
     * 获取或创建一个 uuid。
     *
     * @param context Context
     * @return Uuid
     */
    private static String getOrCreateUuid(Context context) {
        // Looks first in the private preferences file strings[24] under key strings[23]. With
        // external storage not ready, a random UUID is created there and committed; with storage
        // ready, it checks PreferenceUtils key strings[21], then the first line of the file at
        // idFilePath, and only then generates and persists a new value.
        String uuid = null;
        Logger.debug();
        SharedPreferences sp = context.getSharedPreferences(strings[24], Context.MODE_PRIVATE);
        uuid = sp.getString(strings[23], null);
        if (StringUtils.isEmpty(uuid)) {
            if (!isExternalStorageReady()) {
                sp = context.getSharedPreferences(strings[24], Context.MODE_PRIVATE);
                uuid = sp.getString(strings[23], null);
                if (uuid == null) {
                    uuid = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(strings[23], uuid);
                    editor.commit();
                }
            } else {
                uuid = PreferenceUtils.getString(context, strings[21], null);
                if (uuid == null) {
                    File uuidFile = new File(idFilePath);
                    if (uuidFile.exists()) {
                        try {
                            InputStream is = new FileInputStream(uuidFile);
                            // Only the first line of the file is used; it is copied into
                            // preferences so the next call finds it without touching the file.
                            List<String> lines = FileUtils.readLines(is);
                            if (lines.size() > 0) {
                                uuid = lines.get(0);
                                PreferenceUtils.putString(context, strings[21], uuid);
                                new StringBuilder(strings[22]).append(uuid).toString();
                                Logger.info();
                                return uuid;
                            }
                        } catch (FileNotFoundException e) {

                        }
                    }
                    String time = "" + System.currentTimeMillis();
                    // nameUUIDFromBytes builds a name-based (MD5) UUID from the millisecond
                    // timestamp text, so identical timestamps give identical values; the result is
                    // reformatted by StringUtils.formatUuid before being stored.
                    UUID uuidTmp = UUID.nameUUIDFromBytes(time.getBytes());
                    uuid = uuidTmp.toString();
                    uuid = StringUtils.formatUuid(uuid);
                    // Stored in preferences before the file write, so an IOException while writing
                    // still leaves the new value cached and returned.
                    PreferenceUtils.putString(context, strings[21], uuid);

                    FileOutputStream fos = null;
                    try {
                        // createNewFile does nothing if the file already exists, and
                        // FileOutputStream then replaces its contents with the new identifier.
                        uuidFile.createNewFile();
                        fos = new FileOutputStream(uuidFile);
                        fos.write(uuid.getBytes());
                        fos.flush();
                        Logger.info();
                    } catch (IOException e) {
                        Logger.errorException();
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        }
        return uuid;
    }

    /**
     * 判断是否 Instrumented。
     *
     * @param context Context
     * @return 是否 Instrumented。
     */
    private static boolean isInstrumented(Context context) {
        // Resolves the caller's own activity for action strings[62] and category strings[12],
        // loads that class by name and returns true when it extends InstrumentedActivity or
        // InstrumentedListActivity; any failure, including ClassNotFoundException, yields false.
        boolean result = false;
        try {
            Intent intent = new Intent(strings[62]);
            intent.setPackage(context.getPackageName());
            intent.addCategory(strings[12]);
            PackageManager pm = context.getPackageManager();
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                Class<?> cls = Class.forName(info.activityInfo.name);
                if (cls != null) {
                    if (InstrumentedActivity.class.isAssignableFrom(cls) || InstrumentedListActivity.class.isAssignableFrom(cls)) {
                        result = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 动态注册 PushReceiver。
     *
     * @param context Context
     */
    private static void registerPushReceiver(Context context) {
        // One shared PushReceiver instance is registered for all five filters, so a single
        // unregisterReceiver call in unregisterPushReceiver removes every registration; the
        // instance is created only on the first call.
        Logger.info();
        if (pushReceiver == null) {
            pushReceiver = new PushReceiver();
        }
        // These two plain action filters are outside the try block, so a failure here propagates
        // to checkPushEnvironment, while failures for the three filters below are swallowed.
        context.registerReceiver(pushReceiver, new IntentFilter(strings[20]));
        context.registerReceiver(pushReceiver, new IntentFilter(strings[19]));
        try {
            IntentFilter filter = new IntentFilter(strings[18]);
            // Both filters require data with scheme strings[17], so intents for these actions
            // without such data do not match them.
            filter.addDataScheme(strings[17]);
            IntentFilter otherFilter = new IntentFilter(strings[15]);
            otherFilter.addDataScheme(strings[17]);
            IntentFilter priorityFilter = new IntentFilter(strings[16]);
            // Priority 1000 ranks this receiver early among ordered-broadcast receivers for the
            // action, and the package category limits it to broadcasts addressed to this app.
            priorityFilter.setPriority(1000);
            priorityFilter.addCategory(context.getPackageName());
            context.registerReceiver(pushReceiver, filter);
            context.registerReceiver(pushReceiver, otherFilter);
            context.registerReceiver(pushReceiver, priorityFilter);
        } catch (Exception e) {

        }
    }

    // 按位置循环异或解码
    private static String decryptString(char[] str) {
        // XORs each character in place with a key chosen by position modulo 5 (98, 120, 74, 84,
        // 9), so position 7 uses 74; the caller's array is modified, and intern() makes equal
        // results share one String instance.
        int len = str.length;
        int i = 0;
        do {
            int decryptKey;
            switch (i % 5) {
                case 0:
                    decryptKey = 98;
                    break;
                case 1:
                    decryptKey = 120;
                    break;
                case 2:
                    decryptKey = 74;
                    break;
                case 3:
                    decryptKey = 84;
                    break;
                default:
                    decryptKey = 9;
                    break;
            }
            str[i] = (char) (str[i] ^ decryptKey);
            i++;
        } while (i < len);
        return new String(str).intern();
    }

    /**
     * Arrays of two or more characters are returned unchanged; a single character is first XORed
     * with 9, so together with decryptString's position-0 key of 98 its effective key is 107.
     */
    private static char[] prepareChars(String plainText) {
        char[] t = plainText.toCharArray();
        int length;
        do {
            length = t.length;
            if (length >= 2) {
                return t;
            }
        } while (length == 0);
        t[0] = (char) (t[0] ^ 9);
        return t;
    }
}
