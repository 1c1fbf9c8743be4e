/*
 * Drives MainActivity through Robolectric's lifecycle controller and checks what each stage leaves
 * behind, from the game fragment on a landscape screen through robot disconnection on stop to the
 * back press. Much of this state sits in static fields of Settings, UpdateChecker and FlurryAgent
 * and in the CojiRobotFinder singleton, so it carries from one test to the next unless reset. Most
 * tests call setup(), which runs create, start and resume in order, and then idle the main looper
 * so posted work has run before anything is read.
 */
package com.cyvetro.elmoji;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import com.cyvetro.bluetoothrobotcontrollib.RobotFixture;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiPrivateRobot;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;
import com.cyvetro.elmoji.utils.FragmentHelper;
import com.cyvetro.elmoji.utils.Settings;
import com.flurry.android.FlurryAgent;
import com.rampo.updatechecker.Store;
import com.rampo.updatechecker.UpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Static state survives between tests, so UpdateChecker.reset clears the activity, store and
     * started flag. The private static Settings.language is cleared by reflection; otherwise a
     * language left by an earlier test would count as already applied, and setCurrentLanguage
     * would not apply it again.
     */
    @Before
    public void setUp() throws Exception {
        UpdateChecker.reset();
        Field language = Settings.class.getDeclaredField("language");
        language.setAccessible(true);
        language.set(null, null);
    }

    /** Also the app's start here: the screen it shows is written to target/main-screen.png. */
    @Test
    @Config(qualifiers = "w640dp-h360dp-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainScreenShowsTheGameAndBindsTheRobotService() throws Exception {
        // setup() runs create, start, postCreate, resume and visible, so the game fragment is
        // attached and laid out before the looper is idled.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted to the main looper during start-up, such as a bound service's
        // connection, before their effects are asserted.
        shadowOf(getMainLooper()).idle();

        Fragment game = activity.getSupportFragmentManager().findFragmentById(R.id.view_id_content);
        assertTrue(game instanceof ElmojiCocos2dxFragment);
        assertTrue(game.getView().isShown());
        // getLastRequestedPermission sees only the latest request: it must carry request code 111,
        // with fine location as its first permission.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // With w640dp-h360dp at mdpi one dp is one pixel, so the screen is 640 by 360 px and wider
        // than tall. The game fragment's view must take that full width.
        assertTrue(CojiApplication.SCREEN_WIDTH > CojiApplication.SCREEN_HEIGHT);
        assertEquals(CojiApplication.SCREEN_WIDTH, game.getView().getLayoutParams().width);
        assertTrue(FlurryAgent.isSessionOpen());
        assertTrue(UpdateChecker.isStarted());
        assertEquals(Store.GOOGLE_PLAY, UpdateChecker.getStore());
        // A robot built from nulls still sees a service, so the Bluetooth LE service reference is
        // shared across robots rather than held per instance. Destroy clears it again, as the
        // stop/destroy test shows.
        assertNotNull(new CojiPrivateRobot(null, null, null).getBluetoothLeService());

        View screen = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes Canvas draw real pixels. The decor view is drawn into an ARGB
        // bitmap of its own size, and the centre pixel must be the game surface's rgb(255, 170,
        // 0), showing the game covers the middle.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        assertEquals(Color.rgb(255, 170, 0), bitmap.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws FileNotFoundException and the test fails.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen written to " + png.getAbsolutePath());
    }

    @Test
    public void scaleRatioSnapsToOneOnlyWithinATenth() {
        // 0.26755852 * 628 px / 160 dpi = 1.050: snapped.
        RuntimeEnvironment.setQualifiers("w628dp-h400dp-mdpi");
        // Each setup recomputes Settings.scaleRatio from the current qualifiers, so the second
        // build below sees the new width.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The delta is zero: 1.050 lies within 0.1 of 1, so the ratio must be exactly 1.
        assertEquals(1.0f, Settings.scaleRatio, 0f);
        // 0.26755852 * 720 px / 160 dpi = 1.204: kept.
        RuntimeEnvironment.setQualifiers("w720dp-h400dp-mdpi");
        Robolectric.buildActivity(MainActivity.class).setup();
        // 1.204 is more than a tenth above 1, so it stays; the 0.001 delta covers 192.642 / 160 =
        // 1.20401.
        assertEquals(1.204f, Settings.scaleRatio, 0.001f);
        // At mdpi, which is 160 dpi, the density is 1.
        assertEquals(1.0f, Settings.density, 0f);
    }

    @Test
    public void savedLanguageIsAppliedAgain() {
        // German's ordinal is stored under CURRENT_LANGUAGE before the activity exists, so only
        // the activity's start can have applied it.
        Settings.setInteger(RuntimeEnvironment.getApplication(), "CURRENT_LANGUAGE", Settings.Language.German.ordinal());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Locale.GERMAN, Locale.getDefault());
        assertEquals(Locale.GERMAN, activity.getResources().getConfiguration().locale);
    }

    @Test
    public void updateCheckFollowsTheStore() {
        // appStoreType is a public static field, so setting it before setup decides which store
        // the update checker is given.
        Settings.appStoreType = Settings.APP_STORE.AMAZON;
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(UpdateChecker.isStarted());
        assertEquals(Store.AMAZON, UpdateChecker.getStore());

        // Reset first, or the started flag left by the Amazon run would still be true.
        UpdateChecker.reset();
        Settings.appStoreType = Settings.APP_STORE.OTHERS;
        Robolectric.buildActivity(MainActivity.class).setup();
        // With OTHERS the activity starts no update check at all.
        assertFalse(UpdateChecker.isStarted());
    }

    @Test
    public void resumeKeepsTheScreenOn() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Window flags are a bit set, so FLAG_KEEP_SCREEN_ON is tested by masking rather than by
        // comparing the whole value.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void stopDisconnectsConnectedRobotsAndDestroyUnbinds() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // The finder is a process-wide singleton, so the activity's stop and this test see the
        // same connected list.
        CojiRobotFinder finder = CojiRobotFinder.getInstance();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        RobotFixture robot = new RobotFixture(device);
        // The robot is built from the same device the fixture wraps, with a scan record parsed
        // from the fixture's advert.
        CojiPrivateRobot coji = new CojiPrivateRobot(device, AdRecord.parseScanRecord(RobotFixture.advert(6, 47)), null);
        coji.connect();
        // The connection does not complete on its own here; runUntil keeps the fixture running
        // until the finder lists the robot as connected.
        robot.runUntil(() -> finder.getCojiRobotConnectedList().contains(coji));
        assertTrue(finder.getCojiRobotConnectedList().contains(coji));

        // Android needs pause before stop. Stopping must empty the connected list, close the
        // robot's GATT and end the Flurry session.
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();
        assertTrue(finder.getCojiRobotConnectedList().isEmpty());
        assertTrue(shadowOf(robot.gatt).isClosed());
        assertFalse(FlurryAgent.isSessionOpen());
        // restart runs onRestart and onStart, which must open the Flurry session again.
        controller.restart();
        assertTrue(FlurryAgent.isSessionOpen());

        controller.destroy();
        // Destroy unbinds exactly one service connection, and with it the shared service reference
        // that robots see is cleared.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertNull(coji.getBluetoothLeService());
    }

    @Test
    public void backPressEmptiesTheBackStackAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The last argument puts the transaction on the back stack, giving exactly one entry.
        FragmentHelper.switchFragment(activity.getSupportFragmentManager(), new ElmojiCocos2dxFragment(), R.id.view_id_content, true);
        // Fragment commits run later on the main thread; executing them now makes the back-stack
        // count readable.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        // A single press must both pop the only entry and finish the activity.
        activity.onBackPressed();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.isFinishing());
    }
}
