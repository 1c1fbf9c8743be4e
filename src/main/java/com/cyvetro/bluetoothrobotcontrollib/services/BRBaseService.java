package com.cyvetro.bluetoothrobotcontrollib.services;

import android.bluetooth.BluetoothGattCharacteristic;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * One GATT service of a connected robot: which robot and address it belongs to, the service's
 * UUID, and the BluetoothLeService that reads and writes it.
 */
public class BRBaseService {
    /**
     * How a write is made: acknowledged by the robot, or not.
     */
    public enum BRServiceAction {
        WriteWithResponse(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT),
        WriteWithoutResponse(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        private final int writeType;

        BRServiceAction(int writeType) {
            this.writeType = writeType;
        }

        public int getWriteType() {
            return writeType;
        }
    }

    protected BluetoothLeService mBluetoothLeService;
    protected BluetoothRobotPrivate mRobot;
    protected String mDeviceAddress;
    protected UUID mServiceUUID;

    public BRBaseService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress, UUID serviceUUID) {
        mBluetoothLeService = bluetoothLeService;
        mRobot = robot;
        mDeviceAddress = deviceAddress;
        mServiceUUID = serviceUUID;
    }

    /**
     * Called once the robot's services are discovered, before the robot becomes ready.
     */
    public void peripheralDidDiscoverServices() {
    }

    /**
     * A notified or read value of one of this service's characteristics.
     */
    public void didUpdateValue(UUID characteristicUUID, byte[] value) {
    }
}
