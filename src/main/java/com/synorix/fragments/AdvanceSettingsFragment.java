/*
 * Shows a screen for one configured gate where the user sets two values with switch-guarded seek
 * bars, then sends them to the gate through a bound GateCustomService. onCreateView injects
 * dependencies, resolves the gate from the fragment arguments, and wires the listeners that keep
 * db_duration and pulse_width in step with the sliders. Tapping apply runs PreformConfig, which
 * binds the service on first use, checks the values and the gate, and starts the request, and the
 * form stays disabled while it runs. A local broadcast from the service then re-enables the form
 * and reports the outcome, and onDestroyView releases the binding.
 */
package com.synorix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateCustomService;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.synorix.R;

import java.util.List;

import javax.inject.Inject;

public class AdvanceSettingsFragment extends Fragment {
    @Inject
    ConfiguredGates gates;
    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    @Bind(R.id.adv_gate_manage_headline)
    TextView mHeadline;
    @Bind(R.id.adv_gate_manage_loader)
    RelativeLayout mLoader;
    @Bind(R.id.linearLayout)
    LinearLayout linearLayout1;
    @Bind(R.id.middlelinear)
    LinearLayout linearLayout2;
    @Bind(R.id.linearLayout2)
    LinearLayout linearLayout3;
    @Bind(R.id.adv_gate_apply_button)
    Button adv_gate_apply_button;
    @Bind(R.id.switch_dba)
    Switch switch_dba;
    @Bind(R.id.switch_pulse)
    Switch switch_pulse;
    @Bind(R.id.seekBar1)
    SeekBar seekBar1;
    @Bind(R.id.seekBar_pulse_width)
    SeekBar seekBar_pulse_width;
    @Bind(R.id.textView3)
    TextView textView3;
    @Bind(R.id.txt_pulse_width)
    TextView txt_pulse_width;

    /**
     * Created on the first apply in PreformConfig, then replaced by the instance returned through
     * the service binding, and set to null on disconnect or in onDestroyView.
     */
    private GateCustomService gCustomService = null;
    /**
     * Set to true once bindService and the receiver registration have run, so onDestroyView knows
     * it has something to undo.
     */
    private boolean mBound = false;


    private ConfiguredGate configuredGate;
    private List<ConfiguredGate> usersGates;
    public GateController gateController;
    /**
     * These start values match both seek bars at position 0: pulse_width 1 and db_duration 0. They
     * are what PreformConfig sends if the sliders are never moved.
     */
    private int pulse_width = 1;
    private int db_duration = 0;

    public AdvanceSettingsFragment() {
    }

    /**
     * Bundle key shared by create, which stores the gate's object id, and onCreateView, which
     * reads it back.
     */
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_advancesettings, container, false);
        ButterKnife.bind(this, rootView);
        // Injection must come before the lookup below, because gates stays null until the
        // component fills it.
        SynoRixApplication.getComponent(this).inject(this);
        // The id was put into the arguments by create; the fragment keeps only the resolved
        // ConfiguredGate.
        configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));
        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        mHeadline.setTypeface(anja);

        mLoader.setVisibility(View.GONE);

        // Both sliders start locked, and only their switches unlock them.
        seekBar_pulse_width.setEnabled(false);
        seekBar1.setEnabled(false);


        switch_dba.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBar1.setEnabled(true);
                } else {
                    // setProgress(0) fires onProgressChanged when the position actually changes,
                    // which sets db_duration to 0 and writes adv_info2_2. The setText after it
                    // runs last, so adv_info1_2 is what stays on screen.
                    seekBar1.setProgress(0);
                    textView3.setText(getString(R.string.adv_info1_2));
                    seekBar1.setEnabled(false);

                }
            }
        });

        switch_pulse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    seekBar_pulse_width.setEnabled(true);
                } else {
                    // Resetting to position 0 drives the pulse listener back to pulse_width 1, so
                    // a switched-off pulse slider leaves 1 to be sent.
                    seekBar_pulse_width.setProgress(0);
                    txt_pulse_width.setText(getString(R.string.adv_info2_2));
                    seekBar_pulse_width.setEnabled(false);
                }
            }
        });

        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each slider step is worth five. Progress 3 gives db_duration 15 and the label
                // adv_more1 + 15 + adv_more2, while progress 0 gives 0 and the adv_info2_2 label.
                db_duration = progress * 5;
                if (db_duration == 0) {

                    textView3.setText(getString(R.string.adv_info2_2));
                } else {
                    textView3.setText(getString(R.string.adv_more1) + db_duration + getString(R.string.adv_more2));
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        seekBar_pulse_width.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 maps to 1, progress 9 to 10, and progress 31 to 32 before the remap
                // below.
                pulse_width = progress + 1;
                // The last step of the scale is sent as 255
                if (pulse_width == 32) {
                    pulse_width = 255;
                }
                // A value of 1 shows adv_info2_2, 255 shows adv_info1_2, and any other value shows
                // adv_more3 + value + adv_more2; for example, progress 9 shows the number 10.
                if (pulse_width == 1)
                    txt_pulse_width.setText(getString(R.string.adv_info2_2));
                else if (pulse_width == 255)
                    txt_pulse_width.setText(getString(R.string.adv_info1_2));
                else
                    txt_pulse_width.setText(getString(R.string.adv_more3) + pulse_width + getString(R.string.adv_more2));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return rootView;
    }

    /**
     * Only the gate's object id travels in the arguments. onCreateView looks the ConfiguredGate up
     * again in the injected gates, so the gate must still be present there when the view is
     * created.
     */
    public static AdvanceSettingsFragment create(ConfiguredGate configuredGate) {
        AdvanceSettingsFragment fragment = new AdvanceSettingsFragment();
        Bundle args = new Bundle();
        args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        fragment.setArguments(args);
        return fragment;
    }


    @OnClick(R.id.adv_gate_manage_back_button)
    public void backTapped() {
        // Navigation is left to the activity's back handling.
        getActivity().onBackPressed();

    }

    @OnClick(R.id.adv_gate_apply_button)
    public void ApplyTapped() {
        // The form is locked only when PreformConfig reports that the request was started. On any
        // validation or send error it has already shown a dialog, and the form stays usable.
        if(PreformConfig()==true) {
            mLoader.setVisibility(View.VISIBLE);
            // Disabling a LinearLayout does not disable its children, hence the setChildrenEnabled
            // calls that follow; the status receiver reverses all of these steps.
            linearLayout1.setEnabled(false);
            linearLayout2.setEnabled(false);
            linearLayout3.setEnabled(false);
            setChildrenEnabled(linearLayout1, false);
            setChildrenEnabled(linearLayout2, false);
            setChildrenEnabled(linearLayout3, false);
            adv_gate_apply_button.setEnabled(false);
        }

    }

    /**
     * Sets the enabled state on the children and grandchildren of ll, two levels only; views
     * nested deeper keep their current state.
     */
    private  void setChildrenEnabled(LinearLayout ll, boolean mode)
    {
        for (int i = 0; i < ll.getChildCount(); i++) {

            View child = ll.getChildAt(i);

            child.setEnabled(mode);

            if (child instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup)child;

                for (int j = 0; j < vg.getChildCount(); j++) {

                    View grandChild = vg.getChildAt(j);

                    grandChild.setEnabled(mode);

                }

            }
        }
    }

    /**
     * Returns true only when ConfigGate accepted the request; every other path shows an error
     * dialog and returns false.
     */
    private  boolean PreformConfig(){
        List <Gate> gate;
        boolean rqt=false;
        // On the first apply, or after onDestroyView cleared gCustomService, this creates a
        // service object, binds to the service, and registers the status receiver. Later applies
        // reuse them.
        if(gCustomService==null)
        {
            gCustomService=new GateCustomService(getActivity());
            Intent bindIntent = new Intent(getActivity(), GateCustomService.class);
            getActivity().bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            mBound = true;
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(GateStatusChangeReceiver, makeGattUpdateIntentFilter());

        }

        // Rejects values where a non-zero db_duration is not greater than pulse_width. For
        // example, db_duration 10 with pulse_width 10 or 255 fails, while db_duration 0 skips the
        // check whatever pulse_width is.
        if((db_duration!=0)&&(pulse_width>=db_duration)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Error");
            builder.setMessage(getString(R.string.adv_err1));
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }});
            builder.create();
            builder.show();}
        else{
            gate = configuredGate.getGates();
            // Only a ConfiguredGate holding exactly one Gate can be configured; zero or several
            // gates go to the adv_err4 dialog.
            if(gate.size()==1){
                Gate g = gate.get(0);
                String temp_g = g.getIdentifier();
                // The identifier is turned into an address through gateController. A null result
                // leads to the adv_err3 dialog and no request.
                String gAddress = gateController.GetAddress(temp_g);
                if(gAddress!=null){
                    // A false result from ConfigGate shows adv_err2 and leaves rqt false; true
                    // marks the request as started.
                    if(gCustomService.ConfigGate(gAddress, pulse_width, db_duration)!=true)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Error");
                        builder.setMessage(getString(R.string.adv_err2));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }});
                        builder.create();
                        builder.show();

                    }
                    else rqt=true;
                }

                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Error");
                    builder.setMessage(getString(R.string.adv_err3));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }});
                    builder.create();
                    builder.show();

                }}
            else
            {
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("Error");
                    builder.setMessage(getString(R.string.adv_err4));
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }});
                    builder.create();
                    builder.show();
                }}
                }

        return rqt;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver and the binding exist only after an apply, so both are undone only when
        // mBound is set. Clearing gCustomService makes the next apply bind again.
        if (mBound) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(GateStatusChangeReceiver);
            getActivity().unbindService(mServiceConnection);
            mBound = false;
            gCustomService = null;
        }
        // Nulls the view fields through the view binder.
        ButterKnife.unbind(this);
    }


    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent deviceFoundEvent) {
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
    }



    /**
     * Handles the service's status broadcasts. Each handled action closes the service, hides the
     * loader, re-enables the three layouts, their children and the apply button, then shows a
     * dialog: adv_err2 for ACTION_ERROR, adv_msg1 for ACTION_NOT_SUPPORTED, and adv_msg2 for
     * ACTION_CUSTOM_CHANGED. ACTION_CUSTOM_READED is registered but matches none of the checks, so
     * it changes nothing.
     */
    private final BroadcastReceiver GateStatusChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("ACTION_ERROR")) {
                // This is skipped when the fragment has no activity; otherwise the UI work is
                // posted to the main thread.
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            gCustomService.close();
                            mLoader.setVisibility(View.GONE);
                            linearLayout1.setEnabled(true);
                            linearLayout2.setEnabled(true);
                            linearLayout3.setEnabled(true);
                            setChildrenEnabled(linearLayout1, true);
                            setChildrenEnabled(linearLayout2, true);
                            setChildrenEnabled(linearLayout3, true);
                            adv_gate_apply_button.setEnabled(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Error");
                            builder.setMessage(getString(R.string.adv_err2));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }});
                            builder.create();
                            builder.show();

                        }
                    });
            }
            if (action.equals("ACTION_NOT_SUPPORTED")) {
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            gCustomService.close();
                            mLoader.setVisibility(View.GONE);
                            linearLayout1.setEnabled(true);
                            linearLayout2.setEnabled(true);
                            linearLayout3.setEnabled(true);
                            setChildrenEnabled(linearLayout1, true);
                            setChildrenEnabled(linearLayout2, true);
                            setChildrenEnabled(linearLayout3, true);
                            adv_gate_apply_button.setEnabled(true);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Error");
                            builder.setMessage(getString(R.string.adv_msg1));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }});
                            builder.create();
                            builder.show();

                        }
                    });
            }
            if (action.equals("ACTION_CUSTOM_CHANGED")) {
                if(getActivity()!=null)
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            gCustomService.close();
                            mLoader.setVisibility(View.GONE);
                            linearLayout1.setEnabled(true);
                            linearLayout2.setEnabled(true);
                            linearLayout3.setEnabled(true);
                            setChildrenEnabled(linearLayout1, true);
                            setChildrenEnabled(linearLayout2, true);
                            setChildrenEnabled(linearLayout3, true);
                            adv_gate_apply_button.setEnabled(true);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("Success");
                            builder.setMessage(getString(R.string.adv_msg2));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                }});
                            builder.create();
                            builder.show();

                        }
                    });
            }
        }

    };
    /**
     * Lists the four actions the receiver is registered for. An action missing here never reaches
     * onReceive, whatever it checks.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CUSTOM_CHANGED");
        intentFilter.addAction("ACTION_CUSTOM_READED");
        intentFilter.addAction("ACTION_NOT_SUPPORTED");
        intentFilter.addAction("ACTION_ERROR");

        return intentFilter;
    }
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder rawBinder) {
            // Swaps in the service instance from the binder, replacing the object PreformConfig
            // created before binding.
            gCustomService = ((GateCustomService.LocalBinder) rawBinder).getService();
            if (!gCustomService.initialize()) {

            }

        }

        public void onServiceDisconnected(ComponentName classname) {

            // After a disconnect gCustomService stays null until the next apply creates and binds
            // a new one.
            gCustomService = null;
        }
    };
}
