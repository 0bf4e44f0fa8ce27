/*
 * Asks the user for a new passphrase as the first step of a two-step entry. The base flow fragment
 * handles the typing, while this class supplies the headline, allows going back and, once typing
 * is finished, replaces itself with a ConfirmPassphraseFragment that carries the typed passphrase.
 * Injection happens in onCreate, so the transition manager is set before any typing can finish.
 */
package com.synorix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;

import javax.inject.Inject;

public class PassphraseFragment extends BasePassphraseFlowFragment {
    @Inject FragmentTransitionManager fragmentTransitionManager;

    public static PassphraseFragment newInstance() {
        // The arguments bundle is empty; this screen takes no parameters.
        Bundle args = new Bundle();

        PassphraseFragment fragment = new PassphraseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SynoRixApplication.getComponent(this).inject(this);
    }

    @Override
    protected int getHeadline() {
        return R.string.passphrase_headline_new;
    }

    @Override
    protected boolean backEnabled() {
        return true;
    }

    @Override
    protected void finishTyping(@NonNull String passphrase) {
        ConfirmPassphraseFragment confirmPassphraseFragment = ConfirmPassphraseFragment.newInstance(passphrase);
        fragmentTransitionManager.replaceTo(confirmPassphraseFragment);
    }

    @Override
    public void onEventMainThread(GateController.VisibilityChangedEvent event) {

    }

    @Override
    public void onEvent(BleScanner.ScanFinishedEvent event) {

    }

    @Override
    public void onEvent(BleScanner.BeaconFoundEvent event) {

    }

    @Override
    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {

    }
}
