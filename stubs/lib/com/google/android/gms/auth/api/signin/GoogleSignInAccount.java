// Stand-in for Google Sign-In's GoogleSignInAccount: the picked account's details.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps four strings only; the library's also holds photo and scopes.
 */
public class GoogleSignInAccount {
    private final String displayName;
    private final String email;
    private final String id;
    private final String idToken;

    GoogleSignInAccount(String displayName, String email, String id, String idToken) {
        this.displayName = displayName;
        this.email = email;
        this.id = id;
        this.idToken = idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
