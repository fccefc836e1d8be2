package app.loader;

// Counts of locations (option 1) and tracks (option 2), and how many of each are excluded.
public class RetryOptions {
    public final int locations;
    public final int excludedLocations;
    public final int tracks;
    public final int excludedTracks;

    public RetryOptions(int locations, int excludedLocations, int tracks, int excludedTracks) {
        this.locations = locations;
        this.excludedLocations = excludedLocations;
        this.tracks = tracks;
        this.excludedTracks = excludedTracks;
    }

    // An option is available while more than one of its kind is left to fall back between.
    public boolean isAvailable(int type) {
        if (type == 1) {
            return locations - excludedLocations > 1;
        }
        return tracks - excludedTracks > 1;
    }
}
