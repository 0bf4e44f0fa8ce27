/*
 * Gate-scanning screen. onCreateView sets the static OX filter from the arguments, registers on
 * the event bus, seeds the list from gateController.queryGates and shows it if it is not empty.
 * Each DeviceFoundEvent on the main thread adds a new device name and shows or refreshes the list;
 * while filtering, names containing "OX" are refused with a toast. Tapping a row asks the server
 * whether that gate is signed and, for a String result, opens TestGateFragment, passing the
 * configured gate id when one was given. The devices list is shared by the event handler, the
 * adapter and the tap handler.
 */
package com.synorix.fragments;

import android.bluetooth.BluetoothDevice;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.Gate;
import com.synorix.synorix.R;
import com.synorix.util.Network;
import com.synorix.util.Toaster;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

/**
 * User scans for new gates and chooses one.
 */
public class ScanningGateFragment extends Fragment {
    /**
     * Bundle key for the configured gate's object id; its presence turns on the OX filter and is
     * forwarded to the test screen.
     */
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";
    /**
     * Static, so it applies to every instance. create(ConfiguredGate) sets it to true, and
     * onCreateView sets it from the arguments of the fragment being shown.
     */
    public static boolean FilterOXGates = false;
    @Bind(R.id.scanning_gate_sonar_image)
    ImageView mSonarImageView;
    @Bind(R.id.scanning_gate_headline)
    TextView mHeadline;
    @Bind(R.id.scanning_gate_bubble_label)
    TextView mBubble;
    @Bind(R.id.scanning_sub_headline)
    TextView mScanningSubHeadline;
    @Bind(R.id.scanning_gate_list_loader)
    RelativeLayout mLoader;
    @Bind(R.id.scanning_gate_list_gates_list_view)
    ListView mGatesListView;
    @Inject GateController gateController;
    @Inject EventBus eventBus;
    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject Network network;
    /**
     * Names of found gates; the adapter reads it live, so it must be non-null whenever the list is
     * shown.
     */
    private List<String> devices;
    private GatesListAdapter listAdapter;
    private boolean listShown = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_add_gate_scanning, container, false);
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);
        Bundle arguments = getArguments();
        // Every view creation overwrites the static flag, so the last shown instance decides the
        // filter for all.
        FilterOXGates = arguments != null && arguments.containsKey(CONFIGURED_GATE_ID_ARGUMENT);

        // Any exception from register is swallowed, so a repeated registration does not abort view
        // creation.
        try {
            eventBus.register(this);
        }
        catch (Exception e)
        {}

        Typeface cubano = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cubano.ttf");
        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");

        mHeadline.setTypeface(anja);
        mBubble.setTypeface(cubano);

        moveToScanMode();
        return rootView;
    }

    @OnClick(R.id.scanning_gate_back_button)
    public void backTapped() {
        getActivity().onBackPressed();
        // The exception from unregister is swallowed too, since onDestroyView unregisters again.
        try {
            eventBus.unregister(this);
        }
        catch (Exception e)
        {}
    }

    /**
     * The static filter is set right away, before the fragment is shown; onCreateView derives it
     * again from the argument this method stores.
     */
    public static ScanningGateFragment create(ConfiguredGate configuredGate) {
        ScanningGateFragment fragment = new ScanningGateFragment();
        Bundle args = new Bundle();
        // configuredGate must be non-null, since its object id is read here.
        args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        fragment.setArguments(args);
        FilterOXGates = true;
        return fragment;
    }

    /**
     * Scans for gates.
     */
    private void moveToScanMode() {
        mSonarImageView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.sonar_rotation));
        // The previous list is cleared before the reference is replaced with a new query result.
        if (devices != null) {
            devices.clear();
        }
        devices = gateController.queryGates();

        // queryGates must not return null; the list appears at once only if it already has names.
        if (devices.size() > 0) {
            showList();
        }
    }

    /**
     * A fresh adapter is created each time; later additions only need notifyDataSetChanged because
     * the adapter reads devices directly.
     */
    private void showList() {
        listAdapter = new GatesListAdapter();
        mGatesListView.setAdapter(listAdapter);
        mGatesListView.setVisibility(View.VISIBLE);
        mScanningSubHeadline.setVisibility(View.VISIBLE);
        mBubble.setVisibility(View.GONE);
        listShown = true;
    }
    private void VisibilityChangedEvent (boolean VisibilityChangedEvent, BluetoothDevice device, long stamp, int rssi) {}
    /**
     * The scan-finished and beacon handlers have empty bodies.
     */
    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }

    /**
     * Delivered on the main thread, so views and the adapter can be touched directly.
     */
    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
        String name = event.device().getName();
        if (name == null) {
            return;
        }

        // Example: with the filter on, a device named "OX-12" only triggers the toast; with it
        // off, the same name is added.
        if (FilterOXGates && name.contains("OX")) {
            Toaster.show(this, R.string.error_gate_ox_cant_add_as_second_gate);
        }
        else if (!devices.contains(name)) {
            devices.add(name);
            if (!listShown) {
                showList();
            } else {
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnItemClick(R.id.scanning_gate_list_gates_list_view)
    public void gateItemTapped(final int position) {
        if(!network.isAvailable()) {
            ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
        }
        else {
            mLoader.setVisibility(View.VISIBLE);
            // The tapped row's name is sent; rows are only appended while the screen is shown, so
            // the same position still names this gate when the callback runs.
            Gate.CheckIfGateIsSigned(devices.get(position))
                    .continueWith(new Continuation<Object, Void>() {
                        @Override
                        public Void then(Task<Object> task) throws Exception {
                            // A null mLoader means the view was unbound before the server replied,
                            // so the result is dropped.
                            if (mLoader == null) {
                                return null;
                            }
                            mLoader.setVisibility(View.GONE);
                            if (task.isFaulted()) {
                                // Only the text inside the error's details markup is shown, as
                                // parsed by ToasterParseErrror.
                                Toaster.show(ScanningGateFragment.this,
                                        ToasterParseErrror(task.getError().getLocalizedMessage()));
                            }
                            else
                            {
                                Object result = task.getResult();
                                if(result instanceof String)
                                {
                                    String id = devices.get(position);
                                    // A pulse length of -1 makes gotoTestFragment skip
                                    // addPulseLength, which is called only for values above zero.
                                    gotoTestFragment(id, -1, (String)result);
                                }
                                else
                                {
                                    Toaster.show(ScanningGateFragment.this,
                                            ToasterParseErrror(task.getError().getLocalizedMessage()));
                                }
                            }

                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Example: "x<details>Gate taken</details>y" gives "Gate taken"; with no closing tag the rest
     * of the string after "<details>" is returned, and a null message gives "".
     */
    private String ToasterParseErrror(String Error)
    {
        String details = Error != null ? Error : "";
        if(details.contains("<details>"))
        {
            // The start index points just past the opening tag, and the closing tag is searched
            // for from there.
            int startIndex = details.indexOf("<details>") + "<details>".length();
            int endIndex = details.indexOf("</details>", startIndex);
            details = endIndex < 0 ? details.substring(startIndex) : details.substring(startIndex, endIndex);
        }
        return details;
    }

    /**
     * Opens the gate test fragment for the given gate.
     */
    private void gotoTestFragment(String identifier, int pulseLength, String ProductionCode) {
        TestGateFragment.TestGateFragmentBuilder builder = TestGateFragment.TestGateFragmentBuilder.create();

        Bundle arguments = this.getArguments();
        // The configured gate id is forwarded only when this screen was created through
        // create(ConfiguredGate).
        if (arguments != null && arguments.containsKey(CONFIGURED_GATE_ID_ARGUMENT)) {
            builder.addConfiguredGateId(arguments.getString(CONFIGURED_GATE_ID_ARGUMENT));
        }
        if (pulseLength > 0) {
            builder.addPulseLength(pulseLength);
        }
        TestGateFragment fragment = builder.create(identifier, ProductionCode);
        fragmentTransitionManager.replaceTo(fragment);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first, so any in-flight server callback sees a null mLoader and stops.
        ButterKnife.unbind(this);
        try {
            eventBus.unregister(this);
        }
        catch (Exception e)
        {}
    }

    /**
     * Inner adapter over the fragment's devices field; its count and rows follow that list as it
     * grows.
     */
    private class GatesListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; a recycled row just
                // gets its label text replaced.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gate_list_item, parent, false);

            }

            TextView cellLabel = (TextView) convertView.findViewById(R.id.gates_list_item_label);
            cellLabel.setText(devices.get(position));
            return convertView;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return devices.get(position);
        }
    }
}
