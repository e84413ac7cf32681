/*
 * Holds one effect's settings as public fields, whose defaults stand for any key the source leaves
 * out. setValues copies the emitter values from a parsed dictionary and uses each field's current
 * value as the fallback, so applying a second map overrides only the keys it contains. setValues
 * never touches the placement fields, direction or textureRegion. num turns one map entry into a
 * float, taken from a number or a numeric string.
 */
package com.ui;

import com.badlogic.gdx.utils.ObjectMap;

/**
 * A particle effect in the cocos2d particle designer format: the values of its .plist dictionary
 * (or the same names in JSON), the placement a UI package gives it (offset, scale, skew,
 * rotation, alpha) and, once loaded, its texture.
 */
public class ParticleData {
    /**
     * Pool size used when the map has no maxParticles key. setValues truncates a fractional value,
     * so 99.7 becomes 99.
     */
    public int maxParticles = 100;
    /** Emission time in seconds; -1 emits for ever. */
    public float duration = -1;
    /**
     * Each value pairs with a variance field, and every variance defaults to 0. The lifespan
     * defaults to 1.
     */
    public float particleLifespan = 1, particleLifespanVariance;
    public float angle, angleVariance;
    public float speed, speedVariance;
    public float sourcePositionVariancex, sourcePositionVariancey;
    public float startParticleSize = 32, startParticleSizeVariance;
    /** -1 keeps the start size. */
    public float finishParticleSize = -1, finishParticleSizeVariance;
    /**
     * The start color defaults to opaque white.
     */
    public float startColorRed = 1, startColorGreen = 1, startColorBlue = 1, startColorAlpha = 1;
    public float startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue, startColorVarianceAlpha;
    /**
     * finishColorAlpha has no initializer, so by default a particle ends fully transparent while
     * its finish color stays white.
     */
    public float finishColorRed = 1, finishColorGreen = 1, finishColorBlue = 1, finishColorAlpha;
    public float finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue, finishColorVarianceAlpha;
    /**
     * All four rotation values default to 0.
     */
    public float rotationStart, rotationStartVariance, rotationEnd, rotationEndVariance;
    /** 0 gravity, 1 radial. */
    public int emitterType;
    /**
     * Read from the lowercase keys gravityx and gravityy, which differ from the field names.
     */
    public float gravityX, gravityY;
    public float radialAcceleration, radialAccelVariance;
    public float tangentialAcceleration, tangentialAccelVariance;
    /**
     * Stored as a number in the dictionary, and any nonzero value turns it on.
     */
    public boolean rotationIsDir;
    public float maxRadius, maxRadiusVariance;
    /** -1 keeps the start radius. */
    public float minRadius = -1, minRadiusVariance;
    public float rotatePerSecond, rotatePerSecondVariance;
    /**
     * Default blend factors, the same pair StyleChange starts with. setValues truncates stored
     * values to int.
     */
    public int blendFuncSource = 770, blendFuncDestination = 771;
    /**
     * Overwritten only when the map has the key. A non-string value is stored through toString, so
     * 12 becomes "12".
     */
    public String textureFileName;
    public String textureImageData;
    /** 1 keeps the designer's y direction; -1 flips it for a y-down screen. */
    public int direction = 1;

    /**
     * setValues never reads these fields. Scale and alpha default to 1 and the rest to 0.
     */
    public float offsetX, offsetY;
    public float scaleX = 1, scaleY = 1;
    public float skewX, skewY;
    public float rotation;
    public float alpha = 1;

    /**
     * Marked transient, so serializers that honour the keyword skip it. ParticleNode draws nothing
     * while it is null.
     */
    public transient GlyphPage textureRegion;

    /** Takes the dictionary values by key; keys this class does not know are ignored. */
    public void setValues(ObjectMap<String, Object> map) {
        // Each line falls back to the field's current value, so a missing or unparsable key leaves
        // the field unchanged.
        maxParticles = (int) num(map, "maxParticles", maxParticles);
        duration = num(map, "duration", duration);
        particleLifespan = num(map, "particleLifespan", particleLifespan);
        particleLifespanVariance = num(map, "particleLifespanVariance", particleLifespanVariance);
        angle = num(map, "angle", angle);
        angleVariance = num(map, "angleVariance", angleVariance);
        speed = num(map, "speed", speed);
        speedVariance = num(map, "speedVariance", speedVariance);
        sourcePositionVariancex = num(map, "sourcePositionVariancex", sourcePositionVariancex);
        sourcePositionVariancey = num(map, "sourcePositionVariancey", sourcePositionVariancey);
        startParticleSize = num(map, "startParticleSize", startParticleSize);
        startParticleSizeVariance = num(map, "startParticleSizeVariance", startParticleSizeVariance);
        finishParticleSize = num(map, "finishParticleSize", finishParticleSize);
        finishParticleSizeVariance = num(map, "finishParticleSizeVariance", finishParticleSizeVariance);
        startColorRed = num(map, "startColorRed", startColorRed);
        startColorGreen = num(map, "startColorGreen", startColorGreen);
        startColorBlue = num(map, "startColorBlue", startColorBlue);
        startColorAlpha = num(map, "startColorAlpha", startColorAlpha);
        startColorVarianceRed = num(map, "startColorVarianceRed", startColorVarianceRed);
        startColorVarianceGreen = num(map, "startColorVarianceGreen", startColorVarianceGreen);
        startColorVarianceBlue = num(map, "startColorVarianceBlue", startColorVarianceBlue);
        startColorVarianceAlpha = num(map, "startColorVarianceAlpha", startColorVarianceAlpha);
        finishColorRed = num(map, "finishColorRed", finishColorRed);
        finishColorGreen = num(map, "finishColorGreen", finishColorGreen);
        finishColorBlue = num(map, "finishColorBlue", finishColorBlue);
        finishColorAlpha = num(map, "finishColorAlpha", finishColorAlpha);
        finishColorVarianceRed = num(map, "finishColorVarianceRed", finishColorVarianceRed);
        finishColorVarianceGreen = num(map, "finishColorVarianceGreen", finishColorVarianceGreen);
        finishColorVarianceBlue = num(map, "finishColorVarianceBlue", finishColorVarianceBlue);
        finishColorVarianceAlpha = num(map, "finishColorVarianceAlpha", finishColorVarianceAlpha);
        rotationStart = num(map, "rotationStart", rotationStart);
        rotationStartVariance = num(map, "rotationStartVariance", rotationStartVariance);
        rotationEnd = num(map, "rotationEnd", rotationEnd);
        rotationEndVariance = num(map, "rotationEndVariance", rotationEndVariance);
        // Truncated to int. Only 0 and 1 are described for this field, and other numbers are
        // stored as they are.
        emitterType = (int) num(map, "emitterType", emitterType);
        gravityX = num(map, "gravityx", gravityX);
        gravityY = num(map, "gravityy", gravityY);
        radialAcceleration = num(map, "radialAcceleration", radialAcceleration);
        radialAccelVariance = num(map, "radialAccelVariance", radialAccelVariance);
        tangentialAcceleration = num(map, "tangentialAcceleration", tangentialAcceleration);
        tangentialAccelVariance = num(map, "tangentialAccelVariance", tangentialAccelVariance);
        // Unlike the other keys, the fallback here is 0 rather than the current value, so a map
        // without rotationIsDir always sets the field to false.
        rotationIsDir = num(map, "rotationIsDir", 0) != 0;
        maxRadius = num(map, "maxRadius", maxRadius);
        maxRadiusVariance = num(map, "maxRadiusVariance", maxRadiusVariance);
        minRadius = num(map, "minRadius", minRadius);
        minRadiusVariance = num(map, "minRadiusVariance", minRadiusVariance);
        rotatePerSecond = num(map, "rotatePerSecond", rotatePerSecond);
        rotatePerSecondVariance = num(map, "rotatePerSecondVariance", rotatePerSecondVariance);
        blendFuncSource = (int) num(map, "blendFuncSource", blendFuncSource);
        blendFuncDestination = (int) num(map, "blendFuncDestination", blendFuncDestination);
        Object t = map.get("textureFileName");
        if (t != null)
            textureFileName = t.toString();
        Object d = map.get("textureImageData");
        if (d != null)
            textureImageData = d.toString();
    }

    /**
     * Returns a Number's float value and parses a String; anything else gives def. For example,
     * "0.5" gives 0.5f, while "abc", a boolean or an absent key gives def.
     */
    private static float num(ObjectMap<String, Object> map, String key, float def) {
        Object v = map.get(key);
        if (v instanceof Number)
            return ((Number) v).floatValue();
        if (v instanceof String) {
            try {
                return Float.parseFloat((String) v);
            } catch (NumberFormatException e) {
                return def;
            }
        }
        return def;
    }
}
