/*
 * Plain holder for a keyframe count, duration, gear frames and a curve.
 */
package com.ui;

class EmitterKeyframes {
	int count;
	float duration;
	GearData[] frames;
	CurveData curve;
}
