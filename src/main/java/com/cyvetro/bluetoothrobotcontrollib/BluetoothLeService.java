/*
 * Robots are registered by Bluetooth address in connect, which stores the robot and its GATT
 * handle side by side. The shared callback looks the robot up by the event's device address and
 * ignores addresses it does not know. Reads, writes and notification setups become GattOperation
 * objects in a FIFO queue. nextOperation starts them one at a time and restarts the queue when a
 * read, characteristic write or descriptor write answers, or when a disconnect arrives. connect
 * must come before any request for that address, because each operation finds its characteristic
 * only when it starts and is skipped if that lookup fails.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

/**
 * Owns the GATT connections of the robots. Every GATT event is handed to the robot of its address
 * on the main thread, never on the caller's stack. GATT allows one read or write at a time, so
 * they wait in one queue and each starts when the one before has answered.
 */
public class BluetoothLeService extends Service {
    /**
     * The standard Client Characteristic Configuration descriptor; the robot starts notifying only
     * after this descriptor on the characteristic is written.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Handed out by onBind, so a client bound in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * A true result means the GATT call was accepted, so the queue stays blocked until a callback
     * calls nextOperation.
     */
    private interface GattOperation {
        /** Returns false when it could not start, so no answer will come. */
        boolean start();
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Callbacks and queued requests are re-posted here, so robot hooks, the queue and the running
     * flag are handled on the main thread in posting order.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by device address; an entry is added in connect and removed only when the disconnected
     * state arrives.
     */
    private final HashMap<String, BluetoothGatt> mGatts = new HashMap<String, BluetoothGatt>();
    private final HashMap<String, BluetoothRobot> mRobots = new HashMap<String, BluetoothRobot>();
    /**
     * Requests waiting to start, oldest first.
     */
    private final LinkedList<GattOperation> mOperations = new LinkedList<GattOperation>();
    /**
     * True while a started operation waits for its answer; enqueue starts work at once only when
     * this is false.
     */
    private boolean mOperationRunning = false;

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    String address = gatt.getDevice().getAddress();
                    BluetoothRobot robot = mRobots.get(address);
                    if (robot == null) {
                        return;
                    }
                    // Discovery starts as soon as the link is up; its result comes back through
                    // onServicesDiscovered.
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        robot.peripheralDidConnect();
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // The handle is closed and both map entries are dropped before the robot
                        // hook runs, so later events for this address find no robot and are
                        // ignored.
                        gatt.close();
                        mGatts.remove(address);
                        mRobots.remove(address);
                        robot.peripheralDidDisconnect();
                        // A closed connection answers nothing that was still pending.
                        nextOperation();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A robot that is no longer registered, for example after a disconnect, gets
                    // no discovery hook.
                    BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
                    if (robot != null) {
                        robot.peripheralDidDiscoverServices();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // A notification answers no queued request, so it must not restart the queue.
            deliverValue(gatt, characteristic, characteristic.getValue(), false);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            deliverValue(gatt, characteristic, value, false);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A read answers the running operation, so it passes true and the queue moves on once
            // the value is delivered.
            deliverValue(gatt, characteristic, characteristic.getValue(), true);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            deliverValue(gatt, characteristic, value, true);
        }

        // The write status is ignored, so a failed write also lets the next operation start.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            postNextOperation();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            postNextOperation();
        }

        // RSSI reads bypass the queue and only reach the robot's hook.
        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
                    if (robot != null) {
                        robot.didReceiveBluetoothRSSIUpdate(rssi);
                    }
                }
            });
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * A second connect for the same address replaces both entries; autoConnect is false, so this
     * is a direct connection attempt.
     */
    public void connect(BluetoothRobot robot) {
        String address = robot.getBluetoothDevice().getAddress();
        mRobots.put(address, robot);
        mGatts.put(address, robot.getBluetoothDevice().connectGatt(this, false, mGattCallback));
    }

    /**
     * Only asks for the disconnect; the maps are cleared later, when the disconnected state
     * arrives. An unknown address does nothing.
     */
    public void disconnect(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Not queued; the answer arrives in onReadRemoteRssi.
     */
    public void readRemoteRssi(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    /**
     * The characteristic is looked up and given its value and write type only when the operation
     * reaches the head of the queue, so the write uses the connection as it is at that moment.
     */
    public void writeCharacteristic(final String address, final UUID serviceUUID, final UUID characteristicUUID, final byte[] value, final int writeType) {
        enqueue(new GattOperation() {
            @Override
            public boolean start() {
                BluetoothGattCharacteristic characteristic = findCharacteristic(address, serviceUUID, characteristicUUID);
                if (characteristic == null) {
                    return false;
                }
                characteristic.setValue(value);
                characteristic.setWriteType(writeType);
                return mGatts.get(address).writeCharacteristic(characteristic);
            }
        });
    }

    /**
     * The answer goes through deliverValue with answersOperation true, which hands the value to
     * the robot and then starts the next request.
     */
    public void readCharacteristic(final String address, final UUID serviceUUID, final UUID characteristicUUID) {
        enqueue(new GattOperation() {
            @Override
            public boolean start() {
                BluetoothGattCharacteristic characteristic = findCharacteristic(address, serviceUUID, characteristicUUID);
                return characteristic != null && mGatts.get(address).readCharacteristic(characteristic);
            }
        });
    }

    /**
     * Turns notifications on locally, then writes the characteristic's client configuration
     * descriptor, when it has one, so the robot starts sending them.
     */
    public void setCharacteristicNotification(final String address, final UUID serviceUUID, final UUID characteristicUUID, final boolean enabled) {
        // Both steps run in one operation, but only the descriptor write is awaited; without the
        // descriptor it returns false although notifications were already switched on locally.
        enqueue(new GattOperation() {
            @Override
            public boolean start() {
                BluetoothGattCharacteristic characteristic = findCharacteristic(address, serviceUUID, characteristicUUID);
                if (characteristic == null || !mGatts.get(address).setCharacteristicNotification(characteristic, enabled)) {
                    return false;
                }
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (descriptor == null) {
                    return false;
                }
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                return mGatts.get(address).writeDescriptor(descriptor);
            }
        });
    }

    /**
     * Null when the address has no connection, or when the service or characteristic is not found,
     * for example before discovery has finished.
     */
    private BluetoothGattCharacteristic findCharacteristic(String address, UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGatt gatt = mGatts.get(address);
        BluetoothGattService service = gatt == null ? null : gatt.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    /**
     * The service UUID comes from the characteristic's own service, so the robot can route the
     * value to the right handler.
     */
    private void deliverValue(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final byte[] value, final boolean answersOperation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
                if (robot != null) {
                    robot.didUpdateCharacteristicValue(characteristic.getService().getUuid(), characteristic.getUuid(), value);
                }
                // The value reaches the robot before the next request starts, so a hook sees the
                // answer before anything queued after it.
                if (answersOperation) {
                    nextOperation();
                }
            }
        });
    }

    /**
     * Adding to the queue on the main thread keeps it in one thread with the callbacks; an idle
     * queue starts the new operation at once.
     */
    private void enqueue(final GattOperation operation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOperations.add(operation);
                if (!mOperationRunning) {
                    nextOperation();
                }
            }
        });
    }

    /**
     * Write callbacks come through here so the queue also moves on from the main thread.
     */
    private void postNextOperation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                nextOperation();
            }
        });
    }

    /**
     * The flag is cleared first, so the current operation counts as finished. Operations whose
     * start returns false are dropped and the next is tried: with A failing and B accepted, A is
     * discarded, B runs and the flag ends true. An empty queue leaves it false.
     */
    private void nextOperation() {
        mOperationRunning = false;
        while (!mOperationRunning && !mOperations.isEmpty()) {
            mOperationRunning = mOperations.poll().start();
        }
    }
}
