/*
 * Skips the work when a stamp file in the files directory matches the APK's last-modified time,
 * written as decimal UTF-8 text. Otherwise it reads the profile entry from the APK as a zip and
 * checks its header. It writes the profile to primary.prof in the code cache first and the stamp
 * second, so a failed copy is tried again on the next run. Every path reports exactly one result
 * code.
 */
package app.profile;

import android.content.Context;
import app.ui.MediaHelper;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the app's baseline profile (asset dexopt/baseline.prof of the APK) into the code cache,
 * once per APK version, reporting through MediaHelper's diagnostics of the given kind.
 */
public class InstallTask implements Runnable {
    public final Context context;
    public final int kind;

    public InstallTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        MediaHelper diagnostics = new MediaHelper(kind);
        File apk = new File(context.getPackageCodePath());
        // The stamp file survives between runs and records which APK build was last installed.
        File skip = new File(context.getFilesDir(), "profileinstaller.skip");
        // A lastModified of 42, for example, becomes the two bytes '4' and '2'.
        byte[] stamp = String.valueOf(apk.lastModified()).getBytes(StandardCharsets.UTF_8);
        try {
            // The stamp must match byte for byte, so an APK with a new modification time is
            // installed again.
            if (skip.exists() && Arrays.equals(stamp, Files.readAllBytes(skip.toPath()))) {
                diagnostics.onInstallResult(2, null);
                return;
            }
            byte[] profile;
            try (ZipFile zip = new ZipFile(apk)) {
                ZipEntry entry = zip.getEntry("assets/dexopt/baseline.prof");
                if (entry == null) {
                    // Code 6 means the APK has no profile entry; nothing is written.
                    diagnostics.onInstallResult(6, new FileNotFoundException("dexopt/baseline.prof"));
                    return;
                }
                // A compressed asset cannot be mapped from the APK; it is read through the stream.
                if (entry.getMethod() == ZipEntry.DEFLATED) {
                    diagnostics.logCompressed();
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    profile = in.readAllBytes();
                }
            }
            // The length test comes first so the indexed reads cannot go out of bounds; a 3-byte
            // profile is reported with code 8 instead of throwing.
            if (profile.length < 4 || profile[0] != 'p' || profile[1] != 'r' || profile[2] != 'o' || profile[3] != 0) {
                diagnostics.onInstallResult(8, new IOException("Invalid profile header"));
                return;
            }
            // Files.write replaces any existing primary.prof, and the stamp is written only after
            // this succeeds.
            Files.write(new File(context.getCodeCacheDir(), "primary.prof").toPath(), profile);
            Files.write(skip.toPath(), stamp);
            diagnostics.onInstallResult(1, null);
        } catch (IOException e) {
            // Any IOException, whether from reading the stamp, opening the zip or writing either
            // file, is reported with code 7.
            diagnostics.onInstallResult(7, e);
        }
    }
}
