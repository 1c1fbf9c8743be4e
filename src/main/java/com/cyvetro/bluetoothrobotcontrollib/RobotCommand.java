package com.cyvetro.bluetoothrobotcontrollib;

import java.util.ArrayList;

/**
 * One robot command: a command byte and its data bytes. On the wire it is the command byte
 * followed by the data, and a packet from the robot parses the same way.
 */
public class RobotCommand {
    private byte cmdByte;
    private ArrayList<Byte> dataArray = new ArrayList<Byte>();

    private RobotCommand(byte cmdByte, byte[] data, byte[] tail) {
        this.cmdByte = cmdByte;
        for (byte b : data) {
            dataArray.add(b);
        }
        for (byte b : tail) {
            dataArray.add(b);
        }
    }

    /**
     * A packet as it comes: the first byte is the command, the rest is its data.
     */
    public static RobotCommand create(byte[] packet) {
        byte[] data = new byte[packet.length - 1];
        System.arraycopy(packet, 1, data, 0, data.length);
        return new RobotCommand(packet[0], data, new byte[0]);
    }

    public static RobotCommand create(byte cmdByte, byte... data) {
        return new RobotCommand(cmdByte, data, new byte[0]);
    }

    public static RobotCommand create(byte cmdByte, byte d1, byte[] tail) {
        return new RobotCommand(cmdByte, new byte[]{d1}, tail);
    }

    public static RobotCommand create(byte cmdByte, byte d1, byte d2, byte[] tail) {
        return new RobotCommand(cmdByte, new byte[]{d1, d2}, tail);
    }

    public static RobotCommand create(byte cmdByte, byte d1, byte d2, byte d3, byte[] tail) {
        return new RobotCommand(cmdByte, new byte[]{d1, d2, d3}, tail);
    }

    public static RobotCommand create(byte cmdByte, byte d1, byte d2, byte d3, byte d4, byte[] tail) {
        return new RobotCommand(cmdByte, new byte[]{d1, d2, d3, d4}, tail);
    }

    public byte getCmdByte() {
        return cmdByte;
    }

    public ArrayList<Byte> getDataArray() {
        return dataArray;
    }

    /**
     * The command as it is sent: the command byte, then the data.
     */
    public byte[] toByteArray() {
        byte[] bytes = new byte[dataArray.size() + 1];
        bytes[0] = cmdByte;
        for (int i = 0; i < dataArray.size(); i++) {
            bytes[i + 1] = dataArray.get(i);
        }
        return bytes;
    }
}
