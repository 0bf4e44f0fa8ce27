/*
 * Stand-in for com.google.firebase.database.ValueEventListener (firebase-database), which no
 * registry serves.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot aDataSnapshot);

    void onCancelled(DatabaseError aDatabaseError);
}
