/*
 * Shows the opening history of one gate in a list. newInstance packs the location name, location
 * id and gate identifier into the fragment arguments. onCreateView binds the views, runs
 * injection, reads those arguments back and starts fetchEvents. fetchEvents loads the events in
 * the background, then stores them in the shared events field and sets a new GateLogAdapter on the
 * list. The adapter reads that field and hands each event to a recycled GateLogViewHolder for
 * display.
 */
package com.synorix.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixActivity;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.OpeningEvent;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.Network;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class GateLogHistoryFragment extends Fragment {

    private static final String GATE_ID_ARGUMENT = "gateIdentifier";
    private static final String LOCATION_ID_ARGUMENT = "location_id";
    private static final String LOCATION_NAME_ARGUMENT = "location_name";
    private static final String DATE_FORMAT = "MM/dd/yyyy hh:mm a";
    @Bind(R.id.gate_log_headline)
    TextView headline;
    @Bind(R.id.gate_log_sub_headline)
    TextView subHeadLine;
    @Bind(R.id.gate_log_loader)
    RelativeLayout loader;
    @Bind(R.id.gate_log_gates_list_view)
    ListView gatesListView;
    @Inject
    FragmentTransitionManager fragmentTransitionManager;
    @Inject
    Network network;
    private String gateIdentifier;
    private String locationId;
    private List<OpeningEvent> events;
    /**
     * A single formatter with a fixed US locale, passed to every row holder. A date shows as, for
     * example, "03/07/2016 02:05 PM".
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);

    /**
     * Arguments live in a Bundle, so the values are still there when the system recreates the
     * fragment, unlike plain fields.
     */
    public static GateLogHistoryFragment newInstance(final String locationName, final String locationId, final String lgateIdentifier) {
        Bundle args = new Bundle();
        args.putString(LOCATION_ID_ARGUMENT, locationId);
        args.putString(LOCATION_NAME_ARGUMENT, locationName);
        args.putString(GATE_ID_ARGUMENT, lgateIdentifier);
        GateLogHistoryFragment f = new GateLogHistoryFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gate_log, container, false);
        ButterKnife.bind(this, view);
        // This must come before fetchEvents, which reads the injected network field.
        SynoRixApplication.getComponent(this).inject(this);

        Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");
        headline.setTypeface(anja);
        subHeadLine.setText(getArguments().getString(LOCATION_NAME_ARGUMENT));
        gateIdentifier = getArguments().getString(GATE_ID_ARGUMENT);
        // locationId is stored but not read anywhere in this class.
        locationId = getArguments().getString(LOCATION_ID_ARGUMENT);

        fetchEvents();

        return view;
    }

    private void fetchEvents() {
        // With no network the loader stays hidden, events stays null and no adapter is set. The
        // list then stays empty until the screen is created again.
        if (!network.isAvailable()) {
            ((SynoRixActivity) getActivity()).showWifiPopUpIfNeeded();
        } else {
            loader.setVisibility(View.VISIBLE);

            // UI_THREAD_EXECUTOR runs the continuation on the main thread, so touching views
            // inside it is allowed. continueWith runs whether the task failed or succeeded.
            OpeningEvent.getEventByGate(gateIdentifier).continueWith(new Continuation<List<OpeningEvent>,
                    Void>() {
                @Override
                public Void then(Task<List<OpeningEvent>> task) throws Exception {

                    // Hidden before the outcome is checked, so the spinner goes away on both
                    // failure and success.
                    loader.setVisibility(View.GONE);
                    if (task.isFaulted()) {
                        // getActivity returns null once the fragment is detached, and Toast needs
                        // a Context.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), ToasterParseErrror(task.getError().getLocalizedMessage()), Toast.LENGTH_LONG).show();
                        }
                    } else {
                       // The adapter is created only after events is assigned, because getCount
                       // and getItem read this field directly.
                       events = task.getResult();
                        gatesListView.setAdapter(new GateLogAdapter());
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * Returns the text between <details> and </details>, or the whole message if there is no
     * opening tag; with no closing tag, everything after <details>. For example
     * "x<details>Busy</details>" gives "Busy".
     */
    private String ToasterParseErrror(String error) {
        // A failure with no message gives an empty toast text. When the tag is present,
        // "<details>" is skipped by its 9 characters, so "ab<details>X" gives "X".
        if (error == null) return "";
        if (error.contains("<details>")) {
            int startIndex = error.indexOf("<details>") + "<details>".length();
            int endIndex = error.indexOf("</details>", startIndex);
            if (endIndex < 0) {
                return error.substring(startIndex);
            }
            return error.substring(startIndex, endIndex);
        }
        return error;
    }

    /**
     * These four no-op handlers only accept scanner and gate events; none of them changes the
     * screen.
     */
    public void onEventMainThread(final GateController.VisibilityChangedEvent event) {
        //Do nothing
    }

    public void onEvent(final BleScanner.ScanFinishedEvent event) {
        //Do nothing
    }

    public void onEvent(final BleScanner.BeaconFoundEvent event) {
        //Do nothing
    }

    public void onEventMainThread(final BleScanner.DeviceFoundEvent event) {
        //Do nothing
    }

    @OnClick(R.id.gate_log_back_button)
    public void backTapped() {
        // Leaves the screen the same way the system back key does.
        getActivity().onBackPressed();
    }

    /**
     * Adapter over the fragment's events field. It assumes that field is already set, which
     * fetchEvents does before creating it.
     */
    private class GateLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public OpeningEvent getItem(int position) {
            return events.get(position);
        }

        @Override
        public long getItemId(int i) {
            // The id is just the position, so ids carry no meaning once the list changes.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            GateLogViewHolder viewHolder;
            // A new row is inflated and bound only when there is no view to recycle. A recycled
            // row brings back its holder from the tag, which skips another lookup of the views.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.gate_log_list_item, parent, false);
                viewHolder = new GateLogViewHolder(convertView, dateFormat);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (GateLogViewHolder) convertView.getTag();
            }
            viewHolder.bind(getItem(position));

            return convertView;
        }
    }

    /**
     * Holds one row's views and fills them from an OpeningEvent. It is reused for every event the
     * row later shows.
     */
    static class GateLogViewHolder {

        public static final String TIRES_STR_FORMAT = "%d tries.";
        @Bind(R.id.gate_list_log_date)
        TextView date;
        @Bind(R.id.gate_log_list_circle_image)
        TextView initials;
        @Bind(R.id.gate_list_log_status)
        TextView success;
        @Bind(R.id.gate_log_list_circle_textView)
        TextView name;
        @Bind(R.id.gate_number_textView)
        TextView number;
        @Bind(R.id.gate_list_log_tries)
        TextView tries;
        @Bind(R.id.gate_list_log_auto_open)
        TextView autoOpen;

        private final SimpleDateFormat dateFormat;

        public GateLogViewHolder(final View view, final SimpleDateFormat dateFormat) {
            this.dateFormat = dateFormat;
            ButterKnife.bind(this, view);
        }

        public void bind(OpeningEvent openingEvent) {
            // Uses the fragment's shared formatter, so every row shows the same date pattern.
            date.setText(dateFormat.format(openingEvent.getCreatedAt()));
            final User user = openingEvent.getUser();
            // A missing user leaves name, number and initials blank while the rest of the row
            // still fills in.
            name.setText(user != null ? user.getName() : "");
            number.setText(user != null ? user.getNumber() : "");
            String s = "";
            // With a null user, the call throws and is caught here, and s stays "".
            try {
                s = user.getInitials();
            } catch (Exception e) {

            }
            initials.setText(user != null ? s : "");
            // The count is wrapped in parentheses: 3 tries shows as "(3)".
            tries.setText("("+openingEvent.getTries()+")");

            // The status text and its colour are both set in each branch, so a recycled row never
            // keeps the previous event's colour.
            if (openingEvent.isSuccess()) {
                success.setText(R.string.gates_log_success);
                success.setTextColor(Color.GREEN);
            } else {
                success.setText(R.string.gates_log_failure);
                success.setTextColor(Color.RED);
            }

            // Setting visibility in both branches stops a reused row from showing the previous
            // event's auto-open mark.
            if (openingEvent.isAutoOpen()) {
                autoOpen.setVisibility(View.VISIBLE);
            } else {
                autoOpen.setVisibility(View.GONE);
            }
        }
    }
}
