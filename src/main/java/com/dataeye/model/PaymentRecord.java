/*
 * Fields go out as amount (eight-byte double), currency, order id, time and restored, and readFrom
 * takes them back in that order.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

/**
 * One payment. restored marks a payment saved earlier and restored later.
 */
public class PaymentRecord implements Encodable {

    public double amount;
    public String currency;
    public String orderId;
    public int time;
    /**
     * Kept private behind its accessors, yet still written and read with the other fields.
     */
    private boolean restored;

    public void setRestored(boolean restored) {
        this.restored = restored;
    }

    public boolean isRestored() {
        return restored;
    }

    @Override
    public byte[] toBytes() {
        return new DataWriter().writeDouble(amount).writeString(currency).writeString(orderId).writeInt(time)
                .writeBoolean(restored).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        amount = reader.readDouble();
        currency = reader.readString();
        orderId = reader.readString();
        time = reader.readInt();
        // Stored as a four-byte int, 1 or 0.
        restored = reader.readBoolean();
    }
}
