/*
 * Sends sound commands to a Bluetooth LE robot by packing arguments into RobotCommand packets and
 * passing them to the inherited sendRobotCommand. The device, scan records and service go straight
 * to the CojiPrivateRobot constructor, and isCojiRobot answers false. Loading takes only a sound
 * id, while play and stop also add an eight-byte payload of note flags.
 */
package com.cyvetro.bluetoothrobotcontrollib.elmoji;

import android.bluetooth.BluetoothDevice;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiPrivateRobot;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.List;

public class Elmoji extends CojiPrivateRobot {

    public Elmoji(BluetoothDevice pBluetoothDevice,
                  List<AdRecord> pScanRecords, BluetoothLeService pBluetoothLeService) {
        super(pBluetoothDevice, pScanRecords, pBluetoothLeService);
    }

    @Override
    public boolean isCojiRobot() {
        return false;
    }

    /**
     * The sound id is cast to a byte, so only its low eight bits are sent; 300 arrives as 44.
     */
    public void loadMultiSoundMode(int soundID) {
        RobotCommand robotCommand = RobotCommand.create(ElmojiCommandValues.kElmojiLoadUnloadMultiSounds, (byte) soundID);
        sendRobotCommand(robotCommand);
    }

    public void playMultiSound(int soundID, boolean do1, boolean re, boolean me, boolean fai, boolean so, boolean la, boolean ti, boolean do2) {
        // One byte per note in do1-to-do2 order, 1 when set; only re and so true gives
        // 0,1,0,0,1,0,0,0.
        byte[] data = new byte[8];
        data[0] = (byte) (do1 ? 1 : 0);
        data[1] = (byte) (re ? 1 : 0);
        data[2] = (byte) (me ? 1 : 0);
        data[3] = (byte) (fai ? 1 : 0);
        data[4] = (byte) (so ? 1 : 0);
        data[5] = (byte) (la ? 1 : 0);
        data[6] = (byte) (ti ? 1 : 0);
        data[7] = (byte) (do2 ? 1 : 0);
        RobotCommand robotCommand = RobotCommand.create(ElmojiCommandValues.kElmojiPlayMultiSound, (byte) soundID, data);
        sendRobotCommand(robotCommand);
    }

    /**
     * Builds the same payload as playMultiSound; only the command byte differs.
     */
    public void stopMultiSound(int soundID, boolean do1, boolean re, boolean me, boolean fai, boolean so, boolean la, boolean ti, boolean do2) {
        byte[] data = new byte[8];
        data[0] = (byte) (do1 ? 1 : 0);
        data[1] = (byte) (re ? 1 : 0);
        data[2] = (byte) (me ? 1 : 0);
        data[3] = (byte) (fai ? 1 : 0);
        data[4] = (byte) (so ? 1 : 0);
        data[5] = (byte) (la ? 1 : 0);
        data[6] = (byte) (ti ? 1 : 0);
        data[7] = (byte) (do2 ? 1 : 0);
        RobotCommand robotCommand = RobotCommand.create(ElmojiCommandValues.kElmojiStopMultiSound, (byte) soundID, data);
        sendRobotCommand(robotCommand);
    }
}
