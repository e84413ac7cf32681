/*
 * Reported when a timeline run is queued and when its action ends.
 */
package com.ui;

/**
 * What a node's animator reports to its event listeners about a timeline.
 */
public enum EventType {
    Start, Complete
}
