package app.playlist;

import app.loader.BitmapLoader;
import java.util.HashMap;
import java.util.Map;

/** The bitmap loader of each playlist item URL. */
public class PlaylistTracker {
    public final Map<String, BitmapLoader> bundles = new HashMap<>();
}
