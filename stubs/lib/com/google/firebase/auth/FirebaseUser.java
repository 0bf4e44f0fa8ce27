/*
 * Stand-in for com.google.firebase.auth.FirebaseUser (firebase-auth), which no registry serves.
 * Its ID token has the form "idtoken:<uid>:<phoneNumber>", which the back-end stand-in reads.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final String mUid;
    private final String mPhoneNumber;

    FirebaseUser(String aUid, String aPhoneNumber) {
        mUid = aUid;
        mPhoneNumber = aPhoneNumber;
    }

    public String getUid() {
        return mUid;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public Task<GetTokenResult> getIdToken(boolean aForceRefresh) {
        return Tasks.forResult(new GetTokenResult("idtoken:" + mUid + ":" + mPhoneNumber));
    }

    @Override
    public String toString() {
        return "FirebaseUser{" + mUid + ", " + mPhoneNumber + "}";
    }
}
