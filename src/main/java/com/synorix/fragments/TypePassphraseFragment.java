/*
 * Shows a passphrase entry screen, built on BasePassphraseFlowFragment, that the user must pass to
 * go back. While it is attached, back navigation is turned off through the
 * FragmentTransitionManager. A typed passphrase equal to the stored one calls goBack, and any
 * other shows a dialog whose only button closes it.
 */
package com.synorix.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;

import javax.inject.Inject;

public class TypePassphraseFragment extends BasePassphraseFlowFragment {

    @Inject Preferences preferences;
    @Inject FragmentTransitionManager fragmentTransitionManager;

    // --- Initializacia ---

    public static TypePassphraseFragment newInstance() {
        // The fragment takes no arguments, so the bundle stays empty.
        Bundle args = new Bundle();

        TypePassphraseFragment fragment = new TypePassphraseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before the next line, which uses the injected manager.
        SynoRixApplication.getComponent(this).inject(this);
        // Turned off here in onCreate and back on in onDetach, so back stays disabled for as long
        // as the fragment is attached.
        fragmentTransitionManager.disableBack();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentTransitionManager.enableBack();
    }

    // --- Passphrase Flow ---

    @Override protected int getHeadline() {
        return R.string.passphrase_headline;
    }

    @Override protected boolean backEnabled() {
        return false;
    }

    /** Backs up if the user entered a good passphrase. */
    @Override protected void finishTyping(@NonNull String passphrase) {
        // equals is called on the stored value, so it must be non-null. The match is exact and
        // case-sensitive, with no trimming.
        String goodPassphrase = preferences.getPassphrase();

        if (goodPassphrase.equals(passphrase)) {
            fragmentTransitionManager.goBack();
        } else {
            showBadPassphraseDialog();
        }
    }

    private void showBadPassphraseDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder
                .setMessage(R.string.passphrase_incorrect)
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling only dismisses the dialog, and the user stays on this screen
                        // to try again.
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.show();
    }


    // --- Events ---

    @Override public void onEventMainThread(@NonNull GateController.VisibilityChangedEvent event) {}

    /**
     * Empty overrides of the base class's handlers, so gate and scan events do nothing here.
     */
    @Override public void onEvent(@NonNull BleScanner.ScanFinishedEvent event) {}

    @Override public void onEvent(@NonNull BleScanner.BeaconFoundEvent event) {}

    @Override public void onEventMainThread(@NonNull BleScanner.DeviceFoundEvent event) {}
}
