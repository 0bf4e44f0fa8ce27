/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (firebase-config),
 * which no registry serves in a version with this API.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    /**
     * Unlike the real class, which exposes this flag through isDeveloperModeEnabled(), this stub
     * has no getter.
     */
    final boolean mDeveloperModeEnabled;

    private FirebaseRemoteConfigSettings(boolean aDeveloperModeEnabled) {
        mDeveloperModeEnabled = aDeveloperModeEnabled;
    }

    public static class Builder {

        private boolean mDeveloperModeEnabled;

        public Builder setDeveloperModeEnabled(boolean aEnabled) {
            mDeveloperModeEnabled = aEnabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mDeveloperModeEnabled);
        }
    }
}
