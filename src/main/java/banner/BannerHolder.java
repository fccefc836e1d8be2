package banner;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.json.JSONObject;

/** One banner: the activity showing it, its page, its data ("format" and the rest) and its container. */
public class BannerHolder {
    public Activity activity;
    public WebView webView;
    public JSONObject config;
    public LinearLayout container;
}
