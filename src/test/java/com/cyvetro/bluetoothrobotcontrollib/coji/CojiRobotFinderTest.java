/*
 * Drives the finder's scanning without connecting. Adverts go straight into the shadow adapter's
 * scan callback, and virtual time on the main looper makes timed and repeating scans stop and
 * restart. The intents sent on the application show what the finder reported. Each test starts
 * from a fresh finder with no service bound.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import static com.cyvetro.bluetoothrobotcontrollib.RobotFixture.advert;
import static com.cyvetro.bluetoothrobotcontrollib.RobotFixture.delivers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.cyvetro.bluetoothrobotcontrollib.RobotFixture;
import com.cyvetro.bluetoothrobotcontrollib.elmoji.Elmoji;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CojiRobotFinderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CojiRobotFinder finder;

    @Before
    public void setUp() throws Exception {
        finder = RobotFixture.newFinder(app);
    }

    private BluetoothDevice device(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /**
     * Holds the actions of every broadcast since the test began, in order, so later counts include
     * earlier ones.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void scanFindsCojiOnceAndRefreshesItsRssi() {
        finder.scanForCOJI();
        BluetoothDevice coji = device("00:00:00:00:00:47");
        delivers(coji, advert(0x06, 47));

        // The first connectable advert from a device makes one CojiPrivateRobot and a COJIFound
        // intent carrying the device as "BluetoothDevice".
        assertEquals(1, finder.getCojiFoundList().size());
        assertTrue(finder.getCojiFoundList().get(0) instanceof CojiPrivateRobot);
        Intent found = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(CojiRobotFinder.COJIRobotFinder_COJIFound, found.getAction());
        assertEquals(coji, found.getParcelableExtra("BluetoothDevice"));

        // A repeat from the same device, handled without idling, adds no robot and updates the
        // stored RSSI from -60 to -40 inside the callback itself.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).getSingleLeScanCallback().onLeScan(coji, -40, advert(0x06, 47));
        assertEquals(1, finder.getCojiFoundList().size());
        assertEquals(-40, ((CojiPrivateRobot) finder.findCOJI(coji)).getRssi());
    }

    @Test
    public void timedAndContinuousScansStopByThemselvesOrWhenAsked() {
        // This is the shadow's live set of registered scan callbacks, so its size shows whether a
        // scan is running at each point.
        Set<BluetoothAdapter.LeScanCallback> scans = shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks();
        finder.scanForCOJIforDuration(2);
        assertEquals(1, scans.size());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(scans.isEmpty());

        // 6.2 s after the continuous scan starts, none is registered, and 0.3 s later one is
        // again, so it stops and restarts by itself.
        finder.scanForCOJIContinuous();
        ShadowLooper.idleMainLooper();
        assertEquals(1, scans.size());
        ShadowLooper.idleMainLooper(6200, TimeUnit.MILLISECONDS);
        assertTrue(scans.isEmpty());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, scans.size());
        finder.stopScanForCOJIContinuous();
        // Two more seconds without a restart show that the stop request also ends the cycling.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(scans.isEmpty());

        // After a continuous scan, a timed scan finds robots the normal way again.
        finder.scanForCOJIforDuration(2);
        BluetoothDevice coji = device("00:00:00:00:00:47");
        delivers(coji, advert(0x04, 47));
        delivers(coji, advert(0x06, 47));
        // There is only one COJIFound in the whole test: the 0x04 advert is dropped, and the
        // earlier scans broadcast nothing with no bonded devices or adverts.
        assertEquals(Collections.singletonList(CojiRobotFinder.COJIRobotFinder_COJIFound), broadcasts());
    }

    @Test
    public void repeatingScansStartAtMostFiveTimesInThirtySeconds() {
        // Every scan start broadcasts the paired robot, so the broadcasts count the starts.
        BluetoothDevice paired = device("00:00:00:00:00:10");
        shadowOf(paired).setName("COJI");
        shadowOf(paired).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(paired));

        finder.scanForConnectedBroadcastCOJI();
        // Thirty seconds of virtual time; the count must show repeated starts, more than one and
        // no more than five.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        finder.stopScanForConnectedBroadcastCOJI();
        int broadcastStarts = Collections.frequency(broadcasts(), CojiRobotFinder.COJIRobotFinder_COJIPairedFound);
        assertTrue(broadcastStarts > 1 && broadcastStarts <= 5);

        finder.scanForCOJIContinuous();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        finder.stopScanForCOJIContinuous();
        // broadcasts() accumulates, so the count from the first half is subtracted.
        int continuousStarts = Collections.frequency(broadcasts(), CojiRobotFinder.COJIRobotFinder_COJIPairedFound) - broadcastStarts;
        assertTrue(continuousStarts > 1 && continuousStarts <= 5);
    }

    @Test
    public void filtersDropOtherProductsAndUnconnectableAdverts() {
        finder.scanForCOJI();
        // Product 12 with connectable flags, then product 47 with flags 0x04: neither is kept.
        delivers(device("00:00:00:00:00:01"), advert(0x06, 12));
        delivers(device("00:00:00:00:00:02"), advert(0x04, 47));
        assertTrue(finder.getCojiFoundList().isEmpty());

        // With the device-name filter on as well, a valid product-47 advert from a device named
        // "Robot" is dropped too.
        finder.setmScanOptionsFlagMask(CojiRobotFinder.MRFScanOptionMask_FilterByProductId | CojiRobotFinder.MRFScanOptionMask_FilterByDeviceName);
        BluetoothDevice unnamed = device("00:00:00:00:00:03");
        shadowOf(unnamed).setName("Robot");
        delivers(unnamed, advert(0x06, 47));
        assertTrue(finder.getCojiFoundList().isEmpty());
    }

    @Test
    public void productSeventyIsAnElmojiAndElmojiModeKeepsOnlyIt() {
        finder.setElmojiMode(true);
        finder.scanForCOJI();
        delivers(device("00:00:00:00:00:47"), advert(0x06, 47));
        // In Elmoji mode the product-47 advert is dropped. Product 70 is kept even with flags
        // 0x05, and the robot made for it is an Elmoji.
        delivers(device("00:00:00:00:00:70"), advert(0x05, 70));

        assertEquals(1, finder.getCojiFoundList().size());
        assertTrue(finder.getCojiFoundList().get(0) instanceof Elmoji);
        assertEquals(Collections.singletonList(CojiRobotFinder.COJIRobotFinder_COJIFound), broadcasts());
    }

    @Test
    public void bondedLeCojiIsBroadcastAsPaired() {
        BluetoothDevice paired = device("00:00:00:00:00:10");
        shadowOf(paired).setName("my coji");
        shadowOf(paired).setType(BluetoothDevice.DEVICE_TYPE_LE);
        BluetoothDevice classic = device("00:00:00:00:00:11");
        shadowOf(classic).setName("COJI");
        shadowOf(classic).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        // Both devices are bonded, but only the LE one appears in the paired list; the classic one
        // is left out despite its name "COJI".
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>(Arrays.asList(paired, classic)));

        finder.scanForCOJI();

        // The paired intent is the first broadcast, sent when the scan starts, and carries the
        // devices under "PairedBluetoothDevices".
        Intent intent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(CojiRobotFinder.COJIRobotFinder_COJIPairedFound, intent.getAction());
        List<?> devices = (List<?>) intent.getSerializableExtra("PairedBluetoothDevices");
        assertEquals(Collections.singletonList(paired), devices);
    }

    @Test
    public void clearingTheFoundListKeepsConnectedRobots() {
        finder.scanForCOJI();
        delivers(device("00:00:00:00:00:01"), advert(0x06, 47));
        delivers(device("00:00:00:00:00:02"), advert(0x06, 47));
        CojiRobot connected = finder.getCojiFoundList().get(1);
        // Marks the second found robot connected, as if its connection had succeeded.
        finder.cojiDidConnect(connected);

        finder.clearFoundCOJIList();

        // Clearing keeps only connected robots in the found list, leaves firstConnectedCOJI
        // pointing at the same object and broadcasts COJIListCleared.
        assertEquals(Collections.singletonList(connected), finder.getCojiFoundList());
        assertSame(connected, finder.firstConnectedCOJI());
        assertTrue(broadcasts().contains(CojiRobotFinder.COJIRobotFinder_COJIListCleared));
    }

    @Test
    public void connectedBroadcastScanTracksFoundUpdatedAndConnectedAdverts() {
        finder.scanForConnectedBroadcastCOJI();
        ShadowLooper.idleMainLooper();
        BluetoothDevice coji = device("00:00:00:00:00:47");
        // With flags 0x04 the device enters the connected-broadcast list, and a
        // ConnectedBroadcastCOJIFound goes out.
        delivers(coji, advert(0x04, 47));
        assertEquals(1, finder.getDevicesWithConnectedBroadcast().size());

        // The same advert again keeps one entry and sends ConnectedBroadcastCOJIUpdated.
        delivers(coji, advert(0x04, 47));
        assertEquals(1, finder.getDevicesWithConnectedBroadcast().size());

        // Flags 0x05 take the device out of the list, and the only intent sent for it is
        // ConnectedBroadcastCOJIFound again.
        delivers(coji, advert(0x05, 47));
        assertTrue(finder.getDevicesWithConnectedBroadcast().isEmpty());
        assertEquals(Arrays.asList(CojiRobotFinder.COJIRobotFinder_ConnectedBroadcastCOJIFound,
                CojiRobotFinder.COJIRobotFinder_ConnectedBroadcastCOJIUpdated,
                CojiRobotFinder.COJIRobotFinder_ConnectedBroadcastCOJIFound), broadcasts());

        delivers(coji, advert(0x04, 47));
        // Stopping the scan empties the list even though the device was just re-added.
        finder.stopScanForConnectedBroadcastCOJI();
        ShadowLooper.idleMainLooper();
        assertTrue(finder.getDevicesWithConnectedBroadcast().isEmpty());
    }
}
