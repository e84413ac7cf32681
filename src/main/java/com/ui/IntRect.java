/*
 * A mutable integer rectangle given by its left, top, width and height fields.
 */
package com.ui;

class IntRect {
	public int left;
	public int top;
	public int width;
	public int height;
}
