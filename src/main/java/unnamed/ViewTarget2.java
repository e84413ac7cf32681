/*
 * View wrapper whose isReady result comes from AdWrapper's isViewReady.
 */
package unnamed;

import android.view.View;

public class ViewTarget2<T extends View> extends AdWrapper<T> {
	public ViewTarget2(T view) {
		super(view);
	}

	@Override
	public boolean isReady() {
		return isViewReady();
	}
}
