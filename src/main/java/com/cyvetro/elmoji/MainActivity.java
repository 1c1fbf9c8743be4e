/*
 * Sets up the app's single activity and ties robot connections and analytics to its lifecycle.
 * onCreate fixes landscape, asks for location permissions, records screen size and a scale ratio,
 * reapplies the saved language and shows the game fragment. It then starts robot discovery, binds
 * the Bluetooth LE service and starts Flurry and the update checker. onStop and onDestroy
 * disconnect every robot the finder lists as connected, and onDestroy also releases the service
 * binding.
 */
package com.cyvetro.elmoji;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.rampo.updatechecker.Store;
import com.rampo.updatechecker.UpdateChecker;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobot;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobot;
import com.cyvetro.bluetoothrobotcontrollib.coji.CojiRobotFinder;
import com.cyvetro.elmoji.utils.FragmentHelper;
import com.cyvetro.elmoji.utils.Settings;
import com.cyvetro.elmoji.utils.SimpleAudioPlayer;

import java.util.List;

public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		
		
		// Asks for both location permissions in one prompt, with request code 111, when either is
		// not yet granted and the rationale check returns false.
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && !(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                )) {
			
			ActivityCompat.requestPermissions(this,
	                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
	                111);
			
        }
		
		// Display.getSize gives the app's usable area, which can be smaller than the physical
		// screen; the values go into static fields shared through CojiApplication.
		Display display = getWindowManager().getDefaultDisplay();
		Point p = new Point();
		
		display.getSize(p);
		CojiApplication.SCREEN_WIDTH = p.x;
		CojiApplication.SCREEN_HEIGHT = p.y;

        Log.d(MainActivity.class.getSimpleName(), "SCREEN WIDTH: " + p.x);
        Log.d(MainActivity.class.getSimpleName(), "SCREEN HEIGHT: " + p.y);
        
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        
        // Taking the longer side makes the result the same whether the metrics are reported in
        // portrait or landscape.
        int maxLength = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
        
        // Scale factor derived from the longer screen side in inches
        Settings.scaleRatio = 0.26755852f * (maxLength) / densityDpi;
        Settings.density = density;
        
        // Ratios within 0.1 of 1 snap to exactly 1. For example, 1920 px at 480 dpi is 4 inches,
        // and 4 × 0.26755852 ≈ 1.07, so the ratio becomes 1.0. At 320 dpi the ratio is about 1.61
        // and is kept.
        if(Math.abs(Settings.scaleRatio - 1) < Settings.MIN_AUTO_SCALE_RATIO_THREHOLD)
        {
        	Settings.scaleRatio = 1.0f;
        }
        
        // Reapplies the stored language, or English when none is saved; because Settings caches
        // the language, this only changes the configuration when the cache differs.
        Settings.setCurrentLanguage(this, Settings.getCurrentLanguage(this));
		
		FragmentHelper.switchFragment(getSupportFragmentManager(), new ElmojiCocos2dxFragment(), R.id.view_id_content, false);
		
		// The finder scans with the adapter and broadcasts through the application; robots
		// connect through the bound service, which onDestroy unbinds.
		CojiRobotFinder.getInstance().init(getApplicationContext(), BluetoothAdapter.getDefaultAdapter());
		BluetoothRobot.bindBluetoothLeService(this);
		
		SimpleAudioPlayer.getInstance().setActivityContext(this);
		
		/*
		 * Flurry
		 */
		if ( !CojiApplication.IS_DEBUG ) {
			// Paired with onEndSession in onStop, under the same debug check; onRestart opens
			// the session again after each stop.
			FlurryAgent.onStartSession(this);
		}
		
		// Only GOOGLE_PLAY and AMAZON builds run the update checker; the store is switched for
		// AMAZON and left at the library default for GOOGLE_PLAY.
		if(Settings.appStoreType != Settings.APP_STORE.OTHERS){
			new UpdateChecker(this);
			
			//for auto app updating
			if(Settings.appStoreType == Settings.APP_STORE.AMAZON)	UpdateChecker.setStore(Store.AMAZON);
			UpdateChecker.start();
		}
	}
	
	@Override
    public void onStop() {
        super.onStop();
        
  		// Every stop drops all robot links, and nothing here reconnects them on restart.
  		List<CojiRobot> connectedRobots = CojiRobotFinder.getInstance().getCojiRobotConnectedList();
  		for(CojiRobot robot : connectedRobots) {
  			robot.disconnect();
  		}
		
		if ( !CojiApplication.IS_DEBUG ) {
			FlurryAgent.onEndSession(this);
		}
		
    }

	@Override
	protected void onRestart() {
		super.onRestart();

		if ( !CojiApplication.IS_DEBUG ) {
			FlurryAgent.onStartSession(this);
		}
	}
	
	/**
	 * The keep-screen-on flag is added on every resume and never cleared here, so the screen stays
	 * awake while this activity is shown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		/*
		 * Force keeping the screen always awake
		 */
		getWindow( ).addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Disconnects any robot still listed as connected while the LE service bound in onCreate
		// is still bound, then unbinds it.
		List<CojiRobot> connectedRobots = CojiRobotFinder.getInstance().getCojiRobotConnectedList();
		for (CojiRobot robot : connectedRobots) {
			robot.disconnect();
		}
		
		BluetoothRobot.unbindBluetoothLeService(this);
	}
	
	@Override
	public void onBackPressed() {	
		
			if (getSupportFragmentManager() != null) {
				FragmentHelper.clearAllBackStackFragments(getSupportFragmentManager());
			}

		super.onBackPressed();
	}
	
}
