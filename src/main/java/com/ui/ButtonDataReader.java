/*
 * Reads one button record from a binary stream into package-visible fields, in a fixed order: four
 * strings, an optional offset, a width and height read as shorts, an index stored as text, the
 * content string, an optional float and a final flag.
 */
package com.ui;

class ButtonDataReader implements Reader {

	ObjectType type;
	String name;
	String atlasPath;
	String regionName;
	String alias;
	boolean hasOffset;
	int offset;
	int width;
	int height;
	int index;
	String content;
	boolean hasFloat;
	float floatValue;

	boolean flagged;

	public ButtonDataReader() {
	}

	@Override
	public void read(BinaryReader reader, int version) {
		this.type = ObjectType.Button;
		this.name = reader.readString();
		this.atlasPath = reader.readString();
		this.regionName = reader.readString();
		this.alias=reader.readString();
		this.hasOffset = reader.readBool();
		if (this.hasOffset)
			this.offset = reader.readInt();
		this.width = reader.readShort();
		this.height = reader.readShort();
		// The index arrives as a string; null or empty leaves index unchanged (0 on a fresh
		// reader), while non-numeric text makes Integer.parseInt throw.
		String attr = reader.readString();
		if (attr != null && !attr.isEmpty())
			this.index = Integer.parseInt(attr);
		this.content = reader.readString();

		this.hasFloat = reader.readBool();
		if (this.hasFloat)
			this.floatValue = reader.readFloat();

		this.flagged = reader.readBool();

	}
}
