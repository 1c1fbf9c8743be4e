package com.cyvetro.bluetoothrobotcontrollib.coji;

import static com.cyvetro.bluetoothrobotcontrollib.RobotFixture.advert;
import static com.cyvetro.bluetoothrobotcontrollib.RobotFixture.delivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobot;
import com.cyvetro.bluetoothrobotcontrollib.RobotFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CojiRobotConnectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CojiRobotFinder finder;

    @Before
    public void setUp() throws Exception {
        finder = RobotFixture.newFinder(app);
        BluetoothRobot.bindBluetoothLeService(app);
        ShadowLooper.idleMainLooper();
        finder.scanForCOJI();
    }

    @After
    public void tearDown() {
        BluetoothRobot.unbindBluetoothLeService(app);
    }

    private CojiRobot found(String address, int productId, RobotFixture[] peripheral) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        peripheral[0] = new RobotFixture(device);
        delivers(device, advert(0x06, productId));
        return finder.findCOJI(device);
    }

    @Test
    public void connectBecomesReadySendsInitialRequestsAndReportsDisconnect() throws Exception {
        RobotFixture[] peripheral = new RobotFixture[1];
        CojiPrivateRobot coji = (CojiPrivateRobot) found("00:00:00:00:00:47", 47, peripheral);
        RobotFixture robot = peripheral[0];

        robot.connect(coji);

        assertEquals(Collections.singletonList(coji), finder.getCojiRobotConnectedList());
        assertEquals("cojiDeviceReady []", robot.calls.get(0));
        // notifications on, then volume, firmware, battery; the module's version, system ID and
        // activation status are read after them
        assertEquals(Arrays.asList("01 00", "32", "31", "30"), robot.written());
        assertEquals("2.1", coji.getBluetoothModuleSoftwareVersion());
        assertEquals(BluetoothRobot.kBluetoothRobotState_Connected, coji.kBluetoothRobotState);

        shadowOf(robot.gatt).notifyDisconnection(coji.getBluetoothDevice().getAddress());
        ShadowLooper.idleMainLooper();
        assertTrue(finder.getCojiRobotConnectedList().isEmpty());
        assertTrue(finder.getCojiFoundList().isEmpty());
        assertEquals("cojiDeviceDisconnected []", robot.calls.get(robot.calls.size() - 1));
    }

    @Test
    public void elmojiIsNotAskedForFirmware() throws Exception {
        RobotFixture[] peripheral = new RobotFixture[1];
        CojiRobot elmoji = found("00:00:00:00:00:70", 70, peripheral);

        peripheral[0].connect(elmoji);

        assertEquals(Arrays.asList("01 00", "32", "30"), peripheral[0].written());
    }

    @Test
    public void failedConnectionAttemptIsNotReportedAsDisconnect() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:48");
        delivers(device, advert(0x06, 47));
        CojiRobot coji = finder.findCOJI(device);
        RobotFixture robot = new RobotFixture(device);
        shadowOf(device).setGattConnectionInterceptor(gatt -> robot.gatt = gatt);
        coji.setCallbackInterface(robot.listener);
        coji.connect();
        shadowOf(robot.gatt).getGattCallback().onConnectionStateChange(robot.gatt, 133, android.bluetooth.BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper();

        assertEquals(BluetoothRobot.kBluetoothRobotState_Disconnected, coji.kBluetoothRobotState);
        assertEquals(Collections.singletonList(coji), finder.getCojiFoundList());
        assertTrue(robot.calls.isEmpty());
    }
}
