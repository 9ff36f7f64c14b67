/*
 * Accumulates integers, raw bytes and length-prefixed UTF-8 strings in a growing in-memory array,
 * in the big-endian layout ByteReader reads.
 */
package com.belsanex.cn.ganga.util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Writes big-endian values; ByteReader reads them back.
 */
public class DataBuffer {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeInt(int value) {
        // ByteArrayOutputStream.write keeps only the low eight bits, so these four writes emit the
        // bytes high to low: 258 becomes 00 00 01 02.
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public void writeBytes(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    /**
     * The string's UTF-8 byte count in lengthBytes bytes (1, 2 or 4), then its bytes. A null string
     * is written as an empty one.
     */
    public void writeString(String value, int lengthBytes) {
        byte[] bytes;
        try {
            bytes = (value == null ? "" : value).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the platform, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        if (lengthBytes == 1) {
            out.write(bytes.length);
        } else if (lengthBytes == 2) {
            // High byte first: "ab" with lengthBytes 2 gives 00 02 61 62.
            out.write(bytes.length >>> 8);
            out.write(bytes.length);
        } else {
            // Any lengthBytes other than 1 or 2 takes the four-byte form.
            writeInt(bytes.length);
        }
        writeBytes(bytes);
    }

    public int size() {
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
