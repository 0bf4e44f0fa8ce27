/*
 * Stand-in for com.google.firebase.auth.FirebaseAuthInvalidCredentialsException (firebase-auth),
 * which no registry serves: the failure of a sign-in with a wrong SMS code, or of a phone
 * verification of a number that is no valid phone number.
 */
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String aMessage) {
        super(aMessage);
    }
}
