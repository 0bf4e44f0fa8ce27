/*
 * An about screen that shows the installed version, styles its headline and buttons with a bundled
 * font, and routes taps to other screens or to the browser. Views are bound and the transition
 * manager is injected in onCreateView. Settings and the debug console open by replacing this
 * fragment through that manager, while buy, about and feedback send ACTION_VIEW intents for web
 * pages. onDestroyView unbinds the views.
 */
package com.synorix.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;

import javax.inject.Inject;

public class InformationFragment extends Fragment {

    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Bind(R.id.gate_information_version) TextView mVersionTextView;
    @Bind(R.id.gate_informationm_headline) TextView mHeadline;
    @Bind(R.id.gate_information_settings_button) Button mHelpButton;
    @Bind(R.id.gate_information_buy_button) Button mBuyButton;
    @Bind(R.id.gate_information_about_button) Button mAboutButton;
    @Bind(R.id.gate_information_feedback_button) Button mFeedbackButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);

        final View rootView =  inflater.inflate(R.layout.fragment_information, container, false);
        ButterKnife.bind(this, rootView);

        // Injection happens after binding, but still before any click handler can use
        // fragmentTransitionManager.
        SynoRixApplication.getComponent(this).inject(this);

        // The font is loaded again from the app's assets each time the view is created.
        final Typeface anjaTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/anja.ttf");

        mHeadline.setTypeface(anjaTypeface);
        mHelpButton.setTypeface(anjaTypeface);
        mBuyButton.setTypeface(anjaTypeface);
        mAboutButton.setTypeface(anjaTypeface);
        mFeedbackButton.setTypeface(anjaTypeface);

        try {
            final PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
                    getActivity().getPackageName(), 0);
            // Reads the versionName of this app's own package. For versionName 2.1, the label
            // reads the version string, a space, then 2.1. If the lookup fails, the label keeps
            // its layout text.
            mVersionTextView.setText(getString(R.string.gates_information_version) + ' ' + pInfo.versionName);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        return rootView;
    }

    @OnClick(R.id.gate_information_feedback_button)
    public void feedbackTapped() {
        final Uri uri = Uri.parse("http://vendor.example/AppContact.aspx");
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // startActivity throws ActivityNotFoundException when no app on the device handles the
        // view intent.
        startActivity(intent);
    }

    // long press on the version opens the debug console
    @OnLongClick(R.id.gate_information_version)
    public boolean onLongClickVersionTextView(View v) {
        final DebugConsoleFragment console = DebugConsoleFragment.newInstance();
        fragmentTransitionManager.replaceTo(console);
        // Returning true consumes the long press, so no further handling of that touch follows on
        // the label.
        return true;
    }

    @OnClick(R.id.gate_information_back_button)
    public void backTapped() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.gate_information_settings_button)
    public void onSettingsTapped(View v) {
        final GlobalSettingsFragment fragment = GlobalSettingsFragment.create();
        fragmentTransitionManager.replaceTo(fragment);
    }

    @OnClick({R.id.gate_information_buy_button,R.id.gate_information_about_button})
    public void moveToWebTapped(View v) {
        String url;
        // Picks the page by which of the two bound buttons was tapped; any other id reaching this
        // method throws IllegalStateException.
        switch(v.getId()) {
            case R.id.gate_information_buy_button:
                url = "http://www.vendor.example";
                break;
            case R.id.gate_information_about_button:
                url = "http://www.vendor.example";
                break;
            default:
                throw new IllegalStateException("Shouldn't be here");
        }
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the ViewBinder's unbind.
        ButterKnife.unbind(this);
    }

    /* events */
    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
    }

    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
    }

}
