/*
 * A frame layout with card-style setters: the color becomes the background, the elevation becomes
 * the view's own, and a radius becomes a rounded outline that clips the children.
 */
package widget;

import android.content.Context;
import android.widget.FrameLayout;

import app.card.BannerOutlineProvider;

/** Elevated rounded frame, with the card setters its callers use. */
public class BannerContainer extends FrameLayout {
    public boolean preventCornerOverlap;
    public boolean useCompatPadding;

    public BannerContainer(Context context) {
        super(context);
    }

    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setRadius(float radius) {
        // The provider shapes the outline, and setClipToOutline makes drawing follow it; without
        // that call the corners would not be clipped.
        setOutlineProvider(new BannerOutlineProvider(radius));
        setClipToOutline(true);
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public void setPreventCornerOverlap(boolean prevent) {
        preventCornerOverlap = prevent;
    }

    public void setUseCompatPadding(boolean use) {
        useCompatPadding = use;
    }
}
