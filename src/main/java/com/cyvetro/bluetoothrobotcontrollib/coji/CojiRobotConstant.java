/*
 * Enums pairing robot statuses and command options with the byte or int each is sent or received
 * as; getValue gives the wire value.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

/**
 * Statuses the robot reports and options its commands take, with the bytes they travel as.
 */
public class CojiRobotConstant {

    /**
     * The robot reports an animation's progress as 0 started, 1 finished, 2 stopped or 3 failed.
     */
    public enum kCojiAnimationStatus {
        kCojiAnimationStatusStarted((byte) 0),
        kCojiAnimationStatusFinished((byte) 1),
        kCojiAnimationStatusStopped((byte) 2),
        kCojiAnimationStatusFailed((byte) 3);

        /**
         * The byte as it travels; a received byte matches a constant when it equals this value.
         */
        private final byte value;

        kCojiAnimationStatus(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    public enum kCojiSoundStatus {
        kCojiSoundStatusStarted((byte) 0),
        kCojiSoundStatusFinished((byte) 1),
        kCojiSoundStatusStopped((byte) 2),
        kCojiSoundStatusFailed((byte) 3);

        private final byte value;

        kCojiSoundStatus(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * Uses 0, 1 and 3; images have no stopped status, so no constant carries 2.
     */
    public enum kCojiImageStatus {
        kCojiImageStatusStarted((byte) 0),
        kCojiImageStatusFinished((byte) 1),
        kCojiImageStatusFailed((byte) 3);

        private final byte value;

        kCojiImageStatus(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * No wire value is attached; only the order sets the ordinals, 0 for normal and 1 for pressed.
     */
    public enum kCojiButtonStatus {
        kCojiButtonStatusNormal,
        kCojiButtonStatusPressed
    }

    public enum kCojiAccelerometerStatus {
        kCojiAccelerometerStatusNormal,
        kCojiAccelerometerStatusDetected
    }

    /**
     * How showImage brings the image on: as it is, with no animation.
     */
    public enum kCojiImage_AnimationTemplate {
        /**
         * The only template, sent as 0.
         */
        kCojiImage_AnimationTemplateNone((byte) 0);

        private final byte value;

        kCojiImage_AnimationTemplate(byte value) {
            this.value = value;
        }

        public byte getValue() {
            return value;
        }
    }

    /**
     * What stopCommand stops: the animation, image and sound under way.
     */
    public enum kCojiStopType {
        /**
         * An int rather than a byte, unlike the status enums; 0 selects everything.
         */
        kCojiStopTypeAll(0);

        private final int value;

        kCojiStopType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
