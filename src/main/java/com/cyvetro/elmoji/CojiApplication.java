/*
 * Sets up process-wide services at app start: onCreate reads the is_debug resource into IS_DEBUG,
 * starts Crashlytics only when it is false, initialises Flurry on both branches, and maps the
 * appstoretype string onto Settings.appStoreType. IS_DEBUG reads true until onCreate runs.
 */
package com.cyvetro.elmoji;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.cyvetro.elmoji.utils.Settings;

import io.fabric.sdk.android.Fabric;

public class CojiApplication extends MultiDexApplication {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static boolean IS_DEBUG = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before the branches below, since they all read this flag.
        IS_DEBUG = getResources().getBoolean(R.bool.is_debug);
        if(!IS_DEBUG) { // Only disable Crashlytics in debug build.
            Fabric.with(this, new Crashlytics());
        }
        // Flurry.
        if(!IS_DEBUG) {
            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY"); // Release Build
        }
        else { // Debug Build
            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY"); // Debug Build
        }
        // Set the App store.
        String appStoreTypeString = getResources().getString(R.string.appstoretype);
        // Matching is exact and case-sensitive, so "googleplay" falls through to OTHERS.
        if(appStoreTypeString.equals("GooglePlay")) {
            Settings.appStoreType = Settings.APP_STORE.GOOGLE_PLAY;
        }
        else if(appStoreTypeString.equals("Amazon")) {
            Settings.appStoreType = Settings.APP_STORE.AMAZON;
        }
        else {
            Settings.appStoreType = Settings.APP_STORE.OTHERS;
        }
    }

    /**
     * The cast throws ClassCastException if the activity's application is of another class.
     */
    public static CojiApplication getApplicationClass(Activity activity){
        return (CojiApplication) activity.getApplication();
    }
}
