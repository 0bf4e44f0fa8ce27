/*
 * Shows a searchable, alphabetically sorted list of the keys of CountryCodes.getMap and reports
 * the entry the user picks to an AreaCodeSelectedListener before navigating back. The static
 * create method stores the current code, background color resource and listener in plain fields.
 * onCreateView checks those fields, injects dependencies, and fills mAllCountries and mTableData.
 * Typing in the SearchView rebuilds mTableData from mAllCountries and tells the inner adapter to
 * redraw. Both the item click and the back button read that same state, then hide the keyboard and
 * go back.
 */
package com.synorix.fragments;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;
import com.synorix.util.CountryCodes;
import com.synorix.util.SoftKeyboard;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class AreaCodesFragment extends Fragment implements SearchView.OnQueryTextListener {
    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    @Bind(R.id.area_codes_searchView)
    SearchView mSearchView;
    @Bind(R.id.area_codes_listView)
    ListView mListView;
    @Bind(R.id.area_codes_headline)
    TextView mHeadline;
    @Inject
    SoftKeyboard keyboard;
    /**
     * The rows currently shown: a sorted subset of mAllCountries, replaced on every query change.
     * The adapter and areaCodeItemClicked both index into it.
     */
    private ArrayList<String> mTableData;
    private ArrayList<String> mAllCountries;
    private int colorId;
    private String countryCode;
    private AreaCodeSelectedListener listener;

    /**
     * The values go into fields rather than fragment arguments. A fragment rebuilt by the system
     * through the no-argument constructor therefore arrives with a null code and listener and a
     * zero color, which onCreateView treats as a reason to go back.
     */
    public static AreaCodesFragment create(
            String curCountryCode,
            int backgroundColorId,
            AreaCodesFragment.AreaCodeSelectedListener listener) {
        AreaCodesFragment fragment = new AreaCodesFragment();
        fragment.countryCode = curCountryCode;
        fragment.colorId = backgroundColorId;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_area_codes, container, false);
        ButterKnife.bind(this, rootView);
        // Injection happens before the check below because the bail-out path already needs
        // fragmentTransitionManager.
        SynoRixApplication.getComponent(this).inject(this);
        // colorId is an int field that defaults to 0, so 0 means create never supplied a color.
        if (countryCode == null || colorId == 0 || listener == null) {
            fragmentTransitionManager.goBack();
        } else {
            rootView.setBackgroundColor(getResources().getColor(colorId));
            Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
            mHeadline.setTypeface(anja);
            mSearchView.setOnQueryTextListener(this);
            // mAllCountries keeps the map's key order; only the copy shown in the list is sorted.
            mAllCountries = new ArrayList<>(CountryCodes.getMap(getActivity()).keySet());
            mTableData = new ArrayList<>(mAllCountries);
            Collections.sort(mTableData);
            mListView.setAdapter(new AreaCodesListAdapter());
        }
        return rootView;
    }

    @OnClick(R.id.area_codes_searchView)
    public void searchViewTapped() {
        mSearchView.setIconified(false);
    }

    @OnClick(R.id.area_codes_button)
    public void onClickBackButton() {
        keyboard.hide(mSearchView);
        // Back reports the code the fragment was opened with, so leaving this way keeps the
        // caller's current choice.
        listener.onAreaCodeSelected(countryCode);
        fragmentTransitionManager.goBack();
    }

    @OnItemClick(R.id.area_codes_listView)
    public void areaCodeItemClicked(int position) {
        keyboard.hide(mSearchView);
        // position indexes the filtered list: after a query is typed, row 0 is the first match,
        // not the first entry overall.
        listener.onAreaCodeSelected(mTableData.get(position));
        fragmentTransitionManager.goBack();
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Matching is a case-insensitive substring test in the default locale, so a query of "an"
        // keeps an entry "France". An empty query matches every entry and restores the full list,
        // which is then sorted again below.
        mTableData = new ArrayList<>(Collections2.filter(mAllCountries, new Predicate<String>() {
            @Override
            @SuppressLint("DefaultLocale")
            public boolean apply(String country) {
                return country.toLowerCase().contains(newText.toLowerCase());
            }
        }));
        Collections.sort(mTableData);
        AreaCodesListAdapter adapter = (AreaCodesListAdapter) mListView.getAdapter();
        adapter.notifyDataSetChanged();
        // Returning false lets the SearchView carry out its default handling of the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep its destroyed view hierarchy
        // while the fragment object itself lives on.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event){ }

    public void onEvent(BleScanner.ScanFinishedEvent event) {}

    public void onEvent(BleScanner.BeaconFoundEvent event) {}

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {}

    public interface AreaCodeSelectedListener {
        void onAreaCodeSelected(String code);
    }

    private class AreaCodesListAdapter extends BaseAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a new row is inflated only when the list has no old one to
            // reuse. That is why the label and the checkbox image are both set on every call.
            if(convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.contact_list_item, parent, false);
            }

            final TextView nameLabel = (TextView) convertView.findViewById(R.id.contact_list_item_text_view);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.contact_list_item_check_image);
            final String country = mTableData.get(position);

            nameLabel.setText(country);
            // The filled checkbox marks the row equal to the code the fragment was opened with,
            // not a row tapped in this screen.
            if(!country.equals(countryCode)) {
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_empty));
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_full));
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return mTableData.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever filtering changes the list.
            return position;
        }

        @Override
        public Object getItem(int position) {
            return mTableData.get(position);
        }
    }
}
