package com.synorix.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.synorix.synorix.R;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Moves between the screens of the activity it holds, all in that activity's fragment container.
 * The activity is held from onResume (takeActivity) to onPause (dropActivity); a transition asked
 * for while none is held is dropped.
 */
@Singleton
public class FragmentTransitionManager {
    private static final int CONTAINER_ID = R.id.fragmentContainer;

    private AppCompatActivity activity;
    private boolean backEnabled = true;

    @Inject
    public FragmentTransitionManager() {
    }

    public void takeActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void dropActivity() {
        this.activity = null;
    }

    /**
     * Shows the fragment over the current one; back removes it again.
     */
    public void add(Fragment fragment) {
        if (activity == null)
            return;
        activity.getSupportFragmentManager().beginTransaction()
                .add(CONTAINER_ID, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Puts the fragment in place of the current one; back returns to the current one.
     */
    public void replaceTo(Fragment fragment) {
        if (activity == null)
            return;
        activity.getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Clears the whole back stack and makes the fragment the root screen.
     */
    public void resetTo(Fragment fragment) {
        if (activity == null)
            return;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.beginTransaction()
                .replace(CONTAINER_ID, fragment)
                .commit();
    }

    public void goBack() {
        if (activity == null)
            return;
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Only the activity's back key reads this flag; goBack() works either way.
     */
    public void enableBack() {
        backEnabled = true;
    }

    public void disableBack() {
        backEnabled = false;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }
}
