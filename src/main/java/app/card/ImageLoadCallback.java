/*
 * Receives the decoded bitmap for one slot of a card, stores it on the shared CardFactory, and
 * then shows the card's layout.
 */
package app.card;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

/** Stores a loaded card image (0 cover, 1 and 2 icon) and shows the card. */
public class ImageLoadCallback {
    final CardFactory card;
    final LinearLayout cardLayout;
    final int kind;

    public ImageLoadCallback(CardFactory card, LinearLayout cardLayout, int kind) {
        this.card = card;
        this.cardLayout = cardLayout;
        this.kind = kind;
    }

    public void onLoaded(Bitmap bitmap) {
        // Any kind other than 0 goes to the icon field, so a later icon load overwrites an earlier
        // one.
        if (kind == 0) card.thumbBitmap = bitmap;
        else card.iconBitmap = bitmap;
        // The layout is made visible after every load, so whichever image finishes first reveals
        // the card.
        cardLayout.setVisibility(View.VISIBLE);
    }
}
