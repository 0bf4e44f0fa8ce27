/*
 * Collects a gate administrator's phone number and registers it with a gate or a location.
 * onCreateView reads the ids stored by create, guesses the country from the mobile network and
 * shows its dialing prefix; the area code picker can change that choice through
 * onAreaCodeSelected. nextTapped joins the prefix to the typed number, normalizes the result to
 * E.164 and calls ConfiguredGate.addUser. On the UI thread it then either goes back or shows the
 * error. The bound views and injected services must be in place before any click handler runs.
 */
package com.synorix.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.CountryCodes;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;
import com.synorix.util.Toaster;

import java.util.Locale;

import javax.inject.Inject;

public class WhoInChargeFragment extends android.support.v4.app.Fragment
    implements AreaCodesFragment.AreaCodeSelectedListener {
	@Bind(R.id.gate_charge_loader) RelativeLayout mLoader;
	@Bind(R.id.gate_charge_area_code_text) TextView mAreaCodeText;
	@Bind(R.id.gate_charge_phone_text) EditText mPhoneNumberEditText;

	@Inject Network network;
	@Inject FragmentTransitionManager fragmentTransitionManager;
	@Inject SoftKeyboard keyboard;
	@Inject ConfiguredGates gates;

	/**
	 * Country name used as the key into the CountryCodes map. It is set only by setAreaCodeText,
	 * to a name that was found in the map or to the fallback "Israel".
	 */
	private String mSelectedCountry;
	private String identifier;
	/**
	 * create fills only one of identifier and locationId, and the other stays null when both are
	 * passed to addUser.
	 */
	private String locationId;
	/**
	 * Object id of the first gate, used here only to build the payment page address after a failed
	 * add.
	 */
	private String GateObjectID;

	private static final String IDENTIFIER_ARGUMENT = "identifier";
	private static final String LOCATION_ID_ARGUMENT = "locationId";
	private static final String OBJECT_ID_ARGUMENT = "objectId";

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_gate_in_charge, container, false);
		// Binding must come before mLoader and mAreaCodeText are used below, and injection before
		// any click handler can use the services.
		ButterKnife.bind(this, v);
		SynoRixApplication.getComponent(this).inject(this);

		mLoader.setVisibility(View.GONE);

		// getArguments() is non-null only when the fragment was built through create; with the
		// bare constructor these lines throw.
		identifier = getArguments().getString(IDENTIFIER_ARGUMENT);
		locationId = getArguments().getString(LOCATION_ID_ARGUMENT);
        GateObjectID = getArguments().getString(OBJECT_ID_ARGUMENT);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
		TextView headline = (TextView) v.findViewById(R.id.gate_charge_headline);
		headline.setTypeface(tf);
		String countryCodeValue = "Israel";

		final TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkCountryIso gives a lowercase ISO code such as "il", which Locale turns into a
		// country name in the default locale. If setAreaCodeText cannot find that name in the map,
		// it falls back to Israel.
		String countryCode = tm.getNetworkCountryIso();

		if (countryCode != null) {
			Locale loc = new Locale("", countryCode);
			countryCodeValue = loc.getDisplayCountry();
		}

		setAreaCodeText(countryCodeValue);
		headline.setText(getString(R.string.gate_add_phone_title));
		TextView subheadline = (TextView) v.findViewById(R.id.gate_list_sub_headline);
		subheadline.setText(getString(R.string.gate_add_phone_sub_title));
		v.setBackgroundColor(getResources().getColor(R.color.color_6));
		return v;
	}

	@OnClick(R.id.gate_charge_back_button) public void onClickBackButton() {
		keyboard.hide(getActivity().getCurrentFocus());
		getActivity().onBackPressed();
	}

	/**
	 * When the gate has a location, only its object id is passed. Otherwise the identifier of the
	 * first gate is passed. The first gate's object id, for the payment page, is passed either way,
	 * so getGates() must not be empty.
	 */
	public static WhoInChargeFragment create(ConfiguredGate configuredGate) {
		final WhoInChargeFragment fragment = new WhoInChargeFragment();
		final Bundle args = new Bundle();

		if (configuredGate.getLocation() != null) {
			args.putString(LOCATION_ID_ARGUMENT, configuredGate.getLocation().getObjectId());
		} else {
			args.putString(IDENTIFIER_ARGUMENT, ((Gate) configuredGate.getGates().get(0)).getIdentifier());
		}
		args.putString(OBJECT_ID_ARGUMENT, ((Gate) configuredGate.getGates().get(0)).getObjectId());

		fragment.setArguments(args);
		return fragment;
	}

	@OnClick(R.id.gate_charge_next_button) public void nextTapped() {
		// The checks run in order: with no connection the Wi-Fi prompt appears, with an empty
		// field a toast appears, and only then is the number processed. The cast requires the host
		// activity to be a SynoRixActivity.
		if (!network.isAvailable()) {
			((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
		} else if (mPhoneNumberEditText.getText().toString().equals("")) {
			Toast.makeText(getActivity(), R.string.error_gate_admin_number_missing, Toast.LENGTH_LONG).show();
		} else {
			keyboard.hide(getActivity().getCurrentFocus());

			// mSelectedCountry was set by setAreaCodeText, so the lookup yields a prefix such as
			// "+972".
			String countryCode = CountryCodes.getMap(getActivity()).get(mSelectedCountry);
            String FixedPhoneNumber = mPhoneNumberEditText.getText().toString();
            // Israeli numbers drop the leading trunk zero before the country code is prepended
            FixedPhoneNumber = FixedPhoneNumber.startsWith("0")  && countryCode.equals("+972")?
                    FixedPhoneNumber.substring(1): FixedPhoneNumber ;

			// For example, "0521234567" with "+972" is cut to "521234567", and "+972521234567" is
			// passed in. formatNumberToE164 returns null when it cannot parse the number, which
			// leads to the format toast below.
			FixedPhoneNumber = PhoneNumberUtils.formatNumberToE164(countryCode + FixedPhoneNumber
                                                              , countryCode);

			if (FixedPhoneNumber == null) {
				Toaster.show(this, "Please enter your phone number\r\nIn the correct format.");
			} else {

                // The loader stays visible until the continuation hides it, whether the call
                // succeeds or fails.
                mLoader.setVisibility(View.VISIBLE);

                ConfiguredGate.addUser(locationId,identifier, FixedPhoneNumber, false,false)
                        .continueWith(new Continuation<ConfiguredGate, Void>() {
                            @Override
                            public Void then(Task<ConfiguredGate> task) throws Exception {
                                // This runs on Task.UI_THREAD_EXECUTOR, so views can be touched
                                // here. The loader is hidden on both success and failure; once
                                // the user has left the screen, nothing is done.
                                if (mLoader == null) {
                                    return null;
                                }
                                mLoader.setVisibility(View.GONE);
                                if(!task.isFaulted()){
                                    // On success the flow returns to the previous screen.
                                    fragmentTransitionManager.goBack();
                                }
                                else{
                                    Toaster.show(WhoInChargeFragment.this, task.getError().getMessage());
                                    // If the add fails and the identifier contains "OX", a payment
                                    // web page is also opened for GateObjectID and the current
                                    // user. Location-based gates have a null identifier and never
                                    // reach this step.
                                    if(identifier != null && identifier.contains("OX")){
                                        WebFragment fragment=WebFragment.create("https://gatepay.example/ox_pages/PayForGate.aspx?Gid="+GateObjectID+"&Uid="+User.me().getObjectId(),false);
                                        fragmentTransitionManager.replaceTo(fragment);
                                    }

                                }


                                return null;
                            }
                        },Task.UI_THREAD_EXECUTOR);
			}
		}
	}

	@OnClick(R.id.gate_charge_clear) public void phoneClearTapped() {
		mPhoneNumberEditText.setText("");
	}

	/**
	 * Maps a country name to its prefix and shows both, for example "+972  Israel" with two
	 * spaces. An unknown name is replaced by Israel, so mSelectedCountry always matches the text
	 * on screen.
	 */
	private void setAreaCodeText(String countryCodeValue) {
		String areaCode = CountryCodes.getMap(getActivity()).get(countryCodeValue);
		if (areaCode == null) {
			areaCode = "+972";
			countryCodeValue = "Israel";
		}

		mSelectedCountry = countryCodeValue;
		mAreaCodeText.setText(areaCode + "  " + countryCodeValue);
	}

	/**
	 * Passes the current selection and this fragment as the listener, so the picker reports the
	 * chosen country back through onAreaCodeSelected.
	 */
	@OnClick(R.id.gate_charge_area_code_layout) public void areaCodeTapped() {
		AreaCodesFragment areaCodesFragment =
		    AreaCodesFragment.create(mSelectedCountry, R.color.color_6, this);

		fragmentTransitionManager
		    .add(areaCodesFragment);
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views. The addUser continuation checks for this, so a reply that arrives
		// after the screen is left is ignored.
		ButterKnife.unbind(this);
	}


	//region GateController BLE Events

	public void onEventMainThread(GateController.VisibilityChangedEvent event) {
	}
	//endregion

	//region BleScanner BLE Events

	public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
	}

	public void onEvent(BleScanner.ScanFinishedEvent event) {
	}

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }
	//endregion


	@Override public void onAreaCodeSelected(String area) {
        // Goes through setAreaCodeText so that a name missing from the map still falls back to
        // Israel.
        setAreaCodeText(area);
    }
}
