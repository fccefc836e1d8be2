// Stand-in for Pusher's SubscriptionEventListener: hears a channel's events and failures.
package com.pusher.client.channel;

public interface SubscriptionEventListener {
    void onEvent(PusherEvent event);

    void onError(String message, Exception e);
}
