/*
 * An action name with its JSON arguments, which AppConfig.handleAction switches on.
 */
package app.card;

import org.json.JSONObject;

public class DeepLinkAction {
    public final String name;
    public final JSONObject args;

    public DeepLinkAction(String name, JSONObject args) {
        this.name = name;
        this.args = args;
    }
}
