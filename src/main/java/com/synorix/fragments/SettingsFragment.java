/*
 * Shows and edits the settings of one configured gate group, which it finds by the object id that
 * create puts into its arguments. onCreateView fills the name, address and switches from the
 * stored ConfiguredGate, then picks which rows appear from the stored admin flag and from the
 * first gate's identifier. checkAdminStatus then asks the cloud function is_admin_for_gate and
 * redraws if the answer differs. Edits are written back with saveInBackground and mirrored into
 * Preferences, while delete, revoke and admin-phone lookups go through Parse cloud functions keyed
 * by location id or, without a location, by the first gate's identifier. Navigation goes through
 * the injected FragmentTransitionManager, and because cloud callbacks may run after the view is
 * gone, several of them check isAdded and getView first.
 */
package com.synorix.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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
import com.synorix.util.Network;
import com.synorix.util.Preferences;
import com.synorix.util.SoftKeyboard;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends Fragment {
    /**
     * These are keys for the cloud-call parameter maps and the arguments bundle. LOCATION_ID
     * carries the location's object id when the gate has a location, and IDENTIFIER carries the
     * first gate's identifier otherwise; CONFIGURED_GATE_ID_ARGUMENT is written by create and read
     * in onCreateView.
     */
    private static final String IDENTIFIER = "identifier";
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";
    private static final String LOCATION_ID = "locationId";

    /**
     * This is resolved in onCreateView and used by every handler afterwards; it is null before
     * then, so the handlers rely on the view having been created.
     */
    private ConfiguredGate configuredGate;
    @Bind(R.id.gate_settings_call_admin_button)
        Button mCallAdminButton;

    @Bind(R.id.gate_settings_call_admin_TextView)
        TextView mCallAdminTextView;

    @Bind(R.id.gate_settings_name_editText)
        EditText mGateNameEditText;

    @Bind(R.id.gate_settings_radius_editText)
        EditText mRadiusEditText;

    @Bind(R.id.gate_settings_notification_switch)
        Switch mNotificationSwitch;

    @Bind(R.id.gate_settings_auto_open_switch)
        Switch mAutoOpenSwitch;

    @Bind(R.id.gate_settings_call_admin_layout)
        RelativeLayout mCallAdminLayout;

    @Bind(R.id.gate_settings_manage_layout)
        RelativeLayout mManageLayout;

    @Bind(R.id.gate_settings_add_another_gate_layout)
        RelativeLayout addAnotherGateLayout;

    @Bind(R.id.gate_settings_gate_log)
        RelativeLayout gateLogLayout;

    @Bind(R.id.gate_settings_loader)
        RelativeLayout mLoader;

    @Bind(R.id.gate_settings_advance_layout)
        RelativeLayout gate_settings_advance_layout;

    @Bind(R.id.gate_settings_pay_gate_layout)
        RelativeLayout gate_settings_pay_gate_layout;

    @Bind(R.id.gate_settings_delete_button)
        Button gate_settings_delete_button;

    @Bind(R.id.gate_settings_delete_layout)
        RelativeLayout gate_settings_delete_layout;

    /**
     * getAdminPhone sets this from the admin's username, and callAdminTapped dials it; it stays
     * unset until that lookup succeeds.
     */
    private String adminPhoneNumber;

    /**
     * This is passed unchanged to AdvanceSettingsFragment in onClickAdvanceButton; nothing in this
     * class assigns it.
     */
    public GateController gateController;

    @Bind(R.id.gate_settings_headline)
        TextView mHeadline;

    /**
     * These are filled by the inject call in onCreateView, so none of them can be used before that
     * call.
     */
    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject ConfiguredGates gates;
    @Inject Network network;
    @Inject Preferences preferences;
    @Inject SoftKeyboard softKeyboard;

/**
 * Used by refreshAdminUI and onCreateView: "add another gate" appears for admins while the gate
 * count is below 2, that is with one gate.
 */
private static final int MAX_GATES_PER_LOCATION = 2;

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding comes first so the @Bind fields point into rootView; injection comes next so
        // that gates, network and preferences exist before the lookup below needs them.
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);

        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        mHeadline.setTypeface(anja);

        // This resolves the id stored by create, so the fragment has to be built through create or
        // getArguments holds no id.
        configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));

        TextView address = (TextView) rootView.findViewById(R.id.gate_settings_address);
        address.setText(configuredGate.getAddress());

        mGateNameEditText.setText(configuredGate.getName());
        // Only the Done action saves the name. Returning false leaves the action unconsumed, so
        // the editor's default handling still runs. backTapped also saves the current text, so a
        // name typed without pressing Done is still kept when leaving by the back button.
        mGateNameEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId,  KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    configuredGate.setName(mGateNameEditText.getText().toString());
                    configuredGate.saveInBackground();
                }
                return false;
            }
        });

        // The state is set before the listener is attached, so filling the switch on load does not
        // save, show a dialog or touch Preferences.
        mNotificationSwitch.setChecked(configuredGate.shouldShowNotification());
        mNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
                configuredGate.setShowNotification(isChecked);
                configuredGate.saveInBackground();
                // Preference entries are keyed by the configured gate's object id and list every
                // gate identifier in the group. For example, a group with gates A and B stores [A,
                // B] under its id, and switching off removes that same list.
                String identifier = configuredGate.getObjectId();
                ArrayList<String> gates = new ArrayList<String>();
                for (Gate gate : configuredGate.getGates()) {
                    gates.add(gate.getIdentifier());
                }
                // The explanatory dialog is shown only when the switch is turned on.
                if (isChecked) {
                    showNotificationDialog();
                    preferences.addNotifyGates(identifier, gates);
                } else {
                    preferences.removeNotifyGate(identifier, gates);
                }
            }
        });

        mAutoOpenSwitch.setChecked(configuredGate.shouldAutoOpen());
        mAutoOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton buttonView, boolean isChecked) {
                configuredGate.setAutoOpen(isChecked);
                configuredGate.saveInBackground();
                String identifier = configuredGate.getObjectId();

                ArrayList<String> gates = new ArrayList<String>();
                // After the loop, name holds the last gate's identifier, and the dialog choice
                // below depends on it: a last identifier starting with OD picks the OD message,
                // and anything else picks the general one.
                String name="";
                for (Gate gate : configuredGate.getGates()) {
                    gates.add(gate.getIdentifier());
                    name=gate.getIdentifier();
                }
                if (isChecked) {

                    Gate gate=configuredGate.getGates().get(0);

                    if(name.startsWith("OD"))
                    {
                        showAutoOpenDialogOD();
                    }
                    else
                    {
                        showAutoOpenDialog();
                    }

                    preferences.addAutoConnectGates(identifier, gates);
                } else {
                    preferences.removeAutoConnectGates(identifier, gates);
                }
            }
        });

        // The loader starts hidden; deleteTapped, deleteGate and revokeUser show it while their
        // cloud call runs.
        mLoader.setVisibility(View.GONE);

        // The rows are first drawn from the locally stored admin flag, so the screen is usable at
        // once; checkAdminStatus then asks the server in the background and redraws only when the
        // answer differs.
        refreshAdminUI();

        checkAdminStatus();

        String locationID = configuredGate.getObjectId();
        String identifire = configuredGate.getGates().get(0).getIdentifier();

        // This runs after refreshAdminUI. Gates whose first identifier contains "OX" get the pay
        // row and no delete or add-another; deleteTapped ignores them too. Other gates show
        // add-another by the same rule as refreshAdminUI.
        if (identifire.contains("OX")) {

            gate_settings_pay_gate_layout.setVisibility(View.VISIBLE);
            addAnotherGateLayout.setVisibility(View.GONE);
            gate_settings_delete_layout.setVisibility(View.GONE);

        }
        else
        {
            // This is recomputed here rather than left from refreshAdminUI, because that method
            // only ever sets the row visible for admins and never hides it. For example, an admin
            // with one gate sees the row, while an admin with two gates does not.
            addAnotherGateLayout.setVisibility(configuredGate.isAdmin() && configuredGate.getGates().size() < MAX_GATES_PER_LOCATION ? View.VISIBLE : View.GONE);
            gate_settings_pay_gate_layout.setVisibility(View.GONE);
            gate_settings_delete_layout.setVisibility(View.VISIBLE);

        }




        return rootView;
    }

    /**
     * This is a one-button dialog that only closes itself; the switch change has already been
     * saved before it appears.
     */
    private void showNotificationDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.dialog_notifcation_msg)
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * This is the same one-button dialog with the general auto-open message; showAutoOpenDialogOD
     * below differs only in its message.
     */
    private void showAutoOpenDialog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.auto_open_msg)
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    private void showAutoOpenDialogOD() {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.auto_open_msg_od)
                .setPositiveButton(R.string.dialog_msg_pos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Asks get_admin_for_gate for the admins of this location or gate, then picks a confirmation
     * from the result count and the stored admin flag. When the first identifier contains OX, the
     * method does nothing, which matches that row being hidden for such gates.
     */
    @OnClick(R.id.gate_settings_delete_button)
    public void deleteTapped(){
        if (!configuredGate.getGates().get(0).getIdentifier().contains("OX")) {
            mLoader.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (configuredGate.getLocation() != null) {
                params.put(LOCATION_ID, configuredGate.getLocation().getObjectId());
            } else {
                params.put(IDENTIFIER, configuredGate.getGates().get(0).getIdentifier());
            }

            ParseCloud.callFunctionInBackground("get_admin_for_gate", params, new FunctionCallback<List<ParseObject>>() {
                @Override
                public void done(List<ParseObject> parseObjects, ParseException e) {
                    // The reply can arrive after the fragment has left the screen, when the bound
                    // views are already null, so it returns early.
                    if (!isAdded() || getView() == null) return;
                    mLoader.setVisibility(View.GONE);
                    if (e == null) {
                        // Two or more admins, or one admin who is not this user, lead to the
                        // revoke confirmation, which removes only this user's access. Exactly one
                        // admin while this user is admin leads to full deletion. For example, size
                        // 2 gives revoke, size 1 with isAdmin gives delete, and size 0 shows no
                        // dialog.
                        if (parseObjects.size() > 1 || (parseObjects.size() == 1 && !configuredGate.isAdmin())) {
                            showDialog(getString(R.string.gate_delete_warning), getString(R.string.gate_delete_warning_body), getString(R.string.gate_access_cancel), getString(R.string.gate_delete), false);
                        } else if (parseObjects.size() == 1)
                            showDialog(getString(R.string.gate_delete_g_warning), getString(R.string.gate_delete_g_warning_body), getString(R.string.gate_access_cancel), getString(R.string.gate_delete), true);
                    } else {
                        Toast.makeText(getActivity(), ToasterParseErrror(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The positive button only dismisses the dialog, and callers give it the cancel label. The
     * neutral button runs the chosen action: deleteGate true deletes the gate, and false revokes
     * only this user.
     */
    private void showDialog(String headline, String message, String positiveButton, String neutralButton, final Boolean deleteGate) {
        AlertDialog wifiDialog = new AlertDialog.Builder(getActivity())
                .setTitle(headline)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!deleteGate) {
                            revokeUser();
                        } else {
                            deleteGate();
                        }
                    }
                }).create();
        wifiDialog.show();
    }

    /**
     * This needs a network connection; without one it only asks the activity to show its
     * connectivity pop-up. delete_gate uses the same location-or-identifier key as the admin
     * lookup.
     */
    private void deleteGate() {
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (configuredGate.getLocation() != null) {
                params.put(LOCATION_ID, configuredGate.getLocation().getObjectId());
            } else {
                params.put(IDENTIFIER, configuredGate.getGates().get(0).getIdentifier());
            }

            mLoader.setVisibility(View.VISIBLE);

            ParseCloud.callFunctionInBackground("delete_gate", params, new FunctionCallback<Object>() {

                @Override
                public void done(Object o, ParseException e) {
                    // Preferences are cleared even when the view is gone, because they outlive
                    // this screen; only the loader, the toast and the navigation wait on shown.
                    boolean shown = isAdded() && getView() != null;
                    if (shown) mLoader.setVisibility(View.GONE);

                    if (e != null) {
                        if (shown) Toast.makeText(getActivity(), ToasterParseErrror(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                    } else {
                        String identifier = configuredGate.getObjectId();
                        ArrayList<String> gates = new ArrayList<String>();
                        for (Gate gate : configuredGate.getGates()) {
                            gates.add(gate.getIdentifier());
                        }
                        preferences.removeNotifyGate(identifier, gates);
                        preferences.removeAutoConnectGates(identifier, gates);


                        if (shown) backTapped();
                    }


                }
            });
        }
    }

    /**
     * Returns only the text inside the first details section of a cloud error message, or the
     * whole message if it has none. For example, "failed" followed by the opening details tag, "no
     * access" and the closing tag gives "no access". A missing closing tag returns everything
     * after the opening one, and null gives an empty string.
     */
    private String ToasterParseErrror(String err) {
        if (err == null) return "";
        int idx = err.indexOf("<details>");
        if (idx != -1) {
            int end = err.indexOf("</details>", idx);
            String subError = end < 0 ? err.substring(idx + "<details>".length()) : err.substring(idx + "<details>".length(), end);
            return subError;
        }
        return err;
    }

    /**
     * Removes only the current user from this location or gate by sending its username as userId
     * to revoke_user. On success it leaves through backTapped, which also saves the name and
     * reloads the gate list.
     */
    private void revokeUser() {
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (configuredGate.getLocation() != null) {
                params.put(LOCATION_ID, configuredGate.getLocation().getObjectId());
            } else {
                params.put(IDENTIFIER, configuredGate.getGates().get(0).getIdentifier());
            }
            params.put("userId", User.me().getUsername());

            mLoader.setVisibility(View.VISIBLE);

            ParseCloud.callFunctionInBackground("revoke_user", params, new FunctionCallback<Object>() {

                @Override
                public void done(Object o, ParseException e) {
                    if (!isAdded() || getView() == null) return;
                    mLoader.setVisibility(View.GONE);

                    if (e != null) {
                        Toast.makeText(getActivity(), ToasterParseErrror(e.getLocalizedMessage()), Toast.LENGTH_LONG).show();
                    } else {

                        backTapped();

                    }


                }
            });
        }
    }

    /**
     * Asks is_admin_for_gate whether the current user is an admin. An error or a non-Boolean reply
     * leaves the stored flag untouched, and any exception thrown while applying a reply is
     * swallowed, so the screen keeps its current layout.
     */
    private void checkAdminStatus() {
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (configuredGate.getLocation() != null) {
                params.put(LOCATION_ID, configuredGate.getLocation().getObjectId());
            } else {
                params.put(IDENTIFIER, configuredGate.getGates().get(0).getIdentifier());
            }
            params.put("userId", User.me().getUsername());

            ParseCloud.callFunctionInBackground("is_admin_for_gate", params, new FunctionCallback<Object>() {
                @Override
                public void done(Object isAdmin, ParseException e) {
                    try {
                        if (e == null && isAdmin instanceof Boolean) {
                            Boolean isAdminBoolean = (Boolean) isAdmin;
                            // The comparison unboxes the reply. For example, a stored false and a
                            // reply of true saves true and switches the screen to the admin rows.
                            if (isAdminBoolean != configuredGate.isAdmin()) {
                                configuredGate.setAdmin(isAdminBoolean);
                                configuredGate.saveInBackground();
                                refreshAdminUI();
                            }
                        }
                    } catch (Exception ec) {

                    }

                }
            });
        }
    }


    /**
     * Admins get the manage, log and advanced rows, plus add-another while they have fewer than
     * two gates; others get the call-admin row. The isAdded guard lets the admin-check callback
     * call this after the fragment has detached. The non-admin branch starts a new getAdminPhone
     * lookup every time it runs.
     */
    private void refreshAdminUI() {
        if (isAdded()) {
            if (configuredGate.isAdmin()) {
                mCallAdminLayout.setVisibility(View.GONE);
                mManageLayout.setVisibility(View.VISIBLE);
                gateLogLayout.setVisibility(View.VISIBLE);

                gate_settings_advance_layout.setVisibility(View.VISIBLE);

                if (configuredGate.getGates().size() < MAX_GATES_PER_LOCATION) {
                    addAnotherGateLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mCallAdminLayout.setVisibility(View.VISIBLE);
                getAdminPhone();
                mManageLayout.setVisibility(View.GONE);
                gateLogLayout.setVisibility(View.GONE);

                gate_settings_advance_layout.setVisibility(View.GONE);

                addAnotherGateLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the object id goes into the arguments, which Android keeps when it recreates the
     * fragment; onCreateView then looks the gate up again from the injected gates.
     */
    public static SettingsFragment create(ConfiguredGate configuredGate) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other navigation handlers below, this builds the next fragment for this configured
     * gate and hands it to replaceTo.
     */
    @OnClick(R.id.gate_settings_manage_button)
    public void manageTapped() {
        ManageFragment fragment = ManageFragment.create(configuredGate);
        fragmentTransitionManager.replaceTo(fragment);
    }

    /**
     * Nothing happens unless the user confirms with OK; only then is the advanced screen opened
     * with this fragment's gateController, and Cancel does nothing.
     */
    @OnClick(R.id.gate_settings_advance_button)
    public void onClickAdvanceButton() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Warning");
        builder.setMessage("This change can effect your gate performance, and should be done only after advice from Brightway installer.");
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AdvanceSettingsFragment fragment = AdvanceSettingsFragment.create(configuredGate);
                        fragment.gateController = gateController;
                        fragmentTransitionManager.replaceTo(fragment);
                    }
                });

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        builder.create();
        builder.show();
    }

    @OnClick(R.id.gate_settings_pay_gate_button)
    public void onClickPayGate() {

        // The pay page gets the first gate's object id and the current user's object id as query
        // parameters.
        String url = "https://pay.brightway.example/ox_pages/PayForGate.aspx?Gid=" + configuredGate.getGates().get(0).getObjectId() + "&Uid=" + User.me().getObjectId();
         WebFragment fragment = WebFragment.create(url,false);
        fragmentTransitionManager.replaceTo(fragment);
    }

    @OnClick(R.id.gate_settings_add_another_gate_button)
    public void onClickAddAnotherButton() {
        ScanningGateFragment fragment = ScanningGateFragment.create(configuredGate);
        fragmentTransitionManager.replaceTo(fragment);

    }

    @OnClick(R.id.gate_settings_gate_log_button)
    public void onClickGateLog() {
        // Only the first gate of the group is used to open the log.
        Gate g = configuredGate.getGates().get(0);

        String identifire = g.getIdentifier();

        // The log is read by the gate's identifier; a gate without a location has no location id.
        GateLogHistoryFragment fragment = GateLogHistoryFragment.newInstance(configuredGate.getAddress(), configuredGate.getLocation() != null ? configuredGate.getLocation().getObjectId() : null, identifire);

        fragmentTransitionManager.replaceTo(fragment);
    }

    @OnClick(R.id.gate_settings_call_admin_button)
    public void callAdminTapped() {
        // ACTION_CALL dials directly, which Android allows only with the call-phone permission.
        // The number comes from getAdminPhone, which enables this button once it has one.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + adminPhoneNumber));
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.gate_settings_back_button)
    public void backTapped() {
        // Saves the name field as it stands, leaves through the activity's back handling, and then
        // asks the gate list to reload; deleteGate and revokeUser also finish through here.
        configuredGate.setName(mGateNameEditText.getText().toString());
        configuredGate.saveInBackground();
        getActivity().onBackPressed();

        //  UPDATE LIST
        gates.ForceUpdate();

    }

    /**
     * Looks up the admin through get_admin_for_gate2 and shows the first result's username as the
     * number to call. An empty list, a null first entry or an exception while handling the reply
     * each show a toast and leave the screen, while a cloud error does nothing.
     */
    private void getAdminPhone() {
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            if (configuredGate.getLocation() != null) {
                params.put(LOCATION_ID, configuredGate.getLocation().getObjectId());
            } else {
                params.put(IDENTIFIER, configuredGate.getGates().get(0).getIdentifier());
            }

            ParseCloud.callFunctionInBackground("get_admin_for_gate2", params, new FunctionCallback<List<ParseObject>>() {
                @Override
                public void done(List<ParseObject> results, ParseException e) {
                    if (e == null) {
                        try {
                            if (results.size() > 0) {
                                ParseObject admin = (ParseObject) results.get(0);
                                if (admin == null) {
                                    Toast.makeText(getActivity(), "There is no admin!!! Please contact Brightway support at brightway.example", Toast.LENGTH_LONG).show();
                                    backTapped();
                                } else {
                                    adminPhoneNumber = admin.getString("username");
                                    // append adds to the label's existing text rather than
                                    // replacing it.
                                    mCallAdminTextView.append("   " + adminPhoneNumber);
                                    mCallAdminButton.setEnabled(true);
                                }
                            } else {
                                Toast.makeText(getActivity(), "There is no admin!!! Please contact Brightway support at brightway.example", Toast.LENGTH_LONG).show();
                                backTapped();
                            }
                        } catch (Exception ec) {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "There is no admin!!! Please contact Brightway support at brightway.example", Toast.LENGTH_LONG).show();
                                backTapped();
                            }
                        }
                    }
                }
            });
        }
    }


    /************BLUETOOTH*******************/


    public void onEvent(BleScanner.ScanFinishedEvent event) {
    }

    public void onEvent(BleScanner.BeaconFoundEvent event) {
    }

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
    }

    public void onEventMainThread(GateController.VisibilityChangedEvent event) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden before unbinding, since unbind sets mGateNameEditText to null.
        softKeyboard.hide(mGateNameEditText);
        ButterKnife.unbind(this);
    }

    //Receiver for service initialisation status
    private final BroadcastReceiver scanServiceStatus = new BroadcastReceiver() {
        @Override
        public void onReceive( Context context,  Intent intent) {
            // The receiver unregisters itself on the first broadcast it gets, so it handles at
            // most one status message.
            getActivity().unregisterReceiver(scanServiceStatus);
            Boolean status = intent.getBooleanExtra("EXTRA_SCAN_SERVICE_INITIALIZED", false);
        }
    };


}
