/*
 * Copies a particle definition into the settings an emitter spawns and moves particles with.
 * Exactly one of gravityMode and radialMode is set, chosen by the definition's emitter type, so
 * code reading them must check which one is non-null. The colors and the position variance are
 * objects owned by these settings and filled by value.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/**
 * The emitter values a particle is spawned and moved with, taken from a ParticleData: life,
 * spawn area, colors, size ("velocity" here, in pixels), rotation, emission angle, and either
 * gravity or radial motion.
 */
class EmitterSettings {

    /**
     * Motion settings used when the emitter type is 0: initial speed, constant gravity, and radial
     * and tangential acceleration, each with a variance.
     */
    static class GravityMode {
        float speed, speedVariance;
        float gravityX, gravityY;
        float radialAccel, radialAccelVariance;
        float tangentialAccel, tangentialAccelVariance;
        boolean rotationIsDir;
    }

    /**
     * Motion settings for every other emitter type: a start and end radius around the source and a
     * rotation rate, each with a variance.
     */
    static class RadialMode {
        float startRadius, startRadiusVariance;
        /** -1 keeps the start radius. */
        float endRadius, endRadiusVariance;
        float rotatePerSecond, rotatePerSecondVariance;
    }

    float life, lifeVariance;
    /**
     * These fields are final, so the constructor fills the vector and colors with set rather than
     * replacing them.
     */
    final Vector2 positionVariance = new Vector2();
    final Color startColor = new Color(), startColorVariance = new Color();
    final Color finishColor = new Color(), finishColorVariance = new Color();
    float startVelocity, startVelocityVariance;
    /** -1 keeps the start size. */
    float endVelocity, endVelocityVariance;
    float startRotation, startRotationVariance;
    float endRotation, endRotationVariance;
    float angle, angleVariance;
    GravityMode gravityMode;
    RadialMode radialMode;
    /** Multiplies the motion; set from the node's scale. */
    float motionScale = 1;
    int maxParticles;
    float duration;
    int blendSrc, blendDst;

    EmitterSettings(ParticleData d) {
        life = d.particleLifespan;
        lifeVariance = d.particleLifespanVariance;
        positionVariance.set(d.sourcePositionVariancex, d.sourcePositionVariancey);
        startColor.set(d.startColorRed, d.startColorGreen, d.startColorBlue, d.startColorAlpha);
        startColorVariance.set(d.startColorVarianceRed, d.startColorVarianceGreen, d.startColorVarianceBlue, d.startColorVarianceAlpha);
        finishColor.set(d.finishColorRed, d.finishColorGreen, d.finishColorBlue, d.finishColorAlpha);
        finishColorVariance.set(d.finishColorVarianceRed, d.finishColorVarianceGreen, d.finishColorVarianceBlue, d.finishColorVarianceAlpha);
        // The definition's size fields are stored in the velocity fields.
        startVelocity = d.startParticleSize;
        startVelocityVariance = d.startParticleSizeVariance;
        endVelocity = d.finishParticleSize;
        endVelocityVariance = d.finishParticleSizeVariance;
        startRotation = d.rotationStart;
        startRotationVariance = d.rotationStartVariance;
        endRotation = d.rotationEnd;
        endRotationVariance = d.rotationEndVariance;
        angle = d.angle;
        angleVariance = d.angleVariance;
        // Type 0 chooses gravity motion; any other value chooses radial motion.
        if (d.emitterType == 0) {
            gravityMode = new GravityMode();
            gravityMode.speed = d.speed;
            gravityMode.speedVariance = d.speedVariance;
            gravityMode.gravityX = d.gravityX;
            gravityMode.gravityY = d.gravityY;
            gravityMode.radialAccel = d.radialAcceleration;
            gravityMode.radialAccelVariance = d.radialAccelVariance;
            gravityMode.tangentialAccel = d.tangentialAcceleration;
            gravityMode.tangentialAccelVariance = d.tangentialAccelVariance;
            gravityMode.rotationIsDir = d.rotationIsDir;
        } else {
            radialMode = new RadialMode();
            // The start radius comes from maxRadius and the end radius from minRadius.
            radialMode.startRadius = d.maxRadius;
            radialMode.startRadiusVariance = d.maxRadiusVariance;
            radialMode.endRadius = d.minRadius;
            radialMode.endRadiusVariance = d.minRadiusVariance;
            radialMode.rotatePerSecond = d.rotatePerSecond;
            radialMode.rotatePerSecondVariance = d.rotatePerSecondVariance;
        }
        // At least 1, even when the definition gives 0 or a negative count.
        maxParticles = Math.max(1, d.maxParticles);
        duration = d.duration;
        blendSrc = d.blendFuncSource;
        blendDst = d.blendFuncDestination;
    }
}
