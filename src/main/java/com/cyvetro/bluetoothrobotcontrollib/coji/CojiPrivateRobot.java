/*
 * Adds Coji-specific commands to the CojiRobot base and decodes the robot's replies to them. Each
 * command method packs its arguments into bytes, usually an 8-bit cast, a one-byte length before
 * string bytes, or four big-endian bytes for 32-bit counts, and hands them to sendRobotCommand.
 * Incoming replies reach handleReceivedCojiCommand, which checks the reply length and forwards
 * decoded values to the inherited callbackInterface. Saving a resource takes three calls in order:
 * a header with the name length and content size, then the name bytes, then the content bytes.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSendDataService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CojiPrivateRobot extends CojiRobot {
    /**
     * Signal strength kept for callers through getRssi and setRssi; the RSSI update callback below
     * only logs and does not write this field.
     */
    public int rssi;

    public CojiPrivateRobot(BluetoothDevice pBluetoothDevice, List<AdRecord> pScanRecords, BluetoothLeService pBluetoothLeService) {
        super(pBluetoothDevice,pScanRecords, pBluetoothLeService);
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void cojiDrive(float vector[])
    {
        // Each axis is scaled to a percentage, rounded, then clamped to -100..100. For example,
        // {0.456, -1.7} gives leftRightSpeed 46 (from 45.6) and fwdBackSpeed -100 (from -170), so
        // the robot turns right at 46 and drives backward at 100.
        int leftRightSpeed= Math.max(Math.min(Math.round(vector[0] * 100),100),-100);
        int fwdBackSpeed = Math.max(Math.min(Math.round(vector[1] * 100),100),-100);

        boolean isDriveForward = (fwdBackSpeed > 0);
        boolean isDriveRight = (leftRightSpeed > 0);
        float speedRatio = 0.1f;

        // The zero tests use the raw floats, and each axis sends its own command, so a diagonal
        // vector issues a turn followed by a drive. The sign picks the direction and the magnitude
        // is passed as a positive speed.
        if(vector[0] != 0) {
            if (isDriveRight)
                turnRightWithSpeed(leftRightSpeed, speedRatio);
            else
                turnLeftWithSpeed(-leftRightSpeed, speedRatio);
        }

        if(vector[1] != 0) {
            if (isDriveForward)
                driveForwardWithSpeed(fwdBackSpeed, speedRatio);
            else
                driveBackwardWithSpeed(-fwdBackSpeed, speedRatio);
        }
    }

    public void cojiContinuousDrive(float vector[]) {
        // Speeds are clamped to 31 and sent as offsets from the Speed1 value of the matching direction

        int leftRightSpeed= Math.max(Math.min(Math.round(vector[0] * 31),31),-31);
        int fwdBackSpeed = Math.max(Math.min(Math.round(vector[1] * 31),31),-31);

        boolean isDriveForward = (fwdBackSpeed > 0);
        boolean isDriveRight = (leftRightSpeed > 0);
        // Only the magnitude goes into the byte; direction is carried by which Speed1 base it is
        // added to. For example, {0.5, -2} gives 16 to the right and 31 backward, which become
        // Right_Speed1 + 16 and BW_Speed1 + 31.
        byte byteForwardBackwardSpeedValue = (byte) Math.abs(fwdBackSpeed);
        byte byteLeftRightSpeedValue = (byte) Math.abs(leftRightSpeed);

        // A zero magnitude stays 0 and is sent as is, so an axis at rest gets byte 0 instead of a
        // Speed1 offset.
        if(byteForwardBackwardSpeedValue != 0) {
            byteForwardBackwardSpeedValue =  (byte) ((isDriveForward)?
                    CojiCommandValues.kCojiDriveContinuousValue.kCojiDriveCont_FW_Speed1.getValue()+ byteForwardBackwardSpeedValue:
                    CojiCommandValues.kCojiDriveContinuousValue.kCojiDriveCont_BW_Speed1.getValue() + byteForwardBackwardSpeedValue);
        }

        if(byteLeftRightSpeedValue != 0) {
            byteLeftRightSpeedValue = (byte) ((isDriveRight)?
                    CojiCommandValues.kCojiDriveContinuousValue.kCojiDriveCont_Right_Speed1.getValue() + byteLeftRightSpeedValue:
                    CojiCommandValues.kCojiDriveContinuousValue.kCojiDriveCont_Left_Speed1.getValue() + byteLeftRightSpeedValue);
        }

        // Both axes always go out together in one command, forward/backward byte first and
        // left/right byte second.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiDrive_Continuous, byteForwardBackwardSpeedValue, byteLeftRightSpeedValue));
    }

    public void playAnimation(boolean isEnableSound, int action, String path) {
        // The flag is inverted: 0x00 asks for sound and 0x01 turns it off.
        int soundFlag = isEnableSound ? 0x00 : 0x01;
        byte actionByte = (byte) action;
        // The length counts the encoded bytes of the path, as the payload holds them.
        byte filePathSize = (byte) path.getBytes().length;
        byte[] filePathBytes = path.getBytes();
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiPlayAnimation, (byte)soundFlag, actionByte, filePathSize, filePathBytes));
    }

    public void showImage(byte duration, int tempId, int action, String path) {
        byte tempIdInByte = (byte) tempId;
        byte actionByte = (byte) action;
        byte filePathSize = (byte) path.getBytes().length;
        byte[] filePathBytes = path.getBytes();
        // The payload order is duration, template id, action, path length, path bytes; tempId and
        // action keep only their low 8 bits.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiShowImage, duration, tempIdInByte, actionByte, filePathSize, filePathBytes));
    }

    public void playSound(int action, String path) {
        byte actionByte = (byte) action;
        byte filePathSize = (byte) path.getBytes().length;
        byte[] filePathBytes = path.getBytes();
        // Same layout as playAnimation without the sound flag: action, length byte, path bytes.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiPlaySound, actionByte, filePathSize, filePathBytes));
    }

    public void cojiPowerOff()
    {
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiPowerOff));
    }

    public void setChestRGBLED(int red, int green, int blue)
    {
        byte byteRed = (byte) red;
        byte byteGreen = (byte) green;
        byte byteBlue = (byte) blue;
        // Each channel keeps its low 8 bits, so callers should pass 0..255.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiSetLEDColor, byteRed, byteGreen, byteBlue));
    }

    public void cojiFlashRGBLed(int red, int green, int blue, int onTime, int offTime)
    {
        // on and off times are sent in units of 20
        byte byteRed = (byte) red;
        byte byteGreen = (byte) green;
        byte byteBlue = (byte) blue;
        // Integer division truncates, so 250 becomes 12 (240 units of time). Quotients above 127
        // wrap to negative bytes, and a quotient of 255 is sent as 0xFF.
        byte onTimeByte = (byte) (onTime / 20);
        byte offTimeByte = (byte) (offTime / 20);
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiFlashLEDColor, byteRed, byteGreen, byteBlue, onTimeByte, offTimeByte));
    }

    public void cojiSetUserData(int address, int data)
    {
        // The robot's reply to the matching get command is decoded below as an unsigned address
        // and data pair.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiSetUserData, (byte) address, (byte)data));
    }

    public void cojiGetUserData(int address)
    {
        // The answer arrives asynchronously through cojiDidReceiveUserStatus and is not returned
        // here.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiGetUserData, (byte) address));
    }

    public void cojiSetTimeBetweenIdleAnimation(int idleAnimationTimeInMins)
    {
        // The minutes value is cut to 8 bits, and the robot's echo is reported through
        // cojiDidReceiveSetTimeBetweenIdleAnimationResponse.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiSetTimeBetweenIdleAnimation, (byte) idleAnimationTimeInMins));
    }

    public void driveForwardWithSpeed(float distance) {
        // This overload sends a timed drive at a fixed speed of 10, and the float is truncated to
        // a byte.
        byte byteDistance = (byte) distance;
        byte speed = 10;
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiDriveForwardByTime,  byteDistance, speed));
    }

    public void driveBackwardWithSpeed(float distance) {
        // The distance is negated before the cast, so a distance of 5 goes out as the byte -5
        // (0xFB).
        byte byteDistance = (byte) -distance;
        byte speed = 10;
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiDriveBackwardByTime,  byteDistance, speed));
    }

    public void changeToCoji(CojiCommandValues.kCojiType cojiType)
    {
        // The type is sent as the single byte given by its getValue.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiChangeType, cojiType.getValue()));
    }

    public void cojiSaveResourceStep1(String destinationPath, byte[] contentBytes) {
        try {
            // Header for a save: the name length as one byte, then the content length as four
            // big-endian bytes. For example, 1000 bytes of content gives 00 00 03 E8.
            byte size_name = (byte) destinationPath.getBytes().length;
            int size = contentBytes.length;
            byte byte0, byte1, byte2, byte3;
            // Content above 2^15 (32768) bytes sends nothing and reports nothing to the caller.
            if (size > Math.pow(2,15) || size_name > 256) {
                // file name or resource has exceeded the limit
            } else {
                byte0 = (byte) (size >> 24 & 0xFF);
                byte1 = (byte) (size >> 16 & 0xFF);
                byte2 = (byte) (size >> 8 & 0xFF);
                byte3 = (byte) (size & 0xFF);
                sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiSaveResource, size_name, byte0, byte1, byte2, byte3));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void cojiSaveResourceStep2(String destinationPath) {
        try {
            byte[] nameBytes = destinationPath.getBytes();
            // Only the name bytes are passed to RobotCommand.create, with no command value, so
            // this call must follow step 1.
            sendRobotCommand(RobotCommand.create(nameBytes));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void cojiSaveResourceStep3(byte[] contentBytes) {
        // The last save step sends the content bytes on their own; the robot's reply is reported
        // through cojiDidReceiveSaveResourceResponse.
        sendRobotCommand(RobotCommand.create(contentBytes));
    }

    public void cojiDeleteFile(String fileName) {
        byte[] byteFileName = fileName.getBytes();
        // Here too the length counts encoded bytes, not characters.
        byte byteLength = (byte) byteFileName.length;
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiDeleteFile, byteLength, byteFileName));
    }

    public void cojiCreateFile(String fileName){
        byte dataLength = (byte) fileName.getBytes().length;
        byte[] dataToSend = fileName.getBytes();
        // Payload is a one-byte length followed by the name bytes; success comes back through
        // cojiDidReceiveCreateFileResponse.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiCreateDirectory , dataLength, dataToSend));
    }

    public void cojiChangeFile(String fileName){
        byte dataLength = (byte) fileName.getBytes().length;
        byte[] dataToSend = fileName.getBytes();
        // Same length-prefixed layout as cojiCreateFile; the result arrives through
        // cojiDidReceiveChangeFileResponse.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiChangeDirectory, dataLength, dataToSend));
    }

    public void cojiCheckFileExist(String fileName) {
        byte dataLength = (byte) fileName.getBytes().length;
        byte[] dataToSend = fileName.getBytes();
        // The reply carries an existence marker and a 32-bit size, decoded in the handler below.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiFileExistCheck, dataLength, dataToSend));
    }

    public void cojiCurrentDirectory(){
        // The directory name is returned asynchronously through cojiDidReceiveCurrentDirectory.
        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiGetCurrentDirectory));
    }

    public void cojiUpdateChecksum(int checksum) {
        byte byte0, byte1, byte2, byte3;

        // Splits the checksum into big-endian bytes, so 0x12345678 goes out as 12 34 56 78.
        byte0 = (byte) (checksum >> 24 & 0xFF);
        byte1 = (byte) (checksum >> 16 & 0xFF);
        byte2 = (byte) (checksum >> 8 & 0xFF);
        byte3 = (byte) (checksum & 0xFF);

        sendRobotCommand(RobotCommand.create(CojiCommandValues.kCojiUpdateChecksum, byte0, byte1, byte2, byte3));
    }

    @Override
    public void handleReceivedCojiCommand(byte pCommandValue, ArrayList<Byte> pDataArray) {
        // The base class sees every reply first. When a callback is set and processing is
        // disabled, handling stops right after it.
        super.handleReceivedCojiCommand(pCommandValue, pDataArray);

        if(callbackInterface != null && disableReceivedCommandProcessing) return;

        if (pCommandValue == CojiCommandValues.kCojiGetUserData) {
            // Each branch checks for an exact reply length; replies of any other length are
            // dropped without notice. Bytes are masked with 0xFF so 0xC8 reads as 200, not -56.
            if (pDataArray.size() == 2) {
                if(callbackInterface != null) {
                    int address = pDataArray.get(0) & 0xFF;
                    int data = pDataArray.get(1) & 0xFF;

                    callbackInterface.cojiDidReceiveUserStatus(this, address, data);
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiSetTimeBetweenIdleAnimation) {
            if (pDataArray.size() == 1) {
                if (callbackInterface != null) {
                    int idleAnimationTimeInMins = pDataArray.get(0) & 0xFF;
                    callbackInterface.cojiDidReceiveSetTimeBetweenIdleAnimationResponse(this, idleAnimationTimeInMins);
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiSaveResource) {
            // Both length branches report the first byte, so any non-empty reply reports its
            // leading error byte and ignores the rest.
            if (pDataArray.size() == 1) {
                if(callbackInterface != null) {
                    int errorByte = pDataArray.get(0) & 0xFF;
                    callbackInterface.cojiDidReceiveSaveResourceResponse(this, errorByte);
                }
            }
            else if (pDataArray.size() > 1) {
                if (callbackInterface != null) {
                    int errorByte = pDataArray.get(0) & 0xFF;
                    callbackInterface.cojiDidReceiveSaveResourceResponse(this, errorByte);
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiDeleteFile) {
            if (pDataArray.size() == 1) {
                if (callbackInterface != null) {
                    // The Byte is unboxed and compared with 1, so any other value, including 0,
                    // counts as failure.
                    boolean isSuccess = pDataArray.get(0) == 1;
                    callbackInterface.cojiDidReceiveDeleteFileResponse(this, isSuccess);
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiCreateDirectory) {
            if (pDataArray.size() == 1) {
                if (callbackInterface != null) {
                    boolean isSuccess = pDataArray.get(0) == 1;
                    callbackInterface.cojiDidReceiveCreateFileResponse(this, isSuccess);
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiChangeDirectory) {
            if (pDataArray.size() == 1) {
                if (callbackInterface != null) {
                    boolean isSuccess = pDataArray.get(0) == 1;
                    callbackInterface.cojiDidReceiveChangeFileResponse(this, isSuccess);

                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiFileExistCheck) {
            if (pDataArray.size() == 6) {
                if (callbackInterface != null) {
                    // Byte 1 set to 0x55 means the file is absent. Otherwise bytes 2 to 5 form a
                    // big-endian size, so 00 00 01 00 gives 256.
                    boolean doesExist = pDataArray.get(1) != 0x55;
                    if (doesExist) {
                        //get file size in bytes;
                        int byteFileSize1 = pDataArray.get(2) & 0xFF;
                        int byteFileSize2 = pDataArray.get(3) & 0xFF;
                        int byteFileSize3 = pDataArray.get(4) & 0xFF;
                        int byteFileSize4 = pDataArray.get(5) & 0xFF;
                        int decimalFileSize = byteFileSize1 << 24 | byteFileSize2 << 16 | byteFileSize3 << 8 | byteFileSize4;
                        callbackInterface.cojiDidReceiveCheckFileExistResponse(this, doesExist, decimalFileSize);
                    } else {
                        callbackInterface.cojiDidReceiveCheckFileExistResponse(this, doesExist, 0);
                    }
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiGetCurrentDirectory) {
            if (pDataArray.size() >= 2) {
                if (callbackInterface != null) {
                    // This length byte is not masked, so values above 127 read as negative and the
                    // reply is skipped.
                    int sizeOfName = pDataArray.get(0);
                    if (sizeOfName > 0) {
                        ArrayList<Byte> nameBytes = new ArrayList<Byte>();
                        // The leading length byte is removed and every remaining byte is decoded
                        // as UTF-8, whatever the length byte says. If decoding throws, the name
                        // stays empty and is still reported.
                        nameBytes.addAll(pDataArray);
                        nameBytes.remove(0);
                        byte[] byteArray = new byte[nameBytes.size()];
                        int index = 0;
                        for (byte currentByte : nameBytes) {
                            byteArray[index] = currentByte;
                            index++;
                        }
                        String directoryName = "";
                        try {
                            directoryName = new String(byteArray, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        callbackInterface.cojiDidReceiveCurrentDirectory(this, sizeOfName, directoryName);
                    }
                }
            }
        }
        else if (pCommandValue == CojiCommandValues.kCojiUpdateChecksum) {
            if (pDataArray.size() == 2) {
                if (callbackInterface != null) {
                    // A first byte of 0x00 means success; the second byte gives the error cause as
                    // 0..255.
                    boolean results = pDataArray.get(0) == 0x00;
                    int errorCause = pDataArray.get(1) & 0xFF;
                    callbackInterface.cojiDidReceiveUpdateChecksumResponse(this, results, errorCause);
                }
            }
        }
        else if (callbackInterface != null) {
            callbackInterface.cojiDidReceiveRawData(this, pDataArray);
        }
    }

    @Override
    public void didReceiveBatteryUpdate(int batterLevelPercentage) {
        // Battery levels are only logged and are not passed to the callback.
        Log.d("CojiRobot", "Received battery level: " + batterLevelPercentage);
    }

    @Override
    public void didReceiveBluetoothRSSIUpdate(int rssiValue){
        Log.d("CojiRobot", "Received RSSI: " + rssiValue);
    }

    @Override
    public void didReceiveProductActivationStatus(byte pActivationStatus){
        // Maps the status to two flags, activated and sent. Factory default gives false/false,
        // activate gives true/false, and sent-to-Flurry gives true/true. Any other value is
        // ignored.
        if (callbackInterface == null) return;

        if (pActivationStatus ==  BluetoothRobotPrivate.kActivation_FactoryDefault) {
            callbackInterface.cojiDidReceiveToyActivationStatus(this,false,false);
        }
        else if(pActivationStatus ==  BluetoothRobotPrivate.kActivation_Activate) {
            callbackInterface.cojiDidReceiveToyActivationStatus(this,true,false);
        }
        else if (pActivationStatus ==  BluetoothRobotPrivate.kActivation_ActivationSentToFlurry) {
            callbackInterface.cojiDidReceiveToyActivationStatus(this,true,true);
        }
    }

    @Override
    public void sendRawCommandData(byte[] bytes, BRBaseService.BRServiceAction brServiceAction)
    {
        // The send service is looked up by its UUID string. If the device lacks it, the bytes are
        // dropped and only a debug line is logged.
        BRSendDataService brSendDataService = (BRSendDataService) findService(BRSendDataService.SERVICE_UUID.toString());
        if(brSendDataService != null) {
            brSendDataService.sendData(bytes, brServiceAction);
        }else{
            Log.d("BluetoothRobot","BluetoothRobot: This device does not support Send Data Service");
        }
    }


}
