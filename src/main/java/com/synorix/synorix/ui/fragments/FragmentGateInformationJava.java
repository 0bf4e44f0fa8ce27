/*
 * Collects a gate's name and address, filling the address from the device location shown on a map.
 * Once GPS use is approved, the map loads asynchronously; when it finishes, the lower panel fades
 * in and tryLocatingUser starts. The first search uses a single-shot provider and later searches
 * use continuous GPS updates. Each non-null fix goes through onUserLocationFound, which
 * reverse-geocodes it into the address field, moves the camera and drops a marker, or parks the
 * fix until the map is loaded. The host activity must implement
 * FragmentGateInformationJavaListener: it asks for permissions, supplies the current gate name and
 * receives the confirmed gate via onGateConfigured after onDoneButtonPressed.
 */
package com.synorix.synorix.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.github.florent37.viewtooltip.ViewTooltip;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.synorix.core.storage.LocalStorage;
import com.synorix.synorix.ui.R;
import com.synorix.synorix.ui.utils.DialogUtils;
import com.synorix.synorix.ui.utils.SingleShotLocationProvider;
import com.synorix.synorix.ui.views.CustomDialog;

import java.util.List;
import java.util.Locale;

public class FragmentGateInformationJava extends Fragment {

    private static final String TAG = "FragmentGateInformation";

    private EditText mGateName;
    private CardView mCardViewMap;
    private ImageButton mSearchButton;
    private ViewGroup mLowerPart;
    private AutoCompleteTextView mGateLocationAutoComplete;
    private ProgressBar mAddressSearchProgressBar;
    private MapView mMapView;

    /**
     * Set in onAttach. It is the only channel back to the host for permissions, the stored gate
     * name and the final result.
     */
    private FragmentGateInformationJavaListener mListener;
    private LocationManager mLocationManager;

    private Marker mMarker;
    private GoogleMap mMap;

    private boolean mWasTooltipShown = false;
    /**
     * Fade-in duration in milliseconds used by fadeInView.
     */
    private long ANIMATION_TRANSITION_TIME = 1000;

    private ViewTooltip.TooltipView mTooltip;
    /**
     * mTooltipHandler and mTooltipRunnable schedule the search-button tooltip after a marker is
     * placed; onStopSearchAndHints cancels any pending run and removes a shown tooltip.
     */
    private Handler mTooltipHandler;
    private Runnable mTooltipRunnable;

    /**
     * Counts the non-null fixes handled by onUserLocationFound. At 0, tryLocatingUser asks the
     * single-shot provider; above 0, it registers continuous GPS updates. presentUserLocationOnMap
     * also uses it to pick the camera duration.
     */
    private int mLocationChangeCount = 0;
    /**
     * Becomes true only in onMapLoaded. Until then, fixes are parked in
     * mLastLocationFoundButNotUsed instead of being drawn.
     */
    private boolean isMapReady = false;
    /**
     * Handed to onGateConfigured together with the address text. It is null if no fix has arrived.
     */
    private Location mLastFoundGateLocation;
    private Location mLastLocationFoundButNotUsed = null;


    private final OnMapReadyCallback mOnMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            onMapReadyCalled(googleMap);
        }
    };

    /**
     * Registered by tryLocatingUser for continuous GPS updates. onUserLocationFound unregisters it
     * after the first non-null fix, so each search yields one fix.
     */
    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onUserLocationFound(location);
            // Resets the button and spinner even when onUserLocationFound ignores a null location.
            mSearchButton.setVisibility(View.VISIBLE);
            mAddressSearchProgressBar.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    public FragmentGateInformationJava() {
        // Required empty public constructor
    }

    public static FragmentGateInformationJava newInstance() {
        return new FragmentGateInformationJava();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gate_information, container, false);
        mGateName = view.findViewById(R.id.etGateName);
        mCardViewMap = view.findViewById(R.id.cvMapView);
        mSearchButton = view.findViewById(R.id.ibSearchAddress);
        mLowerPart = view.findViewById(R.id.rlLowerPart);
        mGateLocationAutoComplete = view.findViewById(R.id.actvAddress);
        mAddressSearchProgressBar = view.findViewById(R.id.pbAddressSearch);
        mMapView = view.findViewById(R.id.mapview);

        // MapView requires its host to forward the lifecycle calls; onResume, onDestroy and
        // onLowMemory below forward the rest.
        mMapView.onCreate(savedInstanceState);
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClicked();
            }
        });

        // First make sure user did approved GPS by the user and GPS service is opened
        // If all are done do not ask user again for approval
        if (LocalStorage.Companion.getInstance().getAskedUserToUseGPS()
                && LocalStorage.Companion.getInstance().getGpsApprovedByTheUsed()
                && mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // GPS was approved earlier and the provider is on, so the map starts loading without
            // showing the approval dialog again.
            onUserApprovedGPSUsage();
        } else {
            // Approval is not done yet
            buildCustomAlertMessageGetLocationFromGPS(getContext());
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast with a readable message when the host activity does not implement the
            // listener.
            mListener = (FragmentGateInformationJavaListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement FragmentGateInformationJavaListener");
        }
    }

    @Override
    public void onResume() {
        mMapView.onResume();

        // Whenever the host has a stored gate name, it replaces the name field's text on every
        // resume.
        if (mListener.getCurrentGateName() != null) {
            mGateName.setText(mListener.getCurrentGateName());
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates and the tooltip so nothing fires while the fragment is paused.
        onStopSearchAndHints();
    }

    /**
     * Shared by onPause and onDoneButtonPressed. It unregisters the listener, cancels the pending
     * tooltip, removes a visible one and returns the search button to its idle state.
     */
    private void onStopSearchAndHints() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }

        Handler mTooltipHandler = this.mTooltipHandler;
        if (mTooltipHandler != null) {
            Runnable mTooltipRunnable = this.mTooltipRunnable;
            if (mTooltipRunnable != null) {
                mTooltipHandler.removeCallbacks(mTooltipRunnable);
            }
        }

        ViewTooltip.TooltipView mTooltip = this.mTooltip;
        if (mTooltip != null) {
            mTooltip.remove();
        }

        mSearchButton.setVisibility(View.VISIBLE);
        mAddressSearchProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    private void onSearchButtonClicked() {
        tryLocatingUser();
    }

    private void prepareMap() {
        mMapView.getMapAsync(mOnMapReadyCallback);
    }

    /**
     * When the fragment is already detached (getContext() null), nothing is set up and isMapReady
     * stays false, so later fixes stay parked.
     */
    private void onMapReadyCalled(GoogleMap googleMap) {
        mMap = googleMap;
        if (getContext() != null) {
            MapsInitializer.initialize(getContext());
            mMapView.setVisibility(View.VISIBLE);
            // Hides the map's own my-location button; the search button is the way to relocate.
            mMap.getUiSettings().setMyLocationButtonEnabled(false);

            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    fadeInView(mLowerPart);
                    isMapReady = true;
                    // Created here, before isMapReady lets presentUserLocationOnMap run, so the
                    // Runnable posted after a marker is placed is never null.
                    mTooltipRunnable = new Runnable() {
                        @Override
                        public void run() {
                            showSearchButtonInformationTooltip();
                        }
                    };

                    // A fix that arrived before the map loaded is applied now as a camera move
                    // only (zoom 15, no marker), then cleared.
                    if (mLastLocationFoundButNotUsed != null) {
                        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocationFoundButNotUsed.getLatitude(), mLastLocationFoundButNotUsed.getLongitude()), 15);
                        mMap.animateCamera(location);
                        mLastLocationFoundButNotUsed = null;
                    }

                    // Searches again after loading. If a fix was already parked,
                    // mLocationChangeCount is above 0, so this search uses continuous GPS updates.
                    tryLocatingUser();
                }
            });
        }
    }

    /**
     * Called by the host. It returns true when both fields are non-empty, which only means the
     * confirmation dialog was shown; the confirmed result arrives later through onGateConfigured.
     */
    public boolean onDoneButtonPressed() {
        onStopSearchAndHints();
        boolean isAllGateInformationInputted = isAllGateInformationNotEmpty();
        if (isAllGateInformationInputted) {
            showAreYouSureThisIsTheGateInformationDialog(getContext());
        } else {
            showPleaseFillGateInformationDialog(getContext());
        }
        return isAllGateInformationInputted;
    }

    /**
     * Only length is checked, so whitespace-only text counts as filled.
     */
    public boolean isAllGateInformationNotEmpty() {
        return mGateName.getText().toString().length() > 0 && mGateLocationAutoComplete.getText().toString().length() > 0;
    }

    private void showPleaseFillGateInformationDialog(Context c) {
        CustomDialog customDialog = new CustomDialog(c);
        customDialog.setMessage(getString(R.string.error_message_please_fill_info_before_continue));
        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToEmptyEditText();
            }
        }, getString(R.string.yes_camelCase));
        customDialog.removeNegativeButton();
        customDialog.show();
    }

    /**
     * Focuses the first empty field, checking the name before the address.
     */
    private void goToEmptyEditText() {
        if (mGateName.getText().toString().isEmpty()) {
            mGateName.requestFocus();
        } else if (mGateLocationAutoComplete.getText().toString().isEmpty()) {
            mGateLocationAutoComplete.requestFocus();
        }
    }

    private void showAreYouSureThisIsTheGateInformationDialog(Context c) {
        String gateName = mGateName.getText().toString();
        String gateLocation = mGateLocationAutoComplete.getText().toString();

        CustomDialog customDialog = new CustomDialog(c);
        customDialog.setMessage(String.format(getString(R.string.error_message_gate_information_validation), gateName, gateLocation));

        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCompleteAddressStringFromLocation ends every address line with "\n". Newlines
                // and double quotes are stripped before handing the text on, so "A\nB\n" becomes
                // "AB".
                String gateLocationText = mGateLocationAutoComplete.getText().toString();
                if (gateLocationText.contains("\n")) {
                    gateLocationText = gateLocationText.replace("\n", "");
                }

                if (gateLocationText.contains("\"")) {
                    gateLocationText = gateLocationText.replace("\"", "");
                }

                // The Location is the last fix found. If the address was typed by hand it can
                // differ from the text, and it is null if no fix was found.
                mListener.onGateConfigured(mGateName.getText().toString(),
                        gateLocationText,
                        mLastFoundGateLocation);
            }
        }, getString(R.string.yes_camelCase));
        customDialog.show();
    }

    /**
     * Entry point for the host to report the result of the permission request that
     * onHandleLocationPermissions started.
     */
    public void onLocationPermissionHandled(boolean isGranted) {
        if (isGranted) {
            tryLocatingUser();
        } else {
            disableMapAndRefreshButton();
        }
    }

    /**
     * Hides the map and dims and disables the search button. onUserLocationFound re-enables the
     * button if a fix arrives later.
     */
    private void disableMapAndRefreshButton() {
        mCardViewMap.setVisibility(View.GONE);
        mSearchButton.setEnabled(false);
        mSearchButton.setAlpha((float) 0.5);
    }

    /**
     * Checks run in order: activity alive, then location permission, then GPS provider enabled.
     * The search starts only if all pass; otherwise the host is asked for permission or the no-GPS
     * dialog is shown.
     */
    private void tryLocatingUser() {
        if (getActivity() != null && !getActivity().isFinishing()) {

            // Either fine or coarse permission is enough to continue; only when both are missing
            // is the host asked.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                mListener.onHandleLocationPermissions();
            } else {
                if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    DialogUtils.Companion.buildCustomAlertMessageNoGps(getContext());
                } else {

                    if (mLocationChangeCount > 0) {
                        // Removes a visible tooltip before starting the new search.
                        ViewTooltip.TooltipView tooltip = mTooltip;
                        if (tooltip != null) {
                            tooltip.remove();
                        }

                        mSearchButton.setVisibility(View.INVISIBLE);
                        mAddressSearchProgressBar.setVisibility(View.VISIBLE);
                        // Continuous updates at most every 2000 ms or 10 m. They stop after the
                        // first non-null fix in onUserLocationFound.
                        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 10, mLocationListener);
                    } else {
                        requestSingleLocationUpdate();
                    }
                }
            }
        }
    }

    /**
     * Delivers the fix through onUserLocationFound as well. The spinner is reset there only for a
     * non-null location.
     */
    private void requestSingleLocationUpdate() {
        SingleShotLocationProvider.requestSingleUpdate(getContext(),
                new SingleShotLocationProvider.LocationCallback() {
                    @Override
                    public void onNewLocationAvailable(Location location) {
                        onUserLocationFound(location);
                    }
                });
    }

    /**
     * Reverse-geocodes on the calling thread, fills the address field and re-enables the search
     * button. It draws the fix only when the map is loaded, otherwise parks it.
     */
    private void onUserLocationFound(Location location) {
        if (location != null) {
            double latitude, longitude;
            StringBuilder address;
            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // The first fix makes this 1, which selects the 3000 ms camera move and switches later
            // searches to continuous updates.
            mLocationChangeCount++;
            mLastFoundGateLocation = location;

            address = new StringBuilder(getCompleteAddressStringFromLocation(latitude, longitude));

            mGateLocationAutoComplete.setText(address.toString());
            mSearchButton.setVisibility(View.VISIBLE);
            mSearchButton.setEnabled(true);
            mSearchButton.setAlpha((float) 1.0);
            mAddressSearchProgressBar.setVisibility(View.INVISIBLE);

            if (isMapReady) {
                presentUserLocationOnMap(latitude, longitude, address.toString());
            } else {
                mLastLocationFoundButNotUsed = location;
            }

            // Stops continuous updates after one fix.
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }
        } else {
            // A null fix is only logged; the UI is left as it was.
            Crashlytics.log("FragmentGateInformationJava: onUserLocationFound - location is null");
        }
    }

    private void showSearchButtonInformationTooltip() {
        // Skipped once the fragment is detached; getActivity() is needed for the colour lookup.
        // The tooltip hides itself after 4000 ms or on tap.
        if (!mWasTooltipShown && getActivity() != null) {
            mTooltip = ViewTooltip.on(FragmentGateInformationJava.this, mSearchButton)
                    .autoHide(true, 4000L)
                    .clickToHide(true)
                    .corner(30)
                    .textColor(getActivity().getResources().getColor(R.color.colorAccent))
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 18)
                    .color(Color.WHITE)
                    .position(ViewTooltip.Position.BOTTOM)
                    .text(getString(R.string.message_popup_not_your_address))
                    .show();
        }
    }

    private void presentUserLocationOnMap(double latitude, double longitude, String address) {
        int duration;
        final LatLng latLng = new LatLng(latitude, longitude);

        // The first fix (count 1) pans for 3000 ms; later fixes (count 2 or more) pan for 1000 ms.
        if (mLocationChangeCount > 1) {
            duration = 1000;
        } else {
            duration = 3000;
        }

        CameraUpdate location = CameraUpdateFactory.newLatLngZoom(latLng, 15);
        mMap.animateCamera(location, duration, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });

        final String finalAddress = address;
        // The marker waits for the camera move to finish. It replaces any earlier marker, so at
        // most one marker is shown. The tooltip follows 2000 ms later, 5000 ms after the first fix
        // in total.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MarkerOptions options = new MarkerOptions().position(latLng).title(finalAddress);

                if (mMarker != null) {
                    mMarker.remove();
                }

                mMarker = mMap.addMarker(options);
                mMarker.showInfoWindow();

                mTooltipHandler = new Handler();
                mTooltipHandler.postDelayed(mTooltipRunnable, 2000);
            }
        }, duration);
    }

    /**
     * Returns the first geocoder match with each address line followed by "\n", or "" when the
     * result is null or any exception is thrown, which includes an empty result list at get(0).
     */
    private String getCompleteAddressStringFromLocation(double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                Log.w(TAG, "Address at location found: " + strReturnedAddress.toString());
            } else {
                Log.w(TAG, "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "Can not get Address, Exception: " + e);
        }
        return strAdd;
    }

    /**
     * "Yes" stores the approval and starts loading the map; "No" only hides the map view.
     */
    public void buildCustomAlertMessageGetLocationFromGPS(Context c) {
        CustomDialog customDialog = new CustomDialog(c);
        customDialog.setMessage(getString(R.string.error_message_get_location_from_gps_validation));

        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalStorage.Companion.getInstance().setGpsApprovedByTheUsed(true);
                onUserApprovedGPSUsage();
            }
        }, getString(R.string.yes_camelCase));

        customDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMapView.setVisibility(View.GONE);
            }
        }, getString(R.string.no));
        customDialog.show();
    }

    /**
     * The map load begins here. The spinner replaces the search button until a fix or a pause
     * resets them.
     */
    private void onUserApprovedGPSUsage() {
        prepareMap();
        mSearchButton.setVisibility(View.INVISIBLE);
        mAddressSearchProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fades from alpha 0 to 1 over ANIMATION_TRANSITION_TIME. The listener is cleared at the end
     * because a ViewPropertyAnimator keeps its listener for later animations of the same view.
     */
    private void fadeInView(final View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.f);
        view.animate()
                .setDuration(ANIMATION_TRANSITION_TIME)
                .alpha(1.0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        view.animate().setListener(null);
                    }
                });
    }

    /**
     * Must be implemented by the host activity, as onAttach enforces. onHandleLocationPermissions
     * is called when neither location permission is held, and onGateConfigured receives the
     * confirmed name, cleaned address and last fix.
     */
    public interface FragmentGateInformationJavaListener {
        String getCurrentGateName();
        String getCurrentGateIdentifier();
        void onGateConfigured(String gateName, String gateLocation, Location location);
        boolean onHandleLocationPermissions();
    }
}
