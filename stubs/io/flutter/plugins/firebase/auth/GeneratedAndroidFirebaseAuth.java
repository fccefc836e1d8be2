// Stand-in for FlutterFire's generated auth messages: the app message and the reply Result.
package io.flutter.plugins.firebase.auth;

import java.util.Map;

public class GeneratedAndroidFirebaseAuth {
    public static class AuthPigeonFirebaseApp {
        /** The app's signed-in user's settings; null while nobody is signed in. */
        public Map<String, Object> currentUser;
    }

    public static class Result<T> {
        public boolean done;
        public T value;
        public Throwable error;

        public void success(T value) {
            this.value = value;
            done = true;
        }

        public void error(Throwable error) {
            this.error = error;
            done = true;
        }
    }
}
