package app.session;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The player's listeners; an event is handed to each of them. */
public class ListenerSet {
    public final List<PlayerListener> all = new CopyOnWriteArrayList<>();

    public void sendEvent(int eventFlag, PlayerEvent event) {
        for (PlayerListener l : all) {
            event.invoke(l);
        }
    }
}
