// Stand-in for Firebase Authentication (firebase-auth is not served here): a sign-in service, so it
// only signs in anonymously, giving this process a local uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private FirebaseUser currentUser;

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return INSTANCE; }

    public synchronized FirebaseUser getCurrentUser() { return currentUser; }

    public synchronized void signOut() { currentUser = null; }

    public synchronized Task<AuthResult> signInAnonymously() {
        if (currentUser == null) currentUser = new FirebaseUser(UUID.randomUUID().toString(), null);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
