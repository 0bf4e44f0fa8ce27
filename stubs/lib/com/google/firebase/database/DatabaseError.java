/*
 * Stand-in for com.google.firebase.database.DatabaseError (firebase-database), which no registry
 * serves. The in-memory database never cancels a listener, so none is made.
 */
package com.google.firebase.database;

public class DatabaseError {

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error");
    }
}
