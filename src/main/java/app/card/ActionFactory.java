package app.card;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;

/** Queue of tracked items, flushed to the API by sdk.SyncTask from MainTask kind 19. */
public class ActionFactory {
    public final ArrayList<JSONObject> queue = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
