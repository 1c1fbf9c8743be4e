package com.cyvetro.elmoji.utils;

import android.content.Context;

/**
 * Keeps the activity that the app's sounds play for.
 */
public class SimpleAudioPlayer {

	private static SimpleAudioPlayer instance = null;

	private Context activityContext;

	public static SimpleAudioPlayer getInstance() {
		if (instance == null) {
			instance = new SimpleAudioPlayer();
		}
		return instance;
	}

	public void setActivityContext(Context context) {
		this.activityContext = context;
	}
}
