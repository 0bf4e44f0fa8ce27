/*
 * Stand-in for com.google.firebase.database.DatabaseException (firebase-database), which no
 * registry serves.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String aMessage) {
        super(aMessage);
    }
}
