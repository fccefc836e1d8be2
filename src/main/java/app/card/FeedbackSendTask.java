/*
 * Does the widget's background work as an AsyncTask, and the constructor used picks the job. A
 * null activity means image mode: doInBackground downloads and may round-crop a bitmap, then
 * onPostExecute sets it on the target and calls the callback. Otherwise doInBackground builds a
 * report from the FeedbackState passed to execute and POSTs it to /feedback. onPostExecute then
 * tells the page feedback-sent with the reply, or feedback-failed. Any exception in the background
 * step becomes a null result, which both modes treat as failure.
 */
package app.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.ImageView;

import feedback.ui.FeedbackController;

import io.gleap.GleapMainActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Background work of the widget: loads a card image (url, target, callback, 1 for a round crop),
 * or sends the report of a FeedbackState to the API and tells the widget page the outcome.
 */
public class FeedbackSendTask extends AsyncTask<Object, Void, Object> {
    String url;
    ImageView target;
    ImageLoadCallback callback;
    int mode;
    GleapMainActivity activity;

    public FeedbackSendTask(String url, ImageView target, ImageLoadCallback callback, int mode) {
        this.url = url;
        this.target = target;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * The context isn't stored; a non-null activity is what switches the task to report mode.
     */
    public FeedbackSendTask(GleapMainActivity activity, Context context) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            // params[0] must be the FeedbackState; a non-2xx answer from post returns null here as
            // well.
            if (activity != null) return post("/feedback", report((FeedbackState) params[0]));
            InputStream in = new URL(url).openStream();
            // decodeStream returns null for undecodable data; with mode 1 round then throws, and
            // the catch returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return mode == 1 ? round(bitmap) : bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (activity == null) {
            // A failed load leaves the target's image as it was and doesn't call the callback.
            if (result == null) return;
            target.setImageBitmap((Bitmap) result);
            callback.onLoaded((Bitmap) result);
            return;
        }
        // Attachments are kept after a failure so a retry sends them again, and dropped after a
        // success.
        if (result != null) FeedbackController.instance = null;
        try {
            // On failure the message is built with null data.
            activity.sendMessage(GleapMainActivity.buildMessage(result != null ? "feedback-sent" : "feedback-failed", (JSONObject) result));
        } catch (JSONException e) {
        }
    }

    static Bitmap round(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle's diameter is the shorter side: a 200 by 100 bitmap gets centre (100, 50) and
        // radius 50.
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        // SRC_IN keeps source pixels only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }

    static JSONObject report(FeedbackState state) throws Exception {
        AppConfig config = AppConfig.getInstance();
        JSONObject r = new JSONObject()
                .put("formData", state.formData)
                .put("customData", state.customData)
                .put("networkLogs", state.getNetworkLogs())
                .put("customEventLog", state.customEventLog)
                .put("tags", new JSONArray(state.tags))
                .put("feedbackType", state.feedbackType)
                .put("outboundId", state.outboundId)
                .put("spamToken", state.spamToken)
                .put("feedbackFormData", state.feedbackFormData);
        // Metadata, console log and screenshot are added only when present or enabled.
        if (state.metaData != null) r.put("metaData", state.metaData.toJson());
        if (config.consoleLogEnabled) r.put("consoleLog", FeedbackState.getConsoleLog());
        if (state.screenshot != null) r.put("screenshot", base64(state.screenshot));
        FeedbackController files = FeedbackController.instance;
        if (files != null) {
            JSONArray attachments = new JSONArray();
            for (int i = 0; i < files.size; i++) {
                // files.data must be a File array with at least size entries.
                File f = ((File[]) files.data)[i];
                // Each file is read fully into memory and Base64-encoded; a read error aborts the
                // report, so the task returns null.
                attachments.put(new JSONObject().put("name", f.getName()).put("data", Base64.encodeToString(Files.readAllBytes(f.toPath()), Base64.NO_WRAP)));
            }
            r.put("attachments", attachments);
        }
        if (config.excludeData != null) {
            for (Iterator<String> keys = config.excludeData.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Runs after the whole report is built, so any top-level key can be excluded:
                // {"consoleLog":true,"tags":false} removes only consoleLog.
                if (config.excludeData.optBoolean(key)) r.remove(key);
            }
        }
        return r;
    }

    static String base64(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** POSTs JSON to AppConfig.apiUrl + path; the reply on a 2xx answer, else null. */
    public static JSONObject post(String path, Object body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.getInstance().apiUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Integer division keeps the status class: 201 / 100 is 2 and is accepted, while 302 or
        // 404 returns null.
        if (c.getResponseCode() / 100 != 2) return null;
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
