/*
 * Data holder pairing a name, value and size with a compression flag, easing and extra data.
 */
package com.ui;

import unnamed.EaseType;
import unnamed.Easing;

class ResourceEntry {

	boolean compressed;
	Object value;

	EaseType data;
	String name;

	int size;
	Object extra;

	Easing reference;
}
