// Stand-in for Pusher's ConnectionEventListener: hears connection state changes and errors.
package com.pusher.client.connection;

public interface ConnectionEventListener {
    void onConnectionStateChange(ConnectionStateChange change);

    void onError(String message, String code, Exception e);
}
