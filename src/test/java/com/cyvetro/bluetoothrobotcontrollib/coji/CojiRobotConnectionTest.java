/*
 * Connects robots through the real library against RobotFixture's shadowed peripherals and checks
 * what connecting does. The tests look at the finder's connected list, the listener calls, the
 * initial writes and the robot's state, and at what a disconnect or a failed first attempt does to
 * the lists.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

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
        finder = RobotFixture.startLibrary(app);
    }

    @After
    public void tearDown() {
        // Unbinds the service that startLibrary bound, so the next test binds afresh.
        BluetoothRobot.unbindBluetoothLeService(app);
    }

    private RobotFixture robot(String address) {
        return new RobotFixture(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address));
    }

    @Test
    public void connectBecomesReadySendsInitialRequestsAndReportsDisconnect() throws Exception {
        RobotFixture robot = robot("00:00:00:00:00:47");
        CojiPrivateRobot coji = robot.found(47);

        robot.connect(coji);

        assertEquals(Collections.singletonList(coji), finder.getCojiRobotConnectedList());
        assertEquals("cojiDeviceReady []", robot.calls.get(0));
        // notifications on, then volume, firmware, battery; the module's version, system ID and
        // activation status are read after them
        assertEquals(Arrays.asList("01 00", "32", "31", "30"), robot.written());
        assertEquals("2.1", coji.getBluetoothModuleSoftwareVersion());
        assertEquals(BluetoothRobot.kBluetoothRobotState_Connected, coji.kBluetoothRobotState);

        // A disconnect after a real connection removes the robot from both the connected and the
        // found list, and cojiDeviceDisconnected is the last call.
        shadowOf(robot.gatt).notifyDisconnection(coji.getBluetoothDevice().getAddress());
        ShadowLooper.idleMainLooper();
        assertTrue(finder.getCojiRobotConnectedList().isEmpty());
        assertTrue(finder.getCojiFoundList().isEmpty());
        assertEquals("cojiDeviceDisconnected []", robot.calls.get(robot.calls.size() - 1));
    }

    @Test
    public void elmojiIsNotAskedForFirmware() throws Exception {
        RobotFixture robot = robot("00:00:00:00:00:70");
        robot.connect(robot.found(70));

        // Product 70 gets the same requests minus "31", which settingsAndStatus shows is what
        // getFirmwareVersion writes.
        assertEquals(Arrays.asList("01 00", "32", "30"), robot.written());
    }

    @Test
    public void failedConnectionAttemptIsNotReportedAsDisconnect() throws Exception {
        RobotFixture robot = robot("00:00:00:00:00:48");
        CojiRobot coji = robot.found(47);
        // Replaces the fixture's interceptor with one that only keeps the gatt, so there are no
        // services and no connected state; the failure below is the first state change the library
        // sees.
        shadowOf(robot.device).setGattConnectionInterceptor(gatt -> robot.gatt = gatt);
        coji.setCallbackInterface(robot.listener);
        coji.connect();
        // A non-zero status with STATE_DISCONNECTED, sent straight into the library's callback as
        // a refused connection attempt.
        shadowOf(robot.gatt).getGattCallback().onConnectionStateChange(robot.gatt, 133, BluetoothProfile.STATE_DISCONNECTED);
        ShadowLooper.idleMainLooper();

        assertEquals(BluetoothRobot.kBluetoothRobotState_Disconnected, coji.kBluetoothRobotState);
        // Unlike after a real disconnect, the robot stays in the found list, and the listener
        // hears nothing.
        assertEquals(Collections.singletonList(coji), finder.getCojiFoundList());
        assertTrue(robot.calls.isEmpty());
    }
}
