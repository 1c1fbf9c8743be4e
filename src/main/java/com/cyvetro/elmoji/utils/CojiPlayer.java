/*
 * Lazily created, process-wide holder for one CojiPrivateRobot, the player's robot; the robot is
 * null until setPlayerCoji is called, and passing null clears it.
 */
package com.cyvetro.elmoji.utils;

import com.cyvetro.bluetoothrobotcontrollib.coji.CojiPrivateRobot;

public class CojiPlayer {

	private static CojiPlayer instance = null;
	
	private CojiPrivateRobot playerCoji = null;
	
	/**
     * Returns the singleton object
     */
    public static CojiPlayer getInstance() {
        if(instance == null) {
            instance = new CojiPlayer();
        }
        return instance;
    }
    
    public void setPlayerCoji(CojiPrivateRobot coji) {
    	this.playerCoji = coji;
    }
    
    public CojiPrivateRobot getPlayerCoji() {
    	return this.playerCoji;
    }
}
