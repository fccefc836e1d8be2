package app.card;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.json.JSONObject;

import tracking.ActivityTracker;

import java.util.LinkedList;

/** Shows cards one at a time over the activity in front, the banner and the modal. */
public class BannerController {
    public static BannerController instance;
    /** The banner's container once its page has data. */
    public View bannerView;
    public CardFactory content;
    public BannerSession modal;
    public final LinkedList<CardFactory> queue = new LinkedList<>();
    public LinearLayout cardBox;

    public static BannerController getInstance() {
        if (instance == null) instance = new BannerController();
        return instance;
    }

    public void enqueue(CardFactory card) {
        queue.add(card);
        if (content == null) showNext();
    }

    void showNext() {
        content = queue.poll();
        render(content);
    }

    /** Shows the card at the bottom end of the activity in front, moving it from any earlier one. */
    public static void render(CardFactory card) {
        Activity activity = ActivityTracker.getCurrentActivity();
        if (card == null || activity == null) return;
        BannerController c = getInstance();
        remove(c.cardBox);
        View view = card.getView(activity);
        remove(view);
        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.BOTTOM | Gravity.END);
        box.addView(view);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
        c.cardBox = box;
    }

    static void remove(View view) {
        if (view != null && view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
    }

    /** Removes the card shown and shows the next one. */
    public void hide() {
        remove(cardBox);
        cardBox = null;
        showNext();
    }

    /** Closes the modal. */
    public void hide(boolean animated, boolean notify) {
        if (modal != null) remove(modal.card);
        modal = null;
    }

    /** Closes the banner. */
    public void close(boolean animated) {
        if (bannerView != null) bannerView.setVisibility(View.GONE);
        bannerView = null;
    }

    /** Removes everything before the widget opens. */
    public void dismiss() {
        queue.clear();
        hide();
        close(false);
        hide(false, false);
    }

    public static void showContainer(LinearLayout container) {
        container.setVisibility(View.VISIBLE);
        getInstance().bannerView = container;
    }

    public static void updateModalData(JSONObject data) {
        getInstance().modal.card.setVisibility(View.VISIBLE);
    }
}
