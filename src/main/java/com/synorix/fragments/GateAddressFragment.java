/*
 * Lets the user pick an address for a gate and register it under an entered name. The list shows
 * the device's current address first, found by reverse-geocoding a sticky location event in the
 * background, followed by forward-geocoded search results. The adapter and both lookups share the
 * addresses list, and each change to it runs on the UI thread followed by notifyDataSetChanged.
 * searchIndex tags every search so that only the newest one replaces the list. Tapping a row sends
 * identifiers containing "OX" to a web page; other identifiers go through ConfiguredGate.addGate
 * and are cached in gates.
 */
package com.synorix.fragments;

import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateService;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.User;
import com.synorix.synorix.R;
import com.synorix.util.LocationProvider;
import com.synorix.util.SoftKeyboard;
import com.synorix.util.Toaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class GateAddressFragment extends Fragment {

	@Bind(R.id.gate_address_search_edit_text) EditText mSearchEditText;
	@Bind(R.id.gate_name_text) EditText mGateNameText;
	@Bind(R.id.gate_address_loader_label) TextView mLoaderLabel;
	@Bind(R.id.gate_address_loader) RelativeLayout mLoader;
	@Bind(R.id.gate_address_headline) TextView mHeadline;
	@Bind(R.id.gate_address_loader_listview) ListView mAddressListView;

	@Inject EventBus bus;
	@Inject FragmentTransitionManager fragmentTransitionManager;
	@Inject ConfiguredGates gates;
	@Inject SoftKeyboard keyboard;

	/**
	 * The text watcher starts a search only once the trimmed text reaches this length; the
	 * keyboard search action does not check it.
	 */
	private static final int MIN_NUMBER_OF_CHARS_FOR_ADDRESS_SEARCH = 2;
	/**
	 * Upper bound passed to Geocoder.getFromLocationName for each search.
	 */
	private static final int MAX_NUMBER_OF_RESULTS = 10;

	private final Timer mSearchTimer = new Timer();
	/**
	 * Backing list read directly by GatesAddressAdapter. When the current address is known it is
	 * at index 0, followed by search results.
	 */
	private List<Address> addresses;
	/**
	 * Incremented for each search; a finished search applies its results only if no newer search
	 * has started since.
	 */
	private int searchIndex;
	/**
	 * The current address built from the location event. It is kept so that clearing and new
	 * searches can put it back at the top.
	 */
	private Address myAddress;
	private static final String GATE_IDENTIFIER_ARGUMENT = "gateIdentifier";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_gate_address, container, false);

		// Views must be bound before the lines below touch mLoader and the other view fields.
		// Injection must come before showCurrentAddress, which reads bus and keyboard.
		ButterKnife.bind(this, view);
		SynoRixApplication.getComponent(this).inject(this);

		Typeface anja = Typeface.createFromAsset(getActivity().getAssets(), "fonts/anja.ttf");

		// The list must exist before the adapter is set, because getCount reads its size.
		addresses = new ArrayList<>();
		mLoader.setVisibility(View.GONE);
		mHeadline.setTypeface(anja);
		mAddressListView.setAdapter(new GatesAddressAdapter());
		mSearchEditText.addTextChangedListener(searchTextWatcher);

		showCurrentAddress();

		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Submitting from the keyboard searches right away, even for text shorter than the
				// minimum. Returning false keeps the default editor action handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					showGeoResults(mSearchEditText.getText().toString());
					keyboard.hide(mSearchEditText);
				}

				return false;
			}
		});

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mSearchTimer != null) {
			mSearchTimer.cancel();
		}
	}

	private final TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		// Every edit that leaves at least two non-blank characters starts a new search on the
		// untrimmed text. Older searches still finish, but searchIndex makes them be ignored.
		if (s.toString().trim().length() >= MIN_NUMBER_OF_CHARS_FOR_ADDRESS_SEARCH) {
                showGeoResults(s.toString());
           	}
		}
	};

	/**
	 * Rows read the outer addresses list on each call, so any change to it must be followed by
	 * notifyDataSetChanged.
	 */
	private class GatesAddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return addresses.size();
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is rebuilt.
			return position;
		}

		@Override
		public Address getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given and inflates a new row only otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);
			}
			Address address = addresses.get(position);
			TextView cellLabel = (TextView) convertView.findViewById(R.id.gates_address_item_label);
			cellLabel.setText(getAddressString(address));

			return convertView;
		}
	}

	/**
	 * Reads the last sticky location event without subscribing. If there is none, it skips
	 * geocoding and just focuses the search field.
	 */
	private void showCurrentAddress() {
		final LocationProvider.LocationEvent event = bus.getStickyEvent(LocationProvider.LocationEvent.class);
		if (event != null) {
			mLoader.setVisibility(View.VISIBLE);

			getAddressTextFromLocation(event.getLocation()).continueWith(new Continuation<String, Void>() {
				@Override
				public Void then(Task<String> task) throws Exception {
					// The continuation can run after onDestroyView has unbound the views, so each
					// view field is null-checked.
					if (mLoader != null) {
						mLoader.setVisibility(View.GONE);
					}
					// If reverse geocoding failed, the list is left unchanged and only the focus
					// step below runs.
					if (!task.isFaulted()) {
						 // Builds an Address whose single address line is the whole formatted
						 // text, so getAddressString later returns that text unchanged.
						 myAddress = new Address(Locale.getDefault());
						myAddress.setLatitude(event.getLocation().getLatitude());
						myAddress.setLongitude(event.getLocation().getLongitude());
						myAddress.setAddressLine(0, task.getResult());
						// Inserted at index 0 so the current address stays ahead of any search
						// results already shown.
						addresses.add(0, myAddress);
						if (mAddressListView != null) {
							GatesAddressAdapter adapter = (GatesAddressAdapter) mAddressListView.getAdapter();
							adapter.notifyDataSetChanged();
						}
					}

					// Focus and keyboard are shown after the lookup whether it succeeded or not.
					if (mSearchEditText != null) {
						mSearchEditText.requestFocus();
						keyboard.show(mSearchEditText);
					}

					return null;
				}
			}, Task.UI_THREAD_EXECUTOR);
		} else {
			mSearchEditText.requestFocus();
			keyboard.show(mSearchEditText);
		}
	}

	private Task<String> getAddressTextFromLocation(final Location location) {
		// A null location gives an already-faulted task instead of a background call, so the
		// caller handles both cases through isFaulted.
		return (location == null) ? Task.<String>forError(new NullPointerException("Device location is not available"))
				: Task.callInBackground(new Callable<String>() {
					@Override
					public String call() throws Exception {
						Geocoder geocoder = new Geocoder(getActivity());
						// Asks for one result and uses the first; any exception here, including
						// one from an empty result list, faults the returned task.
						Address address = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1).get(0);

						return getAddressString(address);
					}
				});
	}

	private String getAddressString(Address address) {
		StringBuilder sb = new StringBuilder();
		final int maxAddressIndex = address.getMaxAddressLineIndex();

		for (int i = 0; i <= maxAddressIndex; i++) {
			sb.append(address.getAddressLine(i));
			if (i != maxAddressIndex) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	@OnClick(R.id.gate_address_back_button)
	public void onClickBackButton() {
		keyboard.hide(mSearchEditText);
		getActivity().onBackPressed();
	}
	/**
	 * Stores the identifier in the arguments bundle, where addressItemTapped reads it later.
	 */
	public static  GateAddressFragment create(String gateIdenitifier) {
		GateAddressFragment fragment= new GateAddressFragment();
		Bundle args = new Bundle();
		args.putString(GATE_IDENTIFIER_ARGUMENT, gateIdenitifier);
		fragment.setArguments(args);
		return fragment;
	}
	@OnItemClick(R.id.gate_address_loader_listview)
	public void addressItemTapped(final int position) {
		keyboard.hide(mSearchEditText);
		String gate_name =  mGateNameText.getText().toString();

		// An empty gate name shows a prompt and stops before any address is used.
		if(gate_name == "" || gate_name.length()<1){
			Toaster.show(this, R.string.gate_address_enter_name);
			return;
		}

		// position indexes addresses exactly as the adapter does, so index 0 is the current
		// address whenever one was found.
		Address address = addresses.get(position);
		String identifier = getArguments().getString(GATE_IDENTIFIER_ARGUMENT);

		// OX gates are registered through a web page
		if(identifier.contains("OX")) {
			// The web route sends the identifier, user number and id, address text and coordinates
			// as URL-encoded query parameters.
			String addressString = getAddressString(address);
			String long1 = Double.toString(address.getLongitude());
			String lat1 = Double.toString(address.getLatitude());

			gates.get(getArguments().getString(GATE_IDENTIFIER_ARGUMENT));
			WebFragment frag = WebFragment.create("https://gates.example/ox_pages/InsertNewOxGate.aspx?Gidentifier="+ Uri.encode(identifier) + "&UserNumber=" + Uri.encode(User.me().getUsername()) + "&Userid=" + Uri.encode(User.me().getObjectId())+ "&address=" + Uri.encode(addressString) + "&longitude=" + Uri.encode(long1) +"&latitude=" + Uri.encode(lat1) +"&productionCode=" + GateService.OXProductionCode, true);

			// Replaces this fragment with the web page instead of resetting the navigation.
			fragmentTransitionManager.replaceTo(frag);
		} else {
			// The loader stays visible until the request fails; on success the whole navigation is
			// reset instead.
			mLoader.setVisibility(View.VISIBLE);
			HashMap<String, Object> params = new HashMap<>();
			params.put("identifier", getArguments().getString(GATE_IDENTIFIER_ARGUMENT));
			params.put("address", getAddressString(address));
			params.put("sms", true);
			params.put("longitude", address.getLongitude());
			params.put("latitude", address.getLatitude());
			params.put("name", User.me().getName());
			params.put("isAdmin", true);
			params.put("phoneNumber", User.me().getUsername());

			params.put("gateName", mGateNameText.getText().toString());

			// addGate creates the gate, and onSuccessTask caches it only if creation succeeded.
			// continueWith then runs on the UI thread in either case, so an error from either step
			// reaches the fault branch.
			ConfiguredGate.addGate(params)
					.onSuccessTask(new Continuation<ConfiguredGate, Task<Void>>() {
						@Override
						public Task<Void> then(Task<ConfiguredGate> task) throws Exception {
							return gates.cacheGate(task.getResult());
						}
					})
					.continueWith(new Continuation<Void, Void>() {
						@Override
						public Void then(Task<Void> task) throws Exception {
							if (task.isFaulted()) {
								// Shows only the trimmed part of the error text, as returned by
								// ToasterParseErrror.
								Toaster.show(GateAddressFragment.this, ToasterParseErrror(task.getError().getLocalizedMessage()));
								if (mLoader != null) {
									mLoader.setVisibility(View.GONE);
								}
							} else {
								ViewPagerFragment fragment = new ViewPagerFragment();
								// Once the gate is cached, the navigation restarts from a new
								// ViewPagerFragment.
								fragmentTransitionManager.resetTo(fragment);

							}
							return null;
						}
					}, Task.UI_THREAD_EXECUTOR);
		}
	}
	// When we get a parse Error we should only return the error message
	private String ToasterParseErrror(String error)
	{
		// A null error gives an empty message. Otherwise it takes the text after the first
		// <details> tag, up to the next </details> or to the end if there is none. For example,
		// "x<details>Bad id</details>y" gives "Bad id". Text without the tag is returned
		// unchanged.
		if (error == null) return "";
		if (error.contains("<details>"))
		{
			final String beginTag = "<details>";
			final String endTag = "</details>";
			int begin = error.indexOf(beginTag) + beginTag.length();
			return error.indexOf(endTag, begin) < 0 ? error.substring(begin) : error.substring(begin, error.indexOf(endTag, begin));
		}
		else
		{
			return error;
		}
	}
	@OnClick(R.id.gate_address_bottom_search_clear_button)
	public void clearTapped() {
		// Clearing the text fires afterTextChanged, but a length of zero is below the minimum, so
		// no search starts.
		mSearchEditText.setText("");
		// Resets the list to just the current address, if known, and drops all search results.
		addresses.clear();
		if (myAddress != null) {
			addresses.add(myAddress);
		}
		GatesAddressAdapter adapter = (GatesAddressAdapter) mAddressListView.getAdapter();
		adapter.notifyDataSetChanged();
	}

	private void showGeoResults(final String text) {
		// Takes a new sequence number before starting. Only the UI thread changes searchIndex, so
		// the later comparison needs no locking.
		final int index = ++searchIndex;

		Task.callInBackground(new Callable<List<Address>>() {
			@Override
			public List<Address> call() throws Exception {
				List<Address> result = new Geocoder(getActivity()).getFromLocationName(text, MAX_NUMBER_OF_RESULTS);
				// A null geocoder result becomes an empty list, so the success step needs no null
				// check.
				return (result == null) ? Collections.<Address>emptyList() : result;
			}
		}).onSuccess(new Continuation<List<Address>, Void>() {
			@Override
			public Void then(Task<List<Address>> task) throws Exception {
				// A stale result is dropped, for example search 3 finishing after search 4 has
				// started.
				if (index == searchIndex) {
					addresses.clear();
					if (myAddress != null) {
						addresses.add(myAddress);
					}
					addresses.addAll(task.getResult());
					if (mAddressListView != null) {
						GatesAddressAdapter adapter = (GatesAddressAdapter) mAddressListView.getAdapter();
						adapter.notifyDataSetChanged();
					}
				}
				return null;
			}
		}, Task.UI_THREAD_EXECUTOR);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the view fields, which is why the async continuations above check them
		// before use.
		ButterKnife.unbind(this);
	}
	public void onEvent(BleScanner.BeaconFoundEvent event) {
		// not used in this fragment.
	}

	public void onEvent(BleScanner.ScanFinishedEvent event) {
		// not used in this fragment.
	}

	public void onEventMainThread(GateController.VisibilityChangedEvent event) {
		// not used in this fragment.
	}

	public void onEventMainThread(BleScanner.DeviceFoundEvent event) {
		// not used in this fragment.
	}
}
