// Stand-in for Pusher's ConnectionStateChange: one change of the connection state.
package com.pusher.client.connection;

public class ConnectionStateChange {
}
