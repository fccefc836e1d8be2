/*
 * onEvent hands each outbound event to the UI thread as BridgeRunnable kind 4. buildCard copies
 * the fields of a data object into a new CardFactory and its news teaser.
 */
package app.card;

import app.bridge.BridgeRunnable;

import model.NewsTeaser;

import org.json.JSONObject;

import util.UiThread;

/** Turns outbound events into cards. */
public class BuildCardTask {
    /** event: {"outbound"?: id, "data": {...}} */
    public void onEvent(JSONObject event) {
        UiThread.post(new BridgeRunnable(4, event, this));
    }

    public static CardFactory buildCard(BuildCardTask task, String outboundId, JSONObject data) {
        CardFactory card = new CardFactory();
        // optString gives "" and optInt gives 0 for missing keys, so the card's string fields are
        // never null.
        card.type = data.optString("type");
        card.titleTemplate = data.optString("titleTemplate");
        card.checklistTemplate = data.optString("checklistTemplate");
        card.imageUrl = data.optString("imageUrl");
        card.label = data.optString("label");
        card.shareToken = data.optString("shareToken");
        card.articleId = data.optString("articleId");
        card.checklistId = data.optString("checklistId");
        card.progress = data.optInt("progress");
        card.total = data.optInt("total");
        JSONObject item = data.optJSONObject("item");
        // A missing item still yields a teaser, with empty icon URL and name.
        if (item == null) item = new JSONObject();
        card.item = new NewsTeaser();
        card.item.iconUrl = item.optString("iconUrl");
        card.item.name = item.optString("name");
        return card;
    }
}
