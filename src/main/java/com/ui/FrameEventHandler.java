/*
 * Gear that starts an animation clip on a scene node. applyEnd triggers the clip directly.
 * applyTween acts only when the position is exactly 1.0: it triggers the clip once when loopCount
 * is 0, and otherwise queues it with that loop count.
 */
package com.ui;

class FrameEventHandler extends GearBase {
	AnimationValue data;

	public FrameEventHandler() {
	}

	@Override
	void setData(Object value) {
		this.data = (AnimationValue) value;
	}

	@Override
	void setRange(Object min, Object max) {
	}

	@Override
	void applyEnd(SceneNode obj) {
		if (this.data != null)
			obj.animation.startTrigger(this.data.clip);
	}

	@Override
	void applyTween(SceneNode obj, float pos) {
		if (pos == 1.0f && obj.animation != null && this.data != null) {
			if (this.data.loopCount == 0)
				obj.animation.startTrigger(this.data.clip);
			else
				obj.animation.queueEvent(this.data.clip, 0.0f, this.data.loopCount);
		}
	}

	@Override
	void applyStart(SceneNode gobj) {
	}
}
