/*
 * Both fields start with the same blend defaults that ParticleData uses.
 */
package com.ui;

/**
 * A change of the GL blend functions a node draws with.
 */
public class StyleChange {
    public int blendSrc = 770;
    public int blendDst = 771;
}
