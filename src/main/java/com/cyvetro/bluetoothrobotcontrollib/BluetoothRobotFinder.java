package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Base of the robot finders: the adapter they scan with and the context their broadcasts go
 * through, both handed over by the app.
 */
public class BluetoothRobotFinder {
    protected BluetoothAdapter mBluetoothAdapter;
    protected Context mContext;

    public void init(Context context, BluetoothAdapter bluetoothAdapter) {
        mContext = context;
        mBluetoothAdapter = bluetoothAdapter;
    }
}
