/*
 * Turns on notifications of the receive characteristic once the services are discovered, then
 * parses each notified value into a RobotCommand for the robot.
 */
package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;

import java.util.UUID;

/**
 * The service the robot notifies its replies on; each notification is one command.
 */
public class BRReceiveDataService extends BRBaseService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    /**
     * The characteristic the robot notifies on; other characteristics of this service are ignored.
     */
    public static final UUID RECEIVE_DATA_UUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");

    public BRReceiveDataService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, SERVICE_UUID);
    }

    @Override
    public void peripheralDidDiscoverServices() {
        // Queued in BluetoothLeService, so it runs after any earlier request has been answered.
        mBluetoothLeService.setCharacteristicNotification(mDeviceAddress, mServiceUUID, RECEIVE_DATA_UUID, true);
    }

    @Override
    public void didUpdateValue(UUID characteristicUUID, byte[] value) {
        if (RECEIVE_DATA_UUID.equals(characteristicUUID)) {
            // The first byte of the value becomes the command byte and the rest becomes its data.
            mRobot.didReceiveRobotCommand(RobotCommand.create(value));
        }
    }
}
