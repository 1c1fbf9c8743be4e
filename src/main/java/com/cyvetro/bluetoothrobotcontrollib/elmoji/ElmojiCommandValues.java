/*
 * Holds the command id bytes for loading, playing and stopping Elmoji multi sounds.
 */
package com.cyvetro.bluetoothrobotcontrollib.elmoji;

public class ElmojiCommandValues {

    public static byte kElmojiLoadUnloadMultiSounds = 7;
    public static byte kElmojiPlayMultiSound = 8;
    public static byte kElmojiStopMultiSound = 9;
}
