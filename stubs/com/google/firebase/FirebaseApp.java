// Stand-in for Firebase's FirebaseApp: a named app that can be deleted.
package com.google.firebase;

public class FirebaseApp {
    public final String name;
    public boolean deleted;

    public FirebaseApp(String name) {
        this.name = name;
    }

    public void delete() {
        deleted = true;
    }
}
