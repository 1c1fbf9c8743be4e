/*
 * Holds string keys for volume settings, the Sequence Says top score and tutorial-shown flags; the
 * string value is what gets stored, for example "SS_TOP_SCORE".
 */
package com.cyvetro.elmoji.data;

public class CojiConfig {

	public static String SETTING_APP_VOLUME = "SETTING_APP_VOLUME";
	public static String SETTING_SFX_VOLUME = "SETTING_SFX_VOLUME";

	public static String SEQUENCE_SAYS_TOP_SCORE = "SS_TOP_SCORE";
	
	public static String DID_SHOW_FREEPLAY_TUTORIAL = "SHOWN_FREEPLAY_TUTORIAL";
	public static String DID_SHOW_SEQUENCESAYS_TUTORIAL = "SHOWN_SEQUENCESAYS_TUTORIAL";
	public static String DID_SHOW_COMMANDCENTER_TUTORIAL = "SHOWN_COMMANDCENTER_TUTORIAL";
}
