package app.net;

import java.io.IOException;

// reason 2008: the requested position is out of range.
public class DataSourceError extends IOException {
    public final int reason;

    public DataSourceError(int reason) {
        super("Data source error " + reason);
        this.reason = reason;
    }
}
