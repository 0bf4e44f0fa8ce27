/*
 * Base for four-digit keypad entry screens. onCreateView inflates the passphrase layout, binds the
 * views, shows the subclass's headline, and shows or hides the back button. Each keypad tap
 * appends a digit to mCodeTextView or clears it. When the text reaches four characters, the entry
 * is handed to the subclass through finishTyping. Subclasses supply getHeadline, backEnabled and
 * finishTyping, and injection happens in onCreate, before any view exists.
 */
package com.synorix.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;

public abstract class BasePassphraseFlowFragment extends Fragment {

    @Bind(R.id.passphrase_text)
    TextView mCodeTextView;
    @Bind(R.id.passphrase_headline)
    TextView passphraseHeadline;
    @Bind(R.id.passphrase_back_button)
    Button backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SynoRixApplication.getComponent(this).inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_passphrase, container, false);
        ButterKnife.bind(this, view);
        passphraseHeadline.setText(getHeadline());
        if (backEnabled()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's layout space, so the rest of the
            // screen does not shift between subclasses.
            backButton.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @StringRes
    protected abstract int getHeadline();

    protected abstract boolean backEnabled();

    /**
     * Called with the text once its length reaches exactly four. The text holds only the digits 0
     * to 9, since those are the only characters padTapped appends.
     */
    protected abstract void finishTyping(@NonNull String password);

    @OnClick({ R.id.phone_0_button, R.id.phone_1_button, R.id.phone_2_button, R.id.phone_3_button,
               R.id.phone_4_button, R.id.phone_5_button, R.id.phone_6_button, R.id.phone_7_button,
               R.id.phone_8_button, R.id.phone_9_button, R.id.phone_clear_button_text})
    public void padTapped(final View view) {
        // Stays empty for the clear key, so the append below adds nothing after the field has been
        // reset.
        String charToAdd = "";
        switch (view.getId()) {
            case R.id.phone_1_button: {
                charToAdd = "1";
            }
            break;

            case R.id.phone_2_button: {
                charToAdd =  "2";
            }
            break;

            case R.id.phone_3_button: {
                charToAdd =  "3";
            }
            break;

            case R.id.phone_4_button: {
                charToAdd =  "4";
            }
            break;

            case R.id.phone_5_button: {
                charToAdd =  "5";
            }
            break;

            case R.id.phone_6_button: {
                charToAdd =  "6";
            }
            break;

            case R.id.phone_7_button: {
                charToAdd =  "7";
            }
            break;

            case R.id.phone_8_button: {
                charToAdd =  "8";
            }
            break;

            case R.id.phone_9_button: {
                charToAdd =  "9";
            }
            break;

            case R.id.phone_0_button: {
                charToAdd =  "0";
            }
            break;

            case R.id.phone_clear_button_text: {
                mCodeTextView.setText("");
            }
            break;

            default: {
                // Reached only if padTapped is wired to a view whose id has no case here, such as
                // a newly added key.
                throw new IllegalStateException("Shouldn't be here");
            }
        }
        mCodeTextView.append(charToAdd);
        final String passphrase = mCodeTextView.getText().toString();
        // Only the step to exactly four characters calls finishTyping, and this method never
        // clears the text afterward. A fifth digit gives length five and no call. Clearing leaves
        // length zero, which never matches.
        if (passphrase.length() == 4) {
            finishTyping(passphrase);
        }
    }

    @OnClick(R.id.passphrase_back_button)
    public void backTapped() {
        // Delegates to the activity's back handling, so it behaves like the system back key rather
        // than opening a fixed screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views after the view is destroyed, so a fragment kept around does not
        // hold the old hierarchy.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
    }

    public void onEvent(BleScanner.ScanFinishedEvent event) {

    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {

    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {

    }

}
