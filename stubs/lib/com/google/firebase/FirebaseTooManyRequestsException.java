/*
 * Stand-in for com.google.firebase.FirebaseTooManyRequestsException (firebase-common), which no
 * registry serves for this support-library code; the program only tests for it. FirebaseException
 * itself is the served one.
 */
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
}
