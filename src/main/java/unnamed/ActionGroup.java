/*
 * Holds one bone's setup, local and world transforms and converts between them. updateWorld stores
 * a local transform and builds a world 2x2 matrix and position. For a child bone it uses the
 * parent's world values, so a parent has to be updated before its children. For a root bone it
 * uses the skeleton's matrix, scale and position instead. updateLocalFromWorld does the reverse,
 * and applySetupPose and update feed the setup values that loadSetup copies into updateWorld.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Stores a bone's setup, local and world transforms. The local transform is relative to the parent bone.
 */
public class ActionGroup implements Transformable {
	final BoneData data;
	final SpriteState skeleton;
	final ActionGroup parent;
	final Array<ActionGroup> children = new Array();
	float worldX, worldY;
	/**
	 * World matrix columns: (M00, M10) is the bone's x axis and (M01, M11) its y axis in world
	 * space, as transformPoint applies them.
	 */
	float worldM00, worldM01, worldM10, worldM11;
	float localX, localY, localRotation, localScaleX, localScaleY, localShearX, localShearY;
	float setupX, setupY, setupRotation, setupScaleX, setupScaleY, setupShearX, setupShearY;
	/**
	 * Set true by both updateWorld and updateLocalFromWorld.
	 */
	boolean appliedValid;
	boolean flipped;
	boolean active;

	/**
	 * @param parent May be null.
	 */
	public ActionGroup (BoneData data, SpriteState skeleton, ActionGroup parent) {
		if (data == null) throw new IllegalArgumentException("data cannot be null.");
		if (skeleton == null) throw new IllegalArgumentException("skeleton cannot be null.");
		this.data = data;
		this.skeleton = skeleton;
		this.parent = parent;
		// Only setup values are copied here; world values stay zero until updateWorld or
		// applySetupPose runs.
		loadSetup();
	}

	/** Same as {@link #applySetupPose()}. This method exists for bones to implement {@link Transformable}. */
	@Override
	public void update () {
		updateWorld(setupX, setupY, setupRotation, setupScaleX, setupScaleY, setupShearX, setupShearY);
	}

	/** Computes the world transform using the parent bone and this bone's setup values. */
	public void applySetupPose () {
		updateWorld(setupX, setupY, setupRotation, setupScaleX, setupScaleY, setupShearX, setupShearY);
	}

	/** Stores the given local transform and computes the world transform using the parent bone. */
	public void updateWorld (float x, float y, float rotation, float scaleX, float scaleY, float shearX, float shearY) {
		localX = x;
		localY = y;
		localRotation = rotation;
		localScaleX = scaleX;
		localScaleY = scaleY;
		localShearX = shearX;
		localShearY = shearY;
		appliedValid = true;
		ActionGroup parent = this.parent;
		SpriteState skeleton = this.skeleton;
		// The skeleton's m00..m11 matrix acts as the parent and its x, y as the origin. The
		// skeleton scale is folded into the local columns here, which is why this branch returns
		// before the final scaling.
		if (parent == null) { // Root bone.
			// TrigMath.cos and sin take degrees here, and the y axis sits 90 degrees past the x
			// axis, each tilted by its own shear. Example: rotation 90 with no shear and scale 1
			// gives la 0, lb -1, lc 1, ld 0, a quarter-turn matrix.
			float ry = rotation + 90 + shearY;
			float sx = scaleX * skeleton.scaleX;
			float sy = scaleY * skeleton.scaleY;
			float rx = rotation + shearX;
			float la = TrigMath.cos(rx) * sx;
			float lb = TrigMath.cos(ry) * sy;
			float lc = TrigMath.sin(rx) * sx;
			float ld = TrigMath.sin(ry) * sy;
			worldM00 = skeleton.m00 * la + skeleton.m01 * lc;
			worldM01 = skeleton.m00 * lb + skeleton.m01 * ld;
			worldM10 = skeleton.m10 * la + skeleton.m11 * lc;
			worldM11 = skeleton.m10 * lb + skeleton.m11 * ld;
			worldX = skeleton.m00 * x + skeleton.m01 * y + skeleton.x;
			worldY = skeleton.m10 * x + skeleton.m11 * y + skeleton.y;
			return;
		}
		// The position is placed with the full parent matrix in every transform mode; only the
		// axes depend on the mode.
		float pa = parent.worldM00, pb = parent.worldM01, pc = parent.worldM10, pd = parent.worldM11;
		worldX = pa * x + pb * y + parent.worldX;
		worldY = pc * x + pd * y + parent.worldY;
		switch (data.transformMode) {
			// The parent matrix already holds the skeleton scale, so this case returns before the
			// scaling at the end.
			case normal: {
				float ry = rotation + 90 + shearY;
				float rx = rotation + shearX;
				float la = TrigMath.cos(rx) * scaleX;
				float lb = TrigMath.cos(ry) * scaleY;
				float lc = TrigMath.sin(rx) * scaleX;
				float ld = TrigMath.sin(ry) * scaleY;
				worldM00 = pa * la + pb * lc;
				worldM01 = pa * lb + pb * ld;
				worldM10 = pc * la + pd * lc;
				worldM11 = pc * lb + pd * ld;
				return;
			}
			// The parent matrix is ignored for the axes; only the skeleton scale applied at the
			// end reaches them.
			case onlyTranslation: {
				float ry = rotation + 90 + shearY;
				float rx = rotation + shearX;
				worldM00 = TrigMath.cos(rx) * scaleX;
				worldM01 = TrigMath.cos(ry) * scaleY;
				worldM10 = TrigMath.sin(rx) * scaleX;
				worldM11 = TrigMath.sin(ry) * scaleY;
				break;
			}
			case noRotationOrReflection: {
				// s starts as the squared length of the parent's x axis. When it is not near zero,
				// the minus signs below turn (-pb, pd) into an axis perpendicular to (pa, pc),
				// with length |det| divided by that axis's length, which drops the parent's shear
				// and reflection. prx is the parent's rotation in degrees and is taken off the
				// bone's angles. A collapsed x axis takes the rotation from the y axis instead.
				float s = pa * pa + pc * pc, prx;
				if (s > 0.0001f) {
					s = Math.abs(pa * pd - pb * pc) / s;
					pa /= skeleton.scaleX;
					pc /= skeleton.scaleY;
					pb = pc * s;
					pd = pa * s;
					prx = TrigMath.atan2(pc, pa) * 57.295776f;
				} else {
					pa = 0;
					pc = 0;
					prx = 90 - TrigMath.atan2(pd, pb) * 57.295776f;
				}
				float rx = rotation + shearX - prx;
				float ry = rotation + shearY - prx + 90;
				float la = TrigMath.cos(rx) * scaleX;
				float lb = TrigMath.cos(ry) * scaleY;
				float lc = TrigMath.sin(rx) * scaleX;
				float ld = TrigMath.sin(ry) * scaleY;
				worldM00 = pa * la - pb * lc;
				worldM01 = pa * lb - pb * ld;
				worldM10 = pc * la + pd * lc;
				worldM11 = pc * lb + pd * ld;
				break;
			}
			case noScale:
			case noScaleOrReflection: {
				// The bone's rotation direction is carried through the parent matrix without
				// skeleton scale, then normalized unless its length is at most 0.00001. s then
				// holds its length, 1 after normalizing, and becomes the length of the
				// perpendicular axis zb, zd. Example: parent scale 2, skeleton scale 1, rotation 0
				// gives za 2, then za 1 and s 1. noScale negates s when the parent's reflection
				// differs from the skeleton's flip.
				float cos = TrigMath.cos(rotation), sin = TrigMath.sin(rotation);
				float za = (pa * cos + pb * sin) / skeleton.scaleX;
				float zc = (pc * cos + pd * sin) / skeleton.scaleY;
				float s = (float)Math.sqrt(za * za + zc * zc);
				if (s > 0.00001f) s = 1 / s;
				za *= s;
				zc *= s;
				s = (float)Math.sqrt(za * za + zc * zc);
				if (data.transformMode == BoneData.TransformMode.noScale && (pa * pd - pb * pc < 0) != (skeleton.scaleX < 0 != skeleton.scaleY < 0))
					s = -s;
				// Angle in radians, a quarter turn past the normalized direction
				rotation = TrigMath.atan2(zc, za) + 1.5707964f;
				float zb = TrigMath.cosFast(rotation) * s;
				float zd = TrigMath.sinFast(rotation) * s;
				float la = TrigMath.cos(shearX) * scaleX;
				float lb = TrigMath.cos(90 + shearY) * scaleY;
				float lc = TrigMath.sin(shearX) * scaleX;
				float ld = TrigMath.sin(90 + shearY) * scaleY;
				worldM00 = za * la + zb * lc;
				worldM01 = za * lb + zb * ld;
				worldM10 = zc * la + zd * lc;
				worldM11 = zc * lb + zd * ld;
				break;
			}
		}
		// The modes that reach this point built their axes without skeleton scale, so the x scale
		// is applied to the M00/M01 row and the y scale to the M10/M11 row.
		worldM00 *= skeleton.scaleX;
		worldM01 *= skeleton.scaleX;
		worldM10 *= skeleton.scaleY;
		worldM11 *= skeleton.scaleY;
	}

	/** Copies the setup transform values from the bone data. */
	public void loadSetup () {
		setupX = data.setupX;
		setupY = data.setupY;
		setupRotation = data.setupRotation;
		setupScaleX = data.setupScaleX;
		setupScaleY = data.setupScaleY;
		setupShearX = data.setupShearX;
		setupShearY = data.setupShearY;
	}

	/** Computes this bone's local transform values from its world transform.
	 * <p>
	 * Some information is ambiguous in the world transform, such as -1,-1 scale versus 180 rotation. The local transform after
	 * calling this method is equivalent to the local transform used to compute the world transform, but may not be identical. */
	public void updateLocalFromWorld () {
		appliedValid = true;
		ActionGroup parent = this.parent;
		// The root takes its world values as local ones, less the skeleton position.
		if (parent == null) {
			localX = worldX - skeleton.x;
			localY = worldY - skeleton.y;
			// The rotation is the x axis angle. Shear Y is the angle between the axes less 90,
			// found through atan2(dot, det), so orthogonal axes give 0. All shear is placed in Y.
			localRotation = TrigMath.atan2(worldM10, worldM00) * 57.295776f;
			localScaleX = (float)Math.sqrt(worldM00 * worldM00 + worldM10 * worldM10);
			localScaleY = (float)Math.sqrt(worldM01 * worldM01 + worldM11 * worldM11);
			localShearX = 0;
			localShearY = TrigMath.atan2(worldM00 * worldM01 + worldM10 * worldM11, worldM00 * worldM11 - worldM01 * worldM10)
				* 57.295776f;
			return;
		}
		float pm00 = parent.worldM00, pm01 = parent.worldM01, pm10 = parent.worldM10, pm11 = parent.worldM11;
		// Inverts the parent's matrix, which must be invertible. ia..id hold the inverse's entries
		// up to sign, with the minus signs written where they are used. Example: a parent with
		// scale 2 and no rotation gives invD 0.25 and ia, id 0.5, so a world offset of 4 becomes a
		// local offset of 2.
		float invD = 1 / (pm00 * pm11 - pm01 * pm10);
		float ia = pm11 * invD;
		float ib = pm01 * invD;
		float ic = pm10 * invD;
		float id = pm00 * invD;
		float dx = worldX - parent.worldX, dy = worldY - parent.worldY;
		localX = dx * pm11 * invD - dy * pm01 * invD;
		localY = dy * pm00 * invD - dx * pm10 * invD;

		float ra, rb, rc, rd;
		// r is the bone's world matrix expressed in the parent's frame.
		ra = ia * worldM00 - ib * worldM10;
		rb = ia * worldM01 - ib * worldM11;
		rc = id * worldM10 - ic * worldM00;
		rd = id * worldM11 - ic * worldM01;

		localShearX = 0;
		localScaleX = (float)Math.sqrt(ra * ra + rc * rc);
		// A near-zero x axis gives no usable angle, so the y axis supplies the rotation and scale
		// X is forced to 0.
		if (localScaleX > 0.0001f) {
			float det = ra * rd - rb * rc;
			localScaleY = det / localScaleX;
			localShearY = TrigMath.atan2(ra * rb + rc * rd, det) * 57.295776f;
			localRotation = TrigMath.atan2(rc, ra) * 57.295776f;
		} else {
			localScaleX = 0;
			localScaleY = (float)Math.sqrt(rb * rb + rd * rd);
			localShearY = 0;
			localRotation = 90 - TrigMath.atan2(rd, rb) * 57.295776f;
		}
	}

	public float getWorldM00 () {
		return worldM00;
	}

	public float getWorldM01 () {
		return worldM01;
	}

	public float getWorldM10 () {
		return worldM10;
	}

	public float getWorldM11 () {
		return worldM11;
	}

	public float getWorldX () {
		return worldX;
	}

	public float getWorldY () {
		return worldY;
	}

	/** Transforms a point from the bone's local coordinates to world coordinates. */
	public Vector2 transformPoint (Vector2 vector) {
		// Overwrites and returns the given vector. x and y are read first because writing vector.x
		// would otherwise change the input to the y formula.
		if (vector == null) throw new IllegalArgumentException("local cannot be null.");
		float x=vector.x;
		float y=vector.y;
		vector.x = x * worldM00 + y * worldM01 + worldX;
		vector.y = x * worldM10 + y * worldM11 + worldY;
		return vector;
	}

	@Override
	public String toString () {
		return data.name;
	}
}
