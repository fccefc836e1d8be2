/*
 * Holds the parts of one feedback report. getInstance lazily creates the shared report, and create
 * replaces it with a fresh one. getConsoleLog reads this process's recent log lines through
 * logcat.
 */
package app.card;

import android.graphics.Bitmap;

import metadata.ConfigHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/** The report being collected. */
public class FeedbackState {
    public static FeedbackState instance;
    public Bitmap screenshot;
    public JSONObject formData, customData, feedbackFormData;
    /**
     * Both logs start as empty arrays, so a report always carries them even when nothing was
     * logged.
     */
    public JSONArray customEventLog = new JSONArray();
    public JSONArray networkLogs = new JSONArray();
    public ConfigHolder metaData;
    public List<String> tags;
    public String feedbackType, outboundId, spamToken;

    public static FeedbackState getInstance() {
        if (instance == null) instance = new FeedbackState();
        return instance;
    }

    public static FeedbackState create() {
        // Discards everything collected in the previous shared report.
        return instance = new FeedbackState();
    }

    public JSONArray getNetworkLogs() {
        return networkLogs;
    }

    /** The app's recent log lines; empty when the log can't be read. */
    public static JSONArray getConsoleLog() {
        JSONArray lines = new JSONArray();
        try {
            // -d dumps and exits, -t 500 keeps only the last 500 lines, and --pid limits output to
            // this process.
            Process p = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500", "--pid=" + android.os.Process.myPid()});
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line; (line = in.readLine()) != null; ) lines.put(line);
        } catch (Exception e) {
        }
        return lines;
    }
}
