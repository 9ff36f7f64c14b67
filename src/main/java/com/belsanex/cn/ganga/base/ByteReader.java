/*
 * Wraps a byte array in a DataInputStream, so each read consumes bytes in order from the front,
 * and a read past the end throws EOFException.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads big-endian values in the layout that DataBuffer writes.
 */
public class ByteReader {

    private final DataInputStream in;

    public ByteReader(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public int readI32() throws IOException {
        // Four bytes, high byte first: 00 00 01 02 reads as 258.
        return in.readInt();
    }

    public byte[] readBytes(int length) throws IOException {
        byte[] bytes = new byte[length];
        // readFully either fills the whole array or throws, so a short input never yields a partly
        // filled result.
        in.readFully(bytes);
        return bytes;
    }

    /**
     * A UTF-8 string after its byte count, which takes lengthBytes bytes (1, 2 or 4).
     */
    public String readUTF8AsStringWithLength(int lengthBytes) throws IOException {
        int length;
        if (lengthBytes == 1) {
            length = in.readUnsignedByte();
        } else if (lengthBytes == 2) {
            length = in.readUnsignedShort();
        } else {
            length = in.readInt();
        }
        return new String(readBytes(length), "UTF-8");
    }

    public int available() throws IOException {
        // Counts the bytes not yet read, since the stream is over an in-memory array.
        return in.available();
    }
}
