/*
 * Phone-number entry screen of the sign-up flow. onCreateView binds the views, injects
 * dependencies, picks a default country from the network country code and shows its dial code. The
 * area-code picker reports back through onAreaCodeSelected, which reuses the same label logic.
 * nextTapped joins the selected country's code with the typed number and normalizes it to E.164.
 * It then starts registration on the server and, on success, replaces this screen with
 * CodeFragment carrying the server result and that number. mSelectedCountry is the state that ties
 * the picker, the label and the lookup in nextTapped together.
 */
package com.synorix.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.CountryCodes;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;
import com.synorix.util.Toaster;

import java.util.Locale;

import javax.inject.Inject;

/**
 * User enters their phone number in this screen.
 */
public class PhoneFragment extends Fragment implements AreaCodesFragment.AreaCodeSelectedListener {

    /**
     * Country name used as the key into the CountryCodes map; it is set only by setAreaCodeText,
     * so it is either a name the map resolved or the fallback "Israel".
     */
    private String mSelectedCountry;
    @Inject
    SoftKeyboard keyboard;
    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    /**
     * Static, so one value is shared by every instance and outlives the view.
     */
    static String phone;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_phone, container, false);
        // Views are bound before anything below touches them, and before injection so that both
        // are ready before the method returns.
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);

        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        mHeadlineTextView.setTypeface(anja);
        mSecondHeadlineTextView.setTypeface(anja);

        mLoader.setVisibility(View.GONE);
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso gives a two-letter code; Locale with an empty language turns it
        // into a display name in the device's default language, for example "IL" becomes "Israel"
        // on an English device.
        String countryCodeValue = tm.getNetworkCountryIso();
        String countryName = "Israel";
        if ( countryCodeValue != null){
            Locale loc = new Locale("", countryCodeValue);
            countryName = loc.getDisplayCountry();
        }
        setAreaCodeText(countryName);
        mPhoneNumberEditText.requestFocus();
        return rootView;
    }

    /**
     * Sets the area code text according to the given country.
     */
    private void setAreaCodeText(String country) {
        // If the map has no entry for the name, both the label and mSelectedCountry fall back
        // together, so nextTapped later looks up a name that resolved here.
        String countryCode = CountryCodes.getMap(getActivity()).get(country);

        if (countryCode == null) {
            country = "Israel";
            countryCode = "+972";
        }
        mSelectedCountry = country;
        // Two spaces separate code and name, e.g. "+972  Israel".
        mAreaCodeText.setText(countryCode + "  " + country);
    }

    @Inject Network network;
    @Bind(R.id.gate_phone_headline) TextView mHeadlineTextView;
    @Bind(R.id.gate_phone_second_headline) TextView mSecondHeadlineTextView;
    @Bind(R.id.gate_phone_area_code_text) TextView mAreaCodeText;
    @Bind(R.id.gate_phone_phone_text) EditText mPhoneNumberEditText;
    @Bind(R.id.gate_list_loader) RelativeLayout mLoader;
    @Bind(R.id.gate_phone_contactLogin) TextView gate_phone_contactLogin;

    @OnClick (R.id.gate_phone_contactLogin)
    public void LogInIssueTapped() {
        // The page is opened in whatever app handles ACTION_VIEW for the URI.
        Uri uri = Uri.parse("http://vendor.example/LogInIssue.aspx");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Opens the area codes fragment.
     */
    @OnClick(R.id.gate_phone_area_code_layout)
    public void areaCodeTapped() {
        // The current country is passed so the picker can mark it; this fragment is the listener
        // that receives onAreaCodeSelected.
        AreaCodesFragment fragment = AreaCodesFragment.create(mSelectedCountry, R.color.color_4, this);
        fragmentTransitionManager.add(fragment);
    }

    /**
     * Checks that the phone number is valid and if it is sends a signup request to the server.
     */
    @OnClick(R.id.gate_phone_next_button)
    public void nextTapped() {
        // The keyboard is hidden before the network check, so it closes on every tap.
        keyboard.hide(mPhoneNumberEditText);
        if(!network.isAvailable()) {
            ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
        }
        else {
            final String countryCode = CountryCodes.getMap(getActivity()).get(mSelectedCountry);
            phone = mPhoneNumberEditText.getText().toString();
            // Only one leading zero is removed: "0501234567" becomes "501234567".
            if (phone.startsWith("0")) {
                phone = phone.substring(1);
            }

            // The empty check runs after stripping, so an input of just "0" also counts as empty.
            if (TextUtils.isEmpty(phone)) {
                Toaster.show(this, R.string.empty_phone_on_registration);
            } else {
                // Example: "+972" + "501234567" gives "+972501234567".
                phone = countryCode + phone;
                // formatNumberToE164 returns null when it cannot turn the input into an E.164
                // number.
                final String FixedPhoneNumber = PhoneNumberUtils.formatNumberToE164(phone, countryCode);
                if (FixedPhoneNumber == null) {
                    Toaster.show(this, "Please enter your phone number\r\nIn the correct format.");
                } else {
                    // The static field keeps the normalized number after this view is gone.
                    phone = FixedPhoneNumber;
                    mLoader.setVisibility(View.VISIBLE);
                    // The continuation runs on the UI thread executor so it can touch views and
                    // fragments.
                    User.beginRegistration(FixedPhoneNumber)
                            .continueWith(new Continuation<String, Void>() {
                                @Override
                                public Void then(Task<String> task) throws Exception {
                                    // mLoader is null once onDestroyView has unbound the views, so
                                    // a late result after the screen closed is ignored.
                                    if (mLoader == null) {
                                        return null;
                                    }
                                    mLoader.setVisibility(View.GONE);
                                    if (!task.isFaulted()) {
                                        // The server's result goes along with the normalized
                                        // number this request was sent with.
                                        CodeFragment fragment = CodeFragment.create(task.getResult(), FixedPhoneNumber);
                                        fragmentTransitionManager.replaceTo(fragment);
                                    } else {
                                        Toaster.show(PhoneFragment.this, R.string.error_gate_failed_signup);
                                    }

                                    return null;
                                }
                            }, Task.UI_THREAD_EXECUTOR);
                }
            }
        }
    }

    @OnClick(R.id.gate_phone_clear)
    public void clearTapped() {
        mPhoneNumberEditText.setText("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which is what the pending registration callback checks.
        ButterKnife.unbind(this);
    }

    @Override
    public void onAreaCodeSelected(String areaCode) {
        // The picker passes a country name, which setAreaCodeText uses as the map key.
        setAreaCodeText(areaCode);
    }

    /**
     * The four event handlers below have empty bodies; nothing in this class registers with an
     * event bus.
     */
    public void onEventMainThread(GateController.VisibilityChangedEvent e) {
    }
    public void onEventMainThread(BleScanner.DeviceFoundEvent e) {
    }
    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }
    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }
}
