/*
 * Finds COJI robots over Bluetooth LE and publishes each find as an Android broadcast intent.
 * Scans go through mLeScanCallback into handleFoundBluetoothDevice, which parses advertising
 * records, applies the bit-mask filters and keeps robots in mCojiFound, mCojiRobotConnected and
 * devicesWithConnectedBroadcast. Continuous and connected-broadcast scanning are loops of paired
 * start/stop runnables on a main-looper handler, and each start also reports bonded LE devices
 * named like coji. isScanningForConnectedBroadcastCOJI picks which branch handles each advert, so
 * every public scan method sets it before scanning. Callers pass robots in through cojiDidConnect
 * and cojiDidDisconnect and read the lists through getters.
 */
package com.cyvetro.bluetoothrobotcontrollib.coji;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobot;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.elmoji.Elmoji;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class CojiRobotFinder extends BluetoothRobotFinder {
    /**
     * Intent actions sent through mContext.sendBroadcast; getCojiRobotFinderIntentFilter registers
     * all six, and the device travels in the "BluetoothDevice" extra, or in
     * "PairedBluetoothDevices" for the paired action.
     */
    public final static String COJIRobotFinder_COJIFound = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_COJIFound";
    public final static String COJIRobotFinder_COJIListCleared = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_COJIListCleared";
    public final static String COJIRobotFinder_BluetoothError = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_BluetoothError";
    public final static String COJIRobotFinder_COJIPairedFound = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_COJIPairedFound";
    public final static String COJIRobotFinder_ConnectedBroadcastCOJIFound = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_ConnectedBroadcastCOJIFound";
    public final static String COJIRobotFinder_ConnectedBroadcastCOJIUpdated = "com.cyvetro.bluetoothrobotcontrollib.COJIRobotFinder_ConnectedBroadcastCOJIUpdated";

    /**
     * Bits combine with OR; for example 5 (1 | 4) keeps only devices with product id 47 or 70
     * whose name contains "COJI".
     */
    public final static int MRFScanOptionMask_ShowAllDevices = 0; //show all devices found
    public final static int MRFScanOptionMask_FilterByProductId  = 1 << 0; //only devices with associated product ids
    public final static int MRFScanOptionMask_FilterByServices   = 1 << 1; //only devices advertising any service UUID used by products we support
    public final static int MRFScanOptionMask_FilterByDeviceName = 1 << 2; //ignore any devices not named like COJI

    /**
     * Both intervals are milliseconds. One continuous cycle scans for 6200 ms and then pauses for
     * 300 ms, so it repeats about every 6500 ms: the platform stops the scans of an app that starts
     * more than five scans in 30 seconds.
     */
    private final static int SCAN_INTERVAL = 6200;
    private final static int STOP_INTERVAL = 300;

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static CojiRobotFinder instance = null;

    /**
     * Only stored and returned through its getter and setter.
     */
    private boolean autoRescanConnectedBroadcast;
    /**
     * True only while scanForConnectedBroadcastCOJI is the last scan mode started; it lets
     * non-connectable adverts through and sends known devices down the broadcast branch of
     * handleFoundBluetoothDevice.
     */
    private boolean isScanningForConnectedBroadcastCOJI;

    /**
     * Starts one half of the continuous loop: it scans, then schedules stopScanRunnable, which
     * schedules this runnable again, so the loop runs until stopScanForCOJIContinuous removes both
     * callbacks.
     */
    private Runnable startScanRunnable = new Runnable() {

        @Override
        public void run() {
            startScan();
            mScanHandler.postDelayed(stopScanRunnable, SCAN_INTERVAL);
        }
    };

    /**
     * Ends the scan window and queues the next start after STOP_INTERVAL; without the re-post the
     * continuous scan would stop after one window.
     */
    private Runnable stopScanRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                if (mBluetoothAdapter != null && mLeScanCallback != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
                mScanHandler.postDelayed(startScanRunnable, STOP_INTERVAL);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Starts one window of the connected-broadcast loop; its partner re-posts it, so the loop
     * lasts until stopScanForConnectedBroadcastCOJI removes both.
     */
    private Runnable startScanRunnableForConnectedBroadcastCOJI = new Runnable() {
        @Override
        public void run() {
            startScan();
            // Broadcast mode scans in 6500 ms windows, so it starts at most five scans in 30
            // seconds, like the continuous cycle.
            mScanHandler.postDelayed(stopScanRunnableForConnectedBroadcastCOJI, 6500);
        }
    };

    /**
     * Unlike the continuous loop, it restarts with post and no delay, so the only gap between
     * windows is the handler's queue.
     */
    private Runnable stopScanRunnableForConnectedBroadcastCOJI = new Runnable() {

        @Override
        public void run() {
            try {
                if (mBluetoothAdapter.isEnabled())
                {
                    if (mBluetoothAdapter != null) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    }
                }
                if ((startScanRunnableForConnectedBroadcastCOJI != null) && (mScanHandler != null)) {
                    mScanHandler.post(startScanRunnableForConnectedBroadcastCOJI);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Every advert, including repeats from the same device, goes to handleFoundBluetoothDevice
     * along with its raw scan record and signal strength.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            handleFoundBluetoothDevice(device, scanRecord, rssi);
        }
    };

    /**
     * Defaults to product id filtering only, so service and name filters are off until
     * setmScanOptionsFlagMask changes them.
     */
    private int mScanOptionsFlagMask = MRFScanOptionMask_FilterByProductId;

    /**
     * Robots seen during scanning; isBluetoothDeviceExist checks this list alone to decide whether
     * an advert is new.
     */
    private List<CojiRobot> mCojiFound = new ArrayList<>();

    /**
     * Robots reported through cojiDidConnect; findCOJI searches it before mCojiFound.
     */
    private List<CojiRobot> mCojiRobotConnected = new ArrayList<>();

    /**
     * Rebuilt on each getPairedCOJI call that finds any bonded device.
     */
    private ArrayList<BluetoothDevice> pairedDeviceList;

    /**
     * Bound to the main looper, so the scan runnables run on the main thread whichever thread
     * starts them.
     */
    private Handler mScanHandler = new Handler(Looper.getMainLooper());

    /**
     * Robots seen in connected-broadcast mode; entries are added and removed only inside runnables
     * posted to cojiFoundHandler.
     */
    private List<CojiRobot> devicesWithConnectedBroadcast = new ArrayList<>();
    /**
     * Bound to the looper of the thread that constructs the finder, usually the first caller of
     * getInstance, so the changes it runs happen on that thread in post order.
     */
    private Handler cojiFoundHandler = new Handler();

    /**
     * When true, only product id 70 (Elmoji) robots are added in the new-device paths.
     */
    boolean isElmojiMode = false;

    //singleton
    public static CojiRobotFinder getInstance()
    {
        // A second call returns the same object, so all callers share one set of lists and one
        // scan state.
        if (instance == null) {
            instance = new CojiRobotFinder();
        }
        return instance;
    }

    /**
     * Receivers must register this filter to hear any of the six actions above.
     */
    public static IntentFilter getCojiRobotFinderIntentFilter()
    {
        IntentFilter i = new IntentFilter();
        i.addAction(COJIRobotFinder_COJIFound);
        i.addAction(COJIRobotFinder_COJIListCleared);
        i.addAction(COJIRobotFinder_BluetoothError);
        i.addAction(COJIRobotFinder_COJIPairedFound);
        i.addAction(COJIRobotFinder_ConnectedBroadcastCOJIFound);
        i.addAction(COJIRobotFinder_ConnectedBroadcastCOJIUpdated);
        return i;
    }

    /**
     * Duplicates and null are ignored, so each robot appears at most once and firstConnectedCOJI
     * returns the earliest one connected.
     */
    public void cojiDidConnect(CojiRobot coji)
    {
        if (coji != null && !mCojiRobotConnected.contains(coji)) {
            mCojiRobotConnected.add(coji);
        }

    }

    /**
     * Removing the robot from mCojiFound too means its next advert is handled as a new device and
     * broadcast again.
     */
    public void cojiDidDisconnect(CojiRobot coji)
    {
        if (coji != null) {
            mCojiRobotConnected.remove(coji);
            mCojiFound.remove(coji);
        }
    }

    /**
     * Posts the first start, which scans for 6200 ms, pauses for 300 ms and repeats.
     */
    public void scanForCOJIContinuous()
    {
        isScanningForConnectedBroadcastCOJI = false;
        mScanHandler.post(startScanRunnable);
    }

    public void stopScanForCOJIContinuous()
    {
        isScanningForConnectedBroadcastCOJI = false;
        // Both pending runnables must be removed first; otherwise one already queued would restart
        // the loop after the scan is stopped.
        mScanHandler.removeCallbacks(startScanRunnable);
        mScanHandler.removeCallbacks(stopScanRunnable);
        stopScanForCOJI();
    }

    /**
     * Scan for COJI devices
     */
    public void scanForCOJI()
    {
        isScanningForConnectedBroadcastCOJI = false;
        // Runs one scan with no timer; it continues until stopScanForCOJI or another stop method
        // ends it.
        startScan();
    }

    /**
     * Scan for COJI devices and stop after duration
     * @param pSeconds time to scan in seconds
     */
    public void scanForCOJIforDuration(int pSeconds)
    {
        // Like scanForCOJI, results follow the normal found path. For example pSeconds = 5 stops
        // the scan after 5000 ms.
        isScanningForConnectedBroadcastCOJI = false;
        startScan();
        // This handler uses the calling thread's looper, so the method must be called from a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                stopScanForCOJI();
            }


        }, (pSeconds * 1000));
    }

    /**
     * Stop the scan for COJI
     */
    public void stopScanForCOJI()
    {
        // Ends only the current LE scan; any queued loop runnable can still start a new one.
        try {
            if (mBluetoothAdapter.isEnabled())
            {
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-connectable adverts are then accepted and repeat adverts are used to report broadcast
     * state.
     */
    public void scanForConnectedBroadcastCOJI() {
        isScanningForConnectedBroadcastCOJI = true;
        mScanHandler.post(startScanRunnableForConnectedBroadcastCOJI);
    }

    public void stopScanForConnectedBroadcastCOJI() {
        // Removing the callbacks, stopping the scan and clearing the list happen in that order so
        // no queued start revives the loop.
        mScanHandler.removeCallbacks(startScanRunnableForConnectedBroadcastCOJI);
        mScanHandler.removeCallbacks(stopScanRunnableForConnectedBroadcastCOJI);

        stopScanForCOJI();

        // Clearing through cojiFoundHandler orders it after any add already posted by the scan
        // callback.
        cojiFoundHandler.post(new Runnable() {
            @Override
            public void run() {
                if (devicesWithConnectedBroadcast != null) {
                    devicesWithConnectedBroadcast.clear();
                }
            }
        });
    }

    /**
     * Return the first connected COJI
     * @return CojiRobot
     */
    public CojiRobot firstConnectedCOJI() {
        // Returns null when no robot has connected.
        return (mCojiRobotConnected.size() > 0 ? mCojiRobotConnected.get(0) : null);
    }


    /**
     * Clear the list of COJI found but it won`t clear the COJI already connected. Will broadcast that the list has been cleared
     */
    public void clearFoundCOJIList() {

        // Collecting first and removing in a second loop avoids changing mCojiFound while
        // iterating it, which would throw ConcurrentModificationException.
        List<CojiRobot> cojiToRemove = new ArrayList<CojiRobot>();

        for (CojiRobot coji : mCojiFound) {
            if (!mCojiRobotConnected.contains(coji)) {
                cojiToRemove.add(coji);
            }
        }

        //remove the COJI.
        for (CojiRobot coji : cojiToRemove) {
            mCojiFound.remove(coji);
        }

        //broadcast that the list has been cleaned
        Intent intent = new Intent(COJIRobotFinder_COJIListCleared);
        // Sent even when nothing was removed.
        mContext.sendBroadcast(intent);
    }

    /**
     * Return a COJI matching the provided bluetooth device coming from the connected or to the found list
     * @param pDevice the bluetooth device associated to the COJI to find
     * @return CojiRobot or null if not found
     */
    public CojiRobot findCOJI(BluetoothDevice pDevice) {
        // Connected robots win, so a robot in both lists is returned from the connected list;
        // devices are compared with BluetoothDevice.equals, which matches on address.
        for (CojiRobot coji : mCojiRobotConnected) {
            if (coji.getBluetoothDevice() != null && coji.getBluetoothDevice().equals(pDevice)) {
                return coji;
            }
        }

        for (CojiRobot coji : mCojiFound) {
            if (coji.getBluetoothDevice() != null && coji.getBluetoothDevice().equals(pDevice)) {
                return coji;
            }
        }

        return null;
    }

    /**
     * Return the list of found COJI
     * @return List<CojiRobot>
     */
    public List<CojiRobot> getCojiFoundList() {
        // Returns the live list, so changes made by the caller affect the finder's own state.
        return mCojiFound;
    }

    /**
     * Return the list of connected COJI
     * @return List<CojiRobot>
     */
    public List<CojiRobot> getCojiRobotConnectedList() {
        // Also the live list, shared with cojiDidConnect and findCOJI.
        return mCojiRobotConnected;
    }

    /**
     * Live list that only cojiFoundHandler runnables change; reading it on another thread can see
     * it mid-update.
     */
    public List<CojiRobot> getDevicesWithConnectedBroadcast() {
        return devicesWithConnectedBroadcast;
    }

    public boolean isAutoRescanConnectedBroadcast() {
        return autoRescanConnectedBroadcast;
    }

    public void setAutoRescanConnectedBroadcast(boolean autoRescanConnectedBroadcast) {
        this.autoRescanConnectedBroadcast = autoRescanConnectedBroadcast;
    }

    /**************************************************************************
     * Private methods
     **************************************************************************/
    private void startScan() {
        // mBluetoothAdapter and mContext are inherited from BluetoothRobotFinder.
        if (mBluetoothAdapter != null) {
            // Example: mask 3 has bit 2 set, so only adverts with the service UUIDs from
            // BluetoothRobot are reported; mask 1 scans all devices.
            boolean filterByServices = ((mScanOptionsFlagMask & MRFScanOptionMask_FilterByServices) != 0);

            if (filterByServices)
            {
                UUID[] services = BluetoothRobot.getAdvertisedServiceUUIDs();

                if (mBluetoothAdapter.isEnabled()) { mBluetoothAdapter.startLeScan(services, mLeScanCallback); }
            }
            else {
                if (mBluetoothAdapter.isEnabled()) { mBluetoothAdapter.startLeScan(mLeScanCallback); }
            }
            // Runs on every start, so the continuous loop re-broadcasts the paired list about
            // every 6500 ms.
            getPairedCOJI();
        } else {
            Log.e("BLERobotControlLib", "Could not start scan, bluetooth adapter is null. Your device may not support Bluetooth LE");
        }
    }


    private void getPairedCOJI(){
        if (mBluetoothAdapter != null) {
            // An empty or null set returns early and sends nothing.
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
            if(bondedDevices == null || bondedDevices.size() == 0) return;

            pairedDeviceList = new ArrayList<>();
            for (BluetoothDevice bluetoothDevice : bondedDevices) {
                if (bluetoothDevice.getName() == null) {
                    continue;
                }
                // Only LE bonded devices whose name contains "coji" in any case match; nameless
                // devices are skipped first because getName can return null.
                if (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_LE && bluetoothDevice.getName().toLowerCase().contains("coji")) {
                    pairedDeviceList.add(bluetoothDevice);
                }
            }
            // Broadcast only when at least one match exists.
            if(pairedDeviceList.size() > 0) {
                Intent intent = new Intent(COJIRobotFinder_COJIPairedFound);
                intent.putExtra("PairedBluetoothDevices", pairedDeviceList);
                mContext.sendBroadcast(intent);
            }
        }
    }

    public void setElmojiMode(boolean elmojiMode) {
        isElmojiMode = elmojiMode;
    }

    /**
     * Handle the found bluetooth device (add it to the list, etc..)
     * @param device the Bluetooth device found
     * @param advertisingData the advertising data received
     * @param  rssi the Received Signal Strength Indication
     */
    private void handleFoundBluetoothDevice(final BluetoothDevice device, byte[] advertisingData, int rssi) {
        // Runs for every advert, including repeats that only update RSSI.
        Log.d("BLE", "handleFoundBluetoothDevice: "+device.getName());
        //a new device found
        if (!isBluetoothDeviceExist(device)) {
            // New device: the scan record is parsed into AD records that later feed the robot
            // constructors.
            List<AdRecord> records = AdRecord.parseScanRecord(advertisingData);

            boolean isConnectable = false;
            // Looks for the Flags record (type 0x01) and takes its first data byte; values 0x05 or
            // 0x06 count as connectable.
            for (AdRecord record : records) {
                int type = record.getType();
                // Flags
                if (type == 0x01) {
                    int adValue = record.getmData()[0];
                    if (adValue == 0x05 || adValue == 0x06) {
                        isConnectable = true;
                        break;
                    }
                }
            }

            // Outside broadcast mode, adverts without those flag values are dropped and never
            // enter mCojiFound.
            if (!isConnectable && !isScanningForConnectedBroadcastCOJI) {
                return;
            }

            // Built before filtering because the filters read the robot's product id and name.
            CojiPrivateRobot coji = new CojiPrivateRobot(device, records, null);

            coji.debugLog();

            coji.setRssi(rssi);

            // Example: with the default mask 1, a robot reporting product id 12 returns here and
            // is never listed.
            boolean isFilterByProductId = ((mScanOptionsFlagMask & MRFScanOptionMask_FilterByProductId) != 0);

            // Only ids 47 and 70 pass while the product filter is on.
            if (isFilterByProductId && coji.getProductId() != 47 && coji.getProductId() != 70) {
                return;
            }

            // Id 70 is rebuilt as an Elmoji from the same records, so later code and receivers get
            // that subtype.
            if (coji.getProductId() == 70) {
                coji = new Elmoji(device, records, null);
                coji.debugLog();
                coji.setRssi(rssi);
            }

            boolean isFilterByDeviceName = ((mScanOptionsFlagMask & MRFScanOptionMask_FilterByDeviceName) != 0);

            // Case-sensitive, unlike the lowercase "coji" match in getPairedCOJI.
            if (isFilterByDeviceName && !coji.getName().contains("COJI")) {
                return;
            }

            // In broadcast mode the add is posted to cojiFoundHandler so both lists change on one
            // thread.
            if (isScanningForConnectedBroadcastCOJI) {
                final CojiRobot coji2 = coji;
                cojiFoundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A second advert may have posted the same robot before this ran.
                        if (isBluetoothDeviceExist(coji2.getBluetoothDevice())) return;
                        // Elmoji mode keeps only id 70; other robots are neither stored nor
                        // broadcast.
                        if (isElmojiMode) {
                            if (coji2.getProductId() == 70) {
                                mCojiFound.add(coji2);
                                devicesWithConnectedBroadcast.add(coji2);
                                Intent intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIFound);
                                intent.putExtra("BluetoothDevice", coji2.getBluetoothDevice());
                                mContext.sendBroadcast(intent);
                            }
                        } else {
                            mCojiFound.add(coji2);
                            devicesWithConnectedBroadcast.add(coji2);
                            Intent intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIFound);
                            intent.putExtra("BluetoothDevice", coji2.getBluetoothDevice());
                            mContext.sendBroadcast(intent);
                        }
                    }
                });
            } else {
                // Outside broadcast mode the robot is added on the scan callback thread right away
                // and announced with the COJIFound action.
                boolean shouldAdd = false;
                if (isElmojiMode) {
                    if (coji.getProductId() == 70) {
                        shouldAdd = true;
                    }
                } else {
                    shouldAdd = true;
                }

                if (shouldAdd) {
                    mCojiFound.add(coji);
                    Intent intent = new Intent(COJIRobotFinder_COJIFound);
                    intent.putExtra("BluetoothDevice", coji.getBluetoothDevice());
                    mContext.sendBroadcast(intent);
                }
            }
        }
        else {
            // Known device in broadcast mode: repeat adverts decide between found and updated
            // broadcasts.
            if (isScanningForConnectedBroadcastCOJI) {
                CojiRobot robot = findCOJI(device);
                // Robots connected through this finder are skipped, since findCOJI checks the
                // connected list first.
                if (robot == null || !mCojiRobotConnected.contains(robot)) {
                    boolean isFound = false;
                    // isFound marks whether the device is already in
                    // devicesWithConnectedBroadcast; robot becomes that entry when it is.
                    for (CojiRobot cojiRobot : devicesWithConnectedBroadcast) {
                        if (cojiRobot.getBluetoothDevice().equals(device)) {
                            robot = cojiRobot;
                            isFound = true;
                        }
                    }

                    // Records are re-parsed because each advert can carry different flags.
                    List<AdRecord> records = AdRecord.parseScanRecord(advertisingData);

                    boolean isConnected = false;
                    for (AdRecord record : records) {
                        int type = record.getType();
                        // Flags
                        if (type == 0x01) {
                            int adValue = record.getmData()[0];
                            // Only 0x05 counts here, whereas the new-device check also accepted
                            // 0x06.
                            if (adValue == 0x05) {
                                isConnected = true;
                                break;
                            }
                        }
                    }

                    // With 0x05 the robot leaves the broadcast list but a
                    // ConnectedBroadcastCOJIFound intent is still sent for it.
                    if (isConnected) {
                        final CojiRobot coji2 = robot;
                        if (coji2 != null) {
                            cojiFoundHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The contains check keeps remove from running when the entry
                                    // is already gone.
                                    if (devicesWithConnectedBroadcast.contains(coji2)){
                                        devicesWithConnectedBroadcast.remove(coji2);
                                    }
                                    Intent intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIFound);
                                    intent.putExtra("BluetoothDevice", coji2.getBluetoothDevice());
                                    mContext.sendBroadcast(intent);
                                }
                            });
                        }
                    }
                    else {
                        // Copied into a final local so the posted runnable can read it.
                        final boolean isFoundCopy = isFound;
                        if (robot != null) {
                            final CojiRobot coji2 = robot;
                            cojiFoundHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent;
                                    // A robot already tracked sends the Updated action; otherwise
                                    // it is added to the list and announced as found.
                                    if (isFoundCopy) {
                                        intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIUpdated);
                                    }
                                    else {
                                        devicesWithConnectedBroadcast.add(coji2);
                                        intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIFound);
                                    }

                                    intent.putExtra("BluetoothDevice", coji2.getBluetoothDevice());
                                    mContext.sendBroadcast(intent);
                                }
                            });
                        } else {
                            // With no robot found, a fresh CojiPrivateRobot is built from this
                            // advert and added to the broadcast list alone, not to mCojiFound.
                            final CojiRobot rb = new CojiPrivateRobot(device, records, null);
                            cojiFoundHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    devicesWithConnectedBroadcast.add(rb);
                                    Intent intent = new Intent(COJIRobotFinder_ConnectedBroadcastCOJIFound);
                                    intent.putExtra("BluetoothDevice", rb.getBluetoothDevice());
                                    mContext.sendBroadcast(intent);
                                }
                            });
                        }
                    }
                }
            } else {
                // Outside broadcast mode a repeat advert only refreshes the stored RSSI; the cast
                // holds for robots created here, since Elmoji is assigned to a CojiPrivateRobot
                // variable above.
                CojiPrivateRobot coji = (CojiPrivateRobot)findCOJI(device);
                if (coji != null) {
                    Log.d("BLE", "Update RSSI: " + coji.getName() + " : " + rssi);
                    coji.rssi = rssi;
                }
            }
        }
    }


    /**
     * Validate if the newly found device is already in the list
     * @param pDevice the newly found bluetooth device
     * @return true if exist, false if not
     */
    private boolean isBluetoothDeviceExist(BluetoothDevice pDevice) {
        // Only mCojiFound is searched, so a robot in mCojiRobotConnected alone is treated as new.
        boolean exist = false;

        for (CojiRobot coji : mCojiFound) {
            if (coji.getBluetoothDevice() != null && coji.getBluetoothDevice().equals(pDevice)) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * Returns the bit mask of MRFScanOptionMask flags in use.
     */
    public int getmScanOptionsFlagMask() {
        return mScanOptionsFlagMask;
    }

    /**
     * Filters in handleFoundBluetoothDevice read the new mask on the next advert, but the service
     * filter applies only from the next startScan.
     */
    public void setmScanOptionsFlagMask(int mScanOptionsFlagMask) {
        this.mScanOptionsFlagMask = mScanOptionsFlagMask;
    }

}
