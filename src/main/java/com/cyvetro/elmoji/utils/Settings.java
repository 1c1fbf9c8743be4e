/*
 * Keeps process-wide static settings and helpers around one private SharedPreferences file named
 * by PREFERENCE_KEY. Each typed setter writes one key and commits synchronously, and each getter
 * returns a fixed default for a missing key. Hash maps are saved as Gson JSON strings. The
 * language is saved as an enum ordinal and applied to the default Locale and the resource
 * configuration. MainActivity fills scaleRatio and density at start-up.
 */
package com.cyvetro.elmoji.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.logging.Logger;

public final class Settings {
    private final static Logger logger = Logger.getLogger(Settings.class.toString());

    public final static boolean IS_ENABLE_BOOTLOADER = false;

    public static boolean IS_HIGH_END_DEVICE = true;

    public final static boolean IS_ENABLE_GRAPHICSQUALTITYSETTING = true;

    public enum APP_STORE {
        GOOGLE_PLAY,
        AMAZON,
        OTHERS,
    }
    /**
     * MainActivity reads this to decide whether the update checker runs and for which store.
     */
    public static APP_STORE appStoreType = APP_STORE.GOOGLE_PLAY;

    public final static boolean IS_EXPIRY_DATE_EXIST = false;
    public final static String expiryDateString = "04/04/2014";
    public final static DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
 
    public static boolean isAmazonDevice() {
    	String manufacturer = Build.MANUFACTURER;
    	return manufacturer != null && manufacturer.equalsIgnoreCase("Amazon");
    }

    private static final boolean IS_DEBUG = false;
    public static boolean isDebug() {
    	return IS_DEBUG;
    }
    
    /**
     * -1 means no id has been chosen yet. The first call picks one from a time-seeded Random, and
     * later calls return the cached value for the life of the process.
     */
    private static int myIRTransmitId = -1;
    public static int getMyIRTransmitId() {
		if(myIRTransmitId == -1) {
			Random rand = new Random(System.currentTimeMillis());
			// Taking abs and then the remainder by 255 keeps the id below 255; for example,
			// nextInt() = -1000 gives 1000 % 255 = 235.
			myIRTransmitId = Math.abs(rand.nextInt()) % 255;
		}
		return myIRTransmitId;
	}
    
    public static float developmentScaleRatio = 4.054686f;
    /**
     * Stays at 1.0 until MainActivity.onCreate computes it from the longer screen side.
     */
    public static float scaleRatio = 1.0f;
    public static float density = 1.0f;
    public static final float DEFAULT_SCALE_RATIO = 1.0f;
    public static final float MIN_AUTO_SCALE_RATIO_THREHOLD = 0.1f;
    
    /**
     * Every setter opens the same file and uses commit, which writes before returning.
     */
    public static void setBoolean(Context context, String key, boolean value) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	SharedPreferences.Editor editor = pref.edit( );
    	editor.putBoolean(key, value);
    	editor.commit( );
    }
    /**
     * A missing key reads as false; use the three-argument overload when another default is
     * needed.
     */
    public static boolean getBoolean(Context context, String key) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.getBoolean(key, false);
    }
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.getBoolean(key, defaultValue);
    }
    
    public static void setInteger(Context context, String key, int value) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	SharedPreferences.Editor editor = pref.edit( );
    	editor.putInt(key, value);
    	editor.commit( );
    }
    /**
     * A missing key reads as 0, which makes getCurrentLanguage fall back to English.
     */
    public static int getInteger(Context context, String key) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.getInt(key, 0);
    }
    
    public static void setString(Context context, String key, String value) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	SharedPreferences.Editor editor = pref.edit( );
    	editor.putString(key, value);
    	editor.commit( );
    }
    
    /**
     * A missing key gives an empty string, not null.
     */
    public static String getString(Context context, String key) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.getString(key, "");
    }
    
    
    public static void setFloat(Context context, String key, float value) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	SharedPreferences.Editor editor = pref.edit( );
    	editor.putFloat(key, value);
    	editor.commit( );
    }
    /**
     * A missing key reads as 1, so only containKey tells an unset value from a stored 1.
     */
    public static float getFloat(Context context, String key) {
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.getFloat(key,1);
    }
    public static boolean containKey(Context context, String key){
    	SharedPreferences pref= context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE );
    	return pref.contains(key);
    }
    
    public static final String RMS_LOOP_RUN_BEST = "LOOP_RUN_BEST_";

    public static final String SETTINGS_TURN_SPEED = "TURNSPEED";
    public static final String SETTINGS_DRIVE_SPEED = "DRIVESPEED";
    public static final String SETTINGS_MACRO_MAZE_STAGE = "MACRO_MAZE_STAGE";
    public static final String SETTINGS_COMMAND_CENTER_SLOT = "COMMAND_CENTER_SLOT_";

    public static boolean isSetFlurryActivated = false;
    public static String FlurryProductActivation = "MipProductActivation";
    public static String FlurryUARTActivation = "MipHackerUartUsed";

    /*
     * Begin of Hash Map Operation
     */

    /**
     * Name of the shared preferences file holding the settings.
     */
    private final static String PREFERENCE_KEY = "RMS";
    
    /**
     * Serialises the whole map to one JSON string under key, replacing any earlier map.
     */
    public static void setHashmap(Context context, String key, HashMap< String, String > table){
    	Gson gson = new Gson();
    	String hashmapString = gson.toJson(table);
    	SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = pref.edit();
    	editor.putString(key, hashmapString);
    	editor.commit();
    }
    
    /**
     * The TypeToken makes Gson build a HashMap<String, String>. For a missing key the empty
     * default is parsed, and Gson returns null for empty input, so callers get null rather than an
     * empty map.
     */
    public static HashMap< String, String > getHashmap(Context context, String key){
    	Gson gson = new Gson();
    	SharedPreferences pref = context.getSharedPreferences(PREFERENCE_KEY,Context.MODE_PRIVATE);
    	String hashmapString = pref.getString(key, "");
    	Type type = new TypeToken< HashMap< String, String > >() {}.getType();
    	return gson.fromJson(hashmapString, type);
    }
    /*
     * End of Hash Map Operation
     */
    
    /*
     * Get / Set method for current language
     */
    public enum Language {
        /**
         * Constants are stored by ordinal, so reordering or inserting one changes which language a
         * saved number means; English, at ordinal 0, is the fallback.
         */
        English(Locale.ENGLISH),
        Dutch(new Locale("nl","NL")),
        French(Locale.FRENCH),
        German(Locale.GERMAN),
        Italian(Locale.ITALIAN),
        Japanese(Locale.JAPANESE),
        SimplifedChinese(Locale.SIMPLIFIED_CHINESE),
        Spanish(new Locale("es", "ES")),
        Swedish(new Locale("sv", "SV")),
        Finnish(new Locale("fi", "SV")),
        Norwegian(new Locale("nb", "NO")),
        Denmark(new Locale("da", "DK")),
        ;

        public final Locale locale;
        Language(Locale locale) {
            this.locale = locale;
        }
    }

    /**
     * Language last applied in this process; it is null until the first setCurrentLanguage call,
     * so that call always applies.
     */
    private static Language language = null;
    private static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";

    /**
     * Acts only when the requested language differs from the cache. It stores the ordinal, sets
     * the default Locale, updates the configuration of context and returns true. Otherwise it
     * returns false and does nothing, even when given a different context.
     */
    public static boolean setCurrentLanguage(Context context, Language currentLanguage) {
        boolean bSet;
        if (language != currentLanguage) {
            Settings.setInteger(context, CURRENT_LANGUAGE, currentLanguage.ordinal());

            Locale.setDefault(currentLanguage.locale);
            Configuration conf = context.getResources().getConfiguration();
            conf.locale = currentLanguage.locale;
            context.getResources().updateConfiguration(conf, context.getResources().getDisplayMetrics());

            language = currentLanguage;
            bSet = true;
        } else {
            bSet = false;
        }

        return bSet;
    }

    /**
     * Indexes Language.values() with the stored number; an unset key gives English, and a number
     * outside 0–11 throws ArrayIndexOutOfBoundsException.
     */
    public static Language getCurrentLanguage(Context context) {
        int languageID = Settings.getInteger(context, CURRENT_LANGUAGE);
        return Language.values()[languageID];
    }
}
