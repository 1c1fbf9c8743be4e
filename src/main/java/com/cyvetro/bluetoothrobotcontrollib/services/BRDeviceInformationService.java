/*
 * Reads two characteristics of the robot module's Device Information service and keeps their
 * latest values. A read only queues the request; the value arrives later through didUpdateValue,
 * and until then the getters return the previous value, or null.
 */
package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * The standard Device Information service of the robot's Bluetooth module: it keeps the last
 * software revision and system ID read.
 */
public class BRDeviceInformationService extends BRBaseService {
    /**
     * Standard Bluetooth UUIDs: the Device Information service, the System ID characteristic and
     * the Software Revision String characteristic.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    public static final UUID SYSTEM_ID_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");

    private String softwareVersion;
    private byte[] systemID;

    public BRDeviceInformationService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, SERVICE_UUID);
    }

    /**
     * Returns before the answer arrives; getSoftwareVersion shows it only after didUpdateValue has
     * run.
     */
    public void readSoftwareVersion() {
        mBluetoothLeService.readCharacteristic(mDeviceAddress, mServiceUUID, SOFTWARE_REVISION_UUID);
    }

    public void readSystemID() {
        mBluetoothLeService.readCharacteristic(mDeviceAddress, mServiceUUID, SYSTEM_ID_UUID);
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public byte[] getSystemID() {
        return systemID;
    }

    @Override
    public void didUpdateValue(UUID characteristicUUID, byte[] value) {
        if (SOFTWARE_REVISION_UUID.equals(characteristicUUID)) {
            // Decoded with the platform's default charset.
            softwareVersion = new String(value);
        } else if (SYSTEM_ID_UUID.equals(characteristicUUID)) {
            // Keeps the array it was given, without copying it.
            systemID = value;
        }
    }
}
