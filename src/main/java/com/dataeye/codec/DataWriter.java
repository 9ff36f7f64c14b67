/*
 * Builds a byte array in memory through chained calls, each returning this; toBytes gives
 * everything written so far and the writer can keep appending. Strings are UTF-8 behind a length,
 * and maps, lists and records are built on writeInt, writeString and writeBytes so DataReader can
 * walk them back.
 */
package com.dataeye.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes the fields that DataReader reads back. A null string, map or list is written as length
 * -1 and read back as null.
 */
public final class DataWriter {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public DataWriter writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            // ByteArrayOutputStream does not fail on write; the catch only satisfies the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return this;
    }

    public DataWriter writeDouble(double value) {
        try {
            out.writeDouble(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public DataWriter writeBoolean(boolean value) {
        return writeInt(value ? 1 : 0);
    }

    public DataWriter writeBytes(byte[] value) {
        if (value == null) {
            return writeInt(-1);
        }
        writeInt(value.length);
        try {
            out.write(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public DataWriter writeString(String value) {
        try {
            // The length counts UTF-8 bytes, not chars: "é" is written as 00 00 00 02 followed by
            // two bytes.
            return writeBytes(value == null ? null : value.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public DataWriter writeMap(Map map) {
        if (map == null) {
            return writeInt(-1);
        }
        writeInt(map.size());
        // Entries go in the map's keySet order; a null key becomes the text "null", while a null
        // value stays null.
        for (Object key : map.keySet()) {
            writeString(String.valueOf(key));
            Object value = map.get(key);
            writeString(value == null ? null : String.valueOf(value));
        }
        return this;
    }

    public DataWriter writeStrings(List list) {
        if (list == null) {
            return writeInt(-1);
        }
        writeInt(list.size());
        for (Object item : list) {
            // Non-string items are stored as their String.valueOf text, so they read back as
            // strings, for example Integer 7 as "7".
            writeString(item == null ? null : String.valueOf(item));
        }
        return this;
    }

    public DataWriter writeRecords(List list) {
        if (list == null) {
            return writeInt(-1);
        }
        writeInt(list.size());
        for (Object item : list) {
            // Each item must be Encodable or the cast throws; its bytes are nested as one
            // length-prefixed block.
            writeBytes(((Encodable) item).toBytes());
        }
        return this;
    }

    public DataWriter writeRecord(Encodable record) {
        return writeBytes(record == null ? null : record.toBytes());
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }
}
