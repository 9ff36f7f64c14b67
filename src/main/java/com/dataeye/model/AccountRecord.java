/*
 * Stored as the attributes map, then start, end and duration as four-byte ints; attribute values
 * come back as strings.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

import java.util.HashMap;

/**
 * An account's online time, in seconds, with its attributes.
 */
public class AccountRecord implements Encodable {

    public HashMap attributes;
    public int startTime;
    public int endTime;
    public int duration;

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeMap(attributes).writeInt(startTime).writeInt(endTime).writeInt(duration)
                .toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        // Must mirror the order in toBytes; reordering either side misreads saved records.
        attributes = reader.readMap();
        startTime = reader.readInt();
        endTime = reader.readInt();
        duration = reader.readInt();
    }
}
