/*
 * Tests for MediaHelper, whose int constructor argument picks the behaviour under test: 0 for most
 * tests, and 4 or 5 for preference summaries. The tests cover retry policy and delay chosen from
 * an error and its count, codec listing filtered by required features, DRM session lookup,
 * playlist and timestamp parsing, an empty chunk iterator, one-time clock calibration, path
 * drawing and log-level mapping. Most tests use the shared mode-0 helper. FeedbackController
 * stands in for both the error-with-count input and an unfiltered codec list.
 */
package app.ui;

import static app.ui.MediaHelper.*;
import static org.junit.Assert.*;

import android.graphics.*;
import android.media.*;
import android.os.*;

import androidx.preference.*;

import app.adapter.ToStringBuilder;
import app.clock.TimeSource;
import app.codec.*;
import app.loader.*;
import app.media.*;
import app.net.*;
import app.parser.*;
import app.session.*;
import app.shape.CornerTreatment.PathBuilder;
import feedback.ui.FeedbackController;

import java.io.*;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    /**
     * Mode-0 helper; JUnit creates a new one for each test.
     */
    private final MediaHelper helper = new MediaHelper(0);

    /**
     * Pairs an error with a count; the delay assertions show that a higher count gives a longer
     * delay.
     */
    private static FeedbackController err(IOException e, int n) {
        return new FeedbackController(e, n);
    }

    /**
     * Feeds text to the parsers as bytes in the platform default charset; the test inputs are
     * plain ASCII.
     */
    private static SourceInputStream stream(String text) {
        return new SourceInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    public void retryPolicyAndDelay() {
        RetryOptions both = new RetryOptions(3, 1, 2, 0);
        // A 404 with these options gives a 300000 ms (five-minute) exclusion, while a 503 with
        // other options gives 60000 ms.
        assertEquals(300000L, getRetryPolicy(both, err(new HttpStatusException(404), 1)).excludeMs);
        assertEquals(60000L, getRetryPolicy(new RetryOptions(1, 0, 2, 0), err(new HttpStatusException(503), 1)).excludeMs);
        // A 410 with these options and a 401 with the first options give no policy at all.
        assertNull(getRetryPolicy(new RetryOptions(2, 1, 1, 0), err(new HttpStatusException(410), 1)));
        assertNull(getRetryPolicy(both, err(new HttpStatusException(401), 1)));

        assertEquals(0, getRetryDelay(err(new IOException(), 1)));
        // At count 3, an IOException caused by data source error 2000 waits 2000 ms.
        assertEquals(2000, getRetryDelay(err(new IOException(new DataSourceError(2000)), 3)));
        assertEquals(5000, getRetryDelay(err(new IOException(), 10)));
        // Errors that are never retried, whatever the count.
        IOException[] neverRetried = {new IOException(new DataSourceError(2008)), new MediaParseException("bad", null),
                new FileNotFoundException(), new BlockedRequestException("http://x"), new UnexpectedLoadException(new Error())};
        for (IOException e : neverRetried) {
            // The value expected here is Long.MIN_VALUE + 1, not a delay in milliseconds.
            assertEquals(-9223372036854775807L, getRetryDelay(err(e, 2)));
        }
    }

    @Test
    public void codecsAndBothLists() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 2);
        format.setFeatureEnabled("low-latency", true);
        // Registers "raw", which requires no feature, and "rawtunneled-playback", which requires
        // tunneled playback, both for the same raw audio format.
        for (String required : new String[] {"", "tunneled-playback"}) {
            ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("raw" + required).setCapabilities(MediaCodecInfoBuilder
                    .CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setRequiredFeatures(new String[] {required}).build()).build());
        }
        // Controller without an error that sees every codec; mode 0 sees only the codec with no
        // required feature.
        FeedbackController all = new FeedbackController(null, 1);
        assertEquals(2, all.getCodecCount());
        assertEquals(1, helper.getCodecCount());
        assertEquals("raw", helper.getCodecInfo(0).getName());
        // Secure playback support is answered per MIME type even without capabilities: yes for
        // AVC, no for HEVC.
        assertTrue(helper.isCodecFeatureSupported("secure-playback", "video/avc", null));
        assertFalse(helper.isCodecFeatureSupported("secure-playback", "video/hevc", null));
        assertFalse(helper.isCodecFeatureRequired("secure-playback", null) || helper.isEnabled());

        // The unfiltered list still reports 2 after a later codec is added, so its contents are
        // fixed after the first query.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("later").build());
        assertEquals(2, all.getCodecCount());
        // Capabilities of the tunneled codec: it reports tunneled playback as required and low
        // latency as supported.
        var caps = all.getCodecInfo(1).getCapabilitiesForType("audio/raw");
        assertTrue(all.getCodecFeatureRequired("tunneled-playback", caps));
        assertTrue(all.getCodecFeatureSupported("low-latency", "audio/raw", caps));

        CodecConfig config = new CodecConfig();
        config.codecInfo = new CodecInfo();
        config.codecInfo.name = "raw";
        config.format = format;
        // openCodec creates the codec by the configured name and returns it inside a
        // ToStringBuilder; the test releases it afterwards.
        MediaCodec codec = ((ToStringBuilder) helper.openCodec(config)).codec;
        assertEquals("raw", codec.getName());
        codec.release();
    }

    @Test
    public void sessions() {
        // A format counts as DRM-protected here only because drmData is set.
        FormatInfo clear = new FormatInfo(), drm = new FormatInfo();
        drm.drmData = new byte[] {1};
        // Resolving a DRM format gives the shared EMPTY reference; acquiring for a clear format
        // gives null.
        assertSame(SessionReference.EMPTY, helper.resolve(new SessionEvents(), drm));
        assertNull(helper.acquire(new SessionEvents(), clear));
        var state = helper.acquire(new SessionEvents(), drm);
        // Acquiring for DRM yields error code 6001, caused by an unsupported session; status is 0
        // for clear and 1 for DRM.
        assertEquals(6001, state.error.code);
        assertTrue(state.error.getCause() instanceof UnsupportedSessionException);
        assertEquals(0, helper.getStatus(clear));
        assertEquals(1, helper.getStatus(drm));
    }

    @Test
    public void parsersAndFirstLine() throws IOException {
        Playlist master = new Playlist(List.of());
        // Previous playlist at media sequence 5, used to decide whether a new response is newer.
        MediaPlaylist previous = new MediaPlaylist(master, 5, List.of("s5.ts"));
        ResponseParser parser = helper.createSession(master, previous);
        // Sequence 6 is newer, so a new playlist is built; the blank line is skipped and both URIs
        // become segments under the same master.
        var media = (MediaPlaylist) parser.readResponse(null, stream("#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:6\n#EXTINF:4,\ns6.ts\n\ns7.ts"));
        assertEquals(List.of("s6.ts", "s7.ts"), media.segments);
        assertSame(master, media.master);
        // Sequence 4 is older than 5, so the parser returns the previous instance unchanged.
        assertSame(previous, parser.readResponse(null, stream("#EXTM3U\n#EXT-X-MEDIA-SEQUENCE:4\ns4.ts")));

        ResponseParser plain = helper.createDefault();
        // The default parser has no master and fills in Playlist.EMPTY.
        assertSame(Playlist.EMPTY, ((MediaPlaylist) plain.readResponse(null, stream("#EXTM3U\na.ts"))).master);

        // Only the first line is parsed, as an ISO-8601 UTC timestamp in epoch milliseconds; the
        // invalid second line is never read.
        assertEquals(1704067200000L, helper.readResponse(null, stream("2024-01-01T00:00:00Z\nnot a date")));
        // Input with no line fails with a parse exception rather than returning a value.
        assertThrows(MediaParseException.class, () -> helper.readResponse(null, stream("")));
    }

    @Test
    public void emptyChunkIterator() {
        // The mode-0 helper holds no chunks, so next() is false and both reads throw instead of
        // returning a default.
        assertFalse(helper.next());
        assertThrows(NoSuchElementException.class, helper::peekLong);
        assertThrows(NoSuchElementException.class, helper::readLong);
    }

    @Test
    public void loadMeasuresOnce() throws IOException {
        // Clears the static flag so that the next load measures again.
        TimeSource.loaded = false;
        helper.load();
        // Load stores the offset between wall-clock time and elapsed realtime.
        assertEquals(System.currentTimeMillis() - SystemClock.elapsedRealtime(), TimeSource.elapsed);
        TimeSource.elapsed = 42;
        // With the flag now set, a second load keeps the stored value, so 42 survives.
        helper.load();
        assertEquals(42, TimeSource.elapsed);
    }

    @Test
    public void arcAndLinePaths() {
        var builder = new PathBuilder();
        var drawer = new ArcPathDrawer(0);
        drawer.drawArc(builder, 0.25f, 8);
        drawer.drawArc(builder, 0.5f, 40);
        assertEquals(List.of(new PointF(0, 20), new PointF(20, 0)), builder.points);
        // The line from (1,2) to (4,6) has length √(3² + 4²) = 5.
        assertEquals(5f, new PathMeasure(createLinePath(1, 2, 4, 6), false).getLength(), 0.01f);
    }

    @Test
    public void summaryAndLogLevel() {
        var context = RuntimeEnvironment.getApplication();
        // Mode 4 reads an EditTextPreference and mode 5 a ListPreference; both show "Not set" when
        // no value is stored.
        assertEquals("Not set", new MediaHelper(4).getSummary(new EditTextPreference(context)));
        assertEquals("Not set", new MediaHelper(5).getSummary(new ListPreference(context)));
        // Mode 4 casts to its own preference type, so a list preference fails with a cast error.
        assertThrows(ClassCastException.class, () -> new MediaHelper(4).getSummary(new ListPreference(context)));
        // toLogLevel maps 7 to 6 and 6 to 3.
        assertEquals(6, helper.toLogLevel(7));
        assertEquals(3, helper.toLogLevel(6));
    }
}
