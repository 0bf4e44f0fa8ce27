/*
 * Shows one configured gate with a button per gate, tracks the Bluetooth signal strength of its
 * device, and runs gate openings through a bound GateService. onCreateView resolves the configured
 * gate from the fragment argument, and reloadGateData builds a layout with one to four buttons. A
 * tap passes the checks in onClickSynoRixButton (Bluetooth on, signal strong enough for OD ids,
 * account due date for OX ids) and then reaches OpenTheGate; results return as local broadcasts to
 * GateStatusChangeReceiver, which is registered on the first tap. Static fields such as
 * InProgress, FragmentButton and the retry counters are shared by every instance, and
 * ownsFragmentButton lets only the fragment holding the pressed button react.
 */
package com.synorix.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateService;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.model.OpeningEvent;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;
import com.synorix.util.Toaster;
import com.synorix.view.ButtonLayout;
import com.synorix.view.DoubleButtonLayout;
import com.synorix.view.NoButtonsLayout;
import com.synorix.view.SynoRixButton;
import com.synorix.view.QuadrupleButtonLayout;
import com.synorix.view.SingleButtonLayout;
import com.synorix.view.TripleButtonLayout;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class GateFragment extends Fragment implements ButtonLayout.SynoRixButtonListener {

    /**
     * Bundle key under which create stores the configured gate's object id. onCreateView and
     * OpenTheGate read it back.
     */
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";

    /**
     * Number of expanding circles that addCircleView starts for each successful open attempt.
     */
    private final static int NUM_OF_CIRCLES = 5;
    /**
     * While true, a failure never disables a button, visibility events only drive the signal meter
     * instead of showing or hiding buttons, and ScanFinishedEvent is ignored. The value is static,
     * so one setting applies to every instance.
     */
    private static boolean AlwaysEnableButton = true;
    /**
     * Set after a failed open has forced a scan and scheduled a retry. If the retry also fails
     * while this is set, an error is shown instead of scanning again, so each tap gets at most one
     * automatic rescan.
     */
    private static boolean isScanForced = false;
    /**
     * Shared handler that runs the delayed retry in mStatusChecker. onDestroyView removes any
     * retry still pending on it.
     */
    private static Handler mHandler = new Handler();
    /**
     * True from a successful OpenAndConfigGate call until an error, fatal-error or success
     * broadcast arrives. While it is true, taps on every GateFragment are ignored.
     */
    static boolean InProgress = false;
    /**
     * Counts ACTION_RETRY broadcasts for the current attempt. OpenTheGate resets it, and the
     * opening event reports it as the number of tries.
     */
    static int retry_counter = 0;
    /**
     * Counts errors since the last success across attempts. Each error after the second shows the
     * activity's reset dialog; a successful open sets it back to 0.
     */
    static int retry_counter_for_reset = 0;
    /**
     * The button of the attempt in progress, or of the one waiting for a rescan retry. Being
     * static, it is shared, and each fragment checks through ownsFragmentButton whether it is one
     * of its own buttons.
     */
    static SynoRixButton FragmentButton = null;
    /**
     * Smoothed RSSI of this layout's device, where 0 means no current reading. For non-admins, 0
     * or a value below the threshold blocks OD gates.
     */
    private int AvgRSSI = 0;

    /**
     * Current time in milliseconds plus preferences.retryCount(). It is set in OpenTheGate and
     * passed to OpenAndConfigGate.
     */
    private long OpenAttempEndTime;


    /**
     * Only the object id goes into the arguments, so the fragment looks up the current
     * ConfiguredGate from the injected collection after it is created.
     */
    public static GateFragment create(final ConfiguredGate configuredGate) {
        final GateFragment gateFragment = new GateFragment();
        final Bundle args = new Bundle();
        args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        gateFragment.setArguments(args);
        return gateFragment;
    }

    @Bind(R.id.gate_root_view)
    RelativeLayout mRootView;

    @Bind(R.id.gate_headline)
    TextView mGateNameTextView;

    @Bind(R.id.gate_address)
    TextView mAddressTextView;

    @Bind(R.id.gate_settings_button)
    ImageButton mSettingsButton;

    @Bind(R.id.buttons_content_frame)
    FrameLayout buttonsFrame;

    @Bind(R.id.PbRSSI)
    ProgressBar PbRSSI;

    @Bind(R.id.txtRSSI)
    TextView txtRSSI;

    @Inject
    FragmentTransitionManager fragmentTransitionManager;

    @Inject
    EventBus bus;

    @Inject
    Preferences preferences;

    @Inject
    ConfiguredGates gates;

    @Inject
    GateController gateController;


    private ButtonLayout buttonLayout;

    private ConfiguredGate configuredGate;

    private GateService gService = null;

    private final Set<String> monitoredGates = new HashSet<>();
    private Boolean CurrentButtonEnabledState = false;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        final Animation animation;

        final Fragment parent = getParentFragment();
        if (!enter && parent != null && parent.isRemoving()) {
            // Keep this child visible while the parent fragment is being removed
            animation = new AlphaAnimation(1, 1);
            animation.setDuration(300);

        } else {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
        }

        return animation;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View rootView = inflater.inflate(R.layout.fragment_gate, container, false);

        // Binding has to come before reloadGateData, which writes into the bound views, and
        // injection has to come before the gates lookup below.
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);

        // With no argument or no id, configuredGate stays null and reloadGateData shows the empty
        // layout with the settings button hidden.
        if (getArguments() != null) {
            final String id = getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT);
            if (id != null) {
                configuredGate = gates.get(id);
            }
        }

        // The font is loaded from assets each time the view is created, and only the headline uses
        // it.
        Typeface anja =
                Typeface.createFromAsset(getActivity().getAssets(),
                        "fonts/anja.ttf");

        mGateNameTextView.setTypeface(anja);

        reloadGateData();

        return rootView;
    }

    /**
     * The actions are plain strings sent through LocalBroadcastManager, so only in-process
     * broadcasts with exactly these names reach the receiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATE_IS_OPEN");
        intentFilter.addAction("ACTION_ERROR");
        intentFilter.addAction("ACTION_FATAL_ERROR");
        intentFilter.addAction("ACTION_RETRY");

        return intentFilter;
    }

    /**
     * Counts the circles started in the current animation run. OpenTheGate resets it to 0 before
     * calling addCircleView.
     */
    private int mNumberOfCircles = 0;

    /**
     * Every fragment that has bound the service registers its own instance of this receiver. Each
     * branch switches to the UI thread because it touches views and the service, and a branch is
     * skipped when the fragment has no activity.
     */
    private final BroadcastReceiver GateStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();

            // A broadcast meant for a button in another fragment's layout is dropped here.
            if (!ownsFragmentButton()) {
                return;
            }

            // A retry only updates the bubble and the counter. InProgress stays set, so taps
            // remain blocked.
            if (action.equals("ACTION_RETRY") &&
                    (GateFragment.this.getActivity() != null)) {

                GateFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        changeBubbleText(getString(R.string.gates_retry_openning_gate));
                        retry_counter++;
                    }
                });
            }

            // On an error, the service is closed, the in-progress lock is released, the button is
            // deselected and the failure is logged with its try count.
            if (action.equals("ACTION_ERROR") &&
                    (GateFragment.this.getActivity() != null)) {

                GateFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        gService.close();
                        InProgress = false;
                        changeBubbleText(getString(R.string.gates_error_openning_gate));

                        if (FragmentButton != null) {
                            FragmentButton.setSelected(false);
                            if (!AlwaysEnableButton)
                                FragmentButton.disable();

                            PbRSSI.setVisibility(ProgressBar.INVISIBLE);
                        }

                        // Logged as a non-test failure with the number of retries seen during this
                        // attempt.
                        OpeningEvent.OpeningEventBuilder.newBuilder().
                                setIdentifier(FragmentButton.getIdentifier()).
                                setIsTest(false).
                                setTries(retry_counter).
                                error();

                        // Because the check is > 2, the third error since the last success opens
                        // the reset dialog, and every later error opens it again until a success
                        // resets the count.
                        retry_counter_for_reset++;
                        if (retry_counter_for_reset > 2) {
                            synoRixActivity().showAppResetDialog();
                        }
                    }

                });

            }

            // Handled like ACTION_ERROR apart from the message, and it counts toward the same
            // reset threshold.
            if (action.equals("ACTION_FATAL_ERROR") &&
                    (GateFragment.this.getActivity() != null)) {

                GateFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        gService.close();
                        InProgress = false;
                        changeBubbleText(getString(R.string.gates_fatal_error_openning_gate));

                        if (FragmentButton != null) {
                            FragmentButton.setSelected(false);
                            if (!AlwaysEnableButton)
                                FragmentButton.disable();
                            PbRSSI.setVisibility(ProgressBar.INVISIBLE);
                        }

                        OpeningEvent.OpeningEventBuilder.newBuilder().
                                setIdentifier(FragmentButton.getIdentifier()).
                                setIsTest(false).
                                setTries(retry_counter).
                                error();
                        retry_counter_for_reset++;
                        if (retry_counter_for_reset > 2) {
                            synoRixActivity().showAppResetDialog();
                        }

                    }

                });

            }

            // Success hides the bubble and re-enables the button whether or not AlwaysEnableButton
            // is set. It also zeroes the error count used for the reset dialog.
            if (action.equals("ACTION_GATE_IS_OPEN") &&
                    (GateFragment.this.getActivity() != null)) {

                GateFragment.this.getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        gService.close();
                        changeBubbleText(null);
                        InProgress = false;

                        if (FragmentButton != null) {
                            FragmentButton.setSelected(false);
                            FragmentButton.enable();
                        }


                        OpeningEvent.OpeningEventBuilder.newBuilder().
                                setIdentifier(FragmentButton.getIdentifier()).
                                setIsTest(false).
                                setTries(retry_counter).
                                success();

                        retry_counter_for_reset = 0;

                    }

                });


            }

        }

    };

    /**
     * Once binding completes, the GateService built in onClickSynoRixButton is replaced by the
     * instance from the binder.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className,
                                       IBinder rawBinder) {
            gService = ((GateService.LocalBinder) rawBinder).getService();

            if (!gService.initialize()) {
            }
        }

        // Nulling gService means the next tap builds and binds a service and registers the
        // receiver again.
        public void onServiceDisconnected(ComponentName classname) {
            gService = null;
        }
    };

    /**
     * Posted one second after a forced scan to retry the open with FragmentButton. isScanForced is
     * true by then, so a second failure ends in the error message.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            OpenTheGate(FragmentButton);
        }
    };

    // RSSI smoothing state
    double rssi_filter = 0;
    /**
     * Target level for the progress bar: 30, 70 or 100, depending on the band rssi_filter falls
     * in.
     */
    double pb_filter = 0;
    /**
     * Time in milliseconds of the last visibility event naming this layout's device. Only
     * AlwaysEnableButton mode uses it, to clear the meter after 10 seconds without a sighting.
     */
    long last_time_found = 0;

    @OnClick(R.id.gate_add_button)
    public void addGateTapped() {
        fragmentTransitionManager.replaceTo(new ScanningGateFragment());
    }

    @OnClick(R.id.gate_settings_button)
    public void settingsTapped() {
        // SettingsFragment receives this fragment's GateController through a direct field
        // assignment.
        final SettingsFragment fragment = SettingsFragment.create(configuredGate);
        fragment.gateController = gateController;
        fragmentTransitionManager.replaceTo(fragment);
    }

    @OnClick(R.id.gate_info_button)
    public void informationTapped() {
        fragmentTransitionManager.replaceTo(new InformationFragment());
    }

    /**
     * Returns early until the views are bound. reloadGateData adds a new child to buttonsFrame, so
     * it relies on being called once per created view, as onCreateView does.
     */
    private void reloadGateData() {
        if (mGateNameTextView == null || mAddressTextView == null) {
            return;
        }

        if (configuredGate == null) {
            mGateNameTextView.setText("");
            mAddressTextView.setText("");

            final NoButtonsLayout noButtonsLayout = new NoButtonsLayout(getActivity());
            buttonsFrame.addView(noButtonsLayout);

            mSettingsButton.setVisibility(View.GONE);

        } else {
            final List<Gate> gates = configuredGate.getGates();

            // The layout class depends on the gate count. A count of 1 to 4 gets a button layout;
            // any other count, 0 included, shows NoButtonsLayout and does not set buttonLayout, so
            // taps, bubble text and RSSI events have nothing to act on.
            switch (gates.size()) {
                case 1:
                    buttonLayout = new SingleButtonLayout(getActivity(), gates.get(0));
                    break;
                case 2:
                    buttonLayout = new DoubleButtonLayout(getActivity(), gates);
                    break;
                case 3:
                    buttonLayout = new TripleButtonLayout(getActivity(), gates);
                    break;
                case 4:
                    buttonLayout = new QuadrupleButtonLayout(getActivity(), gates);
                    break;
                default:
                    buttonsFrame.addView(new NoButtonsLayout(getActivity()));
                    mGateNameTextView.setText(configuredGate.getName());
                    mAddressTextView.setText(configuredGate.getAddress());
                    return;
            }

            // Each button's starting visibility comes from what the controller currently knows
            // about its identifier, stamped with the current time and an RSSI of 0.
            for (SynoRixButton synoRixButton : buttonLayout.getButtons()) {
                final boolean b = gateController.queryGate(synoRixButton.getIdentifier());
                buttonLayout.setButtonVisibility(synoRixButton.getIdentifier(), b, System.currentTimeMillis(), 0);
            }

            if (AlwaysEnableButton) {
                for (SynoRixButton button : buttonLayout.getButtons()) {
                    buttonLayout.ForceVisibility(true);
                }
            }

            // The listener is set before the layout is shown, so every tap goes to
            // onClickSynoRixButton.
            buttonLayout.setSynoRixButtonListener(this);
            buttonsFrame.addView(buttonLayout);

            mGateNameTextView.setText(configuredGate.getName());
            mAddressTextView.setText(configuredGate.getAddress());
        }

    }

    @Override
    public void onClickSynoRixButton(final SynoRixButton button) {

        // Ignores taps that are null, already selected or without an identifier, and any tap while
        // an opening is in progress on any fragment.
        if (button == null)
            return;
        if (button.isSelected())
            return;
        if (button.getIdentifier() == null)
            return;
        if (InProgress)
            return;

        // The first accepted tap binds GateService and registers the status receiver.
        // onDestroyView undoes both, but only while gService is non-null.
        if (gService == null) {
            gService = new GateService(getActivity());

            Intent bindIntent = new Intent(getActivity(), GateService.class);
            getActivity().bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(GateStatusChangeReceiver, makeGattUpdateIntentFilter());

        }


        // A device with no adapter and an adapter that is switched off both show the same message
        // and stop here.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBluetoothAdapter == null) {
            changeBubbleText(getString(R.string.gates_bt_error_openning_gate));
            return;
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                changeBubbleText(getString(R.string.gates_bt_error_openning_gate));
                return;
            }
        }

        // For non-admins, identifiers starting with "OD" need proximity: AvgRSSI must be nonzero
        // and at least the threshold. With a threshold of -80, an average of -75 passes and -85
        // shows "too far".
        if (button.getIdentifier().startsWith("OD") && !configuredGate.isAdmin()) {

            int trh = preferences.rssiOpenThreshold();

            if (AvgRSSI == 0) {
                changeBubbleText(getString(R.string.gates_bt_error_openning_gate_too_far));
                return;
            } else {
                if (AvgRSSI < trh) {
                    changeBubbleText(getString(R.string.gates_bt_error_openning_gate_too_far));
                    return;
                }
            }

        }

        // For "OX" identifiers, an open event with the user and gate ids is sent to a Parse cloud
        // function before the account checks run, and its result is ignored. The open itself then
        // depends on the due date.
        if (button.getIdentifier().startsWith("OX")) {

            final HashMap<String, Object> params = new HashMap<String, Object>();
            String gateID = button.getObjectID();
            String UserID = User.me().getObjectId();
            params.put("UserID", UserID);
            params.put("GateID", gateID);

            ParseCloud.callFunctionInBackground("Ox_Gate_Open_Event", params, new FunctionCallback<Object>() {
                public void done(Object success, ParseException e) {
                }
            });

            Date now = new Date();
            Date due = configuredGate.getDueDate();
            // If the due date or the update time is missing, the gates are refreshed and the tap
            // is dropped with a toast.
            if (due == null) {
                gates.ForceUpdate();
                Toaster.show(getContext(), "Data was not updated from the server\r\nPlease give us couple of seconds to update\r\nTry again in 10 seconds.");

                return;

            }
            // Whole days until the due date, truncated toward zero. For example, 3.5 days gives 3,
            // and a due date 10 hours in the past gives 0.
            long diffInDays = (due.getTime() - now.getTime()) / 1000 / 60 / 60 / 24;
            // Hours until the due date. Due in 30 h gives 30, which
            // opens with the "hours left" toast. Below 1 h, or already past due, nothing opens.
            long hoursUntilDue = TimeUnit.MILLISECONDS.toHours(due.getTime() - now.getTime());

            Date UpdatedAt = configuredGate.getUpdatedAt();
            if (UpdatedAt == null) {
                gates.ForceUpdate();
                Toaster.show(getContext(), "Data was not updated from the server\r\nPlease give us couple of seconds to update\r\nTry again in 10 seconds.");

                return;

            }

            // Negative when the data was updated in the past. Because toDays truncates, data 2.5
            // days old gives -2 and passes, while data 3 days old gives -3 and is treated as
            // stale.
            long Updateddiff = UpdatedAt.getTime() - now.getTime();

            // The branches are checked in order: stale data, under 1 hour, under 49 hours, 1 to 6
            // days, then 7 days or more. Due in 100 hours gives hoursUntilDue 100 and diffInDays
            // 4, so it opens with "Only 4 days left".
            if (TimeUnit.MILLISECONDS.toDays(Updateddiff) < -2) {
                Toaster.show(getContext(), "Data was not updated from the server\r\nPlease give us couple of seconds to update\r\nTry again in 10 seconds.");


            } else if (hoursUntilDue < 1) {
                changeBubbleText("No Credit In The Account.");
            } else if (hoursUntilDue < 49) {
                OpenTheGate(button);
                Toaster.show(getContext(), "Only " + hoursUntilDue + " hours left, Check payment options");
            } else if (diffInDays < 7 && diffInDays > 0) {
                OpenTheGate(button);
                Toaster.show(getContext(), "Only " + diffInDays + " days left, Check payment options");
            } else if (diffInDays >= 7) {
                OpenTheGate(button);
            } else {
                changeBubbleText("No Credit In The Account, Check payment options");
            }


        } else {

            OpenTheGate(button);


        }
        // Every tap that gets this far requests a refresh, whether or not an open was attempted.
        gates.ForceUpdate();

    }

    /**
     * Reloads configuredGate from the argument id to get the latest data, and takes the production
     * code from the first gate in the list. If the service accepts the attempt, the counters are
     * reset, the lock is taken, the circles start and the button is selected; the result arrives
     * later through the receiver. On the first refusal the fragment forces a scan and retries
     * after 1 second; on the second it shows an error.
     */
    private void OpenTheGate(final SynoRixButton button) {
        Log.i("button press: %s", button.getIdentifier());

        final int retries = preferences.retryCount();
        OpenAttempEndTime = System.currentTimeMillis() + retries;

        String identifier = button.getIdentifier();

        configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));
        Gate ThisGate = configuredGate.getGates().get(0);

        String ProductionCode = ThisGate.getProductionCode();

        // Uses contains rather than startsWith, so any identifier that includes "OX" is sent as an
        // OX open.
        boolean isOx = identifier.contains("OX");

        if (gService.OpenAndConfigGate(gateController.GetAddress(identifier), 0, OpenAttempEndTime, isOx, ProductionCode, configuredGate)) {

            retry_counter = 0;
            FragmentButton = button;
            InProgress = true;
            isScanForced = false;

            mNumberOfCircles = 0;
            addCircleView();

            changeBubbleText(getString(R.string.gates_openning_gate));
            button.setSelected(true);

        } else {

            if (!AlwaysEnableButton)
                button.disable();

            if (!isScanForced) {
                changeBubbleText(getString(R.string.gates_scan_openning_gate));
                FragmentButton = button;
                isScanForced = true;
                gateController.ForceScan();
                mHandler.postDelayed(mStatusChecker, 1000);
            } else {
                isScanForced = false;
                changeBubbleText(getString(R.string.gates_error_openning_gate));

                PbRSSI.setVisibility(ProgressBar.INVISIBLE);
            }

        }
    }

    /**
     * Throws ClassCastException if the host activity is not a SynoRixActivity.
     */
    private SynoRixActivity synoRixActivity() {
        return (SynoRixActivity) getActivity();
    }

    /**
     * Compares by reference, so it returns true only when the exact button object stored in the
     * shared FragmentButton belongs to this fragment's layout. This is what tells instances apart
     * when several exist.
     */
    private boolean ownsFragmentButton() {
        if (buttonLayout == null || FragmentButton == null) {
            return false;
        }
        for (SynoRixButton b : buttonLayout.getButtons()) {
            if (b == FragmentButton) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passing null hides the bubble. Without a button layout, nothing is shown either way.
     */
    private void changeBubbleText(final String txt) {
        if (buttonLayout != null) {
            if (txt != null) {
                buttonLayout.showBubbleText(txt);
            } else {
                buttonLayout.hideBubbleText();
            }
        }
    }

    /**
     * Adds one circle, then schedules itself again after 800 ms, until NUM_OF_CIRCLES have been
     * started or the fragment is detached. Each circle plays the scale animation and an alpha fade
     * that starts 500 ms in, then removes itself from the root view.
     */
    private void addCircleView() {

        if ((mNumberOfCircles != NUM_OF_CIRCLES) && (getActivity() != null)) {

            mNumberOfCircles++;

            final ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.gate_open_circle));

            // Starts at 10 by 10 pixels, centred in the root layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(10, 10);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            imageView.setLayoutParams(layoutParams);

            final Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.gate_open_scale_animation);

            final AnimationSet as = new AnimationSet(true);
            as.addAnimation(scaleAnimation);

            final AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setStartOffset(500);
            alphaAnimation.setDuration(scaleAnimation.getDuration());
            as.addAnimation(alphaAnimation);

            as.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mRootView != null) {
                        // The circle is removed in a posted runnable rather than inside the
                        // animation callback itself.
                        mRootView.post(new Runnable() {

                            @Override
                            public void run() {

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            mRootView.removeView(imageView);
                                        }
                                    });
                                }
                            }

                        });
                    }
                }
            });

            if (mRootView != null) {
                // Inserted at index 0, so the circle is drawn behind the root's other children.
                mRootView.addView(imageView, 0);
                imageView.startAnimation(as);

            }

            // The next circle is scheduled even when mRootView is null, so the count still climbs
            // to the limit and the recursion ends.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    addCircleView();
                }
            }, 800);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        bus.unregister(this);

        // Cancels any pending rescan retry. The shared in-progress lock is released only if this
        // fragment's button started the attempt.
        mHandler.removeCallbacks(mStatusChecker);
        if (gService != null) {
            if (ownsFragmentButton()) {
                InProgress = false;
            }
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(GateStatusChangeReceiver);
            getActivity().unbindService(mServiceConnection);
            gService = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bus is registered only between onResume and onPause, so visibility and scan events
        // reach only a resumed fragment.
        bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        bus.unregister(this);
    }



    /**
     * In AlwaysEnableButton mode, any event naming this layout's device refreshes last_time_found
     * and updates the meter, and the meter is cleared when none has come for 10 seconds. Otherwise
     * setButtonVisibility decides whether the device belongs to this layout and shows or hides its
     * button.
     */
    public void onEventMainThread(GateController.VisibilityChangedEvent event) {

        if (buttonLayout != null) {

            if (AlwaysEnableButton) {
                if (buttonLayout.IsItThisButton(event.getDevice().getName()))
                    last_time_found = System.currentTimeMillis();


                // This runs on every event, other devices' included, so the meter clears at the
                // first event more than 10 seconds after this device was last seen.
                if (last_time_found < (System.currentTimeMillis() - 10000)) {

                    AvgRSSI = 0;
                    pb_filter = 0;
                    rssi_filter = 0;
                    PbRSSI.setProgress(0);
                    txtRSSI.setText("");
                    PbRSSI.setVisibility(ProgressBar.INVISIBLE);

                } else {

                    if (buttonLayout.IsItThisButton(event.getDevice().getName())) {

                        // Moving average weighting the new reading 0.2, with each term truncated
                        // separately. It starts from the first reading, as 0 means none yet: -70,
                        // then -72 gives -70.
                        AvgRSSI = AvgRSSI == 0 ? event.rssi : (int) (AvgRSSI * 0.8) + (int) (event.rssi * 0.2);
                        txtRSSI.setText(String.valueOf(event.rssi));


                        // Seeded with the first reading so the average does not start out pulled
                        // toward 0.
                        if (rssi_filter == 0)
                            rssi_filter = event.rssi;

                        // Equal-weight average: a filter of -80 and a reading of -90 give -85,
                        // which falls in the 70 band.
                        rssi_filter = rssi_filter * 0.5 + event.rssi * 0.5;

                        // Below -86 gives 30, from -86 up to just under -76 gives 70, and -76 or
                        // stronger gives 100.
                        if (rssi_filter < -86) pb_filter = 30;
                        else if (rssi_filter < -76) pb_filter = 70;
                        else pb_filter = 100;

                        // The bar moves halfway to the band's level on each event. Starting at 0
                        // with a band of 100, it goes to 50, then 75, then 87.
                        double new_pb = (double) PbRSSI.getProgress() * 0.5 + pb_filter * 0.5;

                        PbRSSI.setProgress((int) new_pb);

                        PbRSSI.setVisibility(ProgressBar.VISIBLE);
                    }

                }


            } else {

                // The return value tells whether the event's device belongs to this layout. Events
                // for other devices change nothing here.
                final boolean GateFound = buttonLayout.setButtonVisibility(event.getDevice().getName(), event.isVisible(), event.getLastTimeStamp(), event.rssi);

                if (GateFound) {

                    if (event.isVisible()) {

                        AvgRSSI = AvgRSSI == 0 ? event.rssi : (int) (AvgRSSI * 0.8) + (int) (event.rssi * 0.2);

                        txtRSSI.setText(String.valueOf(event.rssi));


                        if (rssi_filter == 0)
                            rssi_filter = event.rssi;

                        rssi_filter = rssi_filter * 0.5 + event.rssi * 0.5;

                        if (rssi_filter < -86) pb_filter = 30;
                        else if (rssi_filter < -76) pb_filter = 70;
                        else pb_filter = 100;

                        double new_pb = (double) PbRSSI.getProgress() * 0.5 + pb_filter * 0.5;

                        PbRSSI.setProgress((int) new_pb);

                        PbRSSI.setVisibility(ProgressBar.VISIBLE);

                    } else {
                        // When the device is reported out of sight, the average, both filters and
                        // the meter are reset, so the next sighting starts smoothing from scratch.
                        AvgRSSI = 0;
                        pb_filter = 0;
                        rssi_filter = 0;
                        PbRSSI.setProgress(0);
                        txtRSSI.setText("");
                        PbRSSI.setVisibility(ProgressBar.INVISIBLE);
                    }

                }

            }

        }
    }

    public void onEvent(BleScanner.ScanFinishedEvent event) {
        // Only when buttons can be disabled: if CheckIfNeedToDisable returns true after a scan,
        // the meter and filters are cleared. AvgRSSI keeps its value.
        if (buttonLayout != null && AlwaysEnableButton == false) {
            if (buttonLayout.CheckIfNeedToDisable(""))
            {
                pb_filter = 0;
                rssi_filter = 0;
                PbRSSI.setProgress(0);
                txtRSSI.setText("");
                PbRSSI.setVisibility(ProgressBar.INVISIBLE);

            }
        }
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }
}
