package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.services.BRReceiveDataService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.List;
import java.util.UUID;

/**
 * A robot seen over Bluetooth LE: its device, its advertisement and its connection state. The
 * connection runs through BluetoothLeService, which reports back through the peripheral hooks.
 */
public abstract class BluetoothRobot {
    public static final int kBluetoothRobotState_Disconnected = 0;
    public static final int kBluetoothRobotState_Connected = 1;
    /** A connection attempt still under way; the robot has not connected yet. */
    public static final int kBluetoothRobotState_Connecting = 2;

    private static BluetoothLeService sBluetoothLeService;

    private static final ServiceConnection sServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            sBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            sBluetoothLeService = null;
        }
    };

    public int kBluetoothRobotState = kBluetoothRobotState_Disconnected;
    protected BluetoothDevice mBluetoothDevice;
    protected List<AdRecord> mScanRecords;
    private BluetoothLeService mBluetoothLeService;

    /**
     * A null service means the one bound with bindBluetoothLeService.
     */
    public BluetoothRobot(BluetoothDevice pBluetoothDevice, List<AdRecord> pScanRecords, BluetoothLeService pBluetoothLeService) {
        mBluetoothDevice = pBluetoothDevice;
        mScanRecords = pScanRecords;
        mBluetoothLeService = pBluetoothLeService;
    }

    public static void bindBluetoothLeService(Context context) {
        context.bindService(new Intent(context, BluetoothLeService.class), sServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindBluetoothLeService(Context context) {
        context.unbindService(sServiceConnection);
        sBluetoothLeService = null;
    }

    /**
     * The service UUIDs the supported robots advertise: the receive data service.
     */
    public static UUID[] getAdvertisedServiceUUIDs() {
        return new UUID[]{BRReceiveDataService.SERVICE_UUID};
    }

    public BluetoothLeService getBluetoothLeService() {
        return mBluetoothLeService != null ? mBluetoothLeService : sBluetoothLeService;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    public String getName() {
        return mBluetoothDevice.getName();
    }

    /**
     * The product id is the first byte of the advertisement's manufacturer-specific data (type
     * 0xFF); 0 when the advertisement has none.
     */
    public int getProductId() {
        for (AdRecord record : mScanRecords) {
            if (record.getType() == 0xFF && record.getmData().length > 0) {
                return record.getmData()[0] & 0xFF;
            }
        }
        return 0;
    }

    public void debugLog() {
        Log.d("BluetoothRobot", "Robot " + getName() + " " + mBluetoothDevice.getAddress() + " product id " + getProductId());
    }

    public void connect() {
        kBluetoothRobotState = kBluetoothRobotState_Connecting;
        getBluetoothLeService().connect(this);
    }

    /**
     * Asks for the disconnect; peripheralDidDisconnect follows when the connection has closed.
     */
    public void disconnect() {
        getBluetoothLeService().disconnect(mBluetoothDevice.getAddress());
    }

    public void peripheralDidConnect() {
        kBluetoothRobotState = kBluetoothRobotState_Connected;
    }

    public void peripheralDidDisconnect() {
        kBluetoothRobotState = kBluetoothRobotState_Disconnected;
    }

    public void peripheralDidBecomeReady() {
    }

    public abstract void peripheralDidDiscoverServices();

    public abstract void didUpdateCharacteristicValue(UUID serviceUUID, UUID characteristicUUID, byte[] value);

    public void didReceiveBluetoothRSSIUpdate(int rssiValue) {
    }
}
