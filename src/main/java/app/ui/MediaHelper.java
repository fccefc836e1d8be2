/*
 * Bundles many small callback implementations in one class, and the kind code fixed by each
 * constructor selects some of its behavior. The codec members list device codecs and open,
 * configure and start a MediaCodec. The retry helpers turn a load failure into a retry choice or a
 * delay. The session members reject or flag formats that carry DRM data, and the playlist members
 * build PlaylistParser instances. The rest log profile-install results, start analytics triggers,
 * pass a picked file to a pending callback and load TimeSource once.
 */
package app.ui;

import app.adapter.ToStringBuilder;
import app.card.Analytics;
import app.card.AppConfig;
import app.card.ConfigListener;
import app.card.FeedbackState;
import app.card.FeedbackStateTask;
import app.card.R;
import app.card.RefreshTask;
import app.card.TriggerMode;
import app.chunk.ChunkIterator;
import app.clock.TimeSource;
import app.codec.CodecAdapter;
import app.codec.CodecConfig;
import app.codec.CodecFactory;
import app.codec.CodecList;
import app.error.ErrorState;
import feedback.ui.FeedbackController;
import app.job.LoadTask;
import app.loader.InstallDiagnostics;
import app.loader.ResponseParser;
import app.loader.RetryOptions;
import app.loader.UnexpectedLoadException;
import app.media.FormatInfo;
import app.media.MediaParseException;
import app.net.BlockedRequestException;
import app.net.DataSourceError;
import app.net.HttpStatusException;
import app.net.SourceInputStream;
import app.parser.MediaPlaylist;
import app.parser.ParserFactory;
import app.parser.Playlist;
import app.parser.PlaylistParser;
import app.player.PlayerInfo;
import app.result.ResultCallback;
import app.result.ResultData;
import app.retry.RetryChoice;
import app.session.SessionError;
import app.session.SessionEvents;
import app.session.SessionManager;
import app.session.SessionReference;
import app.session.UnsupportedSessionException;
import app.util.TextParser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.Uri;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import org.json.JSONObject;

public class MediaHelper implements ResponseParser, SessionManager, ParserFactory, ChunkIterator, CodecList, CodecFactory, ConfigListener, ResultCallback, LoadTask, InstallDiagnostics {
	public static MediaHelper defaultInstance;
	public static MediaHelper fallbackInstance;

	/**
	 * Kind 4 selects the EditTextPreference summary, 11 silences install logging and 18 starts
	 * analytics. Any other value takes the default branches.
	 */
	public final int kind;

	// Init
	public MediaHelper(int n) {
		this.kind = n;
	}

	public MediaHelper(Context context) {
		kind = 2;
		context.getApplicationContext();
	}

	public int toLogLevel(int level) {
		int logLevel;
		// Level 7 maps to 6, and every other level, including out-of-range ones, maps to 3.
		if (level == 7) {
			logLevel = 6;
		} else {
			logLevel = 3;
		}
		return logLevel;
	}
	private void handleResult(int resultCode, Serializable serializable) {
	}
	private void handleConfig(JSONObject jSONObject) {
	}
	private void reset() {
	}
	public static MediaCodec createCodec(CodecConfig config) throws IOException {
		Trace.beginSection("createCodec:" + config.codecInfo.name);
		MediaCodec codec = MediaCodec.createByCodecName(config.codecInfo.name);
		Trace.endSection();
		return codec;
	}
	public static RetryChoice getRetryPolicy(RetryOptions options, FeedbackController feedbackController) {
		// data must hold an IOException or null. A null or non-HTTP cause returns null.
		IOException cause = (IOException) feedbackController.data;
		if (cause instanceof HttpStatusException) {
			int statusCode = ((HttpStatusException) cause).statusCode;
			// Only these six status codes qualify. Option 1 with 300000 is preferred; if only
			// option 2 is available, a 404 gives RetryChoice(2, 60000).
			if (statusCode == 403 || statusCode == 404 || statusCode == 410 || statusCode == 416 || statusCode == 500 || statusCode == 503) {
				if (options.isAvailable(1)) {
					return new RetryChoice(1, 300000L);
				}
				if (options.isAvailable(2)) {
					return new RetryChoice(2, 60000L);
				}
				return null;
			}
		}
		return null;
	}
	public static Path createLinePath(float startX, float startY, float stopX, float stopY) {
		Path path = new Path();
		path.moveTo(startX, startY);
		path.lineTo(stopX, stopY);
		return path;
	}
	public static long getRetryDelay(FeedbackController feedbackController) {
		Throwable error = (IOException) feedbackController.data;
		// These four error types skip the cause walk and return the sentinel at once.
		if (!(error instanceof MediaParseException) && !(error instanceof FileNotFoundException) && !(error instanceof BlockedRequestException) && !(error instanceof UnexpectedLoadException)) {
			while (true) {
				// If the chain ends without a 2008 DataSourceError, the delay grows by 1000 per
				// attempt after the first and is capped at 5000. Size 3 gives 2000, and size 8
				// gives 7000, capped to 5000.
				if (error == null) {
					return Math.min((feedbackController.size - 1) * 1000, 5000);
				}
				// A DataSourceError with reason 2008 anywhere in the cause chain also returns the
				// sentinel.
				if ((error instanceof DataSourceError) && ((DataSourceError) error).reason == 2008) {
					break;
				}
				error = error.getCause();
			}
		}
		return -9223372036854775807L;
	}
	public CharSequence getSummary(Preference preference) {
		// TextUtils.isEmpty(null) is true, so both branches return the not_set string. Kind 4
		// casts to EditTextPreference and any other kind to ListPreference; a mismatched
		// preference throws ClassCastException.
		switch (kind) {
			case 4:
				EditTextPreference editTextPreference = (EditTextPreference) preference;
				if (TextUtils.isEmpty(null)) {
					return editTextPreference.mContext.getString(R.string.not_set);
				}
				return null;
			default:
				ListPreference listPreference = (ListPreference) preference;
				if (TextUtils.isEmpty(null)) {
					return listPreference.mContext.getString(R.string.not_set);
				}
				return null;
		}
	}

	@Override
	public MediaCodecInfo getCodecInfo(int index) {
		return MediaCodecList.getCodecInfoAt(index);
	}
	@Override
	public void onResult(Object result) {
		ResultData activityResult = (ResultData) result;
		// Delivery needs code -1, a pending callback and a non-null intent. The callback gets a
		// one-element Uri array from the data string, or null when there is none, and is then
		// cleared so it fires once. A null intent leaves the callback pending.
		if (activityResult.code == -1) {
			AppConfig instance = AppConfig.getInstance();
			if (instance.fileCallback != null) {
				Intent intent = activityResult.data;
				if (intent != null) {
					String dataString = intent.getDataString();
					instance.fileCallback.onReceiveValue(dataString != null ? new Uri[]{Uri.parse(dataString)} : null);
					instance.fileCallback = null;
				}
			}
		}
	}
	@Override
	public SessionReference resolve(SessionEvents events, FormatInfo format) {
		return SessionReference.EMPTY;
	}

	@Override
	public void onFinish() {
	}
	@Override
	public ResponseParser createSession(Playlist playlist, MediaPlaylist previous) {
		return new PlaylistParser(playlist, previous);
	}
	@Override
	public void onInstallResult(int resultCode, Serializable any) {
		// Kind 11 ignores install results. Other kinds map the code to its name, and 9 or any
		// unknown code maps to an empty string.
		switch (kind) {
			case 11:
				break;
			default:
				String str;
				switch (resultCode) {
					case 1:
						str = "RESULT_INSTALL_SUCCESS";
						break;
					case 2:
						str = "RESULT_ALREADY_INSTALLED";
						break;
					case 3:
						str = "RESULT_UNSUPPORTED_ART_VERSION";
						break;
					case 4:
						str = "RESULT_NOT_WRITABLE";
						break;
					case 5:
						str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
						break;
					case 6:
						str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
						break;
					case 7:
						str = "RESULT_IO_EXCEPTION";
						break;
					case 8:
						str = "RESULT_PARSE_EXCEPTION";
						break;
					case 10:
						str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
						break;
					case 11:
						str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
						break;
					default:
						str = "";
						break;
				}
				// Codes 6, 7 and 8 are logged as errors, with any cast to Throwable, so any must
				// be a Throwable or null for them. Every other code is logged at debug level.
				if (resultCode != 6) {
					if (resultCode != 7) {
						if (resultCode != 8) {
							Log.d("ProfileInstaller", str);
							break;
						}
					}
				}
				Log.e("ProfileInstaller", str, (Throwable) any);
				break;
		}
	}
	@Override
	public Object readResponse(Uri uri, SourceInputStream stream) throws IOException {
		// Only the first line of the stream is parsed. An empty stream hands null to
		// TextParser.parse.
		return TextParser.parse(new BufferedReader(new InputStreamReader(stream)).readLine());
	}

	@Override
	public ErrorState acquire(SessionEvents events, FormatInfo format) {
		// A format without DRM data gets null. A format with DRM data gets an error state built
		// from code 6001 and UnsupportedSessionException, with 7 as the second argument.
		if (format.drmData == null) {
			return null;
		}
		return new ErrorState(new SessionError(6001, new UnsupportedSessionException()), 7);
	}

	@Override
	public long peekLong() {
		// The iterator is always empty: next returns false and both reads throw.
		throw new NoSuchElementException();
	}
	@Override
	public void initAnalytics(JSONObject jsonObject) {
		switch (kind) {
			case 18:
			try {
					AppConfig instance = AppConfig.getInstance();
					LinkedList triggerModes = new LinkedList();
					// Enabled trigger modes are gathered in the fixed order shake, screenshot,
					// FAB; with none enabled, an empty array is passed. The JSON argument is never
					// read.
					if (instance.shakeEnabled) {
						triggerModes.add(TriggerMode.SHAKE);
					}
					if (instance.screenshotEnabled) {
						triggerModes.add(TriggerMode.SCREENSHOT);
					}
					if (instance.fabEnabled) {
						triggerModes.add(TriggerMode.FAB);
					}
					if (Analytics.instance == null) {
						Analytics.instance = new Analytics();
					}
					Analytics.start(AppConfig.getInstance().context, (TriggerMode[]) triggerModes.toArray(new TriggerMode[0]), Analytics.callback);
				} catch (Error | Exception unused) {
					Analytics.logError();
				}
				break;
		}
	}
	@Override
	public boolean isCodecFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
		// Support is reported only for secure-playback on video/avc, and the capabilities argument
		// is ignored.
		return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
	}

	@Override
	public void logCompressed() {
		switch (kind) {
			case 11:
				break;
			default:
				Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
				break;
		}
	}
	@Override
	public void load() throws IOException {
		// The outer lock lets one thread measure at a time, so a waiting caller later sees loaded
		// and returns. If measure throws, loaded stays false and the next call measures again.
		synchronized (TimeSource.lock) {
			synchronized (TimeSource.stateLock) {
				if (TimeSource.loaded) {
					return;
				}
			}
			// measured outside the state lock, then published under it
			long elapsed = TimeSource.measure();
			synchronized (TimeSource.stateLock) {
				TimeSource.elapsed = elapsed;
				TimeSource.loaded = true;
			}
		}
	}
	@Override
	public int getStatus(FormatInfo format) {
		return format.drmData != null ? 1 : 0;
	}

	@Override
	public long readLong() {
		throw new NoSuchElementException();
	}
	@Override
	public boolean next() {
		return false;
	}
	@Override
	public boolean isCodecFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
		return false;
	}

	@Override
	public int getCodecCount() {
		return MediaCodecList.getCodecCount();
	}
	@Override
	public void prepare(Looper looper, PlayerInfo player) {
	}
	@Override
	public void stop() {
	}
	@Override
	public void release() {
	}
	@Override
	public CodecAdapter openCodec(CodecConfig config) throws IOException {
		MediaCodec codec = null;
		try {
			// If createCodec throws, codec stays null and nothing is released. A failure in
			// configure or start releases the created codec before the exception is rethrown.
			codec = createCodec(config);
			Trace.beginSection("configureCodec");
			codec.configure(config.format, config.surface, config.crypto, 0);
			Trace.endSection();
			Trace.beginSection("startCodec");
			codec.start();
			Trace.endSection();
			return new ToStringBuilder(codec);
		} catch (IOException | RuntimeException e) {
			if (codec != null) {
				codec.release();
			}
			throw e;
		}
	}
	@Override
	public ResponseParser createDefault() {
		return new PlaylistParser(Playlist.EMPTY, null);
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Construction succeeds even if starting either task fails; the failure goes to
	 * Analytics.logError.
	 */
	public MediaHelper() {
		// Kind 18 makes initAnalytics act for this instance.
		kind = 18;
		try {
			new FeedbackStateTask(this).execute(new FeedbackState[]{FeedbackState.create()});
			new RefreshTask().execute(new Void[0]);
		} catch (Error | Exception unused) {
			Analytics.logError();
		}
	}
	public MediaHelper(RecyclerView view) {
		// Kind 17 has no dedicated branch, so it takes every default path, and the view is not
		// stored.
		kind = 17;
	}
}
