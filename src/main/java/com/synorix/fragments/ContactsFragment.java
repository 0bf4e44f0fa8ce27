/*
 * Lets the user pick phone contacts from the device address book and add them, one at a time, as
 * users of a configured gate. onCreateView binds and injects the fragment, resolves the gate from
 * its id argument, and starts a background load of every contact that has a phone number. Tapping
 * rows toggles selection and fetches the number of each chosen contact. The done button confirms
 * the selection in a dialog. submitFirstUser then sends the head of the selection, removes it and
 * calls itself again after each success until the list is empty.
 */
package com.synorix.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.synorix.R;
import com.synorix.util.Network;
import com.synorix.util.SoftKeyboard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class ContactsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String CONFIGURED_GATE_ID_ARGUMENT = "configuredGateId";

    /**
     * Rows the list currently shows, as a filtered and sorted copy of allContacts. The adapter
     * reads this field on every call, so reassigning it and then calling notifyDataSetChanged
     * swaps the visible rows.
     */
    private List<Contact> contacts;
    private List<Contact> allContacts;
    /**
     * Ticked contacts in tap order; submitFirstUser consumes this list from the front. The Contact
     * objects are shared with the other two lists, so a ticked contact stays ticked across
     * searches.
     */
    private List<Contact> selectedContacts;
    private ConfiguredGate configuredGate;
    @Inject FragmentTransitionManager fragmentTransitionManager;
    @Inject ConfiguredGates gates;
    @Inject Context context;
    @Inject SoftKeyboard keyboard;
    @Inject Network network;
    @Bind(R.id.contacts_listView) ListView mListView;
    @Bind(R.id.contacts_searchView) SearchView mSearchView;
    @Bind(R.id.contacts_loader) RelativeLayout mLoader;
    @Bind(R.id.contacts_headline) TextView mHeadline;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        // Views must be bound before mHeadline and the others are used below. Injection must run
        // before gates is read on the next step.
        ButterKnife.bind(this, rootView);
        SynoRixApplication.getComponent(this).inject(this);

        // Looks up the configured gate by the id argument.
        configuredGate = gates.get(getArguments().getString(CONFIGURED_GATE_ID_ARGUMENT));

        // sets visual items
        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        mHeadline.setTypeface(anja);

        mSearchView.setOnQueryTextListener(this);
        // Consuming every touch on the loader keeps taps from reaching the list and buttons
        // underneath while it is visible.
        mLoader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                return true;
            }
        });

        new GetFullContactListAsyncTask().execute();
        return rootView;
    }

    /**
     * Only the gate's object id goes into the arguments; onCreateView looks the gate up again
     * through the injected ConfiguredGates.
     */
    public static ContactsFragment create(final ConfiguredGate configuredGate) {
        final ContactsFragment fragment = new ContactsFragment();
        final Bundle args = new Bundle();
        args.putString(CONFIGURED_GATE_ID_ARGUMENT, configuredGate.getObjectId());
        fragment.setArguments(args);

        return fragment;
    }

    @OnClick(R.id.contacts_searchView)
    public void searchViewTapped(){
        mSearchView.setIconified(false);
    }

    @OnItemClick(R.id.contacts_listView)
    public void contactItemTapped(final int position, final View itemView) {
        // position indexes the filtered list that the adapter shows, so it matches the tapped row
        // even while a search is active.
        final Contact contact = this.contacts.get(position);

        contact.selected = !contact.selected;

        // Only the tapped row's image is swapped here, without notifying the adapter; getView
        // derives the same image from selected whenever rows are redrawn.
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.contact_list_item_check_image);

        if (!contact.selected) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_empty));
            selectedContacts.remove(contact);

        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_full));
            // The number is looked up on each selection and kept on the contact for the dialog and
            // for submission.
            contact.phoneNumber = getPhoneNumber(contact.contactId);
            selectedContacts.add(contact);
        }
    }

    /**
     * Returns the number from the contact's first phone row, or null if there is no cursor or no
     * row. Spaces, parentheses and dashes are removed, and a leading 0 becomes +972. For example,
     * '(03) 555-1234' becomes '035551234' and then '+97235551234'.
     */
    private String getPhoneNumber(final String id) {
        String contactNumber = null;

        Cursor cursorPhone = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                new String[]{id}, null);

        if (cursorPhone != null) {
            if (cursorPhone.moveToFirst()) {
                contactNumber =
                    cursorPhone.getString(cursorPhone.getColumnIndex(
                        ContactsContract.CommonDataKinds.Phone.DATA)).replace(" ", "").
                        replace("(", "").replace(")", "").replace("-","");
                if (!contactNumber.startsWith("+972") && contactNumber.startsWith("0")) {
                    contactNumber = "+972" + contactNumber.substring(1);
                }
            }
            cursorPhone.close();
        }

        return contactNumber;
    }

    @OnClick(R.id.contacts_done_button)
    public void doneTapped(){
        keyboard.hide(mSearchView);
        if (selectedContacts.size() != 0){
            // The first entry ends with a newline and each later one is preceded by %n, so entries
            // are separated by a blank line. For example, Ann and Bob give 'Ann\n111\n', then an
            // empty line, then 'Bob\n222\n'.
            String contacts = selectedContacts.get(0).name + "\n" + selectedContacts.get(0).phoneNumber + "\n";
            for (int x = 1; x < selectedContacts.size(); x++) {
                contacts = String.format("%s%n%s%n%s%n", contacts, selectedContacts.get(x).name,
                        selectedContacts.get(x).phoneNumber);
            }
            AlertDialog wifiDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(contacts)
                    .setPositiveButton(getString(R.string.contacts_add),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Submission starts only on confirmation; the neutral button
                                    // just closes the dialog and keeps the selection.
                                    mLoader.setVisibility(View.VISIBLE);
                                    submitFirstUser();
                                }
                            })
                    .setNeutralButton(getString(R.string.gate_access_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    }).create();
            wifiDialog.show();
        }
    }

    @OnClick(R.id.contacts_back_button)
    public void backTapped(){
        keyboard.hide(mSearchView);
        getActivity().onBackPressed();
    }

    /**
     * Handles one contact per call. A success removes the head and recurses from the continuation
     * until the empty list hides the loader and goes back. Any stop (no network, a refused number
     * or a failed request) leaves the current contact and the rest in selectedContacts.
     */
    private void submitFirstUser() {
        if (!network.isAvailable()){
            mLoader.setVisibility(View.GONE);
            ((SynoRixActivity)getActivity()).showWifiPopUpIfNeeded();
            return;
        }
        if(selectedContacts.size() == 0){
            mLoader.setVisibility(View.GONE);
            backTapped();
            return;
        }
        final Contact contact = this.selectedContacts.get(0);
        final String givenPhoneNumber = contact.phoneNumber;
        final String FixedPhoneNumber = PhoneNumberUtils.stripSeparators(givenPhoneNumber);
        // toaFromString returns 129 (TOA_Unknown) for a number not starting with '+'. So a number
        // that getPhoneNumber could not bring into '+' form is refused with a toast and not sent.
        if (PhoneNumberUtils.toaFromString(FixedPhoneNumber) == 129){
            mLoader.setVisibility(View.GONE);
            Toast.makeText(getActivity(), FixedPhoneNumber + "\n" +
                    getString(R.string.contacts_failed_to_add_number), Toast.LENGTH_LONG).show();
        } else {
            mLoader.setVisibility(View.VISIBLE);

            final Task<ConfiguredGate> task;
            // A gate without a location is addressed by its first gate's identifier. Otherwise the
            // location's object id is sent and the identifier argument is null.
            if (this.configuredGate.getLocation() == null) {
                task = ConfiguredGate.addUser(null, this.configuredGate.getGates().get(0).getIdentifier(), FixedPhoneNumber, false, true);
            } else {
                task = ConfiguredGate.addUser(this.configuredGate.getLocation().getObjectId(), null, FixedPhoneNumber, false, true);
            }

            // The continuation runs on the UI thread executor because it changes views and shows
            // toasts.
            task.continueWith(new Continuation<ConfiguredGate, Void>() {
                @Override
                public Void then(final Task<ConfiguredGate> task) throws Exception {

                    mLoader.setVisibility(View.GONE);

                    if (!task.isFaulted()) {
                        // remove(0) drops the contact just added, so the recursive call picks up
                        // the next one.
                        Log.i("%s was added to gate", selectedContacts.remove(0).name);
                        submitFirstUser();

                    } else {
                        mLoader.setVisibility(View.GONE);
                        // The toast names every contact still waiting, from the failed one onward.
                        // Its message depends on whether the first gate's identifier contains
                        // 'OX'.
                        String contacts = selectedContacts.get(0).name;
                        for (int x = 1; x < selectedContacts.size(); x++) {
                            contacts = String.format("%s%n%s", contacts,
                                    selectedContacts.get(x).name);
                        }
                        if (configuredGate.getGates().get(0).getIdentifier().contains("OX")){
                            Toast.makeText(getActivity(), contacts + "\n" + getString(R.string.contacts_failed_to_add_ox),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), contacts + "\n" + getString(R.string.contacts_failed_to_add),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Sorts in place with String.compareTo, which is case-sensitive, so 'Zoe' sorts before 'adam'.
     * Names are never null because doInBackground skips contacts without one.
     */
    private void sortContacts(List<Contact> contacts){
        Collections.sort(contacts, new Comparator<Contact>() {
            @Override
            public int compare(final Contact lhs, final Contact rhs) {
                return lhs.name.compareTo(rhs.name);
            }
        });
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        if (mListView.getAdapter() == null) {
            // The list is still loading; onPostExecute applies the current query.
            return false;
        }
        // Rebuilds the visible list from allContacts on every change, keeping names that contain
        // the query as a case-insensitive substring. An empty query keeps every contact.
        contacts = new ArrayList<>(Collections2.filter(allContacts, new Predicate<Contact>() {
            @SuppressLint("DefaultLocale")
            @Override
            public boolean apply(Contact contact) {
                return contact.name.toLowerCase().contains(newText.toLowerCase());
            }
        }));
        sortContacts(contacts);
        ((ContactsListAdapter) mListView.getAdapter()).notifyDataSetChanged();

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, which onPostExecute checks when loading ends after the
        // view is gone.
        ButterKnife.unbind(this);
    }

    private class GetFullContactListAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            if (mListView == null) {
                super.onPostExecute(result);
                return;
            }
            mListView.setAdapter(new ContactsListAdapter());
            mLoader.setVisibility(View.GONE);
            // Applies any query typed while loading, which onQueryTextChange skipped because there
            // was no adapter yet.
            onQueryTextChange(mSearchView.getQuery().toString());
            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Both lists are created here, on the background thread, so each new view starts with
            // an empty selection.
            selectedContacts = new ArrayList<>();
            allContacts = new ArrayList<>();
            // Using the HAS_PHONE_NUMBER column alone as the selection keeps only rows where it is
            // non-zero.
            Cursor c = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    null, ContactsContract.Contacts.HAS_PHONE_NUMBER, null, null);

            if (c != null) {
                if (c.getCount() > 0) {

                    while (c.moveToNext()) {

                        if (c != null) {

                            String contactId = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                            final Contact contact = new Contact();

                            contact.name = name;
                            contact.contactId = contactId;
                            if (contact.name != null) {
                                allContacts.add(contact);
                            }
                        }
                    }
                }
                sortContacts(allContacts);
                // The visible list starts as a copy holding every loaded contact.
                contacts = new ArrayList<>(allContacts);
                c.close();
            }
            return null;
        }
    }

    public void onEventMainThread(final GateController.VisibilityChangedEvent event) {
        // Do nothing
    }

    public void onEvent(final BleScanner.ScanFinishedEvent event) {
        // Do nothing
    }

    public void onEvent(final BleScanner.BeaconFoundEvent event) {
        // Do nothing
    }

    public void onEventMainThread(final BleScanner.DeviceFoundEvent event) {
        // Do nothing
    }

    private class ContactsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so the check image is reset on every call from selected;
            // otherwise a reused row would show the previous contact's state.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.contact_list_item, parent, false);
            }

            final Contact contact = contacts.get(position);
            final TextView nameLabel = (TextView)convertView.findViewById(R.id.contact_list_item_text_view);
            final ImageView imageView = (ImageView) convertView.findViewById(R.id.contact_list_item_check_image);
            nameLabel.setText(contact.name);
            try {
                if (!contact.selected) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_empty));

                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.chkbx_full));
                }
            } catch (NullPointerException e) {
            }

            return convertView;
        }
    }

    /**
     * phoneNumber is filled only when the contact gets selected; name and contactId come from the
     * contacts query.
     */
    private static class Contact {

        private String name;
        private String contactId;
        private boolean selected;
        private String phoneNumber;
    }

}
