/*
 * Stand-in for com.google.firebase.auth.PhoneAuthProvider (firebase-auth), which no registry
 * serves. A number that is no valid number in E.164 form (checked with libphonenumber) fails with
 * FirebaseAuthInvalidCredentialsException. For a valid one it makes a 6-digit code and "sends" the
 * SMS by writing "SMS code for <phone>: <code>" to the log (tag FirebaseAuthStandIn), then reports
 * the code sent.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final String TAG = "FirebaseAuthStandIn";
    private static final PhoneAuthProvider sInstance = new PhoneAuthProvider();

    /** Sent codes by verification id: each entry holds { phone number, code }. */
    private static final Map<String, String[]> sSentCodes = new HashMap<>();
    private static final SecureRandom sRandom = new SecureRandom();
    private static PhoneNumberUtil sPhoneNumberUtil;

    public static PhoneAuthProvider getInstance() {
        return sInstance;
    }

    public static PhoneAuthCredential getCredential(String aVerificationId, String aSmsCode) {
        return new PhoneAuthCredential(aVerificationId, aSmsCode);
    }

    public void verifyPhoneNumber(String aPhoneNumber, long aTimeout, TimeUnit aUnit, Activity aActivity,
                                  OnVerificationStateChangedCallbacks aCallbacks) {
        verifyPhoneNumber(aPhoneNumber, aTimeout, aUnit, aActivity, aCallbacks, null);
    }

    public void verifyPhoneNumber(String aPhoneNumber, long aTimeout, TimeUnit aUnit, Activity aActivity,
                                  final OnVerificationStateChangedCallbacks aCallbacks,
                                  ForceResendingToken aForceResendingToken) {
        if (!isE164Number(aActivity, aPhoneNumber)) {
            new Handler(Looper.getMainLooper()).post(() -> aCallbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("The phone number " + aPhoneNumber + " is no valid number in E.164 form.")));
            return;
        }
        String wCode = String.format(Locale.US, "%06d", sRandom.nextInt(1000000));
        final String wVerificationId = UUID.randomUUID().toString();
        sSentCodes.put(wVerificationId, new String[]{aPhoneNumber, wCode});
        Log.i(TAG, "SMS code for " + aPhoneNumber + ": " + wCode);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                aCallbacks.onCodeSent(wVerificationId, new ForceResendingToken());
            }
        });
    }

    private static boolean isE164Number(Activity aActivity, String aPhoneNumber) {
        if (sPhoneNumberUtil == null) {
            sPhoneNumberUtil = PhoneNumberUtil.createInstance(aActivity.getApplicationContext());
        }
        try {
            Phonenumber.PhoneNumber wNumber = sPhoneNumberUtil.parse(aPhoneNumber, null);
            return sPhoneNumberUtil.isValidNumber(wNumber)
                    && sPhoneNumberUtil.format(wNumber, PhoneNumberUtil.PhoneNumberFormat.E164).equals(aPhoneNumber);
        } catch (NumberParseException e) {
            return false;
        }
    }

    /** Gives the phone number the code was sent to, or null when the code is not the one sent. */
    static String phoneNumberFor(PhoneAuthCredential aCredential) {
        String[] wSent = sSentCodes.get(aCredential.mVerificationId);
        if (wSent == null || !wSent[1].equals(aCredential.mSmsCode)) {
            return null;
        }
        return wSent[0];
    }

    public static abstract class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential aCredential);

        public abstract void onVerificationFailed(FirebaseException aException);

        public void onCodeSent(String aVerificationId, ForceResendingToken aForceResendingToken) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}
