/*
 * Stand-in for Fabric's kit loader (io.fabric.sdk.android.Fabric), which no registry here serves.
 * It reports nothing: it keeps the kits it was started with, so the app's call can be seen.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static List<Object> kits = Collections.emptyList();

    private Fabric() {
    }

    public static void with(Context context, Object... startedKits) {
        kits = Arrays.asList(startedKits);
    }

    public static List<Object> getKits() {
        return kits;
    }
}
