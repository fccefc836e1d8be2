/*
 * Loading work made of a load step that may throw IOException and an onFinish callback.
 */
package app.job;

import java.io.IOException;

public interface LoadTask {
    void load() throws IOException;

    void onFinish();
}
