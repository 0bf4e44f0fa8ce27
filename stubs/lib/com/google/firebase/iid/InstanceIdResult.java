/*
 * Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid), which no registry serves
 * for this support-library code.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String aToken) {
        mToken = aToken;
    }

    public String getToken() {
        return mToken;
    }
}
