/*
 * Routes a tap on a card built by CardFactory to one deep-link action chosen from the card's ids,
 * records a tracking event, then hides the banner. The mode that CardFactory passes picks the
 * branch: 0 for news cards, 1 for checklist cards, and any other value (CardFactory passes 2 for
 * label cards) falls to default. Every branch runs the same sequence: choose and dispatch an
 * action, track, hide.
 */
package app.card;

import android.view.View;

import org.json.JSONObject;

public final class CardClickListener implements View.OnClickListener{
    public final int mode;
    public final CardFactory card;
    public CardClickListener (CardFactory card, int mode) {this.mode = mode; this.card = card;}

    @Override
    public final void onClick(View v) {
        // The default label sits before case 0, but Java still matches case 0 and case 1 by value,
        // so only modes other than 0 and 1 reach it.
        switch (mode) {
            case 1:
            {
                CardFactory card = this.card;
                try {
                    // An empty checklistId still records the tap without opening anything; a null
                    // id throws inside the try, which skips both the action and the tracking call.
                    if (!card.checklistId.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("id", card.checklistId);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-checklist", args));
                    }
                    Analytics.getInstance().track(1);
                } catch (Exception ex) {
                }
                // Outside the try, so the banner hides even when building or dispatching the
                // action fails.
                BannerController.getInstance().hide();
            } break;
            default:
            {
                CardFactory card = this.card;
                try {
                    // shareToken outranks articleId, and checklistId is never consulted here,
                    // unlike case 0.
                    if (!card.shareToken.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("shareToken", card.shareToken);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-conversation", args));
                    } else if (!card.articleId.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("id", card.articleId);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-news-article", args));
                    }
                    Analytics.getInstance().track(1);
                } catch (Exception ex) {
                }
                BannerController.getInstance().hide();
            } break;
            case 0:
            {
                CardFactory card = this.card;
                try {
                    // Priority is shareToken, then articleId, then checklistId; a card with both
                    // an articleId and a checklistId opens only the article.
                    if (!card.shareToken.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("shareToken", card.shareToken);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-conversation", args));
                    } else if (!card.articleId.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("id", card.articleId);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-news-article", args));
                    } else if (!card.checklistId.equals("")) {
                        final JSONObject args = new JSONObject();
                        args.put("id", card.checklistId);
                        AppConfig.getInstance().handleAction(new DeepLinkAction("open-checklist", args));
                    }
                    Analytics.getInstance().track(1);
                } catch (Exception ex) {
                }
                BannerController.getInstance().hide();
            } break;
        }
    }
}
