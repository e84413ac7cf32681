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

	public ColorSet worldMatrix;
	public ColorSet localMatrix;
	/**
	 * version goes up each time worldMatrix is recomputed; children compare it with their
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
		this.worldMatrix = new ColorSet();
		this.localMatrix = new ColorSet();
		this.version = 0;
		this.lastVersion = 0;
	}
	
	/**
	 * Builds this node's own matrix into localMatrix when stateVersion has changed, then
	 * multiplies it by the parent's worldMatrix into worldMatrix. Callers must bump stateVersion
	 * after changing fields, and also set dirty after changing rotation or skew.
	 */
	public void concat(final Transform parent) {
		ColorSet local = this.localMatrix;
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
				
			local.m00 = this.cosA * aa;
			local.m01 = this.sinA * aa;
			local.m10 = this.negSinB * ab;
			local.m11 = this.cosB * ab;

			// originX and originY are fractions of the size; for example 0.5 with width 200 gives
			// a pivot 100 units in.
			float a1 = this.originX * this.width;
			float b1 = this.originY * this.height;
			local.tx = this.x - (local.m00 * a1 + local.m10 * b1);
			local.ty = this.y - (local.m01 * a1 + local.m11 * b1);

			this.cachedStateVersion = this.stateVersion;

			if (!this.ignoreOrigin) {
				local.tx += a1;
				local.ty += b1;
			}
            if (this.mode == 1)
            {
                local.tx -= this.width * this.scaleX * (0.5f - this.originX) * (this.sizeScale - 1);
				local.ty -= this.height * this.scaleY * (0.5f - this.originY) * (this.sizeScale - 1);
            }
            // Forces the parent product below to be recomputed after this node's own matrix
            // changes.
            this.lastVersion = -1;
        }
		
		if (this.lastVersion != parent.version) {
			ColorSet pm = parent.worldMatrix;
			ColorSet world = this.worldMatrix;
			world.m00 = local.m00 * pm.m00 + local.m01 * pm.m10;
			world.m01 = local.m00 * pm.m01 + local.m01 * pm.m11;
			world.m10 = local.m10 * pm.m00 + local.m11 * pm.m10;
			world.m11 = local.m10 * pm.m01 + local.m11 * pm.m11;
			world.tx = local.tx * pm.m00 + local.ty * pm.m10 + pm.tx;
			world.ty = local.tx * pm.m01 + local.ty * pm.m11 + pm.ty;
			this.lastVersion = parent.version;
			this.version++;
		}
	}
	


}
