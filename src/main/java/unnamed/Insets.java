/*
 * Immutable value holder for four edge offsets plus a margin, a visibility flag and an alpha, all
 * fixed at construction.
 */
package unnamed;

public class Insets {
	public final int left;
	public final int top;
	public final int right;
	public final int bottom;
	public final int margin;
	public final boolean visible;
	public final int alpha;

	public Insets(int left, int top, int right, int bottom, int margin, boolean visible, int alpha) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.margin = margin;
		this.visible = visible;
		this.alpha = alpha;
	}
}
