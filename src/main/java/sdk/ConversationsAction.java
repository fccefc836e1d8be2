/*
 * Holds the Analytics instance a conversations action belongs to.
 */
package sdk;

import app.card.Analytics;

public class ConversationsAction {
    public Analytics owner;
}
