/*
 * isEmpty treats both null and whitespace-only strings as empty; formatUuid throws
 * NullPointerException when given null.
 */
package cn.jpush.android.device;

public final class StringUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * A UUID without its dashes, in lower case.
     */
    public static String formatUuid(String uuid) {
        return uuid.replace("-", "").toLowerCase();
    }
}
