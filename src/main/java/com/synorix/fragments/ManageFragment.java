/*
 * Lists the other users of one configured gate and lets the user open a user's access screen, add
 * a user, revoke access or change a user's admin state. create stores only the gate's object id in
 * the arguments, and onCreateView binds the views, injects dependencies and resolves the gate from
 * that id before it loads the list. Each server call shows mLoader; its UI-thread callback hides
 * it, then shows the server error as a toast or reloads the list through fetchUsers. usersGates is
 * filled only by fetchUsers and backs both the list adapter and userItemTapped.
 */
package com.synorix.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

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
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ManageFragment extends Fragment implements GiveAccessFragment.GiveAccessListener, AccessFragment.AccessFragmentListener {
    /**
     * Key under which create stores the gate's object id and onCreateView reads it back.
     */
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";
    @Inject ConfiguredGates gates;
    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject Network network;

    @Bind(R.id.gate_settings_list_view) ListView mUsersListView;
    @Bind(R.id.gate_manage_loader) RelativeLayout mLoader;
    @Bind(R.id.gate_manage_headline) TextView mHeadline;
    @Bind(R.id.gate_manage_address) TextView mAddress;

    /**
     * The gate this screen manages, resolved again from the id argument on every onCreateView.
     */
    private ConfiguredGate configuredGate;
    /**
     * Other users' entries from the last successful fetch; null until the first one succeeds.
     */
    private List<ConfiguredGate> usersGates;

    public static ManageFragment create(ConfiguredGate configuredGate) {
        ManageFragment fragment = new ManageFragment();

        Bundle bundle = new Bundle();
        // Only the id is stored; the full object comes from the injected ConfiguredGates when the
        // view is created.
        bundle.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_manage, container, false);
        ButterKnife.bind(this, rootView);
        // Injection must come before the next line, which uses the injected gates field.
        SynoRixApplication.getComponent(this).inject(this);

        configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));

        Typeface anjaFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        mHeadline.setTypeface(anjaFont);

        // configuredGate must be non-null here, so the id in the arguments has to be known to
        // gates.
        mAddress.setText(configuredGate.getAddress());

        // The loader starts hidden; fetchUsers shows it again only when the network is available.
        mLoader.setVisibility(View.GONE);

        fetchUsers();

        return rootView;
    }

    @OnClick(R.id.gate_manage_back_button)
    public void backTapped() {
        getActivity().onBackPressed();
    }

    private void fetchUsers() {
        // With no network no request is sent; the loader stays hidden and the list keeps whatever
        // adapter it had.
        if(!network.isAvailable()) {
            mLoader.setVisibility(View.GONE);
            ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
            return;
        }


        mLoader.setVisibility(View.VISIBLE);

        ConfiguredGate.getOtherUsers(configuredGate).continueWith(new Continuation<List<ConfiguredGate>, Void>() {
            @Override
            public Void then(Task<List<ConfiguredGate>> task) throws Exception {
                // The callback can run after the view is gone; unbind nulls mLoader, so this check
                // skips updating views that were torn down.
                if(!isAdded() || mLoader == null) {
                    return null;
                }

                mLoader.setVisibility(View.GONE);
                if (task.isFaulted()) {
                   Toast toast = Toast.makeText(getActivity(),ToasterParseErrror(task.getError().getLocalizedMessage()),Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // A new adapter is set on each success; it reads usersGates through the outer
                    // field, so it shows the fresh result.
                    usersGates = task.getResult();
                    mUsersListView.setAdapter(new UsersListAdapter());
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
    // Returns the text inside <details>...</details> of a server error, or the whole error otherwise.
    private String ToasterParseErrror(String error){
        // Worked example: "x <details>Gate busy</details>" gives "Gate busy"; with no closing tag,
        // all text after "<details>" is returned.
        if(error == null) return "";
        if(error.contains("<details>")){
            int first = error.indexOf("<details>")+"<details>".length();
            int second = error.indexOf("</details>", first);
            String toastErrror = second < 0 ? error.substring(first) : error.substring(first,second);
            return toastErrror;
        }
        return error;
    }
    @OnItemClick(R.id.gate_settings_list_view)
    public void userItemTapped(int position) {
        // The position indexes usersGates directly. This fragment is passed as the listener, so
        // revoke and admin changes come back to onClickedRevoke and onClickedAdminStateChanged.
        AccessFragment accessFragment = AccessFragment.create(usersGates.get(position), this);
        fragmentTransitionManager.add(accessFragment);
    }

    @OnClick(R.id.gate_manage_add_button)
    public void addTapped() {
        // The chosen option comes back through giveAccessByPhone or giveAccessByContact.
        GiveAccessFragment fragment = GiveAccessFragment.create(this);
        fragmentTransitionManager.add(fragment);
    }

    @Override
    public void giveAccessByPhone() {
        Fragment fragment = WhoInChargeFragment.create(configuredGate);
        // The phone and contact flows replace this screen, while the access and give-access
        // screens are added over it.
        fragmentTransitionManager.replaceTo(fragment);
    }

    @Override
    public void giveAccessByContact() {
        Fragment fragment = ContactsFragment.create(configuredGate);
        fragmentTransitionManager.replaceTo(fragment);
    }

    @Override
    public void onClickedRevoke(ConfiguredGate configuredGate) {
        // The parameter hides the field: this is the tapped user's entry, not the gate the screen
        // manages.
        mLoader.setVisibility(View.VISIBLE);

        HashMap<String, Object> arguments = new HashMap<>();

        // The server gets the location id when there is one, otherwise the first gate's
        // identifier, so the entry then needs at least one gate.
        if(configuredGate.getLocation() != null) {
            arguments.put("locationId", configuredGate.getLocation().getObjectId());
        } else {
            Gate gate = configuredGate.getGates().get(0);
            arguments.put("identifier", gate.getIdentifier());
        }

        // The user is identified to the server by username.
        arguments.put("userId", configuredGate.getUser().getUsername());
        ParseCloud.callFunctionInBackground("revoke_user", arguments, new FunctionCallback<Object>() {
            public void done(Object object, ParseException e) {
                if(!isAdded() || mLoader == null) {
                    return;
                }

                if (e != null) {
                    mLoader.setVisibility(View.GONE);
                    Toast toast = Toast.makeText(getActivity(),ToasterParseErrror(e.getLocalizedMessage()),Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    // On success the loader stays visible, and fetchUsers hides it when its own
                    // request finishes, or at once if offline.
                    fetchUsers();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound views here is what the mLoader == null checks in the callbacks rely
        // on.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClickedAdminStateChanged(ConfiguredGate configuredGate, boolean newState) {
        mLoader.setVisibility(View.VISIBLE);

        User user = configuredGate.getUser();
        String phoneNumber = user.getNumber();
        // As with the revoke, the server gets the location id when there is one; otherwise it gets
        // the identifier of the entry's first gate.
        String identifier = configuredGate.getLocation() != null ? "" : configuredGate.getGates().get(0).getIdentifier();
        String locationId = configuredGate.getLocation() != null ? configuredGate.getLocation().getObjectId() : null;

        // The request sends the new admin flag with the user's phone number and the gate
        // identifier or location id chosen above.
        Task<Object> task = ConfiguredGate.ChangeUserAdminState(newState, phoneNumber, identifier, locationId);

        task.continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if(!isAdded()) {
                    return null;
                }

                mLoader.setVisibility(View.GONE);

                // Any error turns into a toast; on success the list is reloaded, which shows the
                // new admin badge.
                if (task.getError() != null) {
                    Toast toast = Toast.makeText(getActivity(),ToasterParseErrror(task.getError().getLocalizedMessage()),Toast.LENGTH_LONG);
                    toast.show();
                } else {
                    fetchUsers();
                }

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The scanner and gate-controller event handlers are empty, so this screen takes no action on
     * those events.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(BleScanner.DeviceFoundEvent event){

    }

    @SuppressWarnings("unused")
    public void onEvent(BleScanner.ScanFinishedEvent event){

    }

    @SuppressWarnings("unused")
    public void onEvent(BleScanner.BeaconFoundEvent event) {

    }
    @SuppressWarnings("unused")
    public void onEventMainThread(GateController.VisibilityChangedEvent event){

    }
    /**
     * The adapter reads usersGates live, and getCount needs the field non-null; fetchUsers sets it
     * before it creates the adapter.
     */
    private class UsersListAdapter extends BaseAdapter {
        public UsersListAdapter() {
        }

        @Override
        public int getCount() {
            return usersGates.size();
        }

        @Override
        public Object getItem(int i) {
            return usersGates.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions, matching how userItemTapped indexes usersGates.
            return i;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is passed in.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.user_list_item, parent, false);
            }

            ConfiguredGate userGate = ManageFragment.this.usersGates.get(position);
            TextView nameLabel = (TextView) convertView.findViewById(R.id.user_list_circle_name_textView);
            TextView numberLabel = (TextView) convertView.findViewById(R.id.user_number_textView);
            TextView rangLabel = (TextView) convertView.findViewById(R.id.user_list_circle_gate_keeper_textView);
            TextView shortNameLabel = (TextView) convertView.findViewById(R.id.user_list_circle_textView);

            nameLabel.setText(userGate.getUser().getName());
            numberLabel.setText(userGate.getUser().getNumber());

            // Both branches set the visibility, so a recycled row never keeps the admin badge of
            // the user it showed before.
            if (userGate.isAdmin()) {
                rangLabel.setVisibility(View.VISIBLE);
            } else {
                rangLabel.setVisibility(View.GONE);
            }

            shortNameLabel.setText(userGate.getUser().getNameCircleWord());

            return convertView;
        }
    }
}
