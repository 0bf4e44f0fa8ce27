package com.synorix.synorix;

/**
 * The build settings of the synorix flavour (Gradle would generate this class).
 */
public final class BuildConfig {
    public static final boolean use_user_name_in_registration = true;
}
