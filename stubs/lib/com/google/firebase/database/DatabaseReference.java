/*
 * Stand-in for com.google.firebase.database.DatabaseReference (firebase-database), which no
 * registry serves: a path in the in-memory tree of FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * setValue writes in memory and returns a completed Task; the real SDK completes it once the
 * server commits the write.
 */
public class DatabaseReference {

    private final FirebaseDatabase mDatabase;
    private final String mPath;

    DatabaseReference(FirebaseDatabase aDatabase, String aPath) {
        mDatabase = aDatabase;
        mPath = aPath;
    }

    public DatabaseReference child(String aPathString) {
        return new DatabaseReference(mDatabase, mPath + "/" + aPathString);
    }

    public Task<Void> setValue(Object aValue) {
        mDatabase.setValue(mPath, aValue);
        return Tasks.forResult(null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener aListener) {
        mDatabase.addValueEventListener(mPath, aListener);
        return aListener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener aListener) {
        mDatabase.addChildEventListener(mPath, aListener);
        return aListener;
    }

    public void removeEventListener(ValueEventListener aListener) {
        mDatabase.removeEventListener(mPath, aListener);
    }

    public void removeEventListener(ChildEventListener aListener) {
        mDatabase.removeEventListener(mPath, aListener);
    }
}
