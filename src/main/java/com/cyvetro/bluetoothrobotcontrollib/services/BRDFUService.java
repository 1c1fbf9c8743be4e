package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * The firmware update (DFU) service; the library reads and writes nothing on it.
 */
public class BRDFUService extends BRBaseService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff30-0000-1000-8000-00805f9b34fb");

    public BRDFUService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, SERVICE_UUID);
    }
}
