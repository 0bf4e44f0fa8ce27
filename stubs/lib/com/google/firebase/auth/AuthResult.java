/*
 * Stand-in for com.google.firebase.auth.AuthResult (firebase-auth), which no registry serves.
 */
package com.google.firebase.auth;

public class AuthResult {

    private final FirebaseUser mUser;

    AuthResult(FirebaseUser aUser) {
        mUser = aUser;
    }

    public FirebaseUser getUser() {
        return mUser;
    }
}
