/*
 * Stand-in for com.google.firebase.database.ChildEventListener (firebase-database), which no
 * registry serves.
 */
package com.google.firebase.database;

public interface ChildEventListener {

    void onChildAdded(DataSnapshot aDataSnapshot, String aPreviousChildName);

    void onChildChanged(DataSnapshot aDataSnapshot, String aPreviousChildName);

    void onChildRemoved(DataSnapshot aDataSnapshot);

    void onChildMoved(DataSnapshot aDataSnapshot, String aPreviousChildName);

    void onCancelled(DatabaseError aDatabaseError);
}
