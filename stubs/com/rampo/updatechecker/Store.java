/*
 * Stand-in for the update checker's store choice (com.rampo.updatechecker.Store), which no registry
 * here serves.
 */
package com.rampo.updatechecker;

public enum Store {
    GOOGLE_PLAY,
    AMAZON
}
