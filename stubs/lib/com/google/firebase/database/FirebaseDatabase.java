/*
 * Stand-in for com.google.firebase.database.FirebaseDatabase (firebase-database), which no
 * registry serves. The database is an in-memory tree of nested Maps (integers kept as Long) held
 * for the life of the app process. Writing a node tells the value listeners of that node, of its
 * ancestors and of its descendants whose value changed, and the child listeners above it; like the
 * real SDK, every listener is called on the main looper and once right away when added.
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
        return new DatabaseReference(this, normalize(aPath));
    }

    /** Gives the path without empty segments, e.g. "users/uid1/status"; the root is "". */
    static String normalize(String aPath) {
        StringBuilder wPath = new StringBuilder();
        for (String wSegment : aPath.split("/")) {
            if (wSegment.isEmpty()) {
                continue;
            }
            if (wPath.length() > 0) {
                wPath.append('/');
            }
            wPath.append(wSegment);
        }
        return wPath.toString();
    }

    synchronized void setValue(String aPath, Object aValue) {
        // Values the concerned listeners saw before the write, by path.
        Map<String, Object> wBefore = new HashMap<>();
        for (String wPath : mValueListeners.keySet()) {
            if (wPath.equals(aPath) || isAbove(wPath, aPath) || isAbove(aPath, wPath)) {
                wBefore.put(wPath, toStored(get(wPath)));
            }
        }
        for (String wPath : mChildListeners.keySet()) {
            if (isAbove(wPath, aPath)) {
                String wChildPath = childTowards(wPath, aPath);
                wBefore.put(wChildPath, toStored(get(wChildPath)));
            }
        }

        put(aPath, toStored(aValue));

        for (Map.Entry<String, List<ValueEventListener>> wEntry : mValueListeners.entrySet()) {
            String wPath = wEntry.getKey();
            Object wNow = get(wPath);
            if (!wBefore.containsKey(wPath) || Objects.equals(wBefore.get(wPath), wNow)) {
                continue;
            }
            for (ValueEventListener wListener : wEntry.getValue()) {
                postDataChange(wListener, toStored(wNow));
            }
        }
        for (Map.Entry<String, List<ChildEventListener>> wEntry : mChildListeners.entrySet()) {
            String wPath = wEntry.getKey();
            if (!isAbove(wPath, aPath)) {
                continue;
            }
            String wChildPath = childTowards(wPath, aPath);
            Object wOld = wBefore.get(wChildPath);
            Object wNow = get(wChildPath);
            if (Objects.equals(wOld, wNow)) {
                continue;
            }
            for (ChildEventListener wListener : wEntry.getValue()) {
                if (wOld == null) {
                    final DataSnapshot wSnapshot = new DataSnapshot(toStored(wNow));
                    mMainHandler.post(() -> wListener.onChildAdded(wSnapshot, null));
                } else if (wNow == null) {
                    final DataSnapshot wSnapshot = new DataSnapshot(wOld);
                    mMainHandler.post(() -> wListener.onChildRemoved(wSnapshot));
                } else {
                    final DataSnapshot wSnapshot = new DataSnapshot(toStored(wNow));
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
            String wPreviousChildName = null;
            for (Map.Entry<?, ?> wChild : ((Map<?, ?>) wNode).entrySet()) {
                final DataSnapshot wSnapshot = new DataSnapshot(toStored(wChild.getValue()));
                final String wPrevious = wPreviousChildName;
                mMainHandler.post(() -> aListener.onChildAdded(wSnapshot, wPrevious));
                wPreviousChildName = (String) wChild.getKey();
            }
        }
    }

    private void postDataChange(ValueEventListener aListener, Object aValue) {
        final DataSnapshot wSnapshot = new DataSnapshot(aValue);
        mMainHandler.post(() -> aListener.onDataChange(wSnapshot));
    }

    private Object get(String aPath) {
        if (aPath.isEmpty()) {
            return mRoot.isEmpty() ? null : mRoot;
        }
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
        if (aPath.isEmpty()) {
            mRoot.clear();
            if (aValue instanceof Map) {
                mRoot.putAll((Map<String, Object>) aValue);
            }
            return;
        }
        String[] wSegments = aPath.split("/");
        List<Map<String, Object>> wParents = new ArrayList<>();
        Map<String, Object> wNode = mRoot;
        for (int i = 0; i < wSegments.length - 1; i++) {
            wParents.add(wNode);
            Object wNext = wNode.get(wSegments[i]);
            if (!(wNext instanceof Map)) {
                if (aValue == null) {
                    return;
                }
                wNext = new HashMap<String, Object>();
                wNode.put(wSegments[i], wNext);
            }
            wNode = (Map<String, Object>) wNext;
        }
        if (aValue != null) {
            wNode.put(wSegments[wSegments.length - 1], aValue);
            return;
        }
        // Removing a value also removes the inner nodes it leaves empty.
        wNode.remove(wSegments[wSegments.length - 1]);
        for (int i = wSegments.length - 2; i >= 0 && wNode.isEmpty(); i--) {
            wNode = wParents.get(i);
            wNode.remove(wSegments[i]);
        }
    }

    /** A copy of the value as the tree keeps it: Maps copied, Integer as Long, Float as Double. */
    private static Object toStored(Object aValue) {
        if (aValue instanceof Integer || aValue instanceof Short || aValue instanceof Byte) {
            return ((Number) aValue).longValue();
        }
        if (aValue instanceof Float) {
            return ((Float) aValue).doubleValue();
        }
        if (aValue instanceof Map) {
            Map<String, Object> wCopy = new HashMap<>();
            for (Map.Entry<?, ?> wEntry : ((Map<?, ?>) aValue).entrySet()) {
                Object wChild = toStored(wEntry.getValue());
                if (wChild != null) {
                    wCopy.put(String.valueOf(wEntry.getKey()), wChild);
                }
            }
            return wCopy;
        }
        return aValue;
    }

    /** True when aPath lies strictly below aParent. */
    private static boolean isAbove(String aParent, String aPath) {
        return aParent.isEmpty() ? !aPath.isEmpty() : aPath.startsWith(aParent + "/");
    }

    /** The child of aParent on the way down to aPath, which lies below it. */
    private static String childTowards(String aParent, String aPath) {
        String wRest = aParent.isEmpty() ? aPath : aPath.substring(aParent.length() + 1);
        int wSlash = wRest.indexOf('/');
        String wName = wSlash < 0 ? wRest : wRest.substring(0, wSlash);
        return aParent.isEmpty() ? wName : aParent + "/" + wName;
    }
}
