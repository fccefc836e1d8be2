package app.session;

import android.os.Handler;

/** A player's state: the handler it runs on and the service handed to it. */
public class PlayerState {
    public Handler handler;
    public Service service;
}
