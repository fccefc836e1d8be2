/*
 * Clips a view to a rounded rectangle of the given radius in pixels, taking the view's current
 * width and height on each outline request.
 */
package app.card;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class BannerOutlineProvider extends ViewOutlineProvider {
    final float radius;

    public BannerOutlineProvider(float radiusPx) {
        radius = radiusPx;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
