/*
 * Holds one icon URL string, read from a BinaryReader at construction.
 */
package com.ui;

class IconData {
	String iconUrl;
	IconData(BinaryReader reader) {
		iconUrl = reader.readString();	
	}
}
