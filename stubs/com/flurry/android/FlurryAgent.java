/*
 * Stand-in for Flurry's analytics SDK (com.flurry.android.FlurryAgent), which no registry here
 * serves with init(Context, String). It sends nothing: it keeps the API key it was given and
 * whether a session is open, so the app's calls can be seen.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private static String apiKey;
    private static boolean sessionOpen;

    private FlurryAgent() {
    }

    public static void init(Context context, String key) {
        apiKey = key;
    }

    public static void onStartSession(Context context) {
        sessionOpen = true;
    }

    public static void onEndSession(Context context) {
        sessionOpen = false;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static boolean isSessionOpen() {
        return sessionOpen;
    }
}
