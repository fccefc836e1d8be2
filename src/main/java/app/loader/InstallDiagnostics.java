/*
 * Receives install results as an integer code with optional data, plus a notice when the content
 * is compressed.
 */
package app.loader;

import java.io.Serializable;

public interface InstallDiagnostics {
    void onInstallResult(int resultCode, Serializable data);

    void logCompressed();
}
