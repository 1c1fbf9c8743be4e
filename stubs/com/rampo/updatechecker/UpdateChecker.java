/*
 * Stand-in for the store update checker (com.rampo.updatechecker.UpdateChecker), which no registry
 * here serves. It reaches no store: it keeps the activity, the store (Google Play unless set) and
 * whether a check was started, and never reports an update.
 */
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {
    private static Activity activity;
    private static Store store = Store.GOOGLE_PLAY;
    private static boolean started;

    public UpdateChecker(Activity activity) {
        UpdateChecker.activity = activity;
    }

    public static void setStore(Store store) {
        UpdateChecker.store = store;
    }

    public static void start() {
        started = activity != null;
    }

    public static Store getStore() {
        return store;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Forgets what it was told, as a new process would. */
    public static void reset() {
        activity = null;
        store = Store.GOOGLE_PLAY;
        started = false;
    }
}
