/*
 * Drives a node's alpha in one of two ways: by interpolating between a start and an end
 * ScaleValue, or by jumping to a fixed ScaleValue. Once setData has stored a non-null value, the
 * fixed value takes priority over the range.
 */
package com.ui;

/** 
 * 透明度变换 
 * */  
class AlphaGear extends GearBase {
	ScaleValue startValue2,endValue2,fixedValue;
	@Override
	void setRange(Object start, Object end) {
		this.startValue2 = (ScaleValue)start;
		this.endValue2 = (ScaleValue)end;
	}

	@Override
	void setData(Object value) {
		fixedValue = (ScaleValue)value;
	}

	@Override
	void applyStart(SceneNode target) {
		if (this.fixedValue == null)
			target.setAlpha(startValue2.value);
	}

	@Override
	void applyEnd(SceneNode target) {
		if(this.fixedValue != null)
			target.setAlpha(fixedValue.value);
		else
			target.setAlpha(endValue2.value);
	}

	@Override
	void applyTween(SceneNode target, float t) {
		// With no fixed value, alpha moves linearly with t. For example, start 0.2, end 1.0 and t
		// 0.5 give 0.2 + 0.8 * 0.5 = 0.6.
		if (this.fixedValue == null) {
			float sb = startValue2.value;
			float nv = sb + (endValue2.value - sb) * t;
			target.setAlpha(nv);
		} else {
			// A fixed value is never blended; alpha stays unchanged until the tween reaches its
			// end.
			if (t >= 1)
				target.setAlpha(fixedValue.value);
		}
	}

}
