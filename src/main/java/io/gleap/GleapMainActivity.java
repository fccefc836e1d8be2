/*
 * Hosts the widget page in a WebView with JavaScript and DOM storage on, and exposes a WidgetHost
 * to the page. A MainTask of kind 21 is posted to the main thread 15 seconds after creation. When
 * the page opens a file chooser, its callback is kept in AppConfig and the activity result goes to
 * MediaHelper. Messages go to the page as name/data JSON through window.postMessage.
 */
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
    public static boolean isOpen;
    /** The activity the widget was opened from. */
    public static WeakReference<Activity> openedFrom;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is built in code, and setContentView below makes it the whole content of the
        // activity.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVisibility(View.INVISIBLE);
        // Page script calls native code through the object registered under this name.
        webView.addJavascriptInterface(new WidgetHost(this), "WidgetJSBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Parked in shared config so it outlives this call, because the picker's answer
                // arrives later in onActivityResult.
                AppConfig.getInstance().fileCallback = callback;
                // Uses request code 0; onActivityResult does not check the code.
                startActivityForResult(params.createIntent(), 0);
                // Returning true tells the WebView that the chooser is handled here, so the stored
                // callback has to be answered later.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(AppConfig.getInstance().widgetUrl);
        // closes the widget if the page never pings
        new Handler(Looper.getMainLooper()).postDelayed(new MainTask(this, 21), 15000L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        new MediaHelper(this).onResult(new ResultData(resultCode, data));
    }

    @Override
    protected void onDestroy() {
        // Cleared before teardown so any code that checks isOpen sees the widget as closed.
        isOpen = false;
        super.onDestroy();
    }

    public static JSONObject buildMessage(String name, JSONObject data) throws JSONException {
        // Gives {"name": name, "data": data}; each put returns the same object, so the calls
        // chain.
        return new JSONObject().put("name", name).put("data", data);
    }

    public static void send(WebView page, JSONObject message) {
        // The JSON text goes into the script as an object literal; evaluateJavascript must run on
        // the UI thread, and no result callback is passed.
        page.evaluateJavascript("window.postMessage(" + message + ", '*');", null);
    }

    public void sendMessage(JSONObject message) {
        send(webView, message);
    }

    public void close() {
        // finish later leads to onDestroy, which clears isOpen.
        finish();
    }
}
