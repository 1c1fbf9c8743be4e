package com.cyvetro.bluetoothrobotcontrollib.coji;

/**
 * Command bytes of the Coji protocol, the first byte of each command and of each reply. Elmoji's
 * own commands use 7, 8 and 9.
 */
public class CojiCommandValues {

    // driving
    public static byte kCojiDriveForwardByTime = 0x10;
    public static byte kCojiDriveBackwardByTime = 0x11;
    public static byte kCojiTurnLeftByTime = 0x12;
    public static byte kCojiTurnRightByTime = 0x13;
    public static byte kCojiDrive_Continuous = 0x14;

    // media
    public static byte kCojiPlayAnimation = 0x20;
    public static byte kCojiGetAnimationStatus = 0x21;
    public static byte kCojiShowImage = 0x22;
    public static byte kCojiPlaySound = 0x23;
    public static byte kCojiStop = 0x24;

    // settings and status
    public static byte kCojiBatteryStatus = 0x30;
    public static byte kCojiGetFirmwareVersion = 0x31;
    public static byte kCojiGetVolumeSetting = 0x32;
    public static byte kCojiSetVolumeLevel = 0x33;
    public static byte kCojiGetLCDDisplayBackLight = 0x34;
    public static byte kCojiLCDDisplayBackLight = 0x35;
    public static byte kCojiChestLEDStatus = 0x36;
    public static byte kCojiSetLEDColor = 0x37;
    public static byte kCojiFlashLEDColor = 0x38;
    public static byte kCojiReboot = 0x39;
    public static byte kCojiPowerOff = 0x3A;
    public static byte kCojiChangeType = 0x3B;
    public static byte kCojiSetTimeBetweenIdleAnimation = 0x3C;
    public static byte kCojiSetUserData = 0x3D;
    public static byte kCojiGetUserData = 0x3E;

    // sensors
    public static byte kCojiButtonPressed = 0x40;
    public static byte kCojiAccelerometerStatus = 0x41;

    // files
    public static byte kCojiSaveResource = 0x50;
    public static byte kCojiDeleteFile = 0x51;
    public static byte kCojiCreateDirectory = 0x52;
    public static byte kCojiChangeDirectory = 0x53;
    public static byte kCojiFileExistCheck = 0x54;
    public static byte kCojiGetCurrentDirectory = 0x55;
    public static byte kCojiUpdateChecksum = 0x56;

    /**
     * Bases of the continuous drive speeds: a direction at speed n (1 to 31) is sent as its
     * Speed1 value + n, so the four directions never share a byte.
     */
    public enum kCojiDriveContinuousValue {
        kCojiDriveCont_FW_Speed1(0x40),
        kCojiDriveCont_BW_Speed1(0x60),
        kCojiDriveCont_Left_Speed1(0x80),
        kCojiDriveCont_Right_Speed1(0xA0);

        private final int value;

        kCojiDriveContinuousValue(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * What changeToCoji turns the robot into.
     */
    public enum kCojiType {
        kCojiTypeCoji((byte) 0),
        kCojiTypeElmoji((byte) 1);

        private final byte value;

        kCojiType(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }
}
