/*
 * Encodes a whole upload as one byte array: sixteen scalar fields first, then extras, the device
 * and session-stats records, five record lists and a string list. readFrom must read in the same
 * order and names the record class for each list, since the bytes carry no type; a list of a
 * different Encodable class would be misread.
 */
package com.dataeye.model;

import com.dataeye.codec.DataReader;
import com.dataeye.codec.DataWriter;
import com.dataeye.codec.Encodable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One upload: the device and account fields, then the records. Fields left null stay null when
 * the report is read back.
 */
public class ReportData implements Encodable {

    public String appId;
    public String channelId;
    public String appVersion;
    public String deviceId;
    public String accountId;
    public int accountType;
    public int gender;
    public int age;
    public String gameServer;
    public String platform;
    public String osVersion;
    public String deviceModel;
    public String networkType;
    public String resolution;
    public String roleName;
    public String roleId;
    public HashMap extras;
    public DeviceInfo deviceInfo;
    public SessionStats sessionStats;
    /**
     * These lists hold SessionInfo, PaymentRecord, EventRecord, AccountRecord and StatusRecord
     * items in turn; appDetails holds strings.
     */
    public ArrayList sessions;
    public ArrayList payments;
    public ArrayList events;
    public ArrayList accounts;
    public ArrayList statuses;
    public ArrayList appDetails;

    @Override
    public byte[] toBytes() {
        // Moving, adding or removing a field here without the same change in readFrom, and for
        // bytes already stored, shifts every later field.
        return new DataWriter().writeString(appId).writeString(channelId).writeString(appVersion)
                .writeString(deviceId).writeString(accountId).writeInt(accountType).writeInt(gender).writeInt(age)
                .writeString(gameServer).writeString(platform).writeString(osVersion).writeString(deviceModel)
                .writeString(networkType).writeString(resolution).writeString(roleName).writeString(roleId)
                .writeMap(extras).writeRecord(deviceInfo).writeRecord(sessionStats).writeRecords(sessions)
                .writeRecords(payments).writeRecords(events).writeRecords(accounts).writeRecords(statuses)
                .writeStrings(appDetails).toBytes();
    }

    @Override
    public void readFrom(DataReader reader) {
        appId = reader.readString();
        channelId = reader.readString();
        appVersion = reader.readString();
        deviceId = reader.readString();
        accountId = reader.readString();
        accountType = reader.readInt();
        gender = reader.readInt();
        age = reader.readInt();
        gameServer = reader.readString();
        platform = reader.readString();
        osVersion = reader.readString();
        deviceModel = reader.readString();
        networkType = reader.readString();
        resolution = reader.readString();
        roleName = reader.readString();
        roleId = reader.readString();
        // extras comes back with string values only, whatever types it held when written.
        extras = reader.readMap();
        // A null record was written as length -1 and reads back as null here.
        deviceInfo = (DeviceInfo) reader.readRecord(DeviceInfo.class);
        sessionStats = (SessionStats) reader.readRecord(SessionStats.class);
        // Each list is rebuilt with the class named here; an empty list stays empty and a null
        // list stays null.
        sessions = reader.readRecords(SessionInfo.class);
        payments = reader.readRecords(PaymentRecord.class);
        events = reader.readRecords(EventRecord.class);
        accounts = reader.readRecords(AccountRecord.class);
        statuses = reader.readRecords(StatusRecord.class);
        appDetails = reader.readStrings();
    }
}
