package com.cyvetro.bluetoothrobotcontrollib.services;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;

import java.util.UUID;

/**
 * The Bluetooth module's parameters service; no job reads or writes it.
 */
public class BRModuleParametersService extends BRBaseService {
    public BRModuleParametersService(BluetoothLeService bluetoothLeService, BluetoothRobotPrivate robot, String deviceAddress) {
        super(bluetoothLeService, robot, deviceAddress, UUID.fromString("0000ff90-0000-1000-8000-00805f9b34fb"));
    }
}
