/*
 * Describes one timed action: its ActionType, duration, index, label, and either a single value or
 * tween settings with start and end values. read decodes these fields in a fixed order from a
 * BinaryReader. It calls seek with the island argument before the tween block and before each
 * value. createValue picks the value class that matches the type.
 */
package com.ui;

import unnamed.EaseFunctions;
import unnamed.EaseType;

class GearData {
	int			 	index;
	ActionType	 type;
	float			 	duration;
	float 			delay;
	float 			startTime;
	String		 	label;
	ResourceEntry 		tween;
	Object 	 		value;
	
	/**
	 * Each ActionType maps to one value class built from the reader, so a tween's start and end
	 * values share a class. Any type not listed here yields null.
	 */
	static Object createValue(ActionType type,BinaryReader reader){
		switch(type){
	        case Scale:
	        	return new Frame(reader);
	        case Alpha:
	            return new ScaleValue(reader);
	        case Rotation:
	            return new RotationValue(reader);
	        case Size:
	            return new SizeValue(reader);
	        case Visible:
	            return new SettingFlag(reader);
	        case Color:
	        	return new ColorValue(reader);
	        case Animation:
	            return new ReadFlags(reader);
	        case Text:
	            return new TextValue(reader);
	        case ColorFilter:
	            return new Margin(reader);
	        case Skew:
	            return new Point2(reader);
	        case Icon:
	        	return new IconData(reader);
	        case Transition:
	           return new TransitionValue(reader);
	        case XY:
	        	return new OffsetSettings(reader);
	        case Pivot:
	           return new TimelineFlags(reader);
	        case Shake:
	           return new OffsetData(reader);
	        case Sound:
	           return new SoundValue(reader);
	        default:
	           return null;
		}
	}
	
	void read(BinaryReader reader,int island) {
		// The type byte indexes ActionType.values(). A value outside that range throws
		// ArrayIndexOutOfBoundsException.
		this.type = ActionType.values()[reader.readByte()];
		this.duration = reader.readFloat();
		this.index = reader.readShort();
		this.label = reader.readString();			
		if (reader.readBool()) {//gear have tween	
			reader.seek(island, 1);
			this.tween = new ResourceEntry();
			this.delay = reader.readFloat();
			// The same byte indexes both EaseType.values() and EaseFunctions.byType, so the two
			// tables must stay in the same order.
			byte easeType = reader.readByte();
			this.tween.data = EaseType.values()[easeType];
			this.tween.size = reader.readInt();
			this.tween.compressed = reader.readBool();
			this.tween.name = reader.readString();
			this.tween.reference = EaseFunctions.byType[easeType];
			// startTime includes the tween delay. For example, duration 0.5 and delay 0.2 give
			// 0.7; without a tween it is just the duration.
			this.startTime = this.duration + this.delay;
			reader.seek(island, 2);								
			// The tween's start value is read after seek(island, 2) and its end value after
			// seek(island, 3).
			this.tween.value = createValue(type, reader);
			reader.seek(island, 3);
			this.tween.extra = createValue(type, reader);
		} else {
			this.startTime = this.duration;
			reader.seek(island, 2);									
			// Without a tween, the single value goes into value, and tween stays null.
			this.value = createValue(type, reader);
		}
	}
}
