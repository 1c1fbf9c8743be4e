package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * The Bluetooth module's parameters service; the library reads and writes nothing on it.
 */
public class BRModuleParametersService extends BRBaseService {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff90-0000-1000-8000-00805f9b34fb");

    public BRModuleParametersService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, SERVICE_UUID);
    }
}
