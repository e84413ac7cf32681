/*
 * Simulates one particle. reset seeds its life, position offset, colors, speed and rotation from
 * EmitterSettings with random variance, and update advances them each step until life reaches
 * zero. Changes such as endTint, acceleration and angularVelocity are stored as rates per second,
 * found by dividing the start-to-end difference by the initial life. Motion follows one of two
 * modes, chosen by whether the settings carry a gravity mode: GravityMotion integrates velocity
 * under radial, tangential and gravity acceleration, while RadialMotion orbits at a changing angle
 * and radius. copyFrom copies state between instances.
 */
package com.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;

class Particle {

	public float offsetX;
	public float offsetY;
	/**
	 * Set from reset's lifetime and size arguments; update does not read them.
	 */
	public float maxLife;
	public float maxSize;
	public float velocity;
	public float acceleration;
	public float rotation;
	/**
	 * Degrees per second, set so that rotation reaches the sampled end rotation when life runs
	 * out.
	 */
	public float angularVelocity;
	public GravityMotion motion;
	public RadialMotion rotationMotion;
	public Color startTint = new Color();
	/**
	 * After reset this holds the per-second color change, not a target color; update adds it to
	 * startTint, which is the live color.
	 */
	public Color endTint = new Color();
	/**
	 * Remaining life of the particle; set to 0 once it runs out.
	 */
	public float life;

	public Particle() {
	}

	/**
	 * Copies every scalar and tint component into this instance, reusing its Color objects. Motion
	 * objects are allocated only when missing and are left as they are when other has none.
	 * Returns this.
	 */
	Particle copyFrom(Particle other) {
		this.offsetX = other.offsetX;
		this.offsetY = other.offsetY;
		this.maxLife = other.maxLife;
		this.maxSize = other.maxSize;
		this.velocity = other.velocity;
		this.acceleration = other.acceleration;
		this.rotation = other.rotation;
		this.angularVelocity = other.angularVelocity;
		this.life = other.life;
		this.startTint.r = other.startTint.r;
		this.startTint.g = other.startTint.g;
		this.startTint.b = other.startTint.b;
		this.startTint.a = other.startTint.a;
		this.endTint.r = other.endTint.r;
		this.endTint.g = other.endTint.g;
		this.endTint.b = other.endTint.b;
		this.endTint.a = other.endTint.a;
		if (other.motion != null) {
			if (this.motion == null)
				this.motion = new GravityMotion();
			this.motion.vx = other.motion.vx;
			this.motion.vy = other.motion.vy;
			this.motion.radialAccel = other.motion.radialAccel;
			this.motion.tangentialAccel = other.motion.tangentialAccel;
		}
		if (other.rotationMotion != null) {
			if (this.rotationMotion == null)
				this.rotationMotion = new RadialMotion();
			this.rotationMotion.angle = other.rotationMotion.angle;
			this.rotationMotion.angularSpeed = other.rotationMotion.angularSpeed;
			this.rotationMotion.radius = other.rotationMotion.radius;
			this.rotationMotion.radiusSpeed = other.rotationMotion.radiusSpeed;
		}
		return this;
	}

	/**
	 * Update particle properties with supplied time step
	 *
	 * @param deltaTime time delta
	 */
	public void update(float deltaTime, EmitterSettings spawn) {
		// Life counts down first; the step that crosses zero clamps life to 0 and skips all
		// movement and color change.
		this.life -= deltaTime;
		if (this.life > 0) {
			if (this.motion != null) {
				// Unit vector from the emitter to the particle (s is its x, cos its y); at the
				// exact origin it stays zero, so radial and tangential acceleration vanish.
				float len2 = this.offsetX * this.offsetX + this.offsetY * this.offsetY;
				float s = 0, cos = 0;
				if (len2 > 0) {
					float len = (float) (1.0f / Math.sqrt(len2));
					s = this.offsetX * len;
					cos = this.offsetY * len;
				}
				float a1, a2, a3, a4;
				a1 = this.motion.radialAccel * s;
				a2 = this.motion.radialAccel * cos;
				// Tangential acceleration uses the radial unit vector turned 90 degrees, (-y, x).
				a3 = -cos *this.motion.tangentialAccel;
				a4 = s* this.motion.tangentialAccel;
				this.motion.vx += (a1 + a3 + spawn.gravityMode.gravityX) * deltaTime;
				this.motion.vy += (a2 + a4 + spawn.gravityMode.gravityY) * deltaTime;
				// Velocity is updated before position; motionScale scales only the displacement,
				// never the stored velocity.
				this.offsetX += this.motion.vx * deltaTime * spawn.motionScale;
				this.offsetY += this.motion.vy * deltaTime * spawn.motionScale;
			}
			if (this.rotationMotion != null) {
				this.rotationMotion.angle += this.rotationMotion.angularSpeed * deltaTime;
				this.rotationMotion.radius += this.rotationMotion.radiusSpeed * deltaTime;
				// Radial mode rewrites the offset from scratch each step. The negated cos and sin
				// put the particle opposite the angle: angle 0 with radius 10 gives offset (-10,
				// 0) times motionScale.
				this.offsetX = (float) (-Math.cos(this.rotationMotion.angle) * this.rotationMotion.radius * spawn.motionScale);
				this.offsetY = (float) (-Math.sin(this.rotationMotion.angle) * this.rotationMotion.radius * spawn.motionScale);
			}
			this.startTint.add((this.endTint.r * deltaTime), (this.endTint.g * deltaTime),
					(this.endTint.b * deltaTime), (this.endTint.a * deltaTime));
			// Speed is clamped at 0, so negative acceleration stops the particle rather than
			// reversing it.
			this.velocity = Math.max(0, this.velocity + this.acceleration * deltaTime);
			this.rotation += this.angularVelocity * deltaTime;
		} else {
			this.life = 0;
		}
	}

	/**
	 * Make randomize in range from negative value to positive with supplied float number
	 *
	 * @param value Random range is [-value; value]
	 * @return Generated random float value within requested range
	 */
	public static float randomize(float value) {
		// Returns a value in [-value, value) from MathUtils.random, because nextFloat is in [0,
		// 1); zero returns at once without drawing a random number.
		if (value == 0.0f)
			return 0;
		return (float) (value * (-1.0f + (2.0f * MathUtils.random.nextFloat())));
	}

	/**
	 * Set particle default properties
	 *
	 * @param spawn   Emitter settings
	 * @param lifetime Lifetime of particle
	 * @param size    Size of particle
	 */
	public void reset(EmitterSettings spawn, float lifetime, float size) {
		// K = 1 / life turns start-to-end differences into per-second rates. Example: life 2,
		// start alpha 1, finish alpha 0 gives endTint.a = -0.5. If variance drives life below 0,
		// life becomes 0 and K stays 0, so every derived rate is zero.
		this.life = spawn.life + Particle.randomize(spawn.lifeVariance);
		float K = 0;
		if (this.life < 0) {
			this.life = 0;
		} else
			K = 1.0f / this.life;
		this.offsetX = Particle.randomize(spawn.positionVariance.x);
		this.offsetY = Particle.randomize(spawn.positionVariance.y);
		Color d = spawn.startColor, f = spawn.startColorVariance;
		this.startTint.set(d.r + Particle.randomize(f.r), d.g + Particle.randomize(f.g),
				d.b + Particle.randomize(f.b), d.a + Particle.randomize(f.a));
		d = spawn.finishColor;
		f = spawn.finishColorVariance;
		this.endTint.set(d.r + Particle.randomize(f.r), d.g + Particle.randomize(f.g), d.b + Particle.randomize(f.b),
				d.a + Particle.randomize(f.a));
		this.endTint.r = (this.endTint.r - this.startTint.r) * K;
		this.endTint.g = (this.endTint.g - this.startTint.g) * K;
		this.endTint.b = (this.endTint.b - this.startTint.b) * K;
		this.endTint.a = (this.endTint.a - this.startTint.a) * K;
		this.velocity = Math.max(0, spawn.startVelocity + Particle.randomize(spawn.startVelocityVariance));
		// An endVelocity of -1 means constant speed, so acceleration is 0.
		if (spawn.endVelocity == -1.0f) {
			this.acceleration = 0;
		} else {
			float endVelocity = Math.max(0, spawn.endVelocity + Particle.randomize(spawn.endVelocityVariance));
			this.acceleration = (endVelocity - this.velocity) * K;
		}
		// Start and end rotation are both clamped at 0 before the angular velocity is derived.
		this.rotation = Math.max(0, spawn.startRotation + Particle.randomize(spawn.startRotationVariance));
		float endRotation = Math.max(0, spawn.endRotation + Particle.randomize(spawn.endRotationVariance));
		this.angularVelocity = (endRotation - this.rotation) * K;
		this.maxLife = lifetime;
		this.maxSize = size;
		// The settings angle is in degrees. It is the emission direction in gravity mode and the
		// starting orbit angle in radial mode.
		float angle = (float) Math.toRadians(spawn.angle + Particle.randomize(spawn.angleVariance));
		// A non-null gravityMode selects gravity motion; otherwise radialMode is dereferenced.
		if (spawn.gravityMode != null) {
			if (this.motion == null)
				this.motion = new GravityMotion();
			float cosX, sinXY;
			double angleMath = angle;
			cosX = (float) (Math.cos(angleMath));
			sinXY = (float) (Math.sin(angleMath));
			float emitterSpeed = spawn.gravityMode.speed + Particle.randomize(spawn.gravityMode.speedVariance);
			this.motion.vx = (cosX * emitterSpeed);
			this.motion.vy = (sinXY * emitterSpeed);
			this.motion.radialAccel = spawn.gravityMode.radialAccel + Particle.randomize(spawn.gravityMode.radialAccelVariance);
			this.motion.tangentialAccel = spawn.gravityMode.tangentialAccel + Particle.randomize(spawn.gravityMode.tangentialAccelVariance);
			// rotationIsDir turns the sprite to the emission direction, replacing the sampled
			// start rotation; angularVelocity keeps the value derived above.
			if (spawn.gravityMode.rotationIsDir)
				this.rotation = (float) Math.toDegrees(angleMath);
		} else {
			if (this.rotationMotion == null)
				this.rotationMotion = new RadialMotion();
			// These hold radii: an endRadius of -1 keeps the radius fixed, and otherwise
			// radiusSpeed carries it to the sampled end radius over the life.
			float startVelocity = spawn.radialMode.startRadius + Particle.randomize(spawn.radialMode.startRadiusVariance);
			this.rotationMotion.radius = startVelocity;
			if (spawn.radialMode.endRadius == -1.0f)
				this.rotationMotion.radiusSpeed = 0;
			else {
				float endVelocity = spawn.radialMode.endRadius + Particle.randomize(spawn.radialMode.endRadiusVariance);
				this.rotationMotion.radiusSpeed = (endVelocity - startVelocity) * K;

			}
			this.rotationMotion.angle = angle;
			// rotatePerSecond is in degrees and is converted to radians per second.
			this.rotationMotion.angularSpeed = (float) Math.toRadians(spawn.radialMode.rotatePerSecond + Particle.randomize(spawn.radialMode.rotatePerSecondVariance));
		}
	}
}
