/*
 * Exercises Settings' static helpers over the private SharedPreferences file RMS. They cover typed
 * getters and setters with their defaults, and a string map stored as JSON under one key. They
 * also cover a language whose ordinal is saved and which is applied to the locale only when it
 * changes, two device facts, and the CojiPlayer singleton. Every call takes a Context, here
 * Robolectric's application.
 */
package com.cyvetro.elmoji.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvetro.bluetoothrobotcontrollib.coji.CojiPrivateRobot;
import com.cyvetro.elmoji.data.CojiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void typedValuesRoundTripWithTheirDefaults() {
        // Before anything is stored the getters fall back: false or the default passed in, 0, the
        // empty string, and 1 for the volume float.
        assertFalse(Settings.getBoolean(context, CojiConfig.DID_SHOW_FREEPLAY_TUTORIAL));
        assertTrue(Settings.getBoolean(context, CojiConfig.DID_SHOW_FREEPLAY_TUTORIAL, true));
        assertEquals(0, Settings.getInteger(context, CojiConfig.SEQUENCE_SAYS_TOP_SCORE));
        assertEquals("", Settings.getString(context, Settings.SETTINGS_MACRO_MAZE_STAGE));
        assertEquals(1f, Settings.getFloat(context, CojiConfig.SETTING_APP_VOLUME), 0f);
        // containKey is false here, so the 1 above is getFloat's default, not a stored value.
        assertFalse(Settings.containKey(context, CojiConfig.SETTING_APP_VOLUME));

        Settings.setBoolean(context, CojiConfig.DID_SHOW_FREEPLAY_TUTORIAL, true);
        Settings.setInteger(context, CojiConfig.SEQUENCE_SAYS_TOP_SCORE, 42);
        Settings.setString(context, Settings.SETTINGS_MACRO_MAZE_STAGE, "3");
        Settings.setFloat(context, CojiConfig.SETTING_APP_VOLUME, 0.25f);

        assertTrue(Settings.getBoolean(context, CojiConfig.DID_SHOW_FREEPLAY_TUTORIAL));
        assertEquals(42, Settings.getInteger(context, CojiConfig.SEQUENCE_SAYS_TOP_SCORE));
        assertEquals("3", Settings.getString(context, Settings.SETTINGS_MACRO_MAZE_STAGE));
        assertEquals(0.25f, Settings.getFloat(context, CojiConfig.SETTING_APP_VOLUME), 0f);
        assertTrue(Settings.containKey(context, CojiConfig.SETTING_APP_VOLUME));
        // Reading the raw preferences shows Settings writes to the file named RMS in private mode,
        // under the key exactly as given.
        assertEquals(42, context.getSharedPreferences("RMS", Context.MODE_PRIVATE).getInt(CojiConfig.SEQUENCE_SAYS_TOP_SCORE, 0));
    }

    @Test
    public void mapIsStoredAsJson() {
        // A key never set gives null rather than an empty map.
        assertNull(Settings.getHashmap(context, "slots"));
        HashMap<String, String> slots = new HashMap<>();
        slots.put("1", "forward");
        Settings.setHashmap(context, "slots", slots);

        // The map is written as a JSON object string under the same key, so getString reads it
        // back as text.
        assertEquals("{\"1\":\"forward\"}", Settings.getString(context, "slots"));
        assertEquals(slots, Settings.getHashmap(context, "slots"));
    }

    @Test
    public void languageIsStoredAndAppliedOnlyWhenItChanges() throws Exception {
        Field language = Settings.class.getDeclaredField("language");
        language.setAccessible(true);
        // language is private static and outlives earlier tests; clearing it makes the first
        // French call below count as a change.
        language.set(null, null);

        assertTrue(Settings.setCurrentLanguage(context, Settings.Language.French));
        // The enum's ordinal is what gets stored, so reordering Settings.Language would change
        // what saved numbers mean.
        assertEquals(Settings.Language.French.ordinal(), Settings.getInteger(context, "CURRENT_LANGUAGE"));
        assertEquals(Settings.Language.French, Settings.getCurrentLanguage(context));
        assertEquals(Locale.FRENCH, Locale.getDefault());
        assertEquals(Locale.FRENCH, context.getResources().getConfiguration().locale);
        // Setting the language already in use returns false.
        assertFalse(Settings.setCurrentLanguage(context, Settings.Language.French));
    }

    @Test
    public void deviceFacts() {
        ShadowBuild.setManufacturer("amazon");
        assertTrue(Settings.isAmazonDevice());
        // A null manufacturer gives false rather than an exception.
        ShadowBuild.setManufacturer(null);
        assertFalse(Settings.isAmazonDevice());

        int id = Settings.getMyIRTransmitId();
        // The id stays within 0 to 254, and a second call returns the same id.
        assertTrue(id >= 0 && id < 255);
        assertEquals(id, Settings.getMyIRTransmitId());
    }

    @Test
    public void cojiPlayerHoldsTheChosenRobot() {
        // A robot built from nulls is enough, since only identity is checked.
        CojiPrivateRobot coji = new CojiPrivateRobot(null, null, null);
        CojiPlayer.getInstance().setPlayerCoji(coji);
        assertSame(coji, CojiPlayer.getInstance().getPlayerCoji());
    }
}
