package app.card;

import android.webkit.WebChromeClient;

/** Chrome client of a banner (0) or modal (1) page. */
public class BannerChromeClient extends WebChromeClient {
    public final int kind;

    public BannerChromeClient(int kind) {
        this.kind = kind;
    }
}
