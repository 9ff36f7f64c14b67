/*
 * Platform, OS version and device model, written and read back as three length-prefixed UTF-8
 * strings in that order; a null field reads back as null.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

public class DeviceInfo implements Encodable {

    public String platform;
    public String osVersion;
    public String deviceModel;

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeString(platform).writeString(osVersion).writeString(deviceModel).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        platform = reader.readString();
        osVersion = reader.readString();
        deviceModel = reader.readString();
    }
}
