/*
 * Stand-in for com.crashlytics.android.answers.CustomEvent (Answers kit), which no registry serves:
 * an event name with its attributes.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String mName;
    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    public CustomEvent(String aName) {
        mName = aName;
    }

    public CustomEvent putCustomAttribute(String aKey, String aValue) {
        mAttributes.put(aKey, aValue);
        return this;
    }

    @Override
    public String toString() {
        return mName + " " + mAttributes;
    }
}
