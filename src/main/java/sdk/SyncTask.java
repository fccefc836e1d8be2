package sdk;

import android.os.AsyncTask;

import app.card.ActionFactory;
import app.card.FeedbackSendTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Sends the queued items to the API; on failure they go back to the front of the queue. */
public class SyncTask extends AsyncTask<Void, Void, Boolean> {
    final ActionFactory factory;
    final ArrayList<JSONObject> items;

    public SyncTask(ActionFactory factory) {
        this.factory = factory;
        items = new ArrayList<>(factory.queue);
        factory.queue.clear();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            return FeedbackSendTask.post("/events", new JSONArray(items)) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (!sent) factory.queue.addAll(0, items);
    }
}
