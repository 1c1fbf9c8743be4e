/*
 * Pins the byte-level protocol of a connected robot. Commands called on a CojiPrivateRobot or
 * Elmoji are compared, in order and as hex, with the writes the fixture recorded. Replies notified
 * on the receive characteristic are compared with the listener calls they cause. connected()
 * answers the initial requests and clears both logs first, so each test sees only its own traffic.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobot;
import com.cyvetro.bluetoothrobotcontrollib.RobotFixture;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiImage_AnimationTemplate;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiStopType;
import com.cyvetro.bluetoothrobotcontrollib.elmoji.Elmoji;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Commands a connected robot writes and replies it decodes, the robot played by the GATT shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CojiRobotProtocolTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RobotFixture robot;

    @Before
    public void setUp() throws Exception {
        RobotFixture.startLibrary(app);
    }

    @After
    public void tearDown() {
        BluetoothRobot.unbindBluetoothLeService(app);
    }

    /** A robot found and connected as the app does, its initial requests already answered. */
    private <T extends CojiRobot> T connected(int productId) throws Exception {
        robot = new RobotFixture(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:" + productId));
        T coji = robot.found(productId);
        robot.connect(coji);
        robot.written();
        robot.calls.clear();
        return coji;
    }

    /** Hex of a command: numbers are bytes, strings their bytes. */
    private static String hex(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // Strings go in as their own bytes with no length prefix; where the protocol wants a
            // length byte, it is passed as a number before them.
            byte[] bytes = part instanceof String ? ((String) part).getBytes() : new byte[]{((Integer) part).byteValue()};
            for (byte b : bytes) {
                text.append(String.format(" %02x", b));
            }
        }
        return text.substring(1);
    }

    /** The callbacks but raw data, which a CojiPrivateRobot also gives for every reply its base decodes. */
    private List<String> decoded() {
        List<String> calls = new ArrayList<>(robot.calls);
        calls.removeIf(call -> call.startsWith("cojiDidReceiveRawData"));
        return calls;
    }

    @Test
    public void driving() throws Exception {
        CojiPrivateRobot coji = connected(47);
        coji.driveForwardWithSpeed(0.5f, 1.2f);
        coji.turnLeftWithSpeed(2f, 3f);
        coji.cojiDrive(new float[]{0.5f, -0.25f});
        coji.cojiContinuousDrive(new float[]{0.5f, -1f});
        coji.cojiContinuousDrive(new float[]{0f, 0.1f});
        coji.driveForwardWithSpeed(5.7f);
        coji.driveBackwardWithSpeed(5f);

        // cojiDrive alone writes twice, so seven calls give eight writes. 5.7 is sent as 05 with
        // the fraction dropped, and the single-argument drives add 0a. Backward speed 5 goes out
        // as fb, the signed byte -5.
        assertEquals(Arrays.asList(
                "10 32 96",
                "12 ff 64",
                "13 0c 64", "11 64 0c",
                "14 7f b0",
                "14 43 00",
                "10 05 0a",
                "11 fb 0a"), robot.written());
    }

    @Test
    public void media() throws Exception {
        CojiPrivateRobot coji = connected(47);
        coji.playAnimation(false, 1);
        coji.playAnimation(true, 169);
        coji.showImage(kCojiImage_AnimationTemplate.kCojiImage_AnimationTemplateNone, 1);
        coji.playSound(1);
        coji.playAnimation(true, 1, "a\\x.txt");
        coji.showImage((byte) 3, 1, 2, "i.jpg");
        coji.playSound(4, "s.wav");
        coji.stopCommand(kCojiStopType.kCojiStopTypeAll);

        // The byte before each string is its length: the source literal for the animation is the 7
        // characters a\x.txt, so 07, and "i.jpg" and "s.wav" each give 05.
        assertEquals(Arrays.asList(
                hex(0x20, 1, 1, 13, "ani\\c\\002.txt"),
                hex(0x22, 0, 0, 1, 17, "img\\c\\1F408_B.jpg"),
                hex(0x23, 1, 17, "s\\A_Sfx_Pop 1.wav"),
                hex(0x20, 0, 1, 7, "a\\x.txt"),
                hex(0x22, 3, 1, 2, 5, "i.jpg"),
                hex(0x23, 4, 5, "s.wav"),
                "24 00"), robot.written());
    }

    @Test
    public void elmojiMultiSounds() throws Exception {
        Elmoji elmoji = connected(70);
        elmoji.loadMultiSoundMode(300);
        elmoji.playMultiSound(3, true, false, false, false, false, false, false, true);
        elmoji.stopMultiSound(3, false, true, false, false, false, false, false, false);

        // 300 is 0x12C, and only its low byte 2c is sent; after the sound number, each flag
        // becomes one byte, 01 or 00.
        assertEquals(Arrays.asList("07 2c", "08 03 01 00 00 00 00 00 00 01", "09 03 00 01 00 00 00 00 00 00"),
                robot.written());
    }

    @Test
    public void settingsAndStatus() throws Exception {
        CojiPrivateRobot coji = connected(47);
        coji.setVolumeLevel(0.5f);
        coji.setVolumeLevel(2f);
        coji.requestVolumeLevel();
        coji.requestBatteryLevel();
        coji.getFirmwareVersion();
        coji.getLEDBackLight();
        coji.enableLEDBackLight(true);
        coji.requestChestRGBLED();
        coji.setChestRGBLED(true, false, true);
        coji.setChestRGBLED(256, 1, 2);
        coji.cojiFlashRGBLed(255, 0, 0, 500, 1000);
        coji.reboot();
        coji.cojiPowerOff();
        coji.changeToCoji(CojiCommandValues.kCojiType.kCojiTypeElmoji);
        coji.cojiSetTimeBetweenIdleAnimation(5);
        coji.cojiSetUserData(1, 200);
        coji.cojiGetUserData(1);

        // Volume scales by 50: 0.5 gives 19 (25), and 2.0 gives 32 (50), so it is capped at 1.0.
        // Colour 256 wraps to 00. The flash times 500 and 1000 go out as 19 and 32, that is 25 and
        // 50, and user data 200 is c8.
        assertEquals(Arrays.asList("33 19", "33 32", "32", "30", "31", "34", "35 01", "36", "37 ff 00 ff",
                "37 00 01 02", "38 ff 00 00 19 32", "39 01", "3a", "3b 01", "3c 05", "3d 01 c8", "3e 01"),
                robot.written());
    }

    @Test
    public void files() throws Exception {
        CojiPrivateRobot coji = connected(47);
        byte[] content = new byte[1000];
        content[0] = 0x42;
        coji.cojiSaveResourceStep1("a.txt", content);
        coji.cojiSaveResourceStep2("a.txt");
        coji.cojiSaveResourceStep3(new byte[]{0x42, 1, 2});
        coji.cojiSaveResourceStep1("big.txt", new byte[40000]);
        coji.cojiDeleteFile("a.txt");
        coji.cojiCreateFile("d");
        coji.cojiChangeFile("d");
        coji.cojiCheckFileExist("a.txt");
        coji.cojiCurrentDirectory();
        coji.cojiUpdateChecksum(0x01020304);

        // Step 1 sends the name length 05 and the 1000-byte size as four big-endian bytes, 00 00
        // 03 e8, but none of the content. Step 2 sends the bare name, and step 3 sends its bytes
        // as given. The 40000-byte save writes nothing, so ten calls give nine writes. The
        // checksum also goes out big-endian.
        assertEquals(Arrays.asList("50 05 00 00 03 e8", hex("a.txt"), "42 01 02", hex(0x51, 5, "a.txt"),
                hex(0x52, 1, "d"), hex(0x53, 1, "d"), hex(0x54, 5, "a.txt"), "55", "56 01 02 03 04"),
                robot.written());
    }

    @Test
    public void idPastTheEndOfAListSendsNothing() throws Exception {
        CojiPrivateRobot coji = connected(47);
        coji.playAnimation(true, 169 + 1);
        coji.playSound(1000);
        coji.showImage(kCojiImage_AnimationTemplate.kCojiImage_AnimationTemplateNone, 10000);
        // Animation 170, sound 1000 and image 10000 each end with no write at all.
        assertTrue(robot.written().isEmpty());
    }

    @Test
    public void statusAndMediaRepliesReachTheirCallbacks() throws Exception {
        CojiPrivateRobot coji = connected(47);
        robot.notifies((byte) 0x30, (byte) 0x01, (byte) 0x2C);
        robot.notifies((byte) 0x21, (byte) 1, (byte) 200, (byte) 0);
        robot.notifies((byte) 0x23, (byte) 0, (byte) 255, (byte) 0);
        robot.notifies((byte) 0x22, (byte) 3, (byte) 200, (byte) 0);
        robot.notifies((byte) 0x40, (byte) 1, (byte) 0, (byte) 1);
        robot.notifies((byte) 0x41, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1);
        robot.notifies((byte) 0x36, (byte) 0xFF, (byte) 0x10, (byte) 0xFF);
        robot.notifies((byte) 0x31, (byte) 1, (byte) 2, (byte) 10);
        robot.notifies((byte) 0x32, (byte) 25);
        robot.notifies((byte) 0x34, (byte) 1);
        robot.notifies((byte) 0x3E, (byte) 1, (byte) 200);
        robot.notifies((byte) 0x3C, (byte) 5);
        coji.didReceiveRawCommandData(new byte[]{0x32, 50});

        // Battery bytes 01 2c are read big-endian as 300 and scaled as shown, and sound status 255
        // comes through unsigned. Chest LED bytes ff 10 ff read as true, false, true, so 0x10 does
        // not count as on. Firmware bytes 1, 2, 10 are joined as text into "1210", which is also
        // stored as the software version. Volume 25 gives 0.5, and 50 passed straight into
        // didReceiveRawCommandData gives 1.0.
        assertEquals(Arrays.asList(
                "cojiDidReceiveBatteryInfo [" + (300 * 0.00322f * 3.0f) + "]",
                "cojiDidReceiveAnimationStatus [kCojiAnimationStatusFinished, 200]",
                "cojiDidReceiveSoundStatus [kCojiSoundStatusStarted, 255]",
                "cojiDidReceiveImageStatus [kCojiImageStatusFailed, 200]",
                "cojiDidReceiveButtonPressed [kCojiButtonStatusPressed, kCojiButtonStatusNormal, kCojiButtonStatusPressed]",
                "cojiDidReceiveAccelerometerStatus [kCojiAccelerometerStatusDetected, kCojiAccelerometerStatusNormal, "
                        + "kCojiAccelerometerStatusNormal, kCojiAccelerometerStatusNormal, kCojiAccelerometerStatusNormal, "
                        + "kCojiAccelerometerStatusDetected]",
                "cojiDidReceiveChestLEDStatus [true, false, true]",
                "cojiDidReceiveFirmwareVersion [1210]",
                "cojiDidReceiveVolumeLevel [0.5]",
                "cojiDidReceiveLCDDisplayBackLight [true]",
                "cojiDidReceiveUserStatus [1, 200]",
                "cojiDidReceiveSetTimeBetweenIdleAnimationResponse [5]",
                "cojiDidReceiveVolumeLevel [1.0]"), decoded());
        assertEquals("1210", coji.getSoftwareVersion());
    }

    @Test
    public void fileRepliesReachTheirCallbacks() throws Exception {
        connected(47);
        robot.notifies((byte) 0x50, (byte) 2);
        robot.notifies((byte) 0x51, (byte) 1);
        robot.notifies((byte) 0x52, (byte) 0);
        robot.notifies((byte) 0x53, (byte) 1);
        robot.notifies((byte) 0x54, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 0);
        robot.notifies((byte) 0x54, (byte) 0, (byte) 0x55, (byte) 0, (byte) 0, (byte) 1, (byte) 0);
        robot.notifies((byte) 0x55, (byte) 1, (byte) 'a', (byte) 'b');
        robot.notifies((byte) 0x56, (byte) 0, (byte) 7);

        // robot.calls is compared whole, so these replies give no raw-data call. The same trailing
        // size bytes give 256 in the first check-file reply and 0 in the second, where 55 replaces
        // the second payload byte and the answer turns false. A checksum status byte of 0 maps to
        // true.
        assertEquals(Arrays.asList(
                "cojiDidReceiveSaveResourceResponse [2]",
                "cojiDidReceiveDeleteFileResponse [true]",
                "cojiDidReceiveCreateFileResponse [false]",
                "cojiDidReceiveChangeFileResponse [true]",
                "cojiDidReceiveCheckFileExistResponse [true, 256]",
                "cojiDidReceiveCheckFileExistResponse [false, 0]",
                "cojiDidReceiveCurrentDirectory [1, ab]",
                "cojiDidReceiveUpdateChecksumResponse [true, 7]"), robot.calls);
    }

    @Test
    public void unknownWrongSizedAndDisabledReplies() throws Exception {
        CojiPrivateRobot coji = connected(47);
        // An unknown command byte reaches the listener only as raw data, and the raw list holds
        // the payload without the command byte.
        robot.notifies((byte) 0x7E, (byte) 1);
        List<Byte> raw = new ArrayList<>(Collections.singletonList((byte) 1));
        assertEquals(Collections.singletonList("cojiDidReceiveRawData " + Collections.singletonList(raw)), robot.calls);

        robot.calls.clear();
        // Each reply is one byte shorter than the decoded forms in
        // statusAndMediaRepliesReachTheirCallbacks, and neither is decoded.
        robot.notifies((byte) 0x3E, (byte) 1);
        robot.notifies((byte) 0x30, (byte) 1);
        assertTrue(decoded().isEmpty());

        robot.calls.clear();
        // With processing disabled and the listener answering that it handled the reply, nothing
        // at all is logged, raw data included.
        coji.disableReceivedCommandProcessing = true;
        robot.processed = true;
        robot.notifies((byte) 0x32, (byte) 25);
        assertTrue(robot.calls.isEmpty());
    }

    @Test
    public void elmojiSkipsAccelerometerReplies() throws Exception {
        connected(70);
        // The accelerometer reply that CojiPrivateRobot decodes gives an Elmoji no call, not even
        // raw data.
        robot.notifies((byte) 0x41, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 1, (byte) 0, (byte) 1);
        assertTrue(robot.calls.isEmpty());
    }
}
