/*
 * Four package-private mutable floats with no behaviour; all start at zero.
 */
package com.ui;

/**
 * Motion state of a particle of a radial emitter: angle and radius around the emitter and their
 * rates per second.
 */
class RadialMotion {
    float angle;
    float angularSpeed;
    float radius;
    float radiusSpeed;
}
