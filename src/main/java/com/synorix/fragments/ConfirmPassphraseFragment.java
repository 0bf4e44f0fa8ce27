/*
 * Second step of choosing a passphrase. newInstance stores the first entry in the arguments, and
 * onCreate reads it back. finishTyping compares the newly typed text with that stored entry. A
 * match saves the passphrase in Preferences and goes back two screens; a mismatch shows a dialog
 * and stays here. getHeadline and backEnabled supply this step's headline and allow going back.
 * The BLE event overrides are empty.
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

public class ConfirmPassphraseFragment extends BasePassphraseFlowFragment {
    private static final String EXTRA_PASSPHRASE = "passphrase";

    @Inject
    Preferences preferences;

    @Inject
    FragmentTransitionManager fragmentTransitionManager;

    private String passphrase;

    /**
     * Keeping the passphrase in the arguments lets it survive fragment recreation, unlike a plain
     * field.
     */
    public static ConfirmPassphraseFragment newInstance(String passphrase) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PASSPHRASE, passphrase);
        ConfirmPassphraseFragment fragment = new ConfirmPassphraseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both injected fields and the stored passphrase are ready from onCreate on.
        SynoRixApplication.getComponent(this).inject(this);
        passphrase = getArguments().getString(EXTRA_PASSPHRASE);
    }

    @Override
    protected int getHeadline() {
        return R.string.passphrase_headline_retype;
    }

    @Override
    protected boolean backEnabled() {
        return true;
    }

    @Override
    protected void finishTyping(@NonNull String text) {
        // The match is exact and case-sensitive. If the argument was missing, passphrase is null
        // and equals returns false, so the dialog is shown.
        if (text.equals(passphrase)) {
            preferences.setPassphrase(text);
            end();
        } else {
            showBadPassphraseDialog();
        }
    }

    // leaves both the confirm and the enter-passphrase screens
    private void end() {
        fragmentTransitionManager.goBack();
        fragmentTransitionManager.goBack();
    }

    private void showBadPassphraseDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.passpharse_dont_match)
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing the dialog leaves the user on this screen to type the passphrase
                        // again.
                        dialog.cancel();
                    }
                }).show();
    }

    @Override
    public void onEventMainThread(GateController.VisibilityChangedEvent ev) {
    }

    @Override
    public void onEvent(BleScanner.ScanFinishedEvent ev) {

    }

    @Override
    public void onEvent(BleScanner.BeaconFoundEvent ev) {

    }

    @Override
    public void onEventMainThread(BleScanner.DeviceFoundEvent ev) {

    }
}
