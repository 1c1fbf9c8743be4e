/*
 * Checks what starting the app under Robolectric leaves set: a CojiApplication instance, debug
 * off, Google Play as the store, Crashlytics as Fabric's first kit and the key handed to Flurry.
 */
package com.cyvetro.elmoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crashlytics.android.Crashlytics;
import com.cyvetro.elmoji.utils.Settings;
import com.flurry.android.FlurryAgent;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CojiApplicationTest {

    @Test
    public void startReadsResourcesAndStartsReporting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CojiApplication);
        assertFalse(CojiApplication.IS_DEBUG);
        assertEquals(Settings.APP_STORE.GOOGLE_PLAY, Settings.appStoreType);
        // Fabric.with keeps its kits in the order passed, so index 0 is the first kit the app
        // handed over.
        assertTrue(Fabric.getKits().get(0) instanceof Crashlytics);
        assertEquals("YOUR_FLURRY_API_KEY", FlurryAgent.getApiKey());
    }
}
