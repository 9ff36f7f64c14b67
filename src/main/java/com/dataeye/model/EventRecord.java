/*
 * An event id followed by its attributes map; every attribute value comes back as a string, so
 * numbers are read as text.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

import java.util.HashMap;

public class EventRecord implements Encodable {

    public String eventId;
    public HashMap attributes;

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeString(eventId).writeMap(attributes).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        eventId = reader.readString();
        attributes = reader.readMap();
    }
}
