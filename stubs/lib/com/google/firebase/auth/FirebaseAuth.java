/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth), which no registry serves.
 * Signing in with a PhoneAuthCredential succeeds only with the code PhoneAuthProvider sent for its
 * verification id. The signed-in user (uid, phone number) is kept in the app's SharedPreferences
 * file "firebase_auth_standin", so it survives a restart of the app.
 */
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * Signed-in state lives only in SharedPreferences and is read again on each getCurrentUser call.
 * Sign-in finishes at once with an already-completed task, while Firebase completes it
 * asynchronously.
 */
public class FirebaseAuth {

    private static final String PREFS_NAME = "firebase_auth_standin";
    private static final String KEY_UID = "uid";
    private static final String KEY_PHONE_NUMBER = "phone";

    private static FirebaseAuth sInstance;

    /** The application this instance belongs to: a new application is a new process. */
    private final Application mApplication;
    private final List<AuthStateListener> mAuthStateListeners = new ArrayList<>();
    private final List<IdTokenListener> mIdTokenListeners = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FirebaseAuth(Application aApplication) {
        mApplication = aApplication;
    }

    public static synchronized FirebaseAuth getInstance() {
        Application wApplication = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApplication != wApplication) {
            sInstance = new FirebaseAuth(wApplication);
        }
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        SharedPreferences wPrefs = getPrefs();
        String wUid = wPrefs.getString(KEY_UID, null);
        if (wUid == null) {
            return null;
        }
        return new FirebaseUser(wUid, wPrefs.getString(KEY_PHONE_NUMBER, null));
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential aCredential) {
        String wPhoneNumber = PhoneAuthProvider.phoneNumberFor(aCredential);
        if (wPhoneNumber == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The SMS verification code used to create the phone auth credential is invalid."));
        }

        // The uid is built from the digits of the phone number, so "+41791234567" gives
        // "uid41791234567" and the same number always signs in as the same user, unlike Firebase,
        // whose uids are generated.
        FirebaseUser wUser = new FirebaseUser("uid" + wPhoneNumber.replaceAll("\\D", ""), wPhoneNumber);
        getPrefs().edit()
                .putString(KEY_UID, wUser.getUid())
                .putString(KEY_PHONE_NUMBER, wUser.getPhoneNumber())
                .commit();

        for (AuthStateListener wListener : new ArrayList<>(mAuthStateListeners)) {
            postAuthStateChanged(wListener);
        }
        for (IdTokenListener wListener : new ArrayList<>(mIdTokenListeners)) {
            postIdTokenChanged(wListener);
        }
        return Tasks.forResult(new AuthResult(wUser));
    }

    public void addAuthStateListener(AuthStateListener aListener) {
        mAuthStateListeners.add(aListener);
        postAuthStateChanged(aListener);
    }

    public void addIdTokenListener(IdTokenListener aListener) {
        mIdTokenListeners.add(aListener);
        postIdTokenChanged(aListener);
    }

    private void postAuthStateChanged(AuthStateListener aListener) {
        mMainHandler.post(() -> aListener.onAuthStateChanged(this));
    }

    private void postIdTokenChanged(IdTokenListener aListener) {
        mMainHandler.post(() -> aListener.onIdTokenChanged(this));
    }

    private SharedPreferences getPrefs() {
        return mApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth aFirebaseAuth);
    }

    public interface IdTokenListener {
        void onIdTokenChanged(FirebaseAuth aFirebaseAuth);
    }
}
