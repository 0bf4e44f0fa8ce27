/*
 * A debug screen that lets a tester change numeric tuning values held in Preferences, restart gate
 * monitoring, force a crash, or go back. onCreateView inflates the layout, binds the click
 * handlers and then injects the dependencies. Each handler builds an AlertDialog on click. The
 * nested NumberDialog builder shows a numeric text field and passes an accepted value to a
 * Callback that writes one preference. The list dialogs map the tapped row index to the value to
 * edit, and the chosen NumberDialog pre-fills its field with the current preference.
 */
package com.synorix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;
import com.synorix.util.Toaster;

import io.fabric.sdk.android.Fabric;

import javax.inject.Inject;

public class DebugConsoleFragment extends Fragment {

    /**
     * Request code checked in onActivityResult, where an OK result carrying it is kept from the
     * superclass.
     */
    private static final int SEND_LOG_REQUEST = 152;

    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    /**
     * Source and sink of every value the dialogs edit; it is null until the inject call in
     * onCreateView has run.
     */
    @Inject
    Preferences preferences;
    /**
     * Used only by the monitoring restart confirmation.
     */
    @Inject
    GateController gateController;

    /**
     * Attaches an empty argument Bundle, so getArguments() is non-null for this fragment.
     */
    public static DebugConsoleFragment newInstance() {
        Bundle args = new Bundle();
        DebugConsoleFragment fragment = new DebugConsoleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_debug_console, container, false);
        // Binding before injection works because the handlers read preferences or gateController
        // only when clicked, which happens after onCreateView has returned.
        ButterKnife.bind(this, view);
        SynoRixApplication.getComponent(this).inject(this);

        // if debug console is opened, then this means fabric is activated
        Fabric.with(getActivity(), new Crashlytics());

        return view;
    }

    @OnClick(R.id.debug_console_crash_test)
    public void forceCrash(View view) {
        // Thrown from the click on the main thread with no catch in this class, so the app
        // crashes.
        throw new RuntimeException("This is a crash");
    }

    @OnClick(R.id.debug_console_background_scan_times_button)
    public void backgroundScanOptions() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Background scan options:");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

        // Row order must match the switch below: tapping "In between scans time" delivers position
        // 1 and opens the in-between dialog, so reordering rows means reordering the cases.
        arrayAdapter.add("Scan time");
        arrayAdapter.add("In between scans time");

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        // allowNegative is not called, so only values above zero reach the
                        // callback; entering 0 keeps the old scan time.
                        NumberDialog.create(getActivity())
                                .defaultValue(preferences.getBackgroundScanTime())
                                .title(R.string.debug_console_background_scan_time_dialog_title)
                                .callback(new Callback() {
                                    @Override
                                    public void call(int val) {
                                        preferences.setBackgroundScanTime(val);
                                    }
                                }).show();
                        break;
                    case 1:
                        NumberDialog.create(getActivity())
                                .defaultValue(preferences.getBackgroundInBetweenScanTime())
                                .title(R.string.debug_console_background_inbetween_scan_time_dialog_title)
                                .callback(new Callback() {
                                    @Override
                                    public void call(int val) {
                                        preferences.setBackgroundInBetweenScanTime(val);
                                    }
                                }).show();
                        break;
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the list without editing anything.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.debug_console_retries_button)
    public void retriesCount() {
        // Uses the default sign rule: "-3" or "0" parses but is silently dropped, while "5" is
        // saved through setRetryCount.
        NumberDialog.create(getActivity())
                .defaultValue(preferences.retryCount())
                .title(R.string.debug_console_retries_dialog_tile)
                .callback(new Callback() {
                    @Override
                    public void call(int val) {
                        preferences.setRetryCount(val);
                    }
                }).show();
    }

    @OnClick(R.id.debug_console_operation_options_button)
    public void operationTimeout() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Operation options:");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);

        // Uses the same index-to-case mapping as the background list, but with three rows:
        // position 2 edits the discover-services timeout.
        arrayAdapter.add("Operation timeout");
        arrayAdapter.add("Operation retry count");
        arrayAdapter.add("Discover Operation timeout");

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                        NumberDialog.create(getActivity())
                                .defaultValue(preferences.operationTimeout())
                                .title(R.string.debug_console_operation_options)
                                .callback(new Callback() {
                                    @Override
                                    public void call(int val) {
                                        preferences.setOperationTimeout(val);
                                    }
                                }).show();
                        break;
                    case 1:
                        NumberDialog.create(getActivity())
                                .defaultValue(preferences.operationRetryCount())
                                .title(R.string.debug_console_operation_retry_count)
                                .callback(new Callback() {
                                    @Override
                                    public void call(int val) {
                                        preferences.setOperationRetryCount(val);
                                    }
                                }).show();
                        break;
                    case 2:
                        NumberDialog.create(getActivity())
                                .defaultValue(preferences.operationTimeoutDiscoverServices())
                                .title(R.string.debug_console_discover_operation_timeout)
                                .callback(new Callback() {
                                    @Override
                                    public void call(int val) {
                                        preferences.setDiscoverServicesOperationTimeout(val);
                                    }
                                }).show();
                        break;
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @OnClick(R.id.debug_console_monitor_restart_button)
    public void monitorRestart() {
        new AlertDialog.Builder(getActivity())
                .setMessage("Restart device monitoring?")
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Stop runs before start so the restart always begins from a stopped
                        // monitor.
                        gateController.stopMonitoring();
                        gateController.startMonitoring();
                    }
                })
                .setNegativeButton(R.string.dialog_msg_neg, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling leaves monitoring untouched.
                        dialog.cancel();
                    }
                })
                .show();
    }

    @OnClick(R.id.debug_console_rssi_threshold_button)
    public void rssiThreshold() {
        // Negatives are allowed here, so a value such as -70 reaches the callback. Zero is
        // accepted too, because the sign check is skipped entirely when negatives are allowed.
        NumberDialog.create(getActivity())
                .allowNegative(true)
                .defaultValue(preferences.rssiThreshold())
                .title(R.string.rssi_threshold_dialog_title)
                .callback(new Callback() {
                    @Override
                    public void call(int val) {
                        preferences.setRssiOpenThreshold(val);
                    }
                }).show();
    }

    @OnClick(R.id.debug_console_autoopen_ignore_time_button)
    public void autoopen_ignore_time() {
        // allowNegative(false) matches the default, so only values above zero are saved.
        NumberDialog.create(getActivity())
                .allowNegative(false)
                .defaultValue(preferences.openSpanForIgnore())
                .title(R.string.debug_console_auto_open_ignore_time_title)
                .callback(new Callback() {
                    @Override
                    public void call(int val) {
                        preferences.setopenSpanForIgnore(val);
                    }
                }).show();
    }

    @OnClick(R.id.debug_console_back_button)
    public void backTapped() {
        // Leaves the screen through the activity's normal back handling rather than a fragment
        // transaction.
        getActivity().onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a successful send-log result is swallowed, everything else goes to the superclass
        if (requestCode != SEND_LOG_REQUEST || resultCode != Activity.RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Receives a parsed value only after it has passed NumberDialog's sign rule.
     */
    private interface Callback {
        void call(int val);
    }

    /**
     * Fluent builder whose setters store an option and return this; show reads the options when it
     * is called. Every option must therefore be set before show, and later changes do not affect a
     * dialog already shown.
     */
    private static class NumberDialog {

        private Context context;
        /**
         * When false, only strictly positive numbers are delivered, and zero counts as rejected.
         */
        private boolean negatives = false;
        /**
         * Held as long and printed into the field, but the edited text is parsed back as int. A
         * default such as 3000000000 would display yet fail to save even if left unchanged.
         */
        private long defaultVal = 0;
        /**
         * Invoked on OK without a null check, so it must be set before the user confirms; every
         * caller here sets it.
         */
        private Callback callback;
        @StringRes
        private int title;

        public NumberDialog(Context context) {
            this.context = context;
        }

        public static NumberDialog create(Context context) {
            return new NumberDialog(context);
        }

        public NumberDialog allowNegative(boolean allow) {
            this.negatives = allow;
            return this;
        }

        public NumberDialog title(@StringRes int title) {
            this.title = title;
            return this;
        }

        public NumberDialog defaultValue(long defaultVal) {
            this.defaultVal = defaultVal;
            return this;
        }

        public NumberDialog callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public void show() {
            final EditText edittext = new EditText(context);
            // The signed flag lets the keyboard offer a minus sign in both modes; the sign rule is
            // enforced only when OK is pressed.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            edittext.setText(String.format("%d", defaultVal));

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(edittext);
            builder.setTitle(title);
            builder.setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Empty text, non-numeric text, or a number outside int range such as
                        // 3000000000 throws NumberFormatException and leads to the toast instead.
                        Integer val = Integer.parseInt(edittext.getText().toString());
                        // With negatives false, an input of -5 or 0 fails this check and is
                        // dropped without any message, unlike unparsable input.
                        if (negatives || (val > 0)) {
                            callback.call(val);
                        }
                    } catch (NumberFormatException e) {
                        Toaster.show(context, "Bad input, ignoring");
                    }
                }
            });
            // There is no cancel button; the dialog closes on OK or when dismissed, and dismissal
            // saves nothing.
            builder.show();
        }
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
        // no op
    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
        // no op
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
        // no op
    }

    public void onEvent(BleScanner.ScanFinishedEvent event) {
        // no op
    }
}
