/*
 * Stands in for a robot under Robolectric's Bluetooth shadows. Static helpers reset the finder
 * singleton, start the library and feed adverts to the running scan. An instance hooks the
 * device's GATT connection so that connecting finds the send, receive, device information and
 * setting services and then reports connected. While runUntil steps the main looper, each write
 * the shadow saw is copied into writes, which written() drains as hex; notifies() plays replies
 * into the library's callback, and each listener call lands in calls.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Handler;

import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobot;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.services.BRDeviceInformationService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRReceiveDataService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSendDataService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSettingService;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Plays a robot through Robolectric's Bluetooth shadows: its advert, and as a peripheral its GATT
 * services, the writes it receives and the replies it notifies.
 */
public class RobotFixture {
    public final BluetoothDevice device;
    /**
     * Set by the connection interceptor when the library connects; it is null before then, which
     * record() allows for.
     */
    public BluetoothGatt gatt;
    public final BluetoothGattCharacteristic send = characteristic(BRSendDataService.SEND_DATA_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, null);
    public final BluetoothGattCharacteristic receive = characteristic(BRReceiveDataService.RECEIVE_DATA_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
    /**
     * Readable and holding kActivation_Activate, the byte that BRSettingService's read hands to
     * the robot; connect() waits for the activation callback that follows.
     */
    public final BluetoothGattCharacteristic activation = characteristic(BRSettingService.ACTIVATION_STATUS_UUID,
            BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{BluetoothRobotPrivate.kActivation_Activate});
    /** Every write the robot received, in order. */
    public final List<byte[]> writes = new ArrayList<>();
    /**
     * Compared by reference, not content, so a new array from the shadow counts as a new write
     * even when its bytes repeat the last command.
     */
    private byte[] lastWrite;
    /** The listener's calls, as "method [arguments after the robot]". */
    public final List<String> calls = new ArrayList<>();
    /** What the listener answers cojiBluetoothDidProcessedReceiveRobotCommand. */
    public boolean processed;
    public final CojiRobot.COJIRobotInterface listener = (CojiRobot.COJIRobotInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{CojiRobot.COJIRobotInterface.class}, (proxy, method, args) -> {
                // Boolean methods answer processed and are not logged, so calls holds only the
                // notifications.
                if (method.getReturnType() == boolean.class) {
                    return processed;
                }
                // Drops args[0], the robot: cojiDeviceReady(robot) is logged as "cojiDeviceReady
                // []", and a call with robot, true, false ends in "[true, false]".
                calls.add(method.getName() + " " + Arrays.toString(Arrays.copyOfRange(args, 1, args.length)));
                return null;
            });

    /** A fresh finder, handed the application and the enabled adapter as MainActivity does. */
    public static CojiRobotFinder newFinder(Context context) throws Exception {
        // Clears the private static singleton by reflection so each test gets a new finder, not
        // one left with state by an earlier test in the same JVM.
        Field instance = CojiRobotFinder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        CojiRobotFinder.getInstance().init(context, adapter);
        return CojiRobotFinder.getInstance();
    }

    /** The library as MainActivity starts it, the service bound, then a scan under way. */
    public static CojiRobotFinder startLibrary(Context context) throws Exception {
        CojiRobotFinder finder = newFinder(context);
        BluetoothRobot.bindBluetoothLeService(context);
        // Robolectric delivers the service binding through the main looper, so idling here
        // completes the bind before the scan starts.
        shadowOf(getMainLooper()).idle();
        finder.scanForCOJI();
        return finder;
    }

    /** Length/type/data structures: flags, then manufacturer data starting with the product id. */
    public static byte[] advert(int flags, int productId) {
        // advert(0x06, 47) gives a 2-byte flags structure (01, 06), then a 3-byte structure of
        // type ff carrying 47 and 0, then a zero length that ends parsing as AdRecord reads it.
        // The tests use flags 0x06 for an advert the finder takes as found.
        return new byte[]{2, 0x01, (byte) flags, 3, (byte) 0xFF, (byte) productId, 0x00, 0, 0, 0};
    }

    /**
     * Needs a scan under way, since it takes the adapter's single registered LE scan callback; the
     * RSSI is fixed at -60, and the idle runs whatever the finder posted.
     */
    public static void delivers(BluetoothDevice device, byte[] advert) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(device, -60, advert);
        shadowOf(getMainLooper()).idle();
    }

    /** Makes the device answer a connection with this robot's services. */
    public RobotFixture(final BluetoothDevice device) {
        this.device = device;
        // Runs when the library connects to this device: it keeps the shadow gatt and registers
        // the four services for discovery.
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            shadowOf(g).addDiscoverableService(service(BRSendDataService.SERVICE_UUID, send));
            // The standard client characteristic configuration descriptor on receive; writing 01
            // 00 to it enables notifications, which is the first write the connection test
            // expects.
            receive.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                    BluetoothGattDescriptor.PERMISSION_WRITE));
            shadowOf(g).addDiscoverableService(service(BRReceiveDataService.SERVICE_UUID, receive));
            shadowOf(g).allowCharacteristicNotification(receive);
            // Software revision "2.1" is what getBluetoothModuleSoftwareVersion reports after
            // connecting in the connection test.
            shadowOf(g).addDiscoverableService(service(BRDeviceInformationService.SERVICE_UUID,
                    characteristic(BRDeviceInformationService.SOFTWARE_REVISION_UUID, BluetoothGattCharacteristic.PROPERTY_READ, "2.1".getBytes()),
                    characteristic(BRDeviceInformationService.SYSTEM_ID_UUID, BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{1, 2})));
            shadowOf(g).addDiscoverableService(service(BRSettingService.SERVICE_UUID, activation));
            // Posted rather than called, so the connected state reaches the library on a later
            // looper turn, after its connect call has returned.
            new Handler(getMainLooper()).post(() -> shadowOf(g).notifyConnection(device.getAddress()));
        });
    }

    /** The robot the finder makes of this device's connectable advert. */
    @SuppressWarnings("unchecked")
    public <T extends CojiRobot> T found(int productId) {
        delivers(device, advert(0x06, productId));
        // The cast is unchecked: the caller's type picks CojiPrivateRobot or Elmoji, and a wrong
        // pick throws ClassCastException in the caller. In the tests, product 70 yields an Elmoji.
        return (T) CojiRobotFinder.getInstance().findCOJI(device);
    }

    /** Connects the robot as the app does and waits until its initial requests are answered. */
    public void connect(CojiRobot robot) throws InterruptedException {
        robot.setCallbackInterface(listener);
        robot.connect();
        // Waits at most runUntil's five seconds and does not fail by itself; a robot that never
        // reports activation shows up in the test's later assertions instead.
        runUntil(() -> calls.contains("cojiDidReceiveToyActivationStatus [true, false]"));
    }

    /** The writes received since the last call, each as hex bytes. */
    public List<String> written() throws InterruptedException {
        // A condition that is already true makes runUntil's do-while run the pending tasks for one
        // round only.
        runUntil(() -> true);
        List<String> hex = new ArrayList<>();
        for (byte[] write : writes) {
            StringBuilder text = new StringBuilder();
            for (byte b : write) {
                text.append(String.format(" %02x", b));
            }
            // Drops the leading space, so the bytes 10, 32, 96 become "10 32 96".
            hex.add(text.substring(1));
        }
        writes.clear();
        return hex;
    }

    /** Runs the main looper until the condition holds, keeping every write the robot receives. */
    public void runUntil(BooleanSupplier condition) throws InterruptedException {
        // The limit is five seconds of wall-clock time, and on timeout the loop just ends.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        do {
            // Runs one task at a time with a record() after each, because the shadow keeps only
            // the latest written bytes; idling all at once would let later writes hide earlier
            // ones.
            while (!shadowOf(getMainLooper()).isIdle()) {
                shadowOf(getMainLooper()).runOneTask();
                record();
            }
            Thread.sleep(20);
        } while (!condition.getAsBoolean() && System.nanoTime() < end);
        record();
    }

    private void record() {
        byte[] latest = gatt == null ? null : shadowOf(gatt).getLatestWrittenBytes();
        if (latest != lastWrite) {
            writes.add(latest);
            lastWrite = latest;
        }
    }

    /** The robot notifies a reply on its receive characteristic. */
    public void notifies(byte... reply) throws InterruptedException {
        // Calls the library's GATT callback directly, as a notification from the robot would; gatt
        // is null until a connection, so connect first.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, receive, reply);
        shadowOf(getMainLooper()).idle();
    }

    private static BluetoothGattService service(UUID uuid, BluetoothGattCharacteristic... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (BluetoothGattCharacteristic characteristic : characteristics) {
            service.addCharacteristic(characteristic);
        }
        return service;
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties, 0);
        characteristic.setValue(value);
        return characteristic;
    }
}
