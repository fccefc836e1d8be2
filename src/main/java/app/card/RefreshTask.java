package app.card;

import android.os.AsyncTask;

/** Opens the session: a local one stands in for the sign-in service. */
public class RefreshTask extends AsyncTask<Void, Void, Session> {
    @Override
    protected Session doInBackground(Void... params) {
        Session session = new Session();
        session.active = true;
        if (Session.current != null) session.user = Session.current.user;
        return session;
    }

    @Override
    protected void onPostExecute(Session session) {
        Session.current = session;
    }
}
