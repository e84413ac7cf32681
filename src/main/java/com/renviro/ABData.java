/*
 * Holds no fields, so it saves and loads as an empty JSON object.
 */
package com.renviro;

/**
 * Saved A/B test record, held in the GameDataHolder "config" slot and read by ABDataScreen.
 */
public class ABData {

    public ABData() {
    }
}
