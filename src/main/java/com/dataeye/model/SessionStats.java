/*
 * Written as activation time, registration time, register channel and login count, and readFrom
 * takes them back in that order.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

/**
 * Activation and registration times in seconds, 0 once they have been reported.
 */
public class SessionStats implements Encodable {

    public int activateTime;
    public int registerTime;
    /**
     * A null channel is written as length -1 and reads back as null.
     */
    public String registerChannel;
    public int loginCount;

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeInt(activateTime).writeInt(registerTime).writeString(registerChannel)
                .writeInt(loginCount).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        activateTime = reader.readInt();
        registerTime = reader.readInt();
        registerChannel = reader.readString();
        loginCount = reader.readInt();
    }
}
