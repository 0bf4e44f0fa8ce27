/*
 * Screen for a trial opening of one gate over Bluetooth, where the user then reports whether it
 * worked. A tap on the main button binds GateService on first use, registers a local broadcast
 * receiver, and asks the service to open the gate named in the fragment arguments. The service
 * answers with ACTION_GATE_IS_OPEN, ACTION_ERROR or ACTION_RETRY broadcasts, which change the
 * bubble text and show or hide the confirm and failed buttons. Confirm either calls
 * ConfiguredGate.addGate and caches the result, or moves on to GateAddressFragment. The tap
 * handler, the receiver and onDestroyView share the main button's selected state, gService and
 * mServiceBound.
 */
package com.synorix.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.IntRange;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateService;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.Toaster;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TestGateFragment extends Fragment {
    /**
     * The builder writes these argument keys and onCreateView and yeaTapped read them. If only one
     * side changes, the lookups return null.
     */
    private static final String GATE_IDENTIFIER_ARGUMENT = "gateIdentifier";
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";
    private static final String CONFIGURED_GATE_PRODUCTIONCODE_ARGUMENT = "ProductionCode";
    private static final String PULSE_LENGTH_ARGUMENT = "pulseLength";

    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject GateController gateController;
    @Inject ConfiguredGates gates;

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and nulled by
     * ButterKnife.unbind in onDestroyView, so they are only valid between those two calls.
     */
    @Bind(R.id.gate_test_test_button) ImageButton mMainButton;
    @Bind(R.id.gate_test_bubble_label) TextView mBubbleLabel;
    @Bind(R.id.gate_test_buttons_headline) TextView mButtonHeadlineLabel;
    @Bind(R.id.gate_test_button_confirm) Button mButtonConfirm;
    @Bind(R.id.gate_test_button_failed) Button mButtonFailed;
    @Bind(R.id.gate_test_headline) TextView mHeadline;
    /**
     * testButtonTapped creates it, onServiceConnected replaces it with the bound service's
     * instance, and both a disconnect and onDestroyView clear it.
     */
    private GateService gService = null;

    private String ProductionCode;
    private String identifier;
    /**
     * This becomes true when testButtonTapped binds the service and registers the receiver.
     * onDestroyView uses it to undo both steps and then resets it.
     */
    private boolean mServiceBound = false;

    /**
     * Receives GateService status through LocalBroadcastManager. Each branch first checks
     * getActivity(), so broadcasts that arrive after the fragment has detached change nothing, and
     * view updates are posted to the UI thread.
     */
    private final BroadcastReceiver GateStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("ACTION_RETRY")) {
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            if(action.equals("ACTION_ERROR"))
            {
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On an error the connection is closed and the busy flag cleared so
                            // the user can tap again. The confirm and failed buttons stay hidden
                            // because there is no result to report.
                            try {
                                gService.close();
                                mMainButton.setSelected(false);
                                mBubbleLabel.setText(getString(R.string.gates_test_bottom_button_failed));
                                mButtonHeadlineLabel.setVisibility(View.GONE);
                                mButtonConfirm.setVisibility(View.GONE);
                                mButtonFailed.setVisibility(View.GONE);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

            if(action.equals("ACTION_GATE_IS_OPEN"))
            {
                if(getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the gate reports open, the connection is closed, the busy flag
                            // is cleared, and the three confirmation views appear so the user can
                            // say whether the gate actually moved.
                            gService.close();
                            try {
                                mMainButton.setSelected(false);
                                mBubbleLabel.setText(getString(R.string.gates_test_bubble_confirm_text));
                                mButtonHeadlineLabel.setVisibility(View.VISIBLE);
                                mButtonConfirm.setVisibility(View.VISIBLE);
                                mButtonFailed.setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            }

        }
    };
    // Code to manage Service lifecycle.
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Swaps the GateService built in testButtonTapped for the instance behind the binder.
            // The cast requires that binder to be a GateService.LocalBinder.
            gService = ((GateService.LocalBinder) service).getService();
            if (!gService.initialize()) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // A later tap sees gService as null and takes the binding path in testButtonTapped
            // again.
            gService = null;
        }
    };

    /**
     * Builds the argument Bundle: start with create(), add optional values, then call
     * create(identifier, productionCode), which adds the required keys and attaches the bundle to
     * a new fragment.
     */
    public static class TestGateFragmentBuilder {
        private final Bundle args = new Bundle();

        public TestGateFragmentBuilder addConfiguredGateId(String configuredGateId) {
            this.args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGateId);
            return this;
        }

        public TestGateFragmentBuilder addPulseLength(@IntRange (from = 1) int pulseLength) {
            args.putInt(PULSE_LENGTH_ARGUMENT, pulseLength);
            return this;
        }

        /**
         * For example, create("AB12", code) stores "AB12" under gateIdentifier and code under
         * ProductionCode, alongside anything added earlier.
         */
        public TestGateFragment create(String identifier,String _ProductionCode) {
            TestGateFragment fragment = new TestGateFragment();
            args.putString(GATE_IDENTIFIER_ARGUMENT, identifier);
            args.putString(CONFIGURED_GATE_PRODUCTIONCODE_ARGUMENT, _ProductionCode);
            fragment.setArguments(args);
            return fragment;
        }

        public static TestGateFragmentBuilder create() {
            return new TestGateFragmentBuilder();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup order: inflate the layout, bind views, inject, then read the arguments.
        // getArguments() must be non-null here, so the fragment has to be built with
        // TestGateFragmentBuilder.
        super.onCreateView(inflater, container, savedInstanceState);
        final View view = inflater.inflate(R.layout.fragment_test_gate, container, false);
        ButterKnife.bind(this, view);
        SynoRixApplication.getComponent(this).inject(this);
        identifier = getArguments().getString(GATE_IDENTIFIER_ARGUMENT);
        ProductionCode = getArguments().getString(CONFIGURED_GATE_PRODUCTIONCODE_ARGUMENT);
        // Both typefaces are loaded from the activity's assets each time the view is created.
        Typeface cubano = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cubano.ttf");

        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");

        mHeadline.setTypeface(anja);
        mBubbleLabel.setTypeface(cubano);
        mButtonHeadlineLabel.setTypeface(cubano);

        mButtonConfirm.setTypeface(anja);
        mButtonFailed.setTypeface(anja);

        // The confirmation controls start hidden and only appear after an ACTION_GATE_IS_OPEN
        // broadcast.
        mButtonHeadlineLabel.setVisibility(View.GONE);
        mButtonConfirm.setVisibility(View.GONE);
        mButtonFailed.setVisibility(View.GONE);

        return view;
    }


    @OnClick(R.id.gate_test_back_button)
    public void onClickBackButton() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.gate_test_button_confirm)
    public void yeaTapped() {
        // Identifiers containing "OX" always go to GateAddressFragment. Other identifiers call
        // addGate when a configuredGateId argument exists, and otherwise also go to
        // GateAddressFragment. For example, "OX7" opens the address screen, and "AB12" with a
        // configuredGateId registers the gate.
        if(identifier.contains("OX") == false) {
            if (getArguments() != null && getArguments().containsKey(CONFIGURED_GATE_ID_ARGUMENT)) {

                ConfiguredGate configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));

                // The request carries the identifier, sms and isAdmin set to true, the current
                // user's name, and the username as phoneNumber. locationId and parentGateId are
                // only added when the configured gate has them.
                Map<String, Object> params = new HashMap<>();
                params.put("identifier", identifier);
                if (configuredGate.getLocation() != null) {
                    params.put("locationId", configuredGate.getLocation().getObjectId());
                }
                params.put("sms", true);
                params.put("name", User.me().getName());
                params.put("isAdmin", true);
                params.put("phoneNumber", User.me().getUsername());

                String parentGateId = configuredGate.getParentGateId();
                if (parentGateId != null) {
                    params.put("parentGateId", parentGateId);
                }

                // cacheGate runs only if addGate succeeds. The continueWith step runs on the UI
                // thread in every case: on a fault it logs and shows a toast. Either way the stack
                // is then reset to a new ViewPagerFragment.
                ConfiguredGate.addGate(params)
                        .onSuccessTask(new Continuation<ConfiguredGate, Task<Void>>() {
                            @Override
                            public Task<Void> then(Task<ConfiguredGate> task) throws Exception {
                                return gates.cacheGate(task.getResult());
                            }
                        }).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (task.isFaulted()) {
                            Log.e("add Gate failed: %s", task.getError().getMessage());
                            Toaster.show(TestGateFragment.this, "Failed to add gate");
                        }
                        fragmentTransitionManager.resetTo(new ViewPagerFragment());
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            } else {
                GateAddressFragment fragment = GateAddressFragment.create(identifier);
                fragmentTransitionManager.replaceTo(fragment);
            }
        }
        else
        {
            if(identifier.contains("OX")) {
                GateAddressFragment fragment = GateAddressFragment.create(identifier);
                fragmentTransitionManager.replaceTo(fragment);
            }
        }
    }

    @OnClick(R.id.gate_test_button_failed)
    public void failedTapped() {
        // Moves to a WebFragment. Nothing here touches the Bluetooth service or the receiver.
        WebFragment fragment = WebFragment.create("http://www.gatevendor.example", false);
        fragmentTransitionManager.replaceTo(fragment);
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
    }

    /**
     * These are the only actions the receiver tests for, so the filter lists exactly these three.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATE_IS_OPEN");
        intentFilter.addAction("ACTION_ERROR");
        intentFilter.addAction("ACTION_RETRY");
        return intentFilter;
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }


    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
    }

    @OnClick(R.id.gate_test_test_button)
    public void testButtonTapped() {
        // The selected state acts as a busy flag, so taps are ignored while it is set. If
        // Bluetooth is missing or off, it is cleared here so the user can tap again.
        if (mMainButton != null && !mMainButton.isSelected()) {
            // The busy flag is set before any service work, so a repeat tap during the attempt is
            // ignored.
            mMainButton.setSelected(true);
            mButtonHeadlineLabel.setVisibility(View.GONE);
            mButtonConfirm.setVisibility(View.GONE);
            mButtonFailed.setVisibility(View.GONE);

            getArguments().getInt(PULSE_LENGTH_ARGUMENT, -1);

            // Only the first tap, or the first after a disconnect, binds. bindService is
            // asynchronous, so the OpenAndConfigGate call below on that same tap runs on the
            // locally constructed GateService, not the bound one.
            if(gService == null){
                gService = new GateService(getActivity());
                Intent bindIntent = new Intent(getActivity(), GateService.class);
                getActivity().bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                mServiceBound = true;
                // The receiver is registered on the same path as the binding, and onDestroyView
                // relies on mServiceBound to unregister it.
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(GateStatusChangeReceiver, makeGattUpdateIntentFilter());

            }
                // A null default adapter means the device has no Bluetooth; in that case, or when
                // it is switched off, the attempt stops here.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if(mBluetoothAdapter == null){
                    mMainButton.setSelected(false);
                    mBubbleLabel.setText(getString(R.string.gates_bt_error_openning_gate));
                }
                else {
                    if(!mBluetoothAdapter.isEnabled()){
                        mMainButton.setSelected(false);
                        mBubbleLabel.setText(getString(R.string.gates_bt_error_openning_gate));
                    }
                    else {
                        // The deadline is ten seconds from now; for example, a clock of 1000000 ms
                        // gives 1010000. The address comes from gateController for this
                        // identifier, and the flag is true when the identifier contains "OX".
                        if (gService.OpenAndConfigGate(gateController.GetAddress(identifier), 0, System.currentTimeMillis() + 10000, identifier.contains("OX"), ProductionCode, null)) {
                            // On success the button stays selected, so taps stay ignored until a
                            // broadcast clears it.
                            mMainButton.setSelected(true);
                            mBubbleLabel.setText(getString(R.string.gates_test_bottom_button_try));
                            mButtonHeadlineLabel.setVisibility(View.GONE);
                            mButtonConfirm.setVisibility(View.GONE);
                            mButtonFailed.setVisibility(View.GONE);
                        } else {
                            mMainButton.setSelected(true);
                            mBubbleLabel.setText(getString(R.string.gates_error_openning_gate));
                            mButtonHeadlineLabel.setVisibility(View.GONE);
                            mButtonConfirm.setVisibility(View.GONE);
                            mButtonFailed.setVisibility(View.GONE);
                        }

                    }
                }

         }
    }


    @Override
    public void onDestroyView() {
        // Views are unbound first, then, if the service was bound, the receiver is unregistered
        // and the service unbound. Resetting the flag and gService makes the next tap after a
        // recreated view bind again.
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (mServiceBound) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(GateStatusChangeReceiver);
            getActivity().unbindService(mServiceConnection);
            mServiceBound = false;
            gService = null;
        }
    }
}
