package com.ui;

/**
 * 绘图对象的状态
 */
public class Transform
{
	/**
	 * A shared default transform with no offset, scale or rotation.
	 */
	static Transform IDENTITY = new Transform();

	public ColorSet localMatrix;
	public ColorSet worldMatrix;
	/**
	 * version goes up each time localMatrix is recomputed; children compare it with their
	 * lastVersion to know when to rebuild.
	 */
	public int version;//更新的版本
	public int lastVersion;
	//x轴的位置
	public float x = 0;
	//y轴的位置
	public float y = 0;
	//x轴的放大倍数
	public float scaleX = 1;
	//y轴的放大倍数
	public float scaleY = 1;
	//原点的x轴偏移量
	public float originX = 0;
	//原点的y轴偏移量
	public float originY = 0;
	//y轴偏移量
	public float skewY = 0;
	//x轴偏移量
	public float skewX = 0;
	//角度轴转角
	public float rotation = 0;

	//宽度
	public float width = 0;
	//高度
	public float height = 0;
	//忽略原点
	public boolean ignoreOrigin = false;
	//是否更新
	public boolean dirty =false;
	/**
	 * Cached cosine and sine of rotation plus skew, recomputed only when dirty is set.
	 */
	public float cosA = 1;
	public float sinA = 0;
	public float negSinB = 0;
	public float cosB = 1;
	public int stateVersion = 0;
	public int cachedStateVersion = 0;
    public float sizeScale = 1;
    public int mode = 0;
	
	public Transform (){
		this.localMatrix = new ColorSet();
		this.worldMatrix = new ColorSet();
		this.version = 0;
		this.lastVersion = 0;
	}
	
	/**
	 * Builds this node's own matrix into worldMatrix when stateVersion has changed, then
	 * multiplies it by the parent's localMatrix into localMatrix. Callers must bump stateVersion
	 * after changing fields, and also set dirty after changing rotation or skew.
	 */
	public void concat(final Transform parent) {
		ColorSet world = this.worldMatrix;
		if (this.stateVersion != this.cachedStateVersion) {
			if (this.dirty) {
				this.dirty = false;
				// 0.017453292 is pi/180, turning degrees into radians.
				this.cosA = (float)Math.cos((this.rotation + this.skewX) * 0.017453292F);
				this.sinA = (float)Math.sin((this.rotation + this.skewX) * 0.017453292F);
				this.negSinB = -(float)Math.sin((this.rotation + this.skewY) * 0.017453292F);
				this.cosB = (float)Math.cos((this.rotation + this.skewY) * 0.017453292F);
			}
            
			float aa = this.scaleX;
            float ab = this.scaleY;
            // In mode 1 the size is scaled about the centre, shifting by
            // width*scaleX*(0.5-originX)*(sizeScale-1). For example, width 100, scale 1, origin 0
            // and sizeScale 1.2 moves x left by 10.
            if (this.mode == 1)
            {
                aa *= this.sizeScale;
                ab *= this.sizeScale;
            }
				
			world.m00 = this.cosA * aa;
			world.m01 = this.sinA * aa;
			world.m10 = this.negSinB * ab;
			world.m11 = this.cosB * ab;

			// originX and originY are fractions of the size; for example 0.5 with width 200 gives
			// a pivot 100 units in.
			float a1 = this.originX * this.width;
			float b1 = this.originY * this.height;
			world.tx = this.x - (world.m00 * a1 + world.m10 * b1);
			world.ty = this.y - (world.m01 * a1 + world.m11 * b1);

			this.cachedStateVersion = this.stateVersion;

			if (!this.ignoreOrigin) {
				world.tx += a1;
				world.ty += b1;
			}
            if (this.mode == 1)
            {
                world.tx -= this.width * this.scaleX * (0.5f - this.originX) * (this.sizeScale - 1);
				world.ty -= this.height * this.scaleY * (0.5f - this.originY) * (this.sizeScale - 1);
            }
            // Forces the parent product below to be recomputed after this node's own matrix
            // changes.
            this.lastVersion = -1;
        }
		
		if (this.lastVersion != parent.version) {
			ColorSet pm = parent.localMatrix;
			ColorSet lm = this.localMatrix;
			lm.m00 = world.m00 * pm.m00 + world.m01 * pm.m10;
			lm.m01 = world.m00 * pm.m01 + world.m01 * pm.m11;
			lm.m10 = world.m10 * pm.m00 + world.m11 * pm.m10;
			lm.m11 = world.m10 * pm.m01 + world.m11 * pm.m11;
			lm.tx = world.tx * pm.m00 + world.ty * pm.m10 + pm.tx;
			lm.ty = world.tx * pm.m01 + world.ty * pm.m11 + pm.ty;
			this.lastVersion = parent.version;
			this.version++;
		}
	}
	


}
