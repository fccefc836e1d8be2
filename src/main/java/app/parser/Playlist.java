package app.parser;

import java.util.Collections;
import java.util.List;

// A master playlist: the URIs of its variants.
public class Playlist {
    public static final Playlist EMPTY = new Playlist(Collections.emptyList());

    public final List<String> variants;

    public Playlist(List<String> variants) {
        this.variants = variants;
    }
}
