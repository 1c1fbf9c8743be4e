/*
 * Writes command bytes to the robot's send-data characteristic. The BluetoothLeService passed in
 * does the write, addressed by the device address and this service's UUID, and the write type is
 * taken from the action.
 */
package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;

import java.util.UUID;

/**
 * The service commands are written to.
 */
public class BRSendDataService extends BRBaseService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID SEND_DATA_UUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    public BRSendDataService(BluetoothLeService bluetoothLeService, String deviceAddress) {
        // No robot is passed, as nothing here takes a value back from the device.
        super(bluetoothLeService, null, deviceAddress, SERVICE_UUID);
    }

    public void sendData(byte[] bytes, BRServiceAction brServiceAction) {
        mBluetoothLeService.writeCharacteristic(mDeviceAddress, mServiceUUID, SEND_DATA_UUID, bytes, brServiceAction.getWriteType());
    }
}
