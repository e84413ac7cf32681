/*
 * Reads a progress bar style, with minimum and maximum as two ints.
 */
package com.ui;

class ProgressStyleReader implements Reader {

	int minValue;
	int maxValue;
	ObjectType style;

	@Override
	public void read(BinaryReader reader, int version) {
		style = ObjectType.ProgressBar;
		minValue = reader.readInt();
		maxValue = reader.readInt();
	}
}
