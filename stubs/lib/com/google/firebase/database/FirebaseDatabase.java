/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database), which no
 * registry serves. The database is an in-memory tree of nested Maps (integers kept as Long) held
 * for the life of the app process. A write that changes a value tells the value listeners of that
 * node and of the nodes above it, and the child listeners above it; like the real SDK, every
 * listener is called on the main looper and once right away when added.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {

    private static FirebaseDatabase sInstance;

    /** The application this instance belongs to: a new application is a new process. */
    private final Application mApplication;
    private final Map<String, Object> mRoot = new HashMap<>();
    private final Map<String, List<ValueEventListener>> mValueListeners = new HashMap<>();
    private final Map<String, List<ChildEventListener>> mChildListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Application aApplication) {
        mApplication = aApplication;
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application wApplication = ActivityThread.currentApplication();
        if (sInstance == null || sInstance.mApplication != wApplication) {
            sInstance = new FirebaseDatabase(wApplication);
        }
        return sInstance;
    }

    public DatabaseReference getReference(String aPath) {
        return new DatabaseReference(this, aPath);
    }

    synchronized void setValue(String aPath, Object aValue) {
        // A write that changes nothing tells no listener.
        if (Objects.equals(get(aPath), toStored(aValue))) {
            return;
        }
        put(aPath, toStored(aValue));
        for (Map.Entry<String, List<ValueEventListener>> wEntry : mValueListeners.entrySet()) {
            if (wEntry.getKey().equals(aPath) || isAbove(wEntry.getKey(), aPath)) {
                for (ValueEventListener wListener : wEntry.getValue()) {
                    postDataChange(wListener, toStored(get(wEntry.getKey())));
                }
            }
        }
        for (Map.Entry<String, List<ChildEventListener>> wEntry : mChildListeners.entrySet()) {
            if (isAbove(wEntry.getKey(), aPath)) {
                for (ChildEventListener wListener : wEntry.getValue()) {
                    final DataSnapshot wSnapshot = new DataSnapshot(toStored(aValue));
                    mMainHandler.post(() -> wListener.onChildChanged(wSnapshot, null));
                }
            }
        }
    }

    synchronized void addValueEventListener(String aPath, ValueEventListener aListener) {
        mValueListeners.computeIfAbsent(aPath, k -> new ArrayList<>()).add(aListener);
        postDataChange(aListener, toStored(get(aPath)));
    }

    synchronized void addChildEventListener(String aPath, ChildEventListener aListener) {
        mChildListeners.computeIfAbsent(aPath, k -> new ArrayList<>()).add(aListener);
        Object wNode = get(aPath);
        if (wNode instanceof Map) {
            for (Object wChild : ((Map<?, ?>) wNode).values()) {
                final DataSnapshot wSnapshot = new DataSnapshot(toStored(wChild));
                mMainHandler.post(() -> aListener.onChildAdded(wSnapshot, null));
            }
        }
    }

    synchronized void removeEventListener(String aPath, ValueEventListener aListener) {
        mValueListeners.getOrDefault(aPath, new ArrayList<>()).remove(aListener);
    }

    synchronized void removeEventListener(String aPath, ChildEventListener aListener) {
        mChildListeners.getOrDefault(aPath, new ArrayList<>()).remove(aListener);
    }

    private void postDataChange(ValueEventListener aListener, Object aValue) {
        final DataSnapshot wSnapshot = new DataSnapshot(aValue);
        mMainHandler.post(() -> aListener.onDataChange(wSnapshot));
    }

    private Object get(String aPath) {
        Object wNode = mRoot;
        for (String wSegment : aPath.split("/")) {
            if (!(wNode instanceof Map)) {
                return null;
            }
            wNode = ((Map<?, ?>) wNode).get(wSegment);
        }
        return wNode;
    }

    @SuppressWarnings("unchecked")
    private void put(String aPath, Object aValue) {
        String[] wSegments = aPath.split("/");
        Map<String, Object> wNode = mRoot;
        for (int i = 0; i < wSegments.length - 1; i++) {
            Object wNext = wNode.get(wSegments[i]);
            if (!(wNext instanceof Map)) {
                wNext = new HashMap<String, Object>();
                wNode.put(wSegments[i], wNext);
            }
            wNode = (Map<String, Object>) wNext;
        }
        wNode.put(wSegments[wSegments.length - 1], aValue);
    }

    /** A copy of the value as the tree keeps it: Maps copied, Integer as Long. */
    private static Object toStored(Object aValue) {
        if (aValue instanceof Integer) {
            return ((Integer) aValue).longValue();
        }
        if (aValue instanceof Map) {
            Map<String, Object> wCopy = new HashMap<>();
            for (Map.Entry<?, ?> wEntry : ((Map<?, ?>) aValue).entrySet()) {
                wCopy.put(String.valueOf(wEntry.getKey()), toStored(wEntry.getValue()));
            }
            return wCopy;
        }
        return aValue;
    }

    /** True when aPath lies strictly below aParent. */
    private static boolean isAbove(String aParent, String aPath) {
        return aPath.startsWith(aParent + "/");
    }
}
