/*
 * Stand-in for com.google.firebase.auth.PhoneAuthCredential (firebase-auth), which no registry
 * serves: a verification id with the SMS code the user typed.
 */
package com.google.firebase.auth;

public class PhoneAuthCredential {

    final String mVerificationId;
    final String mSmsCode;

    PhoneAuthCredential(String aVerificationId, String aSmsCode) {
        mVerificationId = aVerificationId;
        mSmsCode = aSmsCode;
    }
}
