/*
 * Finds its ad parts by tag once inflation ends, then takes an ad through prepare, bind,
 * finishBinding and finally destroy. Several fields are aliases: headlineView is titleView, and
 * callToActionView and actionView are ctaView, so setting one changes what the others show. reset
 * clears the texts, images and AdChoices, but leaves the media views and the rating bar as they
 * are.
 */
package defpackage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.MediaView;

/**
 * The layout a native ad is shown in (inflated from the app's ad layout). Its parts are the child
 * views tagged ad_title, ad_body, ad_cta, ad_icon, ad_icon_media, ad_image, ad_media, ad_rating,
 * ad_store, ad_choices and ad_container; a part the layout lacks stays null.
 */
public class CombinationAdLayout extends FrameLayout {
    public TextView titleView;
    public TextView headlineView;
    public TextView bodyView;
    public TextView ctaView;
    public TextView callToActionView;
    public TextView actionView;
    public TextView storeAdvertiserView;
    public ImageView iconView;
    public MediaView adIconView;
    public ImageView imageView;
    public MediaView mediaView;
    public RatingBar ratingBar;
    public ViewGroup adChoicesContainer;
    public ViewGroup adContainer;
    public boolean showAdChoices = true;
    private Object boundAd;
    private boolean cancelled;

    public CombinationAdLayout(Context context) {
        super(context);
    }

    public CombinationAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Parts are found only here, so a layout built with the constructors and never inflated
        // keeps every part null.
        findParts();
    }

    private void findParts() {
        titleView = find("ad_title", TextView.class);
        // These are aliases, not copies: each refers to the same view as titleView or ctaView.
        headlineView = titleView;
        bodyView = find("ad_body", TextView.class);
        ctaView = find("ad_cta", TextView.class);
        callToActionView = ctaView;
        actionView = ctaView;
        storeAdvertiserView = find("ad_store", TextView.class);
        iconView = find("ad_icon", ImageView.class);
        adIconView = find("ad_icon_media", MediaView.class);
        imageView = find("ad_image", ImageView.class);
        mediaView = find("ad_media", MediaView.class);
        ratingBar = find("ad_rating", RatingBar.class);
        adChoicesContainer = find("ad_choices", ViewGroup.class);
        adContainer = find("ad_container", ViewGroup.class);
    }

    private <V extends View> V find(String tag, Class<V> type) {
        View v = findViewWithTag(tag);
        // A missing tag, or a view of another type under the tag, gives null rather than a cast
        // error.
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /** Whether the layout has this part and shows it. */
    public boolean isUsable(View view) {
        // An INVISIBLE view still counts as usable; only a GONE view or a missing part does not.
        return view != null && view.getVisibility() != View.GONE;
    }

    /** Clears the texts, images and AdChoices of a previous ad before a new one is bound. */
    public void prepare() {
        cancelled = false;
        reset();
    }

    public void reset() {
        // Only these four texts are cleared; the aliases point at the same views, so they are
        // covered too.
        for (TextView tv : new TextView[]{titleView, bodyView, ctaView, storeAdvertiserView}) {
            if (tv != null) tv.setText(null);
        }
        if (iconView != null) iconView.setImageDrawable(null);
        if (imageView != null) imageView.setImageDrawable(null);
        // Removes the previous ad's AdChoices view so that two don't stack.
        if (adChoicesContainer != null) adChoicesContainer.removeAllViews();
    }

    public void bind(Object ad) {
        boundAd = ad;
        // bind makes the layout visible; finishBinding does the same and then asks for a relayout.
        setVisibility(View.VISIBLE);
    }

    public void prepareClick() {
        setClickable(true);
    }

    public void finishBinding() {
        setVisibility(View.VISIBLE);
        // refresh asks for a new layout pass and a redraw so the newly set parts show.
        refresh();
    }

    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void setImageDrawable(Drawable drawable) {
        if (imageView != null) imageView.setImageDrawable(drawable);
    }

    public void setMediaDrawable(Drawable drawable) {
        // The drawable goes to the MediaView's background, not to an image.
        if (mediaView != null) mediaView.setBackground(drawable);
    }

    /** Stops a binding in progress; the layout is no longer filled. */
    public void cancel() {
        cancelled = true;
    }

    public void destroy() {
        // Sets the cancel flag, drops the ad reference and clears the parts. The layout itself
        // stays attached and visible.
        cancel();
        boundAd = null;
        reset();
    }
}
