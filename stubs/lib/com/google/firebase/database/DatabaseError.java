/*
 * Stand-in for com.google.firebase.database.DatabaseError (firebase-database), which no registry
 * serves.
 */
package com.google.firebase.database;

public class DatabaseError {

    private final String mMessage;

    public DatabaseError(String aMessage) {
        mMessage = aMessage;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + mMessage);
    }
}
