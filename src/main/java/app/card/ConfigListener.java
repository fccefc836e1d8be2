/*
 * A callback that receives a JSON metadata object to set up analytics.
 */
package app.card;

import org.json.JSONObject;

public interface ConfigListener {
    void initAnalytics(JSONObject metaData);
}
