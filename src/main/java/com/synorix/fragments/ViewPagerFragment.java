/*
 * Shows the configured gates as swipeable pages, with one GateFragment per gate or a single
 * placeholder page when there are none. The view is a ViewPager inflated straight from the layout.
 * On resume it gets a new adapter built from the current gate list and the fragment registers with
 * the EventBus; on pause it unregisters. A ConfiguredGatesChangedEvent that arrives while
 * registered rebuilds the adapter, so the pages follow the gate list.
 */
package com.synorix.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.synorix.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class ViewPagerFragment extends Fragment {

    @Inject EventBus bus;
    @Inject ConfiguredGates gates;
    private ViewPager viewPager;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewPager = (ViewPager) inflater.inflate(R.layout.fragment_view_pager, container, false);

        // Injection after inflation still happens before onResume, where bus and gates are first
        // used.
        SynoRixApplication.getComponent(this).inject(this);

        return viewPager;
    }

    @Override public void onResume() {
        super.onResume();
        // A new adapter on every resume picks up gate changes made while the fragment was paused
        // and unregistered. Using the child fragment manager keeps the page fragments nested under
        // this one.
        viewPager.setAdapter(new SectionsPagerAdapter(this.getChildFragmentManager(), gates.getAll()));

        bus.register(this);
    }

    @Override public void onPause() {
        super.onPause();

        // Any exception from unregister is ignored, so the pause always completes.
        try {
            bus.unregister(this);
        } catch (Exception e) {}
    }

    /**
     * Delivered on the main thread, which setAdapter needs because it touches views.
     */
    public void onEventMainThread(ConfiguredGates.ConfiguredGatesChangedEvent event) {
        viewPager.setAdapter(new SectionsPagerAdapter(this.getChildFragmentManager(), gates.getAll()));
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {}

    public void onEvent(BleScanner.ScanFinishedEvent event) {}

    public void onEvent(BleScanner.BeaconFoundEvent event) {}

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {}

    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Kept as given; the fragment swaps in a whole new adapter instead of changing this list.
         */
        private final List<ConfiguredGate> gates;

        public SectionsPagerAdapter(FragmentManager fm, List<ConfiguredGate> gateList) {
            super(fm);
            gates = gateList;
        }

        @Override public GateFragment getItem(int position) {
            GateFragment fragment;

            // Position indexes the list directly, so it must stay below gates.size(). Example:
            // with no gates getCount returns 1, and getItem(0) returns a GateFragment made without
            // a gate.
            if (gates.size() != 0) {
                fragment = GateFragment.create(gates.get(position));
            } else {
                fragment = new GateFragment();
            }
            return fragment;
        }

        @Override public int getCount() {
            // Always offer at least one fragment (for the 'no gate' case).
            int count = gates.size();
            if (count == 0) {
                count = 1;
            }

            return count;
        }
    }
}
