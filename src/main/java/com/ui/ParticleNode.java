/*
 * setParticle loads the data, builds the EmitterSettings and allocates a fixed pool of particles
 * and vertex floats sized by maxParticles. update emits particles into that pool and expires them
 * from it, and onDrawBackground turns the live part into quads. The first count entries of
 * particles are always the live ones. setPlaying and the attach hooks decide whether the node is
 * registered for per-frame updates.
 */
package com.ui;

import com.badlogic.gdx.math.MathUtils;

/**
 * Shows a particle effect (a ParticleData loaded by name through UIPackage.loadParticle). While
 * playing it emits maxParticles / lifespan particles a second for the effect's duration (-1: for
 * ever), moves them every frame and draws each as a textured square of its size, tint and
 * rotation around the node's position plus the offset. A node made from a UI package takes the
 * effect name from its custom data key "particle".
 */
public class ParticleNode extends SceneNode {
    private ParticleData data;
    private EmitterSettings settings;
    /**
     * A pool of reusable particles: slots 0 to count-1 are alive, and the rest wait to be reused.
     */
    private Particle[] particles = new Particle[0];
    private int count;
    /**
     * Fractional particles still owed; each whole unit emits one particle.
     */
    private float emitCounter;
    private float elapsed;
    private boolean playing;
    private float offsetX;
    private float offsetY;
    /**
     * Twenty floats per particle: four corners of five floats each.
     */
    private float[] vertices = new float[0];

    public ParticleNode() {
    }

    public ParticleNode(String name) {
        setParticle(name);
    }

    public void setParticle(String name) {
        // Replaces any previous effect and drops its live particles, because count and both
        // counters are reset.
        data = uiManager.packageManager.loadParticle(name);
        settings = new EmitterSettings(data);
        particles = new Particle[settings.maxParticles];
        for (int i = 0; i < particles.length; i++)
            particles[i] = new Particle();
        vertices = new float[settings.maxParticles * 20];
        count = 0;
        elapsed = 0;
        emitCounter = 0;
    }

    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Turning playing off does not unregister the node. It keeps updating so live particles can
     * finish.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (playing) {
            elapsed = 0;
            registerLayout();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getParticleCount() {
        return count;
    }

    @Override
    void applyStyle(UpdateContext context) {
        super.applyStyle(context);
        // A style whose custom data has a particle key switches to that effect and starts it at
        // once.
        if (context.style != null && context.style.values != null) {
            String name = context.style.values.getString("particle", null);
            if (name != null) {
                setParticle(name);
                setPlaying(true);
            }
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        if (playing)
            registerLayout();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        // Stops per-frame updates while detached. onAttach registers again only if the node is
        // still playing.
        unregisterLayout();
    }

    @Override
    public void update(float delta) {
        // Nothing is updated before setParticle has run.
        if (settings == null)
            return;
        settings.motionScale = transform.scaleX;
        if (playing) {
            elapsed += delta;
            // With duration 2, emission stops on the first frame where elapsed exceeds 2. A
            // duration of -1 never stops.
            if (settings.duration >= 0 && elapsed > settings.duration) {
                playing = false;
            } else {
                // Clamped so that a zero or negative lifespan cannot divide by zero. Example: 100
                // particles with life 2 give 50 a second, so a 0.016 s frame adds 0.8 to
                // emitCounter and a particle comes out about every 1.25 frames.
                float life = Math.max(settings.life, 0.0001f);
                float rate = settings.maxParticles / life;
                emitCounter += delta * rate;
                while (emitCounter >= 1 && count < particles.length) {
                    particles[count++].reset(settings, settings.life, settings.startVelocity);
                    emitCounter -= 1;
                }
                // A full pool drops the particles still owed, so no burst follows when slots free
                // up.
                if (count >= particles.length)
                    emitCounter = 0;
            }
        }
        // Runs even when not playing, so particles already emitted age and disappear after
        // emission stops.
        for (int i = 0; i < count; ) {
            Particle p = particles[i];
            p.update(delta, settings);
            if (p.life <= 0) {
                // Swap-remove: the last live particle takes this slot and i is not advanced, so
                // that particle is still updated in this pass. The order of live particles is not
                // kept.
                particles[i] = particles[count - 1];
                particles[count - 1] = p;
                count--;
            } else {
                i++;
            }
        }
    }

    @Override
    public void onDrawBackground(ShaderManager manager) {
        // Nothing is drawn until the texture is loaded, or while no particle is alive.
        if (data == null || data.textureRegion == null || count == 0)
            return;
        GlyphPage page = data.textureRegion;
        ColorSet m = transform.worldMatrix;
        int dir = data.direction;
        for (int i = 0; i < count; i++) {
            Particle p = particles[i];
            int o = i * 20;
            // p.velocity is used here as the square's side length, so 32 puts the corners at plus
            // or minus 16 around the particle.
            float half = p.velocity * 0.5f;
            float cx = offsetX + p.offsetX;
            // dir flips only the particle's own y offset, not the node offset.
            float cy = offsetY + p.offsetY * dir;
            float cos = MathUtils.cosDeg(p.rotation);
            float sin = MathUtils.sinDeg(p.rotation);
            float[][] corners = {{-half, -half}, {half, -half}, {half, half}, {-half, half}};
            float color = p.startTint.toFloatBits();
            for (int c = 0; c < 4; c++) {
                // Rotates each corner about the particle centre, and the world matrix then maps it
                // to screen space. The other two floats of each corner are filled by
                // page.writeUvs.
                float lx = cx + corners[c][0] * cos - corners[c][1] * sin;
                float ly = cy + corners[c][0] * sin + corners[c][1] * cos;
                vertices[o + c * 5] = m.m00 * lx + m.m10 * ly + m.tx;
                vertices[o + c * 5 + 1] = m.m01 * lx + m.m11 * ly + m.ty;
                vertices[o + c * 5 + 2] = color;
            }
            page.writeUvs(vertices, o);
        }
        manager.setCurrentEffect(manager.batch);
        // One batched draw covers all live particles with the effect's blend factors. count * 20
        // limits the draw to the filled part of vertices.
        manager.batch.draw(page.texture, label, settings.blendSrc, settings.blendDst, vertices, count * 20);
    }
}
