/*
 * Shows one user's access to a configured gate, with their name, number and initials, an admin
 * switch, and revoke and cancel buttons. Changes go to an AccessFragmentListener supplied by
 * create, and the fragment then pops itself through FragmentTransitionManager. Each action first
 * checks Network.isAvailable and shows the Wi-Fi pop-up when offline.
 */
package com.synorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.synorix.R;
import com.synorix.util.Network;

import javax.inject.Inject;

public class AccessFragment extends Fragment {

    /**
     * Filled by AccessFragment$$ViewBinder in onCreateView and cleared in onDestroyView.
     */
    @Bind(R.id.gate_access_admin_switch) Switch mAdminSwitch;
    @Bind(R.id.gate_access_loader) RelativeLayout mLoader;
    @Bind(R.id.gate_access_content_layout) RelativeLayout mContentLayout;
    @Bind(R.id.gate_access_headline_layout_circle_textView) TextView mCircleLabel;
    @Bind(R.id.gate_access_headline_layout_username) TextView mUsernameLabel;
    @Bind(R.id.gate_access_headline_layout_name) TextView mNameLabel;

    /**
     * Injected in onCreateView, so network and fragmentTransitionManager are null before that.
     */
    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject Network network;

    private ConfiguredGate configuredGate;
    private AccessFragmentListener listener;

    /**
     * configuredGate and listener are plain fields, not arguments, so the fragment does not
     * restore them when the system recreates it; onCreateView then leaves.
     */
    public static AccessFragment create(ConfiguredGate configuredGate, AccessFragmentListener listener){
        AccessFragment accessFragment = new AccessFragment();
        accessFragment.configuredGate = configuredGate;
        accessFragment.listener = listener;
        return accessFragment;
    }

    /**
     * When online, it pops the fragment before telling the listener. When offline, it shows the
     * pop-up and flips the switch back.
     */
    private CompoundButton.OnCheckedChangeListener mAdminSwitchChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(network.isAvailable()) {
                cancelTapped();
                listener.onClickedAdminStateChanged(AccessFragment.this.configuredGate, isChecked);
            } else {
                ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
                mAdminSwitch.setChecked(!mAdminSwitch.isChecked());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_access, container, false);
        // Injection comes before the null check because goBack needs fragmentTransitionManager.
        SynoRixApplication.getComponent(this).inject(this);
        ButterKnife.bind(this, rootView);
        // Returning true consumes every touch on the content, so taps do not pass through to views
        // behind it.
        mContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Recreated by the system, the fragment has neither; it leaves at once, as GiveAccessFragment
        // does.
        if (configuredGate == null || listener == null) {
            fragmentTransitionManager.goBack();
            return rootView;
        }
        mNameLabel.setText(configuredGate.getUser().getName());
        mUsernameLabel.setText(configuredGate.getUser().getNumber());
        mCircleLabel.setText(configuredGate.getUser().getNameCircleWord());
        // The checked state is set before the listener is attached, so loading the initial value
        // fires no callback.
        mAdminSwitch.setChecked(configuredGate.isAdmin());
        mAdminSwitch.setOnCheckedChangeListener(mAdminSwitchChanged);
        // The loader is hidden only after the labels and switch are filled.
        mLoader.setVisibility(View.GONE);
        return rootView;
    }

    @OnClick (R.id.gate_access_content_revoke_button)
    public void revokeTapped(){
        // The pop happens before the listener call, so the listener runs after this fragment is
        // already leaving.
        if(network.isAvailable()) {
            cancelTapped();
            listener.onClickedRevoke(configuredGate);
        } else {
            ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
        }
    }

    @OnClick (R.id.gate_access_content_cancel_button)
    public void cancelTapped(){
        fragmentTransitionManager.goBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references after the view is destroyed.
        ButterKnife.unbind(this);
    }

    //<editor-fold desc="BleScanner Events Handling">

    public void onEventMainThread(final GateController.VisibilityChangedEvent event){}

    /**
     * These event methods have empty bodies, so those scanner and visibility events cause no
     * change here.
     */
    public void onEvent(final BleScanner.ScanFinishedEvent ignoredScanFinishEvent){}

    public void onEvent(final BleScanner.BeaconFoundEvent ignoredBeaconFoundEvent){}

    public void onEventMainThread(BleScanner.DeviceFoundEvent ignoredDeviceFoundEvent){}

    //</editor-fold>

    public interface AccessFragmentListener {
        /**
         * Receives the configured gate being shown, passed back unchanged.
         */
        void onClickedRevoke(ConfiguredGate configuredGate);
        void onClickedAdminStateChanged(ConfiguredGate configuredGate,boolean isAdmin);
    }
}
