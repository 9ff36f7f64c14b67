/*
 * Serializable holder for the fields of one push message; hasExtraPayload is true only when
 * extraPayload is non-null and non-empty.
 */
package cn.jpush.android.data;

import java.io.Serializable;

public class PushMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    public String messageId;
    public String appPackage;
    public String title;
    public String content;
    public String contentType;
    public String extras;
    public String source;
    public String extraPayload;

    public boolean hasExtraPayload() {
        return extraPayload != null && extraPayload.length() > 0;
    }
}
