package io.gleap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.card.AppConfig;
import app.card.WidgetHost;
import app.result.ResultData;
import app.ui.MediaHelper;

import audio.plugin.MainTask;

import host.ActivityHost;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** The widget: its page, hidden until it answers the first ping. */
public class GleapMainActivity extends Activity implements ActivityHost {
    /** Whether the widget is open. */
    public static boolean u;
    /** The activity the widget was opened from. */
    public static WeakReference<Activity> v;
    public WebView b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b = new WebView(this);
        b.getSettings().setJavaScriptEnabled(true);
        b.getSettings().setDomStorageEnabled(true);
        b.setVisibility(View.INVISIBLE);
        b.addJavascriptInterface(new WidgetHost(this), "WidgetJSBridge");
        b.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                AppConfig.getInstance().fileCallback = callback;
                startActivityForResult(params.createIntent(), 0);
                return true;
            }
        });
        setContentView(b);
        b.loadUrl(AppConfig.getInstance().widgetUrl);
        // closes the widget if the page never pings
        new Handler(Looper.getMainLooper()).postDelayed(new MainTask(this, 21), 15000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new MediaHelper(this).onResult(new ResultData(resultCode, data));
    }

    @Override
    protected void onDestroy() {
        u = false;
        super.onDestroy();
    }

    public static JSONObject h(String name, JSONObject data) throws JSONException {
        return new JSONObject().put("name", name).put("data", data);
    }

    public static void send(WebView page, JSONObject message) {
        page.evaluateJavascript("window.postMessage(" + message + ", '*');", null);
    }

    public void k(JSONObject message) {
        send(b, message);
    }

    public void g() {
        finish();
    }
}
