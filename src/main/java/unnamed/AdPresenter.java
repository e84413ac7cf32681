/*
 * Presents one loaded ad inside a container view. setWrapper supplies the ad object, and
 * onAdAttached inflates a fresh CombinationAdLayout into the parent. onAdLoaded then binds the ad
 * to that layout on the main thread, once per wrapper and layout pair. The bound flag is the
 * shared state: setWrapper and onAdAttached both clear it, so a later load binds again.
 * onAdClicked tears the layout down and drops the wrapper. Subclasses fill in the concrete views
 * through bindViews.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import defpackage.CombinationAdLayout;

public abstract class AdPresenter<Wrapper extends AdWrapper, AD> implements AdCallback<Wrapper> {

    CombinationAdLayout adLayout; // 广告布局
    ViewGroup container; // 容器

    AD data;
    Wrapper wrapper;
    int layoutRes;
    /**
     * True once bindLayout has started for the current wrapper and layout. Any change to either
     * one clears it.
     */
    boolean bound;

    @Override
    public void setWrapper(Wrapper wrapper) {
        // Passing the same wrapper instance again does nothing, so bound keeps its value and no
        // rebind happens.
        if (this.wrapper == wrapper) {
            return;
        }
        Wrapper oldValue = this.wrapper;
        this.wrapper = wrapper;
        AdLog.d("AdsAPI", "填充到适配器:" + this.wrapper.tag);
        // Unchecked cast of the wrapper's ad object to this presenter's AD type. A mismatch only
        // fails later, where data is used as AD.
        data = (AD) wrapper.ad;
        bound = false;
    }
    @Override
    public void onAdAttached(ViewGroup parent, int layoutId) {
        // A zero layout id or a null parent returns early and leaves the current container and
        // layout untouched.
        if (layoutId == 0 || parent == null) {
            return;
        }
        container = parent;
        layoutRes = layoutId;
        AdLog.d("AdsAPI", "布局设置到适配器:" + layoutRes);

        // This presenter's previous layout is cancelled as well as destroyed before a new one
        // replaces it.
        if (adLayout != null) {
            adLayout.cancel();
            adLayout.destroy();
        }
        // clean old layouts
        if (container.getChildCount() > 0) {
            // Every CombinationAdLayout child of the parent is destroyed, including ones this
            // presenter did not inflate. This runs before removeAllViews detaches them.
            for (int i = 0; i <container.getChildCount(); ++i) {
                View view = container.getChildAt(i);
                if (view instanceof CombinationAdLayout) {
                    CombinationAdLayout layout = (CombinationAdLayout) view;
                    layout.destroy();
                }
            }
        }
        container.removeAllViews();
        // Inflating with attachToRoot false returns the layout itself, so it can be cast. The
        // parent's layout params still apply, and addView does the attaching.
        adLayout = (CombinationAdLayout) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        container.addView(adLayout);
        bound = false;
    }

    @Override
    public void onAdClicked() {
        AdLog.d("AdsAPI", "close");
        // No wrapper means the ad was already closed, so a repeated call is a no-op.
        if (wrapper == null) {
            return;
        }
        if (adLayout != null) {
            CombinationAdLayout oldView = adLayout;
            adLayout.destroy();
            // The view is removed only while it is still a child of the container.
            if (container != null && container.indexOfChild(oldView) >= 0) {
                container.removeView(oldView);
            }
        }
        wrapper = null;
        adLayout = null;
    }

    @Override
    public void onAdLoaded() {
        AdLog.d("AdsAPI", "绑定方法show:");
        // bindLayout touches views, so it is posted to the main thread whatever thread reports the
        // load.
        ThreadUtils.runOnMainThread(() -> bindLayout());
    }

    private void bindLayout() {
        // bound is set before binding. If bindViews, prepare or bind throws, no retry happens
        // until the wrapper or layout changes.
        if (bound || data == null) {
            return;
        }
        bound = true;
        try {
            AdLog.d("AdsAPI", "绑定到界面:" + wrapper.tag);
            bindViews();
            adLayout.prepare();
            adLayout.bind(wrapper.source);
        } catch (Exception e) {
            // Failures from the subclass or the layout are printed and swallowed.
            e.printStackTrace();
        }
    }

    /** Fills the layout's views from the ad. */
    protected abstract void bindViews();

    protected void setTextSafe(TextView tv, CharSequence text) {
        if (tv != null) {
            tv.setText(text);
        }
    }
}
