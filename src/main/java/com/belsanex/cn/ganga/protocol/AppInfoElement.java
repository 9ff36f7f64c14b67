/*
 * Writes the product code, then the channel id, each as UTF-8 after a two-byte length; a null
 * value is written as empty.
 */
package com.belsanex.cn.ganga.protocol;

import com.belsanex.cn.ganga.util.DataBuffer;
import com.belsanex.cn.ganga.util.SdkEnv;

/**
 * The game's product code and channel, first in every request.
 */
public class AppInfoElement extends Element {

    public AppInfoElement() {
        super(APP_INFO);
    }

    @Override
    public void write(DataBuffer buffer) {
        buffer.writeString(SdkEnv.productCode, 2);
        buffer.writeString(SdkEnv.channelId, 2);
    }
}
