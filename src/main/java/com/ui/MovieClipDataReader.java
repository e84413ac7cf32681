/*
 * Reads a movie clip record after reader.seek(version, 5). It reads an optional delay int, a play
 * mode byte used as a FillMode ordinal, a frame count and a loop flag.
 */
package com.ui;

class MovieClipDataReader implements Reader {

	ObjectType type;
	boolean hasTint;
	int delay;
	FillMode playMode;
	int frameCount;
	boolean looping;

	public MovieClipDataReader() {
	}

	@Override
	public void read(BinaryReader reader, int version) {
		this.type = ObjectType.MovieClip;
		reader.seek(version, 5);

		this.hasTint = reader.readBool();
		if (this.hasTint)
			this.delay = reader.readInt();

		// The byte is indexed into FillMode.values(), so an out-of-range value throws
		// ArrayIndexOutOfBoundsException.
		this.playMode = FillMode.values()[reader.readByte()];

		this.frameCount = reader.readShort();
		this.looping = reader.readBool();

	}
}
