/*
 * A name and value pair of strings written in that order, each length-prefixed; either may be null
 * and reads back as null.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

public class StatusRecord implements Encodable {

    public String name;
    public String value;

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeString(name).writeString(value).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        name = reader.readString();
        value = reader.readString();
    }
}
