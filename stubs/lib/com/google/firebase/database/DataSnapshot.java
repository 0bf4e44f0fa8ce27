/*
 * Stand-in for com.google.firebase.database.DataSnapshot (firebase-database), which no registry
 * serves: the value of a node when the event fired (a Map for an inner node, Long for an integer).
 */
package com.google.firebase.database;

public class DataSnapshot {

    private final Object mValue;

    DataSnapshot(Object aValue) {
        mValue = aValue;
    }

    public Object getValue() {
        return mValue;
    }
}
