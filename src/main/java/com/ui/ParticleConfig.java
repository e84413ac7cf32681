/*
 * Copies eight transform values from a ParticleData: offset, scale, skew, rotation and alpha. The
 * enabled flag starts false, and the constructor leaves it unchanged.
 */
package com.ui;

/**
 * 粒子配置
 */
class ParticleConfig
{
    float offsetX = 0;
    float offsetY = 0;
    float scaleX = 0;
    float scaleY = 0;
    float rotation = 0;
    float alpha = 0;
    float skewX = 0;
    float skewY = 0;
    boolean enabled = false;

    public ParticleConfig(ParticleData pl)
    {
        this.offsetX = pl.offsetX;
        this.offsetY = pl.offsetY;
        this.scaleX = pl.scaleX;
        this.scaleY = pl.scaleY;
        this.skewX = pl.skewX;
        this.skewY = pl.skewY;
        this.rotation = pl.rotation;
        this.alpha = pl.alpha;
    }
}
