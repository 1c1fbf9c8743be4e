/*
 * Controls one Bluetooth LE robot: method calls become RobotCommand packets, and packets the robot
 * sends back are parsed into typed calls on a listener. Outgoing commands clamp and scale their
 * arguments into bytes, and the media commands look up a file path by index in one of three fixed
 * tables and send both the index and the path. Replies reach handleReceivedCojiCommand either as a
 * parsed RobotCommand or as a raw array whose first byte is the command code. Connection events go
 * to the base class, the finder singleton and the listener, and readiness starts a thread that
 * queries volume, firmware, battery and module details.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiAccelerometerStatus;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiAnimationStatus;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiButtonStatus;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiImageStatus;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiImage_AnimationTemplate;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiSoundStatus;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotConstant.kCojiStopType;
import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRDFUService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRDeviceInformationService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRModuleParametersService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRReceiveDataService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSendDataService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRSettingService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds this robot's command set on top of the connection handling in BluetoothRobotPrivate. Every
 * send goes through the inherited sendRobotCommand, and every reply ends in
 * handleReceivedCojiCommand. A subclass that returns false from isCojiRobot skips the firmware
 * query on ready and drops accelerometer packets on both receive paths.
 */
public class CojiRobot extends BluetoothRobotPrivate {
    /**
     * Receives every parsed event and is null until setCallbackInterface is called. Each callback
     * site checks it for null, so events that arrive with no listener are dropped, except that a
     * firmware reply still updates softwareVersion. Only one listener is held, and setting another
     * replaces it.
     */
    protected COJIRobotInterface callbackInterface = null;
    /**
     * When true and a listener is set, handleReceivedCojiCommand returns before parsing anything,
     * and didReceiveRobotCommand also weighs it together with the listener's return value. Without
     * a listener the flag has no effect, because both checks also require a non-null listener.
     */
    public boolean disableReceivedCommandProcessing = false;
    /**
     * Firmware version text built from the last firmware reply, the decimal value of each byte
     * joined with no separator. It stays null until that reply arrives.
     */
    public String softwareVersion;

    /**
     * Animation files on the robot, indexed by the ID that playAnimation takes and sends. The Java
     * escapes leave a single backslash between segments, so the first entry is the 13-character
     * path ani\c\001.txt. Position defines the ID: the d group has no 006 or 009, so index 35 is
     * ani\d\007.txt, and inserting or removing an entry renumbers every later one. The 164 entries
     * give IDs 0 to 163, all of which fit the unsigned byte that is sent and echoed in status
     * replies.
     */
    private String [] animationPathList = {
            "ani\\c\\001.txt",
            "ani\\c\\002.txt",
            "ani\\c\\003.txt",
            "ani\\c\\004.txt",
            "ani\\c\\005.txt",
            "ani\\c\\006.txt",
            "ani\\c\\007.txt",
            "ani\\c\\008.txt",
            "ani\\c\\009.txt",
            "ani\\c\\010.txt",
            "ani\\c\\011.txt",
            "ani\\c\\012.txt",
            "ani\\c\\013.txt",
            "ani\\c\\014.txt",
            "ani\\c\\015.txt",
            "ani\\c\\016.txt",
            "ani\\c\\017.txt",
            "ani\\c\\018.txt",
            "ani\\c\\019.txt",
            "ani\\c\\020.txt",
            "ani\\c\\021.txt",
            "ani\\c\\022.txt",
            "ani\\c\\023.txt",
            "ani\\c\\024.txt",
            "ani\\c\\025.txt",
            "ani\\c\\026.txt",
            "ani\\c\\027.txt",
            "ani\\c\\028.txt",
            "ani\\c\\029.txt",
            "ani\\c\\030.txt",
            "ani\\d\\001.txt",
            "ani\\d\\002.txt",
            "ani\\d\\003.txt",
            "ani\\d\\004.txt",
            "ani\\d\\005.txt",
            "ani\\d\\007.txt",
            "ani\\d\\008.txt",
            "ani\\d\\010.txt",
            "ani\\d\\011.txt",
            "ani\\d\\012.txt",
            "ani\\d\\013.txt",
            "ani\\d\\014.txt",
            "ani\\d\\015.txt",
            "ani\\d\\016.txt",
            "ani\\d\\017.txt",
            "ani\\d\\018.txt",
            "ani\\d\\019.txt",
            "ani\\d\\020.txt",
            "ani\\d\\021.txt",
            "ani\\d\\022.txt",
            "ani\\d\\023.txt",
            "ani\\d\\024.txt",
            "ani\\d\\025.txt",
            "ani\\d\\026.txt",
            "ani\\d\\027.txt",
            "ani\\d\\028.txt",
            "ani\\d\\029.txt",
            "ani\\d\\030.txt",
            "ani\\e\\001.txt",
            "ani\\e\\002.txt",
            "ani\\e\\003.txt",
            "ani\\e\\004.txt",
            "ani\\e\\005.txt",
            "ani\\e\\006.txt",
            "ani\\e\\007.txt",
            "ani\\e\\008.txt",
            "ani\\e\\009.txt",
            "ani\\e\\010.txt",
            "ani\\e\\011.txt",
            "ani\\e\\012.txt",
            "ani\\e\\013.txt",
            "ani\\e\\014.txt",
            "ani\\e\\015.txt",
            "ani\\e\\016.txt",
            "ani\\e\\017.txt",
            "ani\\e\\018.txt",
            "ani\\e\\019.txt",
            "ani\\e\\020.txt",
            "ani\\e\\021.txt",
            "ani\\e\\022.txt",
            "ani\\e\\023.txt",
            "ani\\e\\024.txt",
            "ani\\e\\025.txt",
            "ani\\e\\026.txt",
            "ani\\e\\027.txt",
            "ani\\e\\028.txt",
            "ani\\e\\029.txt",
            "ani\\e\\030.txt",
            "ani\\e\\031.txt",
            "ani\\e\\032.txt",
            "ani\\r\\001.txt",
            "ani\\r\\002.txt",
            "ani\\r\\003.txt",
            "ani\\r\\004.txt",
            "ani\\r\\005.txt",
            "ani\\r\\006.txt",
            "ani\\r\\007.txt",
            "ani\\r\\008.txt",
            "ani\\r\\009.txt",
            "ani\\r\\010.txt",
            "ani\\r\\011.txt",
            "ani\\r\\012.txt",
            "ani\\r\\013.txt",
            "ani\\r\\014.txt",
            "ani\\r\\015.txt",
            "ani\\r\\016.txt",
            "ani\\r\\017.txt",
            "ani\\r\\018.txt",
            "ani\\r\\019.txt",
            "ani\\r\\020.txt",
            "ani\\r\\021.txt",
            "ani\\r\\022.txt",
            "ani\\r\\023.txt",
            "ani\\r\\024.txt",
            "ani\\r\\025.txt",
            "ani\\r\\026.txt",
            "ani\\r\\027.txt",
            "ani\\r\\028.txt",
            "ani\\r\\029.txt",
            "ani\\r\\030.txt",
            "ani\\r\\031.txt",
            "ani\\r\\032.txt",
            "ani\\r\\033.txt",
            "ani\\r\\034.txt",
            "ani\\t\\001.txt",
            "ani\\t\\002.txt",
            "ani\\t\\003.txt",
            "ani\\t\\004.txt",
            "ani\\t\\005.txt",
            "ani\\t\\006.txt",
            "ani\\t\\007.txt",
            "ani\\t\\008.txt",
            "ani\\t\\009.txt",
            "ani\\t\\010.txt",
            "ani\\t\\011.txt",
            "ani\\t\\012.txt",
            "ani\\t\\013.txt",
            "ani\\t\\014.txt",
            "ani\\t\\015.txt",
            "ani\\t\\016.txt",
            "ani\\t\\017.txt",
            "ani\\t\\018.txt",
            "ani\\t\\019.txt",
            "ani\\t\\020.txt",
            "ani\\v\\001.txt",
            "ani\\v\\002.txt",
            "ani\\v\\003.txt",
            "ani\\v\\004.txt",
            "ani\\v\\005.txt",
            "ani\\v\\006.txt",
            "ani\\v\\007.txt",
            "ani\\v\\008.txt",
            "ani\\v\\009.txt",
            "ani\\v\\010.txt",
            "ani\\v\\011.txt",
            "ani\\v\\012.txt",
            "ani\\v\\013.txt",
            "ani\\v\\014.txt",
            "ani\\v\\015.txt",
            "ani\\v\\016.txt",
            "ani\\v\\017.txt",
            "ani\\v\\018.txt",
            "ani\\v\\019.txt",
            "ani\\v\\020.txt"
    };

    /**
     * Sound files on the robot, indexed by the ID that playSound takes. Entries are sent as
     * written, spaces and letter case included. The 155 entries give IDs 0 to 154; as with the
     * other tables, reordering changes which file a given ID plays.
     */
    private String [] soundPathList = {
            "s\\NA_Sfx_Pop.wav",
            "s\\A_Sfx_Pop 1.wav",
            "s\\A_Sfx_Receive.wav",
            "s\\Emoji_Intro_Music 1.wav",
            "s\\R-Sfx_Girl Dance 1.wav",
            "s\\R_SFX-_Volcano Explode 1.wav",
            "s\\R_SFX_ Lightbulb_ding 1.wav",
            "s\\R_SFX_Alien 1.wav",
            "s\\R_SFX_Attention.wav",
            "s\\R_SFX_Baby_Suck.wav",
            "s\\R_SFX_Bark 1 1.wav",
            "s\\R_SFX_BdayMusic_1.L 1.wav",
            "s\\R_SFX_Big_Pop 1.wav",
            "s\\R_SFX_Bomb 1.wav",
            "s\\R_SFX_Booo 1.wav",
            "s\\R_SFX_Bounce 1.wav",
            "s\\R_SFX_CarouselMusic 1.wav",
            "s\\R_SFX_Cartoon_drip 1.wav",
            "s\\R_SFX_Cartoon_drip.wav",
            "s\\R_SFX_Cha_ching 1.wav",
            "s\\R_SFX_Clang 1.wav",
            "s\\R_SFX_Click 1.wav",
            "s\\R_SFX_Coaster_Screams 1.wav",
            "s\\R_SFX_Coji_Annoyed 1.wav",
            "s\\R_SFX_Coji_Coji_1.wav",
            "s\\R_SFX_Coji_Coji_2.wav",
            "s\\R_SFX_Coji_Coji_3.wav",
            "s\\R_SFX_Coji_Crying 1.wav",
            "s\\R_SFX_Coji_Hike.wav",
            "s\\R_SFX_Coji_Huh_ 1.wav",
            "s\\R_SFX_Coji_Hungry_1 1.wav",
            "s\\R_SFX_Coji_Loop_1 1.wav",
            "s\\R_SFX_Coji_Macro 1.wav",
            "s\\R_SFX_Coji_Munch 1 1.wav",
            "s\\R_SFX_Coji_Ouch.wav",
            "s\\R_SFX_Coji_Sequence_1 1.wav",
            "s\\R_SFX_Coji_Serious 1.wav",
            "s\\R_SFX_Coji_Shy 1.wav",
            "s\\R_SFX_Coji_Sings.wav",
            "s\\R_SFX_Coji_Smirks 1.wav",
            "s\\R_SFX_Coji_Smooch 1.wav",
            "s\\R_SFX_Coji_Surprised_1 1.wav",
            "s\\R_SFX_Coji_Yum.wav",
            "s\\R_SFX_CoolMusic 1.wav",
            "s\\R_SFX_Crank.wav",
            "s\\R_SFX_Detective 1.wav",
            "s\\R_SFX_Devil_Sneers 1.wav",
            "s\\R_SFX_Dragon 1.wav",
            "s\\R_SFX_Dragon_Roar 1.wav",
            "s\\R_SFX_ElectricZap 1.wav",
            "s\\R_SFX_Fire 1.wav",
            "s\\R_SFX_Flap_Wings 1 1.wav",
            "s\\R_SFX_Flush 1.wav",
            "s\\R_SFX_Foghorn 1.wav",
            "s\\R_SFX_Generic_Car_Motor.wav",
            "s\\R_SFX_Glug 1.wav",
            "s\\R_SFX_GuitarRiff 1.wav",
            "s\\R_SFX_HammerKnock 1.wav",
            "s\\R_SFX_Hockey 1.wav",
            "s\\R_SFX_Jet_Flying 1.wav",
            "s\\R_SFX_Lightning 1.wav",
            "s\\R_SFX_LowBattery 1.wav",
            "s\\R_SFX_Meow 2 1.wav",
            "s\\R_SFX_Motor_Rev 1.wav",
            "s\\R_SFX_Octopus 1.wav",
            "s\\R_SFX_Panting 1.wav",
            "s\\R_SFX_PartyHorn 1.wav",
            "s\\R_SFX_Propeller_Spins 1.wav",
            "s\\R_SFX_Pump 1.wav",
            "s\\R_SFX_Rain.wav",
            "s\\R_SFX_Rattle in box 1.wav",
            "s\\R_SFX_Reel 1.wav",
            "s\\R_SFX_RegalTune 1.wav",
            "s\\R_SFX_Ring 1.wav",
            "s\\R_SFX_Roar 2 1.wav",
            "s\\R_SFX_Rooster_Crows 1.wav",
            "s\\R_SFX_Sax 1.wav",
            "s\\R_SFX_SchoolBell 1.wav",
            "s\\R_SFX_Slip 1.wav",
            "s\\R_SFX_Slots 1.wav",
            "s\\R_SFX_Slurpy_Lick 1.wav",
            "s\\R_SFX_Sparkle 1.wav",
            "s\\R_SFX_Splat 1.wav",
            "s\\R_SFX_Swoosh 1.wav",
            "s\\R_SFX_TechoBeat 1.wav",
            "s\\R_SFX_Tick 1.wav",
            "s\\R_SFX_Train_Chug 1.wav",
            "s\\R_SFX_Triumphant 1.wav",
            "s\\R_SFX_Trumpet 1.wav",
            "s\\R_SFX_Tweet 1.wav",
            "s\\R_SFX_Unlock 1.wav",
            "s\\R_SFX_Whoa_2 1.wav",
            "s\\R_SFX_Wink 1.wav",
            "s\\R_SFX_Yawn 1.wav",
            "s\\R_SFX_Zip 1.wav",
            "s\\R_SFX_crack 1.wav",
            "s\\R_SFX_police_whistle 1.wav",
            "s\\R_Sfx_Alien_Tune 1.wav",
            "s\\R_Sfx_Angles_Sing 1.wav",
            "s\\R_Sfx_Baby.wav",
            "s\\R_Sfx_Backward_3.wav",
            "s\\R_Sfx_Beep 1.wav",
            "s\\R_Sfx_Blink.wav",
            "s\\R_Sfx_Boing_1.wav",
            "s\\R_Sfx_Bomb 1 1.wav",
            "s\\R_Sfx_Coji_Awe_Cute 1.wav",
            "s\\R_Sfx_Coji_Burp 1.wav",
            "s\\R_Sfx_Coji_Comic_Scream 1.wav",
            "s\\R_Sfx_Coji_No_Like 1.wav",
            "s\\R_Sfx_Coji_Sneeze 1.wav",
            "s\\R_Sfx_Coji_Sniff_2Xs 1.wav",
            "s\\R_Sfx_Coji_blahhh 1 1.wav",
            "s\\R_Sfx_Dizzy.wav",
            "s\\R_Sfx_Dog 1.wav",
            "s\\R_Sfx_Excite.wav",
            "s\\R_Sfx_Fireworks 1 1.wav",
            "s\\R_Sfx_Fly_Buzz 1.wav",
            "s\\R_Sfx_Frog 1.wav",
            "s\\R_Sfx_Giggle.wav",
            "s\\R_Sfx_Grumpy_3.wav",
            "s\\R_Sfx_Head_Button_3.wav",
            "s\\R_Sfx_Humph.wav",
            "s\\R_Sfx_Laugh_3.wav",
            "s\\R_Sfx_Meow 1.wav",
            "s\\R_Sfx_Meow_Scratch 1.wav",
            "s\\R_Sfx_Monkey_Sounds 1.wav",
            "s\\R_Sfx_Munch 1.wav",
            "s\\R_Sfx_Music_Note 1 1.wav",
            "s\\R_Sfx_Oink_Snort 1 1.wav",
            "s\\R_Sfx_Pleading.wav",
            "s\\R_Sfx_Plop 1.wav",
            "s\\R_Sfx_Power_Boat 1.wav",
            "s\\R_Sfx_Power_up.wav",
            "s\\R_Sfx_Rocket_Blast_Off 1.wav",
            "s\\R_Sfx_Scratch 1.wav",
            "s\\R_Sfx_Side_Button_2.wav",
            "s\\R_Sfx_Siren 1.wav",
            "s\\R_Sfx_Slime 1.wav",
            "s\\R_Sfx_Snore.wav",
            "s\\R_Sfx_Snore_3.wav",
            "s\\R_Sfx_Sparkle 2 1.wav",
            "s\\R_Sfx_Spin_3.wav",
            "s\\R_Sfx_Splash.wav",
            "s\\R_Sfx_Spray 1.wav",
            "s\\R_Sfx_Tiptoe 1.wav",
            "s\\R_Sfx_Turn.wav",
            "s\\R_Sfx_Waiting_Whistle_2 1.wav",
            "s\\R_Sfx_Wave 1.wav",
            "s\\R_Sfx_Wee_3.wav",
            "s\\R_Sfx_Whoa_3.wav",
            "s\\R_Sfx_Wind_Gust 1.wav",
            "s\\R_Sfx_Woohoo.wav",
            "s\\R_Sfx_CyveTro.wav",
            "s\\R_Sfx_Yippe.wav",
            "s\\R_Sfx_forward_3.wav"
    };

    /**
     * Image files on the robot, indexed by the ID that showImage takes. There are 680 entries,
     * more than one byte can hold, so the ID byte sent is the index modulo 256: index 300 goes out
     * as 44, the same byte as index 44. Status replies carry that byte, so the ID reported back
     * for index 300 is 44. Every path is ASCII, so its char count equals its encoded byte count.
     */
    private String [] imagePathList = {
            "img\\c\\1F408.jpg",
            "img\\c\\1F408_B.jpg",
            "img\\c\\1F408_C.jpg",
            "img\\c\\1F408_D.jpg",
            "img\\c\\1F408_E.jpg",
            "img\\c\\1F408_F.jpg",
            "img\\c\\1F408_G.jpg",
            "img\\c\\1F418.jpg",
            "img\\c\\1F418_B.jpg",
            "img\\c\\1F418_C.jpg",
            "img\\c\\1F419.jpg",
            "img\\c\\1F419_B.jpg",
            "img\\c\\1F427.jpg",
            "img\\c\\1F427_B.jpg",
            "img\\c\\1F42D.jpg",
            "img\\c\\1F42D_B.jpg",
            "img\\c\\1F42D_C.jpg",
            "img\\c\\1F42D_D.jpg",
            "img\\c\\1F432.jpg",
            "img\\c\\1F432_B.jpg",
            "img\\c\\1F432_C.jpg",
            "img\\c\\1F432_D.jpg",
            "img\\c\\1F432_E.jpg",
            "img\\c\\1F432_F.jpg",
            "img\\c\\1F432_G.jpg",
            "img\\c\\1F433.jpg",
            "img\\c\\1F433_B.jpg",
            "img\\c\\1F433_C.jpg",
            "img\\c\\1F433_D.jpg",
            "img\\c\\1F433_E.jpg",
            "img\\c\\1F433_F.jpg",
            "img\\c\\1F433_G.jpg",
            "img\\c\\1F433_H.jpg",
            "img\\c\\1F435.jpg",
            "img\\c\\1F435_B.jpg",
            "img\\c\\1F435_C.jpg",
            "img\\c\\1F435_D.jpg",
            "img\\c\\1F436.jpg",
            "img\\c\\1F436_B.jpg",
            "img\\c\\1F436_C.jpg",
            "img\\c\\1F436_D.jpg",
            "img\\c\\1F437.jpg",
            "img\\c\\1F437_B.jpg",
            "img\\c\\1F437_C.jpg",
            "img\\c\\1F438.jpg",
            "img\\c\\1F438_B.jpg",
            "img\\c\\1F438_C.jpg",
            "img\\c\\1F438_D.jpg",
            "img\\c\\1F438_E.jpg",
            "img\\c\\1F438_F.jpg",
            "img\\c\\1F438_G.jpg",
            "img\\c\\1F438_H.jpg",
            "img\\c\\1F438_I.jpg",
            "img\\c\\1F438_J.jpg",
            "img\\c\\1F46e.jpg",
            "img\\c\\1F476.jpg",
            "img\\c\\1F476_B.jpg",
            "img\\c\\1F476_C.jpg",
            "img\\c\\1F476_D.jpg",
            "img\\c\\1F476_E.jpg",
            "img\\c\\1F476_F.jpg",
            "img\\c\\1F476_G.jpg",
            "img\\c\\1F476_H.jpg",
            "img\\c\\1F478.jpg",
            "img\\c\\1F478_B.jpg",
            "img\\c\\1F47b.jpg",
            "img\\c\\1F47b_B.jpg",
            "img\\c\\1F47d.jpg",
            "img\\c\\1F47d_B.jpg",
            "img\\c\\1F47d_C.jpg",
            "img\\c\\1F483.jpg",
            "img\\c\\1F483_B.jpg",
            "img\\c\\1F483_C.jpg",
            "img\\c\\1F483_D.jpg",
            "img\\c\\1F483_E.jpg",
            "img\\c\\1F483_F.jpg",
            "img\\c\\1F981.jpg",
            "img\\c\\1F981_B.jpg",
            "img\\c\\1F981_C.jpg",
            "img\\c\\1F981_D.jpg",
            "img\\c\\1F981_E.jpg",
            "img\\c\\1F984.jpg",
            "img\\c\\1F984_B.jpg",
            "img\\c\\1f40c.jpg",
            "img\\c\\1f411.jpg",
            "img\\c\\1f411_B.jpg",
            "img\\c\\1f413.jpg",
            "img\\c\\1f413_B.jpg",
            "img\\c\\1f413_C.jpg",
            "img\\c\\1f413_D.jpg",
            "img\\c\\1f426.jpg",
            "img\\c\\1f426_B.jpg",
            "img\\c\\1f429.jpg",
            "img\\c\\1f429_B.jpg",
            "img\\c\\1f42c.jpg",
            "img\\c\\1f42c_B.jpg",
            "img\\c\\1f42c_C.jpg",
            "img\\c\\1f42c_D.jpg",
            "img\\c\\1f42c_E.jpg",
            "img\\c\\1f42c_F.jpg",
            "img\\c\\1f42c_G.jpg",
            "img\\c\\1f47e.jpg",
            "img\\c\\1f47e_B.jpg",
            "img\\c\\1f575.jpg",
            "img\\c\\1f577.jpg",
            "img\\c\\1f577_B.jpg",
            "img\\c\\1f63b.jpg",
            "img\\c\\1f63b_B.jpg",
            "img\\c\\1f916.jpg",
            "img\\c\\1f916_B.jpg",
            "img\\c\\1f916_C.jpg",
            "img\\c\\1f916_D.jpg",
            "img\\c\\1f916_E.jpg",
            "img\\c\\Blank.jpg",
            "img\\d\\1F337.jpg",
            "img\\d\\1F337_D.jpg",
            "img\\d\\1F337_G.jpg",
            "img\\d\\1F337_H.jpg",
            "img\\d\\1F337_J.jpg",
            "img\\d\\1F337_K.jpg",
            "img\\d\\1F3B6.jpg",
            "img\\d\\1F3B6_B.jpg",
            "img\\d\\1F4a3.jpg",
            "img\\d\\1F4a3_B.jpg",
            "img\\d\\1F4a3_C.jpg",
            "img\\d\\1F4a3_D.jpg",
            "img\\d\\1F4a3_E.jpg",
            "img\\d\\1F4a3_F.jpg",
            "img\\d\\1F4a3_G.jpg",
            "img\\d\\1F4a3_H.jpg",
            "img\\d\\1F4a3_I.jpg",
            "img\\d\\1F4a3_J.jpg",
            "img\\d\\1F4a3_K.jpg",
            "img\\d\\1F4a9.jpg",
            "img\\d\\1F4a9_B.jpg",
            "img\\d\\1F4a9_C.jpg",
            "img\\d\\1F4a9_D.jpg",
            "img\\d\\1F4a9_E.jpg",
            "img\\d\\1F4a9_F.jpg",
            "img\\d\\1F4a9_G.jpg",
            "img\\d\\1F504_A.jpg",
            "img\\d\\1F504_B.jpg",
            "img\\d\\1F504_C.jpg",
            "img\\d\\1F504_D.jpg",
            "img\\d\\1F61A.jpg",
            "img\\d\\1F61A_B.jpg",
            "img\\d\\1F61A_C.jpg",
            "img\\d\\1F61A_DD.jpg",
            "img\\d\\1F61A_EE.jpg",
            "img\\d\\1F61A_F.jpg",
            "img\\d\\1F61A_G.jpg",
            "img\\d\\1F61A_H.jpg",
            "img\\d\\1F61A_I.jpg",
            "img\\d\\1F61A_J.jpg",
            "img\\d\\1f32e.jpg",
            "img\\d\\1f32e_B.jpg",
            "img\\d\\1f32e_C.jpg",
            "img\\d\\1f32e_D.jpg",
            "img\\d\\1f32e_E.jpg",
            "img\\d\\1f32e_F.jpg",
            "img\\d\\1f386.jpg",
            "img\\d\\1f386_B.jpg",
            "img\\d\\1f386_C.jpg",
            "img\\d\\1f386_D.jpg",
            "img\\d\\1f386_E.jpg",
            "img\\d\\1f386_F.jpg",
            "img\\d\\1f386_G.jpg",
            "img\\d\\1f386_H.jpg",
            "img\\d\\1f44c-1f3fd.jpg",
            "img\\d\\1f44c-1f3fd_B.jpg",
            "img\\d\\1f44d-1f3fd.jpg",
            "img\\d\\1f44d-1f3fd_B.jpg",
            "img\\d\\1f44e-1f3fd.jpg",
            "img\\d\\1f44e-1f3fd_B.jpg",
            "img\\d\\1f49c.jpg",
            "img\\d\\1f49c_A.jpg",
            "img\\d\\1f603.jpg",
            "img\\d\\1f603_B.jpg",
            "img\\d\\1f603_C.jpg",
            "img\\d\\1f607.jpg",
            "img\\d\\1f607_B.jpg",
            "img\\d\\1f607_C.jpg",
            "img\\d\\1f607_D.jpg",
            "img\\d\\1f607_E.jpg",
            "img\\d\\1f608.jpg",
            "img\\d\\1f608_B.jpg",
            "img\\d\\1f608_C.jpg",
            "img\\d\\1f608_D.jpg",
            "img\\d\\1f60a.jpg",
            "img\\d\\1f60a_B.jpg",
            "img\\d\\1f60f.jpg",
            "img\\d\\1f60f_B.jpg",
            "img\\d\\1f61b.jpg",
            "img\\d\\1f61b_B.jpg",
            "img\\d\\1f61b_C.jpg",
            "img\\d\\1f620.jpg",
            "img\\d\\1f620_B.jpg",
            "img\\d\\1f620_C.jpg",
            "img\\d\\1f622.jpg",
            "img\\d\\1f622_B.jpg",
            "img\\d\\1f622_C.jpg",
            "img\\d\\1f622_D.jpg",
            "img\\d\\1f622_E.jpg",
            "img\\d\\1f622_F.jpg",
            "img\\d\\1f622_G.jpg",
            "img\\d\\1f622_H.jpg",
            "img\\d\\1f622_I.jpg",
            "img\\d\\1f622_J.jpg",
            "img\\d\\1f622_K.jpg",
            "img\\d\\1f631.jpg",
            "img\\d\\1f631_B.jpg",
            "img\\d\\1f631_C.jpg",
            "img\\d\\1f631_D.jpg",
            "img\\d\\1f631_E.jpg",
            "img\\d\\1f631_F.jpg",
            "img\\d\\1f631_G.jpg",
            "img\\d\\1f631_H.jpg",
            "img\\d\\1f634.jpg",
            "img\\d\\1f634_B.jpg",
            "img\\d\\1f634_C.jpg",
            "img\\d\\1f634_D.jpg",
            "img\\d\\1f634_E.jpg",
            "img\\d\\1f634_F.jpg",
            "img\\d\\1f634_G.jpg",
            "img\\d\\1f634_H.jpg",
            "img\\d\\1f635.jpg",
            "img\\d\\1f635_B.jpg",
            "img\\d\\1f635_C.jpg",
            "img\\d\\1f635_D.jpg",
            "img\\d\\1f635_E.jpg",
            "img\\d\\1f635_F.jpg",
            "img\\d\\1f635_G.jpg",
            "img\\d\\1f635_H.jpg",
            "img\\d\\2196.jpg",
            "img\\d\\2196_B.jpg",
            "img\\d\\2196_C.jpg",
            "img\\d\\2196_D.jpg",
            "img\\d\\2196_E.jpg",
            "img\\d\\2197.jpg",
            "img\\d\\2197_B.jpg",
            "img\\d\\2197_C.jpg",
            "img\\d\\2197_D.jpg",
            "img\\d\\2197_E.jpg",
            "img\\d\\2934.jpg",
            "img\\d\\2934_B.jpg",
            "img\\d\\2934_C.jpg",
            "img\\d\\2934_D.jpg",
            "img\\d\\2934_E.jpg",
            "img\\d\\2935.jpg",
            "img\\d\\2935_B.jpg",
            "img\\d\\2935_C.jpg",
            "img\\d\\2935_D.jpg",
            "img\\d\\2935_E.jpg",
            "img\\d\\2B06.jpg",
            "img\\d\\2B06_B.jpg",
            "img\\d\\2B06_C.jpg",
            "img\\d\\2B06_D.jpg",
            "img\\d\\2B06_E.jpg",
            "img\\d\\2B07.jpg",
            "img\\d\\2B07_B.jpg",
            "img\\d\\2B07_C.jpg",
            "img\\d\\2B07_D.jpg",
            "img\\d\\2B07_E.jpg",
            "img\\d\\3030.jpg",
            "img\\d\\3030_B.jpg",
            "img\\d\\3030_C.jpg",
            "img\\d\\3030_D.jpg",
            "img\\d\\3030_E.jpg",
            "img\\d\\Blank_Gery.jpg",
            "img\\e\\Eyes_1.jpg",
            "img\\e\\Eyes_2.jpg",
            "img\\e\\Eyes_3.jpg",
            "img\\e\\Eyes_DownA.jpg",
            "img\\e\\Eyes_DownB.jpg",
            "img\\e\\Eyes_DownC.jpg",
            "img\\e\\Eyes_DownD.jpg",
            "img\\e\\Eyes_IpB.jpg",
            "img\\e\\Eyes_LeftA.jpg",
            "img\\e\\Eyes_LeftB.jpg",
            "img\\e\\Eyes_LeftC.jpg",
            "img\\e\\Eyes_PleadA.jpg",
            "img\\e\\Eyes_PleadB.jpg",
            "img\\e\\Eyes_PleadC.jpg",
            "img\\e\\Eyes_PleadD.jpg",
            "img\\e\\Eyes_PleadE.jpg",
            "img\\e\\Eyes_PleadF.jpg",
            "img\\e\\Eyes_PleadG.jpg",
            "img\\e\\Eyes_PleadH.jpg",
            "img\\e\\Eyes_PleadI.jpg",
            "img\\e\\Eyes_PleadJ.jpg",
            "img\\e\\Eyes_RightA.jpg",
            "img\\e\\Eyes_RightB.jpg",
            "img\\e\\Eyes_RightC.jpg",
            "img\\e\\Eyes_ShyA.jpg",
            "img\\e\\Eyes_ShyB.jpg",
            "img\\e\\Eyes_ShyC.jpg",
            "img\\e\\Eyes_ShyD.jpg",
            "img\\e\\Eyes_ShyE.jpg",
            "img\\e\\Eyes_ShyF.jpg",
            "img\\e\\Eyes_ShyG.jpg",
            "img\\e\\Eyes_ShyH.jpg",
            "img\\e\\Eyes_UpA.jpg",
            "img\\e\\Eyes_UpB.jpg",
            "img\\e\\Eyes_UpC.jpg",
            "img\\e\\Eyes_UpD.jpg",
            "img\\e\\Eyes_UpE.jpg",
            "img\\e\\Eyes_Wink.jpg",
            "img\\e\\Eyes_WinkB.jpg",
            "img\\e\\Eyes_angryA.jpg",
            "img\\e\\Eyes_angryB.jpg",
            "img\\e\\Eyes_boredA.jpg",
            "img\\e\\Eyes_boredB.jpg",
            "img\\e\\Eyes_boredC.jpg",
            "img\\e\\Eyes_boredD.jpg",
            "img\\e\\Eyes_boredE.jpg",
            "img\\e\\Eyes_boredF.jpg",
            "img\\e\\Eyes_cheekyA.jpg",
            "img\\e\\Eyes_cheekyB.jpg",
            "img\\e\\Eyes_cheekyC.jpg",
            "img\\e\\Eyes_confusedA.jpg",
            "img\\e\\Eyes_confusedB.jpg",
            "img\\e\\Eyes_confusedC.jpg",
            "img\\e\\Eyes_confusedD.jpg",
            "img\\e\\Eyes_confusedE.jpg",
            "img\\e\\Eyes_confusedF.jpg",
            "img\\e\\Eyes_dizzyA.jpg",
            "img\\e\\Eyes_dizzyB.jpg",
            "img\\e\\Eyes_dizzyC.jpg",
            "img\\e\\Eyes_dizzyD.jpg",
            "img\\e\\Eyes_dizzyE.jpg",
            "img\\e\\Eyes_dizzyF.jpg",
            "img\\e\\Eyes_dizzyG.jpg",
            "img\\e\\Eyes_dizzyH.jpg",
            "img\\e\\Eyes_dizzyI.jpg",
            "img\\e\\Eyes_exciteA.jpg",
            "img\\e\\Eyes_exciteB.jpg",
            "img\\e\\Eyes_exciteC.jpg",
            "img\\e\\Eyes_exciteD.jpg",
            "img\\e\\Eyes_grumpyA.jpg",
            "img\\e\\Eyes_grumpyB.jpg",
            "img\\e\\Eyes_sadA.jpg",
            "img\\e\\Eyes_sadB.jpg",
            "img\\e\\Eyes_sadC.jpg",
            "img\\e\\Eyes_sadcryA.jpg",
            "img\\e\\Eyes_sadcryB.jpg",
            "img\\e\\Eyes_sadcryC.jpg",
            "img\\e\\Eyes_sadcryD.jpg",
            "img\\e\\Eyes_sadcryE.jpg",
            "img\\e\\Eyes_sadcryF.jpg",
            "img\\e\\Eyes_sadcryG.jpg",
            "img\\e\\Eyes_sadcryH.jpg",
            "img\\e\\Eyes_sadcryI.jpg",
            "img\\e\\Eyes_sadcryJ.jpg",
            "img\\e\\Eyes_sadcryK.jpg",
            "img\\e\\Eyes_sadcryL.jpg",
            "img\\e\\Eyes_seriousA.jpg",
            "img\\e\\Eyes_seriousB.jpg",
            "img\\e\\Eyes_sleepA.jpg",
            "img\\e\\Eyes_sleepB.jpg",
            "img\\e\\Eyes_sleepC.jpg",
            "img\\e\\Eyes_surprisedA.jpg",
            "img\\e\\Eyes_surprisedB.jpg",
            "img\\e\\Eyes_tiredA.jpg",
            "img\\e\\Eyes_tiredB.jpg",
            "img\\e\\Eyes_tiredC.jpg",
            "img\\e\\Eyes_tiredD.jpg",
            "img\\e\\Eyes_tiredE.jpg",
            "img\\r\\1f327.jpg",
            "img\\r\\1f327_B.jpg",
            "img\\r\\1f328.jpg",
            "img\\r\\1f328_B.jpg",
            "img\\r\\1f328_C.jpg",
            "img\\r\\1f342.jpg",
            "img\\r\\1f342_B.jpg",
            "img\\r\\1f342_C.jpg",
            "img\\r\\1f355.jpg",
            "img\\r\\1f355_B.jpg",
            "img\\r\\1f355_C.jpg",
            "img\\r\\1f355_D.jpg",
            "img\\r\\1f355_E.jpg",
            "img\\r\\1f355_F.jpg",
            "img\\r\\1f355_G.jpg",
            "img\\r\\1f367.jpg",
            "img\\r\\1f367_B.jpg",
            "img\\r\\1f367_C.jpg",
            "img\\r\\1f367_D.jpg",
            "img\\r\\1f367_E.jpg",
            "img\\r\\1f367_F.jpg",
            "img\\r\\1f381.jpg",
            "img\\r\\1f383.jpg",
            "img\\r\\1f383_B.jpg",
            "img\\r\\1f387_.jpg",
            "img\\r\\1f387_B.jpg",
            "img\\r\\1f387_C.jpg",
            "img\\r\\1f387_D.jpg",
            "img\\r\\1f387_E.jpg",
            "img\\r\\1f387_F.jpg",
            "img\\r\\1f387_G.jpg",
            "img\\r\\1f3a0.jpg",
            "img\\r\\1f3a7.jpg",
            "img\\r\\1f3b0.jpg",
            "img\\r\\1f3b0_B.jpg",
            "img\\r\\1f3b0_C.jpg",
            "img\\r\\1f3b0_D.jpg",
            "img\\r\\1f3b0_E.jpg",
            "img\\r\\1f3b0_F.jpg",
            "img\\r\\1f3b0_G.jpg",
            "img\\r\\1f3c2.jpg",
            "img\\r\\1f3c2_B.jpg",
            "img\\r\\1f3c2_C.jpg",
            "img\\r\\1f3c2_D.jpg",
            "img\\r\\1f3c2_E.jpg",
            "img\\r\\1f3c2_F.jpg",
            "img\\r\\1f3c4.jpg",
            "img\\r\\1f3c4_B.jpg",
            "img\\r\\1f3c5.jpg",
            "img\\r\\1f3c6.jpg",
            "img\\r\\1f3c6_B.jpg",
            "img\\r\\1f3c8.jpg",
            "img\\r\\1f3c8_B.jpg",
            "img\\r\\1f3c8_C.jpg",
            "img\\r\\1f3d2.jpg",
            "img\\r\\1f3d2_B.jpg",
            "img\\r\\1f3d2_C.jpg",
            "img\\r\\1f3d2_D.jpg",
            "img\\r\\1f3d2_E.jpg",
            "img\\r\\1f3d2_F.jpg",
            "img\\r\\1f3d2_G.jpg",
            "img\\r\\1f3d5.jpg",
            "img\\r\\1f3d6.jpg",
            "img\\r\\1f3eb.jpg",
            "img\\r\\1f3eb_B.jpg",
            "img\\r\\1f3eb_C.jpg",
            "img\\r\\1f3f0.jpg",
            "img\\r\\1f3f0_B.jpg",
            "img\\r\\1f407.jpg",
            "img\\r\\1f407_B.jpg",
            "img\\r\\1f407_C.jpg",
            "img\\r\\1f41d.jpg",
            "img\\r\\1f41d_B.jpg",
            "img\\r\\1f423.jpg",
            "img\\r\\1f423_B.jpg",
            "img\\r\\1f423_C.jpg",
            "img\\r\\1f423_D.jpg",
            "img\\r\\1f423_E.jpg",
            "img\\r\\1f441.jpg",
            "img\\r\\1f441_B.jpg",
            "img\\r\\1f441_C.jpg",
            "img\\r\\1f441_D.jpg",
            "img\\r\\1f451.jpg",
            "img\\r\\1f496.jpg",
            "img\\r\\1f496_B.jpg",
            "img\\r\\1f4a5.jpg",
            "img\\r\\1f4a5_B.jpg",
            "img\\r\\1f4a5_C.jpg",
            "img\\r\\1f4a5_D.jpg",
            "img\\r\\1f4a5_E.jpg",
            "img\\r\\1f4a5_F.jpg",
            "img\\r\\1f4ab.jpg",
            "img\\r\\1f4ab_B.jpg",
            "img\\r\\1f4ab_C.jpg",
            "img\\r\\1f4ab_D.jpg",
            "img\\r\\1f4ab_E.jpg",
            "img\\r\\1f4ab_F.jpg",
            "img\\r\\1f4cc.jpg",
            "img\\r\\1f60d.jpg",
            "img\\r\\1f60d_B.jpg",
            "img\\r\\1f68c.jpg",
            "img\\r\\1f68d.jpg",
            "img\\r\\1f910.jpg",
            "img\\r\\1f910E.jpg",
            "img\\r\\1f910_B.jpg",
            "img\\r\\1f910_C.jpg",
            "img\\r\\1f910_D.jpg",
            "img\\r\\1f910_G.jpg",
            "img\\r\\2603.jpg",
            "img\\r\\2603_B.jpg",
            "img\\r\\262e.jpg",
            "img\\r\\26a1.jpg",
            "img\\r\\26a1_B.jpg",
            "img\\r\\26a1_C.jpg",
            "img\\t\\1F354.jpg",
            "img\\t\\1F354_B.jpg",
            "img\\t\\1F354_C.jpg",
            "img\\t\\1F354_D.jpg",
            "img\\t\\1F354_E.jpg",
            "img\\t\\1F354_F.jpg",
            "img\\t\\1F354_G.jpg",
            "img\\t\\1F354_H.jpg",
            "img\\t\\1F354_I.jpg",
            "img\\t\\1F354_J.jpg",
            "img\\t\\1F354_K.jpg",
            "img\\t\\1F4a1.jpg",
            "img\\t\\1F4a1_B.jpg",
            "img\\t\\1F4a1_C.jpg",
            "img\\t\\1F4a1_D.jpg",
            "img\\t\\1F4a1_E.jpg",
            "img\\t\\1F4a1_F.jpg",
            "img\\t\\1f308.jpg",
            "img\\t\\1f308_B.jpg",
            "img\\t\\1f308_C.jpg",
            "img\\t\\1f308_D.jpg",
            "img\\t\\1f308_E.jpg",
            "img\\t\\1f308_G.jpg",
            "img\\t\\1f308_H.jpg",
            "img\\t\\1f30b.jpg",
            "img\\t\\1f30b_B.jpg",
            "img\\t\\1f30b_C.jpg",
            "img\\t\\1f30b_D.jpg",
            "img\\t\\1f30b_E.jpg",
            "img\\t\\1f30b_F.jpg",
            "img\\t\\1f30b_G.jpg",
            "img\\t\\1f30b_H.jpg",
            "img\\t\\1f32a.jpg",
            "img\\t\\1f32a_B.jpg",
            "img\\t\\1f32d.jpg",
            "img\\t\\1f32d_B.jpg",
            "img\\t\\1f32d_C.jpg",
            "img\\t\\1f32d_D.jpg",
            "img\\t\\1f32d_E.jpg",
            "img\\t\\1f34c.jpg",
            "img\\t\\1f34c_B.jpg",
            "img\\t\\1f34c_C.jpg",
            "img\\t\\1f34c_D.jpg",
            "img\\t\\1f366.jpg",
            "img\\t\\1f366_B.jpg",
            "img\\t\\1f366_C.jpg",
            "img\\t\\1f366_D.jpg",
            "img\\t\\1f366_E.jpg",
            "img\\t\\1f366_F.jpg",
            "img\\t\\1f37c.jpg",
            "img\\t\\1f37c_B.jpg",
            "img\\t\\1f37c_C.jpg",
            "img\\t\\1f37c_D.jpg",
            "img\\t\\1f37c_E.jpg",
            "img\\t\\1f37c_F.jpg",
            "img\\t\\1f382.jpg",
            "img\\t\\1f382_B.jpg",
            "img\\t\\1f388.jpg",
            "img\\t\\1f388_B.jpg",
            "img\\t\\1f389.jpg",
            "img\\t\\1f389_B.jpg",
            "img\\t\\1f39f.jpg",
            "img\\t\\1f39f_B.jpg",
            "img\\t\\1f3a3.jpg",
            "img\\t\\1f3a3_B.jpg",
            "img\\t\\1f3a3_C.jpg",
            "img\\t\\1f3a3_D.jpg",
            "img\\t\\1f3a3_E.jpg",
            "img\\t\\1f3a3_F.jpg",
            "img\\t\\1f3a4.jpg",
            "img\\t\\1f3a4_B.jpg",
            "img\\t\\1f3b7.jpg",
            "img\\t\\1f3b7_B.jpg",
            "img\\t\\1f3b8.jpg",
            "img\\t\\1f3b8_B.jpg",
            "img\\t\\1f484.jpg",
            "img\\t\\1f484_B.jpg",
            "img\\t\\1f484_C.jpg",
            "img\\t\\1f484_D.jpg",
            "img\\t\\1f484_E.jpg",
            "img\\t\\1f484_F.jpg",
            "img\\t\\1f48b.jpg",
            "img\\t\\1f48b_B.jpg",
            "img\\t\\1f48c.jpg",
            "img\\t\\1f511.jpg",
            "img\\t\\1f511_B.jpg",
            "img\\t\\1f511_C.jpg",
            "img\\t\\1f511_D.jpg",
            "img\\t\\1f525.jpg",
            "img\\t\\1f525_B.jpg",
            "img\\t\\1f526.jpg",
            "img\\t\\1f526_B.jpg",
            "img\\t\\1f526_C.jpg",
            "img\\t\\1f526_D.jpg",
            "img\\t\\1f527.jpg",
            "img\\t\\1f527_B.jpg",
            "img\\t\\1f528.jpg",
            "img\\t\\1f528_B.jpg",
            "img\\t\\1f52e.jpg",
            "img\\t\\1f52e_B.jpg",
            "img\\t\\1f576.jpg",
            "img\\t\\1f576_B.jpg",
            "img\\t\\1f576_C.jpg",
            "img\\t\\1f6bd.jpg",
            "img\\t\\1f9c0.jpg",
            "img\\t\\23f0.jpg",
            "img\\t\\23f0_B.jpg",
            "img\\t\\23f0_C.jpg",
            "img\\t\\23f0_D.jpg",
            "img\\t\\23f0_E.jpg",
            "img\\t\\23f0_F.jpg",
            "img\\t\\23f0_G.jpg",
            "img\\t\\23f0_H.jpg",
            "img\\t\\23f0_I.jpg",
            "img\\t\\2602.jpg",
            "img\\t\\2602_B.jpg",
            "img\\t\\2602_C.jpg",
            "img\\t\\26bd.jpg",
            "img\\t\\26bd_B.jpg",
            "img\\v\\1F3cd.jpg",
            "img\\v\\1F3cd_B.jpg",
            "img\\v\\1F3cd_C.jpg",
            "img\\v\\1F680.jpg",
            "img\\v\\1F680_B.jpg",
            "img\\v\\1F680_C.jpg",
            "img\\v\\1F680_D.jpg",
            "img\\v\\1F681.jpg",
            "img\\v\\1F681_B.jpg",
            "img\\v\\1F681_C.jpg",
            "img\\v\\1F682.jpg",
            "img\\v\\1F682_B.jpg",
            "img\\v\\1F692_A.jpg",
            "img\\v\\1F692_B.jpg",
            "img\\v\\1F692_C.jpg",
            "img\\v\\1F692_D.jpg",
            "img\\v\\1F692_E.jpg",
            "img\\v\\1F692_F.jpg",
            "img\\v\\1F692_G.jpg",
            "img\\v\\1F692_H.jpg",
            "img\\v\\1F692_I.jpg",
            "img\\v\\1F692_J.jpg",
            "img\\v\\1F692_K.jpg",
            "img\\v\\1F692_L.jpg",
            "img\\v\\1F692_M.jpg",
            "img\\v\\1F692_Njpg.jpg",
            "img\\v\\1F692_O.jpg",
            "img\\v\\1F693.jpg",
            "img\\v\\1F693_B.jpg",
            "img\\v\\1F6F3.jpg",
            "img\\v\\1F6F3_B.jpg",
            "img\\v\\1f3a2.jpg",
            "img\\v\\1f3a2_B.jpg",
            "img\\v\\1f3a2_C.jpg",
            "img\\v\\1f3a2_D.jpg",
            "img\\v\\1f3a2_E.jpg",
            "img\\v\\1f3a2_F.jpg",
            "img\\v\\1f3a2_G.jpg",
            "img\\v\\1f3a2_H.jpg",
            "img\\v\\1f3a2_I.jpg",
            "img\\v\\1f3a2_J.jpg",
            "img\\v\\1f3c1.jpg",
            "img\\v\\1f3c1_B.jpg",
            "img\\v\\1f3c1_C.jpg",
            "img\\v\\1f3c3.jpg",
            "img\\v\\1f3c3_B.jpg",
            "img\\v\\1f3c3_C.jpg",
            "img\\v\\1f3ce.jpg",
            "img\\v\\1f3ce_B.jpg",
            "img\\v\\1f3ce_C.jpg",
            "img\\v\\1f3ce_D.jpg",
            "img\\v\\1f3ce_E.jpg",
            "img\\v\\1f3ce_F.jpg",
            "img\\v\\1f3d7.jpg",
            "img\\v\\1f3d7_B.jpg",
            "img\\v\\1f3d7_C.jpg",
            "img\\v\\1f3d7_D.jpg",
            "img\\v\\1f3d7_E.jpg",
            "img\\v\\1f3d7_F.jpg",
            "img\\v\\1f4a6.jpg",
            "img\\v\\1f4a6_B.jpg",
            "img\\v\\1f4a8.jpg",
            "img\\v\\1f4a8_B.jpg",
            "img\\v\\1f691.jpg",
            "img\\v\\1f691_B.jpg",
            "img\\v\\1f6a6.jpg",
            "img\\v\\1f6a6_B.jpg",
            "img\\v\\1f6e5.jpg",
            "img\\v\\1f6e5_B.jpg",
            "img\\v\\1f6e5_C.jpg",
            "img\\v\\1f6e5_D.jpg",
            "img\\v\\2693.jpg",
            "img\\v\\2693_B.jpg",
            "img\\v\\2693_C.jpg",
            "img\\v\\26fd.jpg",
            "img\\v\\26fd_B.jpg",
            "img\\v\\26fd_C.jpg",
            "img\\v\\26fd_D.jpg",
            "img\\v\\2708.jpg",
            "img\\v\\2708_B.jpg",
    };

    /**
     * Passes the device, its advertisement records and the shared LE service straight to the base
     * class. No robot-specific state is set here, and the listener stays null until
     * setCallbackInterface is called.
     */
    public CojiRobot(BluetoothDevice bDevice, List<AdRecord> scanRecords, BluetoothLeService ptrBluetoothLeService) {
        super(bDevice, scanRecords, ptrBluetoothLeService);
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks, though incoming firmware
     * replies still update softwareVersion.
     */
    public void setCallbackInterface(COJIRobotInterface in) {
        this.callbackInterface = in;
    }

    /**
     * Returns null until a firmware reply has been parsed; peripheralDidBecomeReady requests one
     * shortly after readiness when isCojiRobot is true.
     */
    public String getSoftwareVersion(){
        return softwareVersion;
    }

    /**
     * Listener for connection changes and for events parsed from this robot's replies. Each call
     * made in this class runs on whichever thread delivered the underlying event, and replies to
     * the ready-time queries arrive only after the background thread in peripheralDidBecomeReady
     * has sent them.
     */
    public interface COJIRobotInterface {
        /**
         * Called from peripheralDidBecomeReady after the base class has handled readiness and
         * before the delayed status queries are sent, so replies to those queries follow this
         * call.
         */
        void cojiDeviceReady(CojiRobot device);
        /**
         * Follows the finder's disconnect notice for any state other than connecting.
         */
        void cojiDeviceDisconnected(CojiRobot device);
        /**
         * The version is the decimal text of each reply byte concatenated, so bytes 1, 2 and 3
         * arrive as "123" and a byte of 0x80 adds "-128".
         */
        void cojiDidReceiveFirmwareVersion(CojiRobot device, String version);
        /**
         * The level is the raw byte divided by 50, so a byte of 25 gives 0.5; setVolumeLevel
         * writes with the inverse scale, making 0 to 1 the range it produces.
         */
        void cojiDidReceiveVolumeLevel(CojiRobot device, float volumeLevel);
        /**
         * Battery value in volts, computed from a two-byte reading times 0.00322 times 3; a
         * reading of 300 gives about 2.898.
         */
        void cojiDidReceiveBatteryInfo(CojiRobot device, float batteryVol);
        /**
         * Fired for kCojiGetAnimationStatus replies, not under the play command code. The ID is
         * the unsigned echo of the byte playAnimation sent, which for this table's 164 entries is
         * the table index itself.
         */
        void cojiDidReceiveAnimationStatus(CojiRobot device, CojiRobotConstant.kCojiAnimationStatus status, int arbritraryAnimationID);
        /**
         * The sound ID is the unsigned byte echoed in kCojiPlaySound replies, in 0 to 255, which
         * playSound set to the table index.
         */
        void cojiDidReceiveSoundStatus(CojiRobot device, CojiRobotConstant.kCojiSoundStatus soundStatus, int arbritrarySoundID);
        /**
         * Like the animation and sound IDs, the image ID is the unsigned byte the robot echoes
         * back, in 0 to 255.
         */
        void cojiDidReceiveImageStatus(CojiRobot device, CojiRobotConstant.kCojiImageStatus imageStatus, int arbritraryImageID);
        /**
         * Each argument is Pressed when its reply byte is exactly 1 and Normal for any other
         * value, taken from bytes 0, 1 and 2 in that order.
         */
        void cojiDidReceiveButtonPressed(CojiRobot device, CojiRobotConstant.kCojiButtonStatus s1, CojiRobotConstant.kCojiButtonStatus s2, CojiRobotConstant.kCojiButtonStatus s3);
        /**
         * The six statuses come from reply bytes 0, 1, 2, 3, 6 and 7 of an eight-byte packet;
         * bytes 4 and 5 are not passed on. Each is Detected only for a byte of exactly 1.
         */
        void cojiDidReceiveAccelerometerStatus(CojiRobot device, CojiRobotConstant.kCojiAccelerometerStatus s1,
                                               CojiRobotConstant.kCojiAccelerometerStatus s2,
                                               CojiRobotConstant.kCojiAccelerometerStatus s3,
                                               CojiRobotConstant.kCojiAccelerometerStatus s4,
                                               CojiRobotConstant.kCojiAccelerometerStatus s5,
                                               CojiRobotConstant.kCojiAccelerometerStatus s6);
        void cojiDidReceiveUserStatus(CojiRobot device, int userID, int radioStrength);
        /**
         * Each flag is true only when that channel's byte is 0xFF, the value setChestRGBLED writes
         * for on; any other value, including 1, reads as off.
         */
        void cojiDidReceiveChestLEDStatus(CojiRobot device, boolean isRedOn, boolean isGreenOn, boolean isBlueOn);
        void cojiDidReceiveToyActivationStatus(CojiRobot device, boolean isToyActivationEnabled, boolean isToyActivated);
        void cojiDidReceiveCheckFileExistResponse(CojiRobot device, boolean isFileExist, int checksum);
        void cojiDidReceiveUpdateChecksumResponse(CojiRobot device, boolean isChecksumCorrect, int dataChecksum);
        void cojiDidReceiveSaveResourceResponse(CojiRobot device, int resultCode);
        /**
         * True only when the reply byte is 0x01, the same value enableLEDBackLight sends to
         * enable.
         */
        void cojiDidReceiveLCDDisplayBackLight(CojiRobot device, boolean isBackLightEnabled);

        // file management
        void cojiDidReceiveCurrentDirectory(CojiRobot device, int noOfDirectory, String directoryName);
        void cojiDidReceiveDeleteFileResponse(CojiRobot device, boolean success);
        void cojiDidReceiveCreateFileResponse(CojiRobot device, boolean success);
        void cojiDidReceiveChangeFileResponse(CojiRobot device, boolean success);
        void cojiDidReceiveSetTimeBetweenIdleAnimationResponse(CojiRobot device, int duration);
        /**
         * Called with every RobotCommand before parsing, possibly null. While
         * disableReceivedCommandProcessing is set, no parsing happens whatever this returns,
         * because handleReceivedCojiCommand checks the flag itself; while it is clear, the return
         * value does not change what happens next.
         */
        boolean cojiBluetoothDidProcessedReceiveRobotCommand(CojiRobot bluetoothRobot, RobotCommand command);
        void cojiDidReceiveRawData(CojiRobot bluetoothRobot, ArrayList<Byte> commandData);
    }

    /**
     * Lets the base class handle the connection first, then reports this robot to the shared
     * finder, and finally pauses before returning. An interrupt during the pause ends it early and
     * is only printed.
     */
    @Override
    public void peripheralDidConnect() {
        super.peripheralDidConnect();
        CojiRobotFinder.getInstance().cojiDidConnect(this);

        try {
            // Blocks the thread that called peripheralDidConnect for half a second, so its caller
            // does not continue until then.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * While still connecting, only the base class is told of the disconnect. The finder and the
     * listener are not told. For every other state, all three are notified, the base class first.
     */
    @Override
    public void peripheralDidDisconnect() {
        // The state is read before super runs, so the branch reflects the state at the moment the
        // disconnect arrived, not any state the base class sets while handling it.
        if (this.kBluetoothRobotState == kBluetoothRobotState_Connecting) {
            super.peripheralDidDisconnect();
        } else {
            super.peripheralDidDisconnect();
            CojiRobotFinder.getInstance().cojiDidDisconnect(this);

            // The listener is called last, so by the time it runs both the base class and the
            // finder have been told.
            if(this.callbackInterface != null) {
                this.callbackInterface.cojiDeviceDisconnected(this);
            }
        }
    }

    /**
     * Readiness runs in three steps: base class first, then the listener's ready callback on the
     * calling thread, then a new background thread that sends the initial status queries. Each
     * call starts its own thread, so a repeated ready event repeats all the queries.
     */
    @Override
    public void peripheralDidBecomeReady() {
        super.peripheralDidBecomeReady();

        // The listener learns of readiness before any status query is sent, on the same thread
        // that called this method.
        if(null != this.callbackInterface) {
            this.callbackInterface.cojiDeviceReady(this);
        }
        // The queries run on a separate thread so their 500 ms pause does not hold up the thread
        // that delivered readiness; nothing joins or keeps a reference to this thread.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The half-second wait comes before every query; an interrupt cuts it short
                    // and the queries are sent anyway.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Queries go out in this fixed order: volume, firmware when isCojiRobot allows,
                // battery, then module software version, system ID and product activation status.
                // Replies come back later through the receive paths, not as return values.
                requestVolumeLevel();

                // Only this query depends on the device type; a subclass returning false still
                // gets every other query.
                if(isCojiRobot()){
                    getFirmwareVersion();
                }

                requestBatteryLevel();
                getBluetoothModuleSoftwareVersion();
                getBluetoothModuleSystemID();
                getProductActivationStatus();
            }
        });
        thread.start();
    }

    /***********************************************************************************************
     For subclass to Override
     **********************************************************************************************/
    public boolean isCojiRobot() {
        // Returning true enables the firmware query on ready and lets accelerometer packets
        // through both receive paths; an override returning false turns off both.
        return true;
    }
    /***********************************************************************************************
     Command
     **********************************************************************************************/
    public void driveForwardWithSpeed(float speed, float seconds) {
        // Speed is clamped to 0 to 1 and scaled to a percentage, so 0.5 sends 50, 1.7 sends 100
        // and a negative value sends 0.
        int speedInt = (int)(Math.min(Math.max(speed, 0.0f), 1.0f) * 100.0f);
        // Duration is counted in 8 ms units: 0.5 s gives 62.5, truncated to 62. The float division
        // can land just under a whole number, so 1 s comes out as 124, not 125.
        int secondsInt = (int)(seconds / 0.008f);
        // The count must fit one unsigned byte and be at least 1: zero or negative durations send
        // 1, that is 8 ms, and anything above about 2.04 s sends 255.
        secondsInt = Math.min(Math.max(secondsInt, 1), 255);

        // Forward and backward packets carry speed before duration.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiDriveForwardByTime, (byte)speedInt, (byte)secondsInt);
        sendRobotCommand(command);
    }

    public void driveBackwardWithSpeed(float speed, float seconds) {
        // Same scaling and clamping as driveForwardWithSpeed; only the command code differs.
        int speedInt = (int)(Math.min(Math.max(speed, 0.0f), 1.0f) * 100.0f);
        int secondsInt = (int)(seconds / 0.008f);
        secondsInt = Math.min(Math.max(secondsInt, 1), 255);

        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiDriveBackwardByTime, (byte)speedInt, (byte)secondsInt);
        sendRobotCommand(command);
    }

    public void turnLeftWithSpeed(float speed, float seconds) {
        // Same speed and duration scaling as the drive commands: 0.25 and 1 s give a speed of 25
        // and a duration of 124 units.
        int speedInt = (int)(Math.min(Math.max(speed, 0.0f), 1.0f) * 100.0f);
        int secondsInt = (int)(seconds / 0.008f);
        secondsInt = Math.min(Math.max(secondsInt, 1), 255);

        // Turn packets carry duration before speed, the reverse of the drive packets, so swapping
        // these two arguments would change what the robot receives.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiTurnLeftByTime, (byte)secondsInt, (byte)speedInt);
        sendRobotCommand(command);
    }

    public void turnRightWithSpeed(float speed, float seconds) {
        // Mirrors turnLeftWithSpeed with the right-turn command code, including the duration-first
        // byte order.
        int speedInt = (int)(Math.min(Math.max(speed, 0.0f), 1.0f) * 100.0f);
        int secondsInt = (int)(seconds / 0.008f);
        secondsInt = Math.min(Math.max(secondsInt, 1), 255);

        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiTurnRightByTime, (byte)secondsInt, (byte)speedInt);
        sendRobotCommand(command);
    }

    public void getFirmwareVersion() {
        // The reply arrives as kCojiGetFirmwareVersion and is stored in softwareVersion before the
        // listener hears of it.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiGetFirmwareVersion);
        sendRobotCommand(command);
    }

    //Get LCD Display BackLight
    public void getLEDBackLight() {
        // Asks for the backlight state; a one-byte reply of 0x01 is reported as enabled and
        // anything else as disabled.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiGetLCDDisplayBackLight);
        sendRobotCommand(command);
    }

    //Set LCD Display BackLight (Set parameters to 0X00 (disable), 0X01(enable))
    public void enableLEDBackLight(boolean isEnable) {
        // The flag becomes 1 or 0, and 1 is the same value the reply parser treats as enabled.
        int backlightOption=isEnable?1:0;
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiLCDDisplayBackLight, (byte)backlightOption);
        sendRobotCommand(command);
    }

    public void requestBatteryLevel() {
        // Sends no data; the two-byte reply is turned into volts by handleReceivedCojiCommand.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiBatteryStatus);
        sendRobotCommand(command);
    }

    public void requestVolumeLevel() {
        // The one-byte reply is divided by 50 before it reaches the listener, matching the scale
        // setVolumeLevel uses.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiGetVolumeSetting);
        sendRobotCommand(command);
    }

    // [0-1]
    public void setVolumeLevel(float level) {
        // Clamps to 0 to 1 before scaling, so out-of-range requests send the nearest limit.
        level = Math.min(level, 1);
        level = Math.max(level, 0);

        // The robot's scale is 0 to 50: 0.5 sends 25, and 0.33 gives 16.5, truncated to 16, which
        // the volume reply would report as 0.32.
        int value = (int)(50 * level);
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiSetVolumeLevel, (byte)value);
        sendRobotCommand(command);
    }

    public void reboot() {
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiReboot, (byte)1);
        sendRobotCommand(command);
    }

    public void playAnimation(boolean enableSound, int arbritraryAnimationID) {
        // IDs of the table length or more are ignored with no packet sent and no callback.
        if (arbritraryAnimationID < animationPathList.length) {
            String filePathStr = animationPathList[arbritraryAnimationID];
            // The flag is inverted: enableSound true sends 0 and false sends 1.
            int soundFlag=enableSound?0:1;
            // Every valid ID here is below 256, so the cast keeps the value: index 150 is sent as
            // the signed byte -106, and the status parser adds 256 to recover 150.
            byte arbritraryId = (byte)arbritraryAnimationID;
            // The length is the char count; every path is ASCII, so it equals the byte count
            // getBytes produces, for example 13 for ani\c\001.txt.
            byte filePathLength = (byte)filePathStr.length();
            byte [] filePath = filePathStr.getBytes();

            // Arguments in order: sound flag, ID, path length, then the path bytes. Status replies
            // arrive under kCojiGetAnimationStatus.
            RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiPlayAnimation, (byte)soundFlag, arbritraryId, filePathLength, filePath);
            sendRobotCommand(command);
        }
    }

    public void showImage(final kCojiImage_AnimationTemplate tId, final int arbritraryImageID) {
        // Same lookup as playAnimation, but against the image table, whose 680 entries exceed what
        // one byte can hold.
        if (arbritraryImageID < imagePathList.length) {
            String filePathStr = imagePathList[arbritraryImageID];
            // The template byte comes from the enum; the fixed zero placed before it in the packet
            // is the same for every image.
            byte templateId = tId.getValue();
            // The cast keeps only the low eight bits, so indices 0 and 256 send the same ID byte.
            byte arbritraryId = (byte)arbritraryImageID;
            byte filePathLength = (byte)filePathStr.length();
            byte [] filePath = filePathStr.getBytes();

            // Arguments in order: a fixed zero byte, template, ID, path length, then the path
            // bytes. Status replies arrive under kCojiShowImage.
            RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiShowImage, (byte) 0, templateId, arbritraryId, filePathLength, filePath);
            sendRobotCommand(command);
        }
    }

    public void playSound(int arbritrarySoundID) {
        // IDs from 155 upward are ignored with no packet sent; every valid ID fits in a byte, so
        // the echoed sound ID equals the index.
        if (arbritrarySoundID < soundPathList.length) {
            String filePathStr = soundPathList[arbritrarySoundID];
            byte arbritraryId = (byte)arbritrarySoundID;
            byte filePathLength = (byte)filePathStr.length();
            byte [] filePath = filePathStr.getBytes();

            // Unlike playAnimation there is no flag byte: the ID comes first, then length and
            // path. Status replies arrive under this same kCojiPlaySound code.
            RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiPlaySound, arbritraryId, filePathLength, filePath);
            sendRobotCommand(command);
        }
    }

    public void stopCommand(kCojiStopType type) {
        // The enum's value, cast to a byte, is the only data sent.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiStop, (byte)type.getValue());
        sendRobotCommand(command);
    }

    public void requestChestRGBLED() {
        // The reply is three bytes, one per channel, each read as on only when it is 0xFF.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiChestLEDStatus);
        sendRobotCommand(command);
    }

    public void setChestRGBLED(boolean isRedOn, boolean isGreenOn, boolean isBlueOn) {
        // Each channel is all-or-nothing: 0xFF for on and 0x00 for off, which matches the status
        // parser's comparison against 0xFF.
        byte redByte = isRedOn ? (byte)0xFF : (byte)0x00; // on or off
        byte greenByte = isGreenOn ? (byte)0xFF : (byte)0x00; // on or off
        byte blueByte = isBlueOn ? (byte)0xFF : (byte)0x00; // on or off
        // Arguments go red, green, blue, the same order the status reply is read in.
        RobotCommand command = RobotCommand.create(CojiCommandValues.kCojiSetLEDColor, redByte, greenByte, blueByte);
        sendRobotCommand(command);
    }

    /***********************************************************************************************
     Handle Command
     **********************************************************************************************/
    public void handleReceivedCojiCommand(byte command, ArrayList<Byte> data){
        // With a listener set and the flag on, every packet is dropped here, whatever the command.
        // Without a listener, parsing goes ahead but most branches then discard their result; only
        // the firmware branch keeps state.
        if (this.callbackInterface != null && this.disableReceivedCommandProcessing)
            return;

        // Each branch requires an exact payload size, except the firmware branch, which takes any
        // non-empty payload; a packet of the wrong size is dropped with no callback and no log.
        if (command == CojiCommandValues.kCojiBatteryStatus) {
            if(data.size() == 2) {
                // The two bytes form a big-endian reading: 0x01 and 0x2C give 300, and 300 ×
                // 0.00322 × 3 is about 2.898 V. The low byte is masked so it adds as unsigned.
                int value = ((data.get(0) << 8) | (data.get(1) & 0xFF));
                // voltage = variable * 0.00322 * 3.0
                float voltage = value * 0.00322f * 3.0f;
                if(this.callbackInterface != null) {
                    this.callbackInterface.cojiDidReceiveBatteryInfo(this, voltage);
                }
            }

        } else if (command == CojiCommandValues.kCojiGetAnimationStatus) {
            // The status reply is three bytes: status, ID, and a third byte that is not read. The
            // size check is combined with the listener check, so nothing is parsed without a
            // listener.
            if(data.size() == 3 && null != this.callbackInterface) {
                byte animationStatus = data.get(0);
                // Bytes are signed in Java, so an ID above 127 arrives negative; adding 256
                // restores it, for example -56 becomes 200.
                int arbritraryAnimationID = data.get(1);
                if (arbritraryAnimationID < 0) {
                    arbritraryAnimationID = 256 + arbritraryAnimationID;
                }

                // The status byte is compared with each enum value in turn; a value matching none
                // of them produces no callback.
                if(animationStatus == kCojiAnimationStatus.kCojiAnimationStatusStarted.getValue()) {
                    this.callbackInterface.cojiDidReceiveAnimationStatus(this, kCojiAnimationStatus.kCojiAnimationStatusStarted, arbritraryAnimationID);

                } else if(animationStatus == kCojiAnimationStatus.kCojiAnimationStatusFinished.getValue()) {
                    this.callbackInterface.cojiDidReceiveAnimationStatus(this, kCojiAnimationStatus.kCojiAnimationStatusFinished, arbritraryAnimationID);

                } else if(animationStatus == kCojiAnimationStatus.kCojiAnimationStatusStopped.getValue()) {
                    this.callbackInterface.cojiDidReceiveAnimationStatus(this, kCojiAnimationStatus.kCojiAnimationStatusStopped, arbritraryAnimationID);

                } else if(animationStatus == kCojiAnimationStatus.kCojiAnimationStatusFailed.getValue()) {
                    this.callbackInterface.cojiDidReceiveAnimationStatus(this, kCojiAnimationStatus.kCojiAnimationStatusFailed, arbritraryAnimationID);
                }
            }

        } else if (command == CojiCommandValues.kCojiPlaySound) {
            // Same three-byte shape and unsigned ID handling as the animation reply, with four
            // statuses matched.
            if(data.size() == 3 && null != this.callbackInterface) {
                byte soundStatus = data.get(0);
                int arbritrarySoundID = data.get(1);
                if (arbritrarySoundID < 0) {
                    arbritrarySoundID = 256 + arbritrarySoundID;
                }

                if(soundStatus == kCojiSoundStatus.kCojiSoundStatusStarted.getValue()) {
                    this.callbackInterface.cojiDidReceiveSoundStatus(this, kCojiSoundStatus.kCojiSoundStatusStarted, arbritrarySoundID);

                } else if(soundStatus == kCojiSoundStatus.kCojiSoundStatusFinished.getValue()) {
                    this.callbackInterface.cojiDidReceiveSoundStatus(this, kCojiSoundStatus.kCojiSoundStatusFinished, arbritrarySoundID);

                } else if(soundStatus == kCojiSoundStatus.kCojiSoundStatusStopped.getValue()) {
                    this.callbackInterface.cojiDidReceiveSoundStatus(this, kCojiSoundStatus.kCojiSoundStatusStopped, arbritrarySoundID);

                } else if(soundStatus == kCojiSoundStatus.kCojiSoundStatusFailed.getValue()) {
                    this.callbackInterface.cojiDidReceiveSoundStatus(this, kCojiSoundStatus.kCojiSoundStatusFailed, arbritrarySoundID);
                }
            }

        } else if (command == CojiCommandValues.kCojiShowImage) {
            // Same shape as the sound reply, but only started, finished and failed are matched;
            // any other status byte is dropped.
            if(data.size() == 3 && null != this.callbackInterface) {
                byte imageStatus = data.get(0);
                int arbritraryImageID = data.get(1);
                if (arbritraryImageID < 0) {
                    arbritraryImageID = 256 + arbritraryImageID;
                }

                if(imageStatus == kCojiImageStatus.kCojiImageStatusStarted.getValue()) {
                    this.callbackInterface.cojiDidReceiveImageStatus(this, kCojiImageStatus.kCojiImageStatusStarted, arbritraryImageID);

                } else if(imageStatus == kCojiImageStatus.kCojiImageStatusFinished.getValue()) {
                    this.callbackInterface.cojiDidReceiveImageStatus(this, kCojiImageStatus.kCojiImageStatusFinished, arbritraryImageID);

                } else if(imageStatus == kCojiImageStatus.kCojiImageStatusFailed.getValue()) {
                    this.callbackInterface.cojiDidReceiveImageStatus(this, kCojiImageStatus.kCojiImageStatusFailed, arbritraryImageID);
                }
            }

        } else if (command == CojiCommandValues.kCojiButtonPressed) {
            // The three button bytes map one-to-one onto the three callback arguments, with
            // exactly 1 meaning pressed.
            if(data.size() == 3 && null != this.callbackInterface) {
                this.callbackInterface.cojiDidReceiveButtonPressed(this,
                        data.get(0) == 1 ? kCojiButtonStatus.kCojiButtonStatusPressed:kCojiButtonStatus.kCojiButtonStatusNormal,
                        data.get(1) == 1 ? kCojiButtonStatus.kCojiButtonStatusPressed:kCojiButtonStatus.kCojiButtonStatusNormal,
                        data.get(2) == 1 ? kCojiButtonStatus.kCojiButtonStatusPressed:kCojiButtonStatus.kCojiButtonStatusNormal);
            }

        } else if (command == CojiCommandValues.kCojiChestLEDStatus) {
            // Channel bytes are masked to 0 to 255 so 0xFF compares as 255 rather than -1; without
            // the mask no channel could ever read as on.
            if (data.size() == 3) { // on or off
                int redValue = (data.get(0) & 255);
                int greenValue = (data.get(1) & 255);
                int blueValue = (data.get(2) & 255);

                if (null != this.callbackInterface) {
                    this.callbackInterface.cojiDidReceiveChestLEDStatus(this, (redValue == 0xFF), (greenValue == 0xFF), (blueValue == 0xFF));
                }
            }

        } else if (command == CojiCommandValues.kCojiAccelerometerStatus) {
            // The payload must be exactly eight bytes; each forwarded byte is Detected only when
            // it equals 1, so any other non-zero value reads as normal.
            if (data.size() == 8 && null != this.callbackInterface) {

                this.callbackInterface.cojiDidReceiveAccelerometerStatus(this,
                        data.get(0) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal,
                        data.get(1) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal,
                        data.get(2) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal,
                        data.get(3) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal,
                        data.get(6) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal,
                        data.get(7) == 1 ? kCojiAccelerometerStatus.kCojiAccelerometerStatusDetected : kCojiAccelerometerStatus.kCojiAccelerometerStatusNormal);
            }

        } else if (command == CojiCommandValues.kCojiGetFirmwareVersion) {
            // Any non-empty payload is accepted; an empty one leaves softwareVersion as it was.
            if (data.size() > 0) {
                String version = "";
                // Each byte adds its signed decimal text with no separator, so 1, 2, 3 become
                // "123", and 10, 2 gives "102", the same text as 1, 0, 2.
                for (byte value: data) {
                    version += Byte.toString(value);
                }

                // Stored before the listener check, so getSoftwareVersion returns the value even
                // when no listener is set.
                softwareVersion = version;
                if (null != this.callbackInterface) {
                    this.callbackInterface.cojiDidReceiveFirmwareVersion(this, version);
                }
            }

        } else if (command == CojiCommandValues.kCojiGetVolumeSetting) {
            // Masked to 0 to 255 before scaling; a byte of 50 reports 1.0 and 25 reports 0.5.
            if (data.size() == 1 && null != this.callbackInterface) {
                int value = (data.get(0) & 255);
                this.callbackInterface.cojiDidReceiveVolumeLevel(this, (value / 50.0f));
            }

        } else if (command == CojiCommandValues.kCojiSetVolumeLevel) {

            if (data.size() == 1 && null != this.callbackInterface) {
            }

        } else if (command == CojiCommandValues.kCojiGetLCDDisplayBackLight) {

            // Any byte other than 0x01 reads as disabled.
            if (data.size() == 1 && null != this.callbackInterface) {
                boolean isBackLightEnabled = data.get(0) == 0x01;
                this.callbackInterface.cojiDidReceiveLCDDisplayBackLight(this, isBackLightEnabled);
            }

        } else if (command == CojiCommandValues.kCojiLCDDisplayBackLight) {
            if (data.size() == 1 && null != this.callbackInterface) {
            }
        }
    }

    @Override
    public void didReceiveRobotCommand(RobotCommand robotCommand) {
        // The listener sees every command first, before the null check below, so an implementation
        // must accept null.
        if (this.callbackInterface != null) {
            // Returns here only when the listener answers true and the flag is set. If the flag is
            // set and the listener answers false, the command goes on, but
            // handleReceivedCojiCommand then drops it.
            if (this.callbackInterface.cojiBluetoothDidProcessedReceiveRobotCommand(this, robotCommand) && this.disableReceivedCommandProcessing)
                return;
        }

        // A null command is logged and ignored; no parsing or callback follows.
        if (robotCommand == null) {
            Log.d("MipRobot", "handleReceivedCojiCommand - data is nil");
        } else {
            byte command = robotCommand.getCmdByte();

            // skip accelerometer status on non-Coji devices
            if (this.isCojiRobot() == false && command == CojiCommandValues.kCojiAccelerometerStatus) {
                return;
            }

            // The payload after the command byte is passed on as a list, and its size decides
            // which branch accepts it.
            ArrayList<Byte> data = robotCommand.getDataArray();
            this.handleReceivedCojiCommand(command, data);
        }
    }

    @Override
    public void didReceiveRawCommandData(byte[] data) {
        // Null input is ignored. The first byte is taken as the command code and the rest as
        // payload, without the listener check that didReceiveRobotCommand performs; the flag is
        // still enforced inside handleReceivedCojiCommand.
        if (null != data) {

            byte command = data[0];
            // skip accelerometer status on non-Coji devices
            if (this.isCojiRobot() == false && command == CojiCommandValues.kCojiAccelerometerStatus) {
                return;
            }

            // Copies from index 1 on, so a packet of code, 0x01, 0x2C yields the payload 0x01,
            // 0x2C, and a one-byte packet yields an empty payload.
            ArrayList<Byte> array = new ArrayList<Byte>();
            for (int i = 1; i < data.length; i++) {
                array.add(data[i]);
            }

            // Both receive paths meet here, so a parsing change applies to parsed and raw packets
            // alike.
            this.handleReceivedCojiCommand(command, array);
        }
    }

    @Override
    public HashMap<String, BRBaseService> buildPeripheralServiceDict(BluetoothLeService ptrBluetoothLeService) {
        // Returns a fresh map on each call, holding six services keyed by the string form of each
        // service class's UUID. Every service is given the same shared LE service and this robot's
        // device address.
        HashMap<String, BRBaseService> serviceDict = new HashMap<String, BRBaseService>();

        // The send-data service is the only one built without a reference to this robot; it gets
        // just the LE service and the address.
        BRBaseService service = new BRSendDataService(ptrBluetoothLeService, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRSendDataService.SERVICE_UUID.toString(), service);

        // From here on each service also receives this robot, along with the shared LE service and
        // the address.
        service = new BRReceiveDataService(ptrBluetoothLeService, this, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRReceiveDataService.SERVICE_UUID.toString(), service);

        service = new BRModuleParametersService(ptrBluetoothLeService, this, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRModuleParametersService.SERVICE_UUID.toString(), service);

        service = new BRDeviceInformationService(ptrBluetoothLeService, this, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRDeviceInformationService.SERVICE_UUID.toString(), service);

        service = new BRSettingService(ptrBluetoothLeService, this, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRSettingService.SERVICE_UUID.toString(), service);

        service = new BRDFUService(ptrBluetoothLeService, this, this.mBluetoothDevice.getAddress());
        serviceDict.put(BRDFUService.SERVICE_UUID.toString(), service);

        return serviceDict;
    }
}
