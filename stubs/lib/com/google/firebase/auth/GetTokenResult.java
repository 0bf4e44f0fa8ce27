/*
 * Stand-in for com.google.firebase.auth.GetTokenResult (firebase-auth), which no registry serves.
 */
package com.google.firebase.auth;

public class GetTokenResult {

    private final String mToken;

    GetTokenResult(String aToken) {
        mToken = aToken;
    }

    public String getToken() {
        return mToken;
    }
}
