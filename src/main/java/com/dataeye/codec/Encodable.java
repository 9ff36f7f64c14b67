/*
 * Implementations must read fields in exactly the order toBytes writes them.
 */
package com.dataeye.codec;

/**
 * A record that a report carries: written by toBytes, read back by readFrom.
 */
public interface Encodable {

    byte[] toBytes();

    void readFrom(DataReader reader);
}
