/*
 * Runs the verification-code step of sign-up. A keypad of ten digits plus a clear button fills a
 * text view. When that view holds four characters, the phone number, user id and code are sent to
 * User.finishRegistration. On success a name dialog keeps reappearing until a name of at least two
 * characters is accepted; the user is then saved in the background and a ViewPagerFragment is
 * shown. On failure the code is cleared and an error toast is shown. The phone number lives in a
 * static field that create sets, so every instance shares it. The four BLE event handlers have
 * empty bodies.
 */
package com.synorix.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
import com.synorix.util.Network;
import com.synorix.util.Toaster;

import javax.inject.Inject;

public class CodeFragment extends Fragment {
    private static final String USER_ID_ARGUMENT = "userId";
    private static final String PHONE_NUMBER_ARGUMENT = "phoneNumber";
    /**
     * onCreateView reads the argument only while this is null, so a value already set by create is
     * kept. In a fresh process the static field starts out null and is restored from the
     * arguments.
     */
    static String PhoneNumber;

    /**
     * Filled by ButterKnife in onCreateView and set to null again by ButterKnife.unbind in
     * onDestroyView.
     */
    @Bind(R.id.gate_code_text)
    TextView mCodeTextView;

    @Bind(R.id.gate_code_headline)
    TextView gate_code_headline;

    @Bind(R.id.gate_list_loader)
    RelativeLayout mLoader;

    /**
     * padTapped reads this on every tap, so injection in onCreateView must come before any key
     * press.
     */
    @Inject
    Network network;

    @Inject
    FragmentTransitionManager fragmentTransitionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_code, container, false);
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);
        mLoader.setVisibility(View.GONE);
        if (PhoneNumber == null) {
            PhoneNumber = getArguments().getString(PHONE_NUMBER_ARGUMENT);
        }
        // The number goes on a new line after the headline text from the freshly inflated layout,
        // so recreating the view does not stack up copies of the number.
        gate_code_headline.setText(gate_code_headline.getText() + "\r\n" + PhoneNumber);
        return rootView;
    }

    /**
     * The user id and the phone number go into the arguments bundle; the phone number is also kept
     * in the static field.
     */
    public static CodeFragment create(String userId, String tPhoneNumber) {
        CodeFragment fragment = new CodeFragment();
        Bundle args = new Bundle();
        args.putString(USER_ID_ARGUMENT, userId);
        args.putString(PHONE_NUMBER_ARGUMENT, tPhoneNumber);
        fragment.setArguments(args);
        PhoneNumber = tPhoneNumber;
        return fragment;
    }


    @OnClick({R.id.phone_1_button, R.id.phone_2_button, R.id.phone_3_button, R.id.phone_4_button, R.id.phone_5_button,
            R.id.phone_6_button, R.id.phone_7_button, R.id.phone_8_button, R.id.phone_9_button, R.id.phone_0_button, R.id.phone_clear_button_text})
    public void padTapped(View view) {
        // Without a network the tap is dropped and no digit is recorded. The cast requires the
        // host activity to be an SynoRixActivity.
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            String charToAdd = "";
            // Each digit maps to its character. Clear empties the view and leaves charToAdd empty,
            // so the append below adds nothing.
            switch (view.getId()) {
                case R.id.phone_1_button:
                    charToAdd = "1";
                    break;
                case R.id.phone_2_button:
                    charToAdd = "2";
                    break;
                case R.id.phone_3_button:
                    charToAdd = "3";
                    break;
                case R.id.phone_4_button:
                    charToAdd = "4";
                    break;
                case R.id.phone_5_button:
                    charToAdd = "5";
                    break;
                case R.id.phone_6_button:
                    charToAdd = "6";
                    break;
                case R.id.phone_7_button:
                    charToAdd = "7";
                    break;
                case R.id.phone_8_button:
                    charToAdd = "8";
                    break;
                case R.id.phone_9_button:
                    charToAdd = "9";
                    break;
                case R.id.phone_0_button:
                    charToAdd = "0";
                    break;
                case R.id.phone_clear_button_text:
                    mCodeTextView.setText("");
                    break;
                default:
                    // Only the eleven ids in @OnClick reach this switch; the view binder attaches
                    // listeners to the same eleven.
                    throw new IllegalStateException("Shouldn't be here");
            }
            mCodeTextView.append(charToAdd);

            // the verification code is submitted as soon as four digits are entered
            if (mCodeTextView.getText().toString().length() == 4) {
                // The loader stays visible until the registration callback hides it.
                mLoader.setVisibility(View.VISIBLE);

                // Argument order is phone number, then user id from the arguments, then the typed
                // code.
                User.finishRegistration(PhoneNumber, getArguments().getString(USER_ID_ARGUMENT),
                        mCodeTextView.getText().toString())
                        .continueWith(new Continuation<Void, Void>() {

                            @Override
                            public Void then(Task<Void> task) throws Exception {
                                // The callback can run after onDestroyView has unbound the views
                                // (mLoader null) or after detachment (getActivity null). In either
                                // case the result is dropped.
                                if (mLoader == null || getActivity() == null) {
                                    return null;
                                }
                                mLoader.setVisibility(View.GONE);
                                if (!task.isFaulted()) {
                                    showNameDialog();
                                } else {

                                    // Clearing lets the user type a fresh four-digit code, which
                                    // triggers a new submit.
                                    mCodeTextView.setText("");
                                    // Only the exact message "40" is shown as the bad-code string;
                                    // any other message is shown as is, and no message as the
                                    // sign-up failure.
                                    if ("40".equals(task.getError().getMessage())) {
                                        Toaster.show(CodeFragment.this, R.string.error_gate_bad_code);

                                    } else if (task.getError().getMessage() == null) {
                                        Toaster.show(CodeFragment.this, R.string.error_gate_failed_signup);
                                    } else {

                                        Toaster.show(CodeFragment.this, task.getError().getMessage());
                                    }
                                }
                                return null;
                            }
                        }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    private void showNameDialog()
    {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        // The EditText is the dialog's only content and is read when the positive button is
        // pressed.
        final EditText edittext = new EditText(getActivity());
        alert.setTitle(R.string.dialog_enter_name);

        alert.setView(edittext);

        alert.setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton)
            {

                String Username = edittext.getText().toString();
                // Names shorter than two characters reopen the dialog. For example "A" shows it
                // again, while "Al" is saved.
                if(Username!="" && Username!=null && Username.length()>=2) {
                    mLoader.setVisibility(View.VISIBLE);
                    User user = User.me();
                    user.setName(Username);
                    // The save is not awaited; navigation happens immediately after it is started.
                    user.saveInBackground();
                    startGateFragment();
                }
                else
                {
                    showNameDialog();
                }
            }
        });


        // Cancelling with the back key or an outside tap builds and shows a new dialog, so the
        // name step cannot be dismissed this way.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showNameDialog();
            }
        });


        alert.show();


    }


    private void startGateFragment() {
        // Reached only from the name dialog after a name has been accepted.
        fragmentTransitionManager.resetTo(new ViewPagerFragment());
    }


    @OnClick(R.id.gate_code_back_button)
    public void backTapped() {
        // The back button defers to the activity's own back handling.
        getActivity().onBackPressed();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound fields here is what the registration callback's null check on mLoader
        // detects.
        ButterKnife.unbind(this);
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent ev) {
    }

    public void onEvent(BleScanner.ScanFinishedEvent ev) {

    }

    public void onEvent(BleScanner.BeaconFoundEvent ev) {

    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent ev) {

    }
}
