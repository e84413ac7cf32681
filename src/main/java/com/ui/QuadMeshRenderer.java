/*
 * Draws a nine-slice image as nine textured quads in one batch call. startAnimation reads border
 * sizes and the full size from an item definition and fills the UVs. markClean rewrites vertex
 * colors when dirty, and when the transform version changes it recomputes the local row and column
 * edges, maps them to world space and clips each quad. applyStyle sets flip flags and color,
 * onInput sets the blend functions, and onLayoutChanged picks the shader.
 */
package com.ui;

import com.badlogic.gdx.graphics.GL20;

/**
 * Nine-slice image drawn as nine quads.
 */
public class QuadMeshRenderer extends SceneNode {
	/**
	 * originX3 and originY3 are the border before the grid (the grid offset). extentX and extentY
	 * are the border after it: total size minus grid size minus offset. Width 100, grid x 10 and
	 * grid width 70 give extentX 20.
	 */
	private float originX3;
	private float extentX;
	private float originY3;
	private float extentY;
	// 9 quads x 4 vertices x 5 floats; floats 0 and 1 of a vertex are its position, float 2 its packed color
	private float[] vertices;
	private GlyphPage region;
	private ShaderHandle shader;
	private int srcFunc;
	private int dstFunc;
	private boolean flipY;
	private boolean flipX;
	private boolean forceUpdate;

	public QuadMeshRenderer() {
		vertices = new float[5 * 4 * 9];
		flipY = false;
		flipX = false;
		srcFunc = GL20.GL_SRC_ALPHA;
		dstFunc = GL20.GL_ONE_MINUS_SRC_ALPHA;
		forceUpdate = false;
	}

	@Override
	void startAnimation(ItemDef initObjects) {
		// The node's origin and transform size start at the item's full size, and UVs for all nine
		// quads come from the grid rectangle's corners.
		InitObjects initObjects1 = initObjects.grid;
		originX3 = initObjects1.x;
		originY3 = initObjects1.y;
		this.extentX = initObjects.width - initObjects.grid.width - initObjects.grid.x;
		this.extentY = initObjects.height - initObjects.grid.height - initObjects.grid.y;
		
		this.region = initObjects.texture;
		originX = (initObjects.width);
		originY = (initObjects.height);
		
		transform.width = (initObjects.width);
		transform.height = (initObjects.height);
		
		region.fillNineSliceUVs(vertices, initObjects1.x, initObjects1.y, initObjects1.x + initObjects1.width,
				initObjects1.y + initObjects1.height);
	}

	@Override
	public void onNameChanged(String name) {
		// Reloads geometry for the item at the given URL, then increments transform.stateVersion.
		ItemDef initObjects = uiManager.packageManager.getItemByUrl(name);
		startAnimation(initObjects);
		transform.stateVersion++;
	}

	@Override
	void applyStyle(UpdateContext animationContext) {
		super.applyStyle(animationContext);
		// Flip flags are only ever turned on here; a default fill mode leaves them as they were.
		if (animationContext.extraData != null) {
			ReadState animations = (ReadState) animationContext.extraData;
			switch (animations.fillMode) {
			case Horizontal:
				flipX = true;
				break;
			case Vertical:
				flipY = true;
				break;
			case Both:
				flipX = true;
				flipY = true;
				break;
			default:
				break;
			}
			if (animations.hasValue) {
				setColor(animations.value);
			}
		}
	}

	/**
	 * Writes the x of every vertex from four column edges. When the node is narrower than both
	 * borders together, scale shrinks the borders proportionally; otherwise the borders keep their
	 * size and the middle column stretches. Example: borders 10 and 20 with width 15 give scale
	 * 0.5 and edges 0, 5, 5, 15. Flipping reverses the edges so they run from the width down to 0.
	 */
	void detach() {
		float[] quadVertices = vertices;
		float fullWidth = originX3 + extentX;
		float scale;
		if (transform.width > fullWidth) {
			scale = 1.0F;
		} else {
			scale = transform.width / fullWidth;
		}
		float col1 = originX3 * scale;
		float inner = transform.width - extentX * scale;
		float col0 = transform.width;
		float col3 = 0.0F;
		float col2;
		if (flipX) {
			col2 = scale * originX3;
			col1 = inner;
		} else {
			col2 = inner;
			col3 = col0;
			col0 = 0.0F;
		}
		// Quads 0-2, 3-5 and 6-8 each span the columns in order; within a quad, vertices 0 and 3
		// take the left edge and 1 and 2 the right.
		quadVertices[135] = col0;
		quadVertices[120] = col0;
		quadVertices[75] = col0;
		quadVertices[60] = col0;
		quadVertices[15] = col0;
		quadVertices[0] = col0;
		quadVertices[155] = col1;
		quadVertices[140] = col1;
		quadVertices[95] = col1;
		quadVertices[80] = col1;
		quadVertices[35] = col1;
		quadVertices[20] = col1;
		quadVertices[130] = col1;
		quadVertices[125] = col1;
		quadVertices[70] = col1;
		quadVertices[65] = col1;
		quadVertices[10] = col1;
		quadVertices[5] = col1;
		quadVertices[175] = col2;
		quadVertices[160] = col2;
		quadVertices[115] = col2;
		quadVertices[100] = col2;
		quadVertices[55] = col2;
		quadVertices[40] = col2;
		quadVertices[150] = col2;
		quadVertices[145] = col2;
		quadVertices[90] = col2;
		quadVertices[85] = col2;
		quadVertices[30] = col2;
		quadVertices[25] = col2;
		quadVertices[170] = col3;
		quadVertices[165] = col3;
		quadVertices[110] = col3;
		quadVertices[105] = col3;
		quadVertices[50] = col3;
		quadVertices[45] = col3;
	}

	/**
	 * Same scheme as the column pass, for vertex y along rows.
	 */
	void updateVertical() {
		float[] quadVertices = vertices;
		float fullHeight = originY3 + extentY;
		float scale;
		if (transform.height > fullHeight) {
			scale = 1.0F;
		} else {
			scale = transform.height / fullHeight;
		}
		float row1 = originY3 * scale;
		float inner = transform.height - extentY * scale;
		float row0 = transform.height;
		float row3 = 0.0F;
		float row2;
		if (flipY) {
			row2 = scale * originY3;
			row1 = inner;
		} else {
			row2 = inner;
			row3 = row0;
			row0 = 0.0F;
		}
		// Quads 0-2 use row0 to row1, 3-5 use row1 to row2, and 6-8 use row2 to row3; vertices 0
		// and 1 take the first row edge, 2 and 3 the second.
		quadVertices[46] = row0;
		quadVertices[41] = row0;
		quadVertices[26] = row0;
		quadVertices[21] = row0;
		quadVertices[6] = row0;
		quadVertices[1] = row0;
		quadVertices[106] = row1;
		quadVertices[101] = row1;
		quadVertices[86] = row1;
		quadVertices[81] = row1;
		quadVertices[66] = row1;
		quadVertices[61] = row1;
		quadVertices[51] = row1;
		quadVertices[56] = row1;
		quadVertices[31] = row1;
		quadVertices[36] = row1;
		quadVertices[11] = row1;
		quadVertices[16] = row1;
		quadVertices[166] = row2;
		quadVertices[161] = row2;
		quadVertices[146] = row2;
		quadVertices[141] = row2;
		quadVertices[126] = row2;
		quadVertices[121] = row2;
		quadVertices[111] = row2;
		quadVertices[116] = row2;
		quadVertices[91] = row2;
		quadVertices[96] = row2;
		quadVertices[71] = row2;
		quadVertices[76] = row2;
		quadVertices[171] = row3;
		quadVertices[176] = row3;
		quadVertices[151] = row3;
		quadVertices[156] = row3;
		quadVertices[131] = row3;
		quadVertices[136] = row3;
	}

	@Override
	public void markClean() {
		// The packed int color is reinterpreted as float bits and written to float 2 of all 36
		// vertices, only when dirty.
		if (dirty) {
			dirty = false;
			float[] quadVertices = vertices;
			float color = Float.intBitsToFloat(packedColor);
			for (int o = 2; o < 180; o += 5) {
				quadVertices[o] = color;
			}
		}

		// Positions are rebuilt from local coordinates on each version change because the
		// transform below overwrites them in place; the row and column passes together set all 36
		// positions and must run first.
		if (lastVersion != (transform.version) || forceUpdate) {
			forceUpdate = false;
			lastVersion = transform.version;
			updateVertical();
			detach();
			float[] quadVertices = vertices;
			ColorSet s = transform.worldMatrix;
			float A = s.m00;
			float B = s.m01;
			float C = s.m10;
			float D = s.m11;
			float TX = s.tx;
			float TY = s.ty;
			// Each vertex is mapped by the affine world matrix, x' = x*m00 + y*m10 + tx and y' =
			// x*m01 + y*m11 + ty, and then the quad is clipped against the safe area.
			for (int p = 0; p < 9; p++) {
				int i = p * 20;
				float nX, nY;
				nX=quadVertices[i + 0]; nY = quadVertices[i + 1];
				quadVertices[i + 0] = nX * A + nY * C + TX;
				quadVertices[i + 1] = nX * B + nY * D + TY;
				nX=quadVertices[i + 5]; nY = quadVertices[i + 6];
				quadVertices[i + 5] = nX * A + nY * C + TX;
				quadVertices[i + 6] = nX * B + nY * D + TY;
				nX=quadVertices[i + 10]; nY = quadVertices[i + 11];
				quadVertices[i + 10] = nX * A + nY * C + TX;
				quadVertices[i + 11] = nX * B + nY * D + TY;
				nX=quadVertices[i + 15]; nY = quadVertices[i + 16];
				quadVertices[i + 15] = nX * A + nY * C + TX;
				quadVertices[i + 16] = nX * B + nY * D + TY;
				Logger.clipQuad(quadVertices, i, uiManager.getSafeArea());
			}
		}
	}

	@Override
	public void onDrawBackground(ShaderManager painter) {
		// Nothing is drawn until startAnimation supplies a region; all 180 floats go to the batch
		// with the current shader and blend functions.
		if (region != null) {
			painter.setCurrentEffect(painter.batch);
			painter.batch.draw(region.texture, shader, srcFunc, dstFunc, vertices, 180);
		}
	}

	@Override
	protected void onLayoutChanged() {
		// Uses defaultLabel as the shader when it is set, otherwise loads the stage's "texture"
		// shader.
		if (defaultLabel == null) {
			shader = uiManager.stage.loadShader("texture");
		} else {
			shader = defaultLabel;
		}
	}

	@Override
	public void onInput(StyleChange context) {
		srcFunc = context.blendSrc;
		dstFunc = context.blendDst;
	}
}
