// Stand-in for Pusher's ChannelManager (R8 static b: report a subscription failure to the channel's listener).
package com.pusher.client.channel.impl;

public class ChannelManager {
    public static void b(InternalChannel channel, Exception e) {
        channel.getEventListener().onError(e.getMessage(), e);
    }
}
