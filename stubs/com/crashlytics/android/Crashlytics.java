/*
 * Stand-in for the Crashlytics crash-reporting kit (com.crashlytics.android.Crashlytics), which no
 * registry here serves. It is only the kit object handed to Fabric.with; it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
