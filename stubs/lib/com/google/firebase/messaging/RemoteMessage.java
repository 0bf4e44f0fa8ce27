/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging), which no registry
 * serves for this support-library code. Its public constructor lets a test deliver a push.
 */
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final String mFrom;
    private final Map<String, String> mData;

    public RemoteMessage(String aFrom, Map<String, String> aData) {
        mFrom = aFrom;
        mData = aData;
    }

    public String getFrom() {
        return mFrom;
    }

    public Map<String, String> getData() {
        return mData;
    }
}
