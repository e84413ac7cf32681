/*
 * Declares no-argument update and reset methods for implementing classes.
 */
package com.ui;

public interface Updatable {
	public void update();
	public void reset();
}
