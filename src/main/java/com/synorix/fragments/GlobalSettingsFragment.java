/*
 * A settings screen that turns a passphrase on or off, starts the passphrase setup again, and sets
 * the RSSI threshold used for opening. Preferences and the fragment transition manager are
 * injected in onCreate, views are bound in onCreateView, and onResume syncs the checkbox and
 * modify button from the stored passphrase flag. Checking the box, tapping its row or tapping
 * modify replaces this screen with PassphraseFragment, while unchecking removes the stored
 * passphrase. The inFlow flag stops checkbox changes from acting again until the fragment resumes.
 * The RSSI value is typed into a small number dialog built by the nested NumberDialog and is
 * written back through a callback.
 */
package com.synorix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;
import com.synorix.util.Toaster;

import javax.inject.Inject;

public class GlobalSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener{

    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject Preferences preferences;
    @Bind(R.id.global_settings_passphrase_switch) CheckBox passphraseSwitch;
    @Bind(R.id.global_settings_modify_button) Button button;
    @Bind(R.id.global_settings_RSSI_button) Button global_settings_RSSI_button ;

    /**
     * When true, onCheckedChanged consumes exactly one change without acting on it and resets this
     * flag to false.
     */
    private boolean ignore = false;
    /**
     * Set once the passphrase flow starts and cleared in onResume. While true, checkbox changes
     * neither start the flow again nor remove the passphrase.
     */
    private boolean inFlow = false;
    private boolean firstTime = true;


    @OnClick(R.id.global_settings_back_button)
    public void backTapped(){
        getActivity().onBackPressed();
    }

    public static GlobalSettingsFragment create() {
        return new GlobalSettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen here, before onResume reads preferences and before any click
        // reaches fragmentTransitionManager.
        SynoRixApplication.getComponent(this).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_global_settings, container, false);

        ButterKnife.bind(this,view);

        passphraseSwitch.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from PassphraseFragment lands here, so the flow guard is dropped and
        // checkbox changes act again.
        inFlow = false;
        boolean passphraseEnabled = this.preferences.passphraseEnabled();
        button.setEnabled(passphraseEnabled);

        // The listener is detached while the stored value is applied. Otherwise, setting the box
        // to true would call onCheckedChanged and open PassphraseFragment again, and setting it to
        // false would remove the passphrase a second time.
        passphraseSwitch.setOnCheckedChangeListener(null);
        passphraseSwitch.setChecked(passphraseEnabled);
        passphraseSwitch.setOnCheckedChangeListener(this);
    }

    //set new RSSI threshold for opening
    @OnClick(R.id.global_settings_RSSI_button)
    public void global_settings_RSSI_button_Click()
    {

        // Negative input is accepted, so a value such as -70 passes the dialog's check and is
        // saved as it is. The dialog opens on the stored threshold.
        NumberDialog.create(getActivity())
                .allowNegative(true)
                .defaultValue(preferences.rssiOpenThreshold())
                .title(R.string.rssi_threshold_dialog_title)
                .callback(new Callback() {
                    @Override
                    public void call(int val) {
                        preferences.setOpenRssiThreshold(val);
                    }
                }).show();
    }

    private void startPassphraseFlow() {
        final PassphraseFragment passphraseFragment = PassphraseFragment.newInstance();
        fragmentTransitionManager.replaceTo(passphraseFragment);
        // Set after replaceTo, so onCheckedChanged ignores further changes until onResume clears
        // it.
        inFlow = true;
    }

    @OnClick(R.id.global_settings_modify_button)
    public void onModify(View view) {
        // Acts only while the box is checked; with the box unchecked at resume time, onResume has
        // also disabled this button.
        if(passphraseSwitch.isChecked()) {
            startPassphraseFlow();
        }
    }

    @OnClick(R.id.global_settings_passphrase_layout)
    public void onChecked(View view) {
        // Toggling the checkbox fires onCheckedChanged, so a tap on the row has the same effect as
        // a tap on the box.
        passphraseSwitch.setChecked(!passphraseSwitch.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checks run in this order: a pending ignore wins and is consumed; otherwise nothing
        // happens while inFlow is set; otherwise checked starts the passphrase flow, and unchecked
        // deletes the stored passphrase at once with no confirmation.
        if(ignore) {
            ignore = false;
        } else if(!inFlow){
            if (isChecked) {
                startPassphraseFlow();
            } else {
                this.preferences.removePassphrase();
            }
        }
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

    /**
     * A small builder for a one-field numeric AlertDialog. Set the context, title, default and
     * callback before show, because show reads them all when it builds the dialog, and the
     * positive button calls the callback directly.
     */
    private static class NumberDialog {
        private boolean negatives = false;
        private long defaultVal = 0;
        @StringRes
        private int title;
        private Callback callback;
        private Context context;

        public NumberDialog(Context c) {
            this.context = c;
        }

        public static NumberDialog create(Context c) {
            return new NumberDialog(c);
        }

        public NumberDialog allowNegative(boolean v) {
            negatives = v;
            return this;
        }

        public NumberDialog title(@StringRes int title) {
            this.title = title;
            return this;
        }

        public NumberDialog defaultValue(final long v) {
            this.defaultVal = v;
            return this;
        }

        public NumberDialog callback(Callback c) {
            this.callback = c;
            return this;
        }

        public void show() {
            final EditText edittext = new EditText(context);
            // The signed flag is added only when negatives are allowed, so the number input
            // accepts a minus sign just in that case.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER | (negatives ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
            edittext.setText(String.format("%d", defaultVal));

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(edittext);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {
                        // Empty text or a number outside the int range makes parseInt throw; the
                        // only result is a toast, and nothing is saved.
                        Integer n = Integer.parseInt(edittext.getText().toString());
                        // Without negatives, only positive numbers reach the callback: 0 and -5
                        // are dropped silently, while 12 is passed on.
                        if(negatives || n > 0) {
                            callback.call(n);
                        }
                    } catch(final NumberFormatException e) {
                        Toaster.show(context, "Bad input, ignoring");
                    }
                }
            });
            builder.show();
        }
    }
    /**
     * Receives the confirmed number from NumberDialog's positive button.
     */
    private interface Callback {
        void call(int val);
    }
}
