/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config), which no
 * registry serves in a version with this API. There is no server: a fetch succeeds with nothing
 * new, so the values are those of the defaults XML resource
 * (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>).
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * activateFetched always returns true, where the real SDK returns false when nothing fetched
 * awaits activation; getLong and getDouble throw on a missing or non-numeric key, where the real
 * SDK returns 0.
 */
public class FirebaseRemoteConfig {

    private static final String TAG = "RemoteConfigStandIn";
    private static final FirebaseRemoteConfig sInstance = new FirebaseRemoteConfig();

    private final Map<String, String> mDefaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return sInstance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings aSettings) {
        Log.d(TAG, "developer mode " + aSettings.mDeveloperModeEnabled);
    }

    public void setDefaults(int aResourceId) {
        XmlResourceParser wParser = ActivityThread.currentApplication().getResources().getXml(aResourceId);
        try {
            String wKey = null;
            String wValue = null;
            for (int wEvent = wParser.getEventType(); wEvent != XmlPullParser.END_DOCUMENT; wEvent = wParser.next()) {
                if (wEvent == XmlPullParser.START_TAG && "key".equals(wParser.getName())) {
                    wKey = wParser.nextText();
                } else if (wEvent == XmlPullParser.START_TAG && "value".equals(wParser.getName())) {
                    wValue = wParser.nextText();
                } else if (wEvent == XmlPullParser.END_TAG && "entry".equals(wParser.getName())) {
                    mDefaults.put(wKey, wValue);
                    wKey = null;
                    wValue = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot read the defaults resource", e);
        } finally {
            wParser.close();
        }
    }

    public Task<Void> fetch(long aCacheExpirationSeconds) {
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        return true;
    }

    public double getDouble(String aKey) {
        return Double.parseDouble(mDefaults.get(aKey));
    }

    public long getLong(String aKey) {
        return Long.parseLong(mDefaults.get(aKey));
    }
}
