// Stand-in for Pusher's PusherEvent: an event received on a channel.
package com.pusher.client.channel;

public class PusherEvent {
}
