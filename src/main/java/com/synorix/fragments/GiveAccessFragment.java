/*
 * Offers a choice between granting access by contact or by phone, and returns the choice through a
 * GiveAccessListener. create is the only place that sets the listener. onCreateView binds the
 * buttons, injects the transition manager and leaves the screen at once if no listener is set.
 * Each choice goes back and then calls the listener.
 */
package com.synorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;

import javax.inject.Inject;

public class GiveAccessFragment extends Fragment {

    @Inject
    FragmentTransitionManager fragmentTransitionManager;

    /**
     * Kept in a plain field, not in the arguments, so an instance built by the no-argument
     * constructor has a null listener.
     */
    private GiveAccessListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_give, container, false);
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);

        // An instance without a listener could not report a choice, so it leaves the screen right
        // away.
        if(listener == null) {
            fragmentTransitionManager.goBack();
        }

        return rootView;
    }

    public static GiveAccessFragment create(final GiveAccessListener listener) {

        GiveAccessFragment giveAccessFragment = new GiveAccessFragment();
        giveAccessFragment.listener = listener;
        return giveAccessFragment;
    }

    @OnClick(R.id.gate_give_access_by_contact_button)
    public void byContactsTapped() {
        // Goes back first, then calls the listener, so the listener runs after the back step has
        // been requested.
        fragmentTransitionManager.goBack();
        listener.giveAccessByContact();
    }

    @OnClick(R.id.gate_give_access_by_phone_button)
    public void byPhoneTapped() {
        fragmentTransitionManager.goBack();
        listener.giveAccessByPhone();
    }

    @OnClick(R.id.gate_give_access_content_cancel_button)
    public void backTapped() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding for this fragment's views when they are destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * These four no-op handlers only accept scanner and gate events; none of them changes the
     * screen.
     */
    public void onEventMainThread(final GateController.VisibilityChangedEvent event) {
        //Do nothing
    }

    public void onEvent(final BleScanner.ScanFinishedEvent event) {
        //Do nothing
    }

    public void onEvent(final BleScanner.BeaconFoundEvent event) {
        //Do nothing
    }

    public void onEventMainThread(final BleScanner.DeviceFoundEvent event) {
        //Do nothing
    }

    public interface GiveAccessListener {

        void giveAccessByContact();

        void giveAccessByPhone();
    }
}
