/*
 * Four ints in order, start, duration, level and the new-account flag as 1 or 0, so each record
 * takes sixteen bytes.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

/**
 * One session: its start and duration in seconds, the account's level, and whether the account
 * was new.
 */
public class SessionInfo implements Encodable {

    public int start;
    public int duration;
    public int level;
    public boolean newAccount;

    /**
     * DataReader.read builds records through this no-argument constructor before readFrom fills
     * them; removing it breaks reading.
     */
    public SessionInfo() {
    }

    /**
     * Fills all four fields at once for a new session.
     */
    public SessionInfo(int start, int duration, int level, boolean newAccount) {
        this.start = start;
        this.duration = duration;
        this.level = level;
        this.newAccount = newAccount;
    }

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeInt(start).writeInt(duration).writeInt(level).writeBoolean(newAccount)
                .toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        start = reader.readInt();
        duration = reader.readInt();
        level = reader.readInt();
        newAccount = reader.readBoolean();
    }
}
