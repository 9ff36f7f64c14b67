/*
 * Walks a byte array in DataWriter's layout: four-byte big-endian ints, eight-byte doubles, and
 * byte blocks led by their length, with -1 for null. Strings, maps, lists and records all build on
 * readBytes, and each nested record is parsed by a fresh DataReader over its own block. Running
 * past the end of the data surfaces as IllegalStateException.
 */
package com.dataeye.codec;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the fields that DataWriter wrote, in the same order.
 */
public final class DataReader {

    private final DataInputStream in;

    public DataReader(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public double readDouble() {
        try {
            return in.readDouble();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean readBoolean() {
        // Any nonzero int is true, matching the 1 or 0 that writeBoolean stores.
        return readInt() != 0;
    }

    public byte[] readBytes() {
        // Any negative length reads as null and 0 as an empty array; for example 00 00 00 02
        // followed by two bytes gives a two-byte array.
        int length = readInt();
        if (length < 0) {
            return null;
        }
        byte[] value = new byte[length];
        try {
            // readFully throws when fewer bytes remain than the length says.
            in.readFully(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return value;
    }

    public String readString() {
        byte[] value = readBytes();
        try {
            return value == null ? null : new String(value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public HashMap readMap() {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        HashMap map = new HashMap();
        for (int i = 0; i < size; i++) {
            // Keys and values are both strings, and either may be null.
            map.put(readString(), readString());
        }
        return map;
    }

    public ArrayList readStrings() {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < size; i++) {
            list.add(readString());
        }
        return list;
    }

    /**
     * Records of one type, each made with type's no-argument constructor.
     */
    public ArrayList readRecords(Class type) {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < size; i++) {
            // Each record sits in its own length-prefixed block, so a record that reads fewer
            // fields than its block holds does not shift the rest.
            list.add(readRecord(type));
        }
        return list;
    }

    public Encodable readRecord(Class type) {
        byte[] bytes = readBytes();
        return bytes == null ? null : read(type, bytes);
    }

    /**
     * A record of this type, made with its no-argument constructor and read from bytes.
     */
    public static Encodable read(Class type, byte[] bytes) {
        try {
            // The cast fails for a type that is not Encodable; a class without an accessible
            // no-argument constructor ends in IllegalStateException.
            Encodable record = (Encodable) type.newInstance();
            record.readFrom(new DataReader(bytes));
            return record;
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
