package com.cyvetro.bluetoothrobotcontrollib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One structure of a BLE advertisement: a length byte, a type byte, then length - 1 data bytes.
 */
public class AdRecord {
    private int mType;
    private byte[] mData;

    public AdRecord(int type, byte[] data) {
        mType = type;
        mData = data;
    }

    /**
     * Splits an advertisement into its structures. A zero length ends it (the rest is padding),
     * and a structure that runs past the end is dropped.
     */
    public static List<AdRecord> parseScanRecord(byte[] scanRecord) {
        List<AdRecord> records = new ArrayList<AdRecord>();
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index++] & 0xFF;
            if (length == 0 || index + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[index] & 0xFF;
            records.add(new AdRecord(type, Arrays.copyOfRange(scanRecord, index + 1, index + length)));
            index += length;
        }
        return records;
    }

    public int getType() {
        return mType;
    }

    public byte[] getmData() {
        return mData;
    }
}
