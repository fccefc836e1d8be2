/*
 * Keeps the holder or session that owns the page as an untyped owner, alongside a kind code. The
 * constructor used decides the owner's runtime type.
 */
package app.card;

import android.webkit.WebViewClient;

import banner.BannerHolder;

/** Page client of a banner (kind 0) or modal (kind 2). */
public class BannerWebViewClient extends WebViewClient {
    public final Object owner;
    public final int kind;

    public BannerWebViewClient(BannerHolder holder, int kind) {
        owner = holder;
        this.kind = kind;
    }

    public BannerWebViewClient(BannerSession session, int kind) {
        owner = session;
        this.kind = kind;
    }
}
