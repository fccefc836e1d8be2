// Stand-in for FlutterFire's auth user methods: the static hop that sets an option of the current user.
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthUser {
    public static void r(GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app,
                         GeneratedAndroidFirebaseAuth.Result<Void> result, Boolean option) {
        if (app.currentUser == null) {
            result.error(new IllegalStateException("No user is signed in."));
            return;
        }
        app.currentUser.put("option", option);
        result.success(null);
    }
}
