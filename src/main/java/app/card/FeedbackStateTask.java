package app.card;

import android.os.AsyncTask;

import metadata.ConfigHolder;

/** Collects the report's metadata in the background, then hands it to the listener. */
public class FeedbackStateTask extends AsyncTask<FeedbackState, Void, FeedbackState> {
    final ConfigListener listener;

    public FeedbackStateTask(ConfigListener listener) {
        this.listener = listener;
    }

    @Override
    protected FeedbackState doInBackground(FeedbackState... states) {
        states[0].metaData = new ConfigHolder(AppConfig.getInstance().context);
        return states[0];
    }

    @Override
    protected void onPostExecute(FeedbackState state) {
        listener.initAnalytics(state.metaData.toJson());
    }
}
