/*
 * Collects device and locale facts, plus package facts when a context is given, into a map once at
 * construction. toJson copies that map and adds the class name of the current view at the time of
 * the call.
 */
package metadata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Device and app facts sent with a report. */
public class ConfigHolder {
    /** Class name of the context the widget was opened from. */
    public static String contextClassName;
    public final Map<String, Object> facts = new HashMap<>();

    public ConfigHolder(Context context) {
        facts.put("deviceModel", Build.MODEL);
        facts.put("deviceName", Build.DEVICE);
        facts.put("systemName", "Android");
        facts.put("systemVersion", Build.VERSION.RELEASE);
        facts.put("sdkVersion", Build.VERSION.SDK_INT);
        facts.put("language", Locale.getDefault().toLanguageTag());
        facts.put("timezone", TimeZone.getDefault().getID());
        // With a null context, only the device, system and locale facts are recorded.
        if (context != null) {
            facts.put("bundleID", context.getPackageName());
            // If the package lookup fails, the failure is swallowed: the version keys are left out
            // and bundleID stays.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                facts.put("appVersionNumber", info.versionName);
                facts.put("appBuildNumber", info.versionCode);
            } catch (Exception e) {
            }
        }
    }

    public JSONObject toJson() {
        // Working on a copy leaves facts unchanged, so each call picks up the current
        // contextClassName.
        Map<String, Object> json = new HashMap<>(facts);
        json.put("currentView", contextClassName);
        return new JSONObject(json);
    }
}
