/*
 * Keeps the activity and the modal data, plus the page, frame, height and card views that are
 * filled in later. Building one makes it BannerController's modal, replacing any earlier
 * reference.
 */
package app.card;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.json.JSONObject;

import widget.BannerContainer;

/** One modal: built by TaskRunnable kind 10, driven by its page through kind 11. */
public class BannerSession {
    public final Activity activity;
    public final JSONObject modalData;
    public WebView webView;
    public FrameLayout frame;
    public int maxHeight;
    public BannerContainer card;

    public BannerSession(Activity activity, JSONObject modalData) {
        this.activity = activity;
        this.modalData = modalData;
        BannerController.getInstance().modal = this;
    }
}
