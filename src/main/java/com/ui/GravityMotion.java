/*
 * Per-particle velocity and accelerations used for gravity-mode motion.
 */
package com.ui;

/**
 * Motion state of a particle of a gravity emitter: velocity and its radial / tangential
 * acceleration.
 */
class GravityMotion {
    float vx;
    float vy;
    float radialAccel;
    float tangentialAccel;
}
