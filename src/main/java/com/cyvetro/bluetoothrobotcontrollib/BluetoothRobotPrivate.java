package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRDeviceInformationService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSettingService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * The robot's side of the protocol: its GATT services, the commands it sends and the hooks that
 * replies arrive at. Subclasses say which services a robot has and what its replies mean.
 */
public class BluetoothRobotPrivate extends BluetoothRobot {
    public static final byte kActivation_FactoryDefault = 0;
    public static final byte kActivation_Activate = 1;
    public static final byte kActivation_ActivationSentToFlurry = 2;

    private HashMap<String, BRBaseService> mServiceDict = new HashMap<String, BRBaseService>();

    public BluetoothRobotPrivate(BluetoothDevice pBluetoothDevice, List<AdRecord> pScanRecords, BluetoothLeService pBluetoothLeService) {
        super(pBluetoothDevice, pScanRecords, pBluetoothLeService);
    }

    /**
     * Maps full lower-case service UUID strings to their handlers. This robot has none.
     */
    public HashMap<String, BRBaseService> buildPeripheralServiceDict(BluetoothLeService ptrBluetoothLeService) {
        return new HashMap<String, BRBaseService>();
    }

    public BRBaseService findService(String serviceUUID) {
        return mServiceDict.get(serviceUUID);
    }

    /**
     * Services are known: build their handlers, let each start (notifications), then ready.
     */
    @Override
    public void peripheralDidDiscoverServices() {
        mServiceDict = buildPeripheralServiceDict(getBluetoothLeService());
        for (BRBaseService service : mServiceDict.values()) {
            service.peripheralDidDiscoverServices();
        }
        peripheralDidBecomeReady();
    }

    @Override
    public void didUpdateCharacteristicValue(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
        BRBaseService service = findService(serviceUUID.toString());
        if (service != null) {
            service.didUpdateValue(characteristicUUID, value);
        }
    }

    @Override
    public void peripheralDidDisconnect() {
        super.peripheralDidDisconnect();
        mServiceDict = new HashMap<String, BRBaseService>();
    }

    public void sendRobotCommand(RobotCommand command) {
        sendRawCommandData(command.toByteArray(), BRBaseService.BRServiceAction.WriteWithoutResponse);
    }

    public void sendRawCommandData(byte[] bytes, BRBaseService.BRServiceAction brServiceAction) {
        Log.d("BluetoothRobot", "BluetoothRobot: This device does not support Send Data Service");
    }

    /**
     * Asks the Device Information service for the module's software revision; returns the last
     * one read, null before the first answer.
     */
    public String getBluetoothModuleSoftwareVersion() {
        BRDeviceInformationService service = (BRDeviceInformationService) findService(BRDeviceInformationService.SERVICE_UUID.toString());
        if (service == null) {
            return null;
        }
        service.readSoftwareVersion();
        return service.getSoftwareVersion();
    }

    /**
     * Asks the Device Information service for the module's system ID; returns the last one read,
     * null before the first answer.
     */
    public byte[] getBluetoothModuleSystemID() {
        BRDeviceInformationService service = (BRDeviceInformationService) findService(BRDeviceInformationService.SERVICE_UUID.toString());
        if (service == null) {
            return null;
        }
        service.readSystemID();
        return service.getSystemID();
    }

    /**
     * The answer arrives at didReceiveProductActivationStatus.
     */
    public void getProductActivationStatus() {
        BRSettingService service = (BRSettingService) findService(BRSettingService.SERVICE_UUID.toString());
        if (service != null) {
            service.readProductActivationStatus();
        }
    }

    public void didReceiveRobotCommand(RobotCommand robotCommand) {
    }

    public void didReceiveRawCommandData(byte[] data) {
    }

    public void didReceiveBatteryUpdate(int batterLevelPercentage) {
    }

    public void didReceiveProductActivationStatus(byte pActivationStatus) {
    }
}
