/*
 * Reads the robot's activation status and hands its first byte to the robot.
 * readProductActivationStatus asks the BluetoothLeService for a read, and the value comes back
 * later through didUpdateValue, which passes it to the robot given at construction.
 */
package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * The robot's product settings; its activation status characteristic holds one byte, one of
 * BluetoothRobotPrivate's kActivation values.
 */
public class BRSettingService extends BRBaseService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff10-0000-1000-8000-00805f9b34fb");
    public static final UUID ACTIVATION_STATUS_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");

    public BRSettingService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, SERVICE_UUID);
    }

    public void readProductActivationStatus() {
        mBluetoothLeService.readCharacteristic(mDeviceAddress, mServiceUUID, ACTIVATION_STATUS_UUID);
    }

    @Override
    public void didUpdateValue(UUID characteristicUUID, byte[] value) {
        // Values of other characteristics and empty values are ignored, and of a longer value only
        // the first byte counts.
        if (ACTIVATION_STATUS_UUID.equals(characteristicUUID) && value.length > 0) {
            mRobot.didReceiveProductActivationStatus(value[0]);
        }
    }
}
