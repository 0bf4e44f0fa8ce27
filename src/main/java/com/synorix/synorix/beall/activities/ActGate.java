/*
 * Shows the user's gates as a grid and is the hub from which each gate is opened over Bluetooth or
 * managed. The gate list is first read from the local database in onCreate. It is then replaced by
 * server results delivered as EventBus events, after a successful login, after the add-gate screen
 * reports success, or after a name or address change succeeds. A toggle tap goes through
 * permission, due-date and weekly-schedule checks before mBTCommands sends the command. A settings
 * tap builds an options dialog whose entries depend on the admin flag and the identifier prefix;
 * those entries lead to other screens, to edit dialogs whose outcome arrives later as an event, or
 * to an icon picker that calls back into onGateIconClick. onResume creates or re-registers the
 * Bluetooth objects that onPause releases, so the two must stay paired.
 */
package com.synorix.synorix.beall.activities;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur;
import com.synorix.core.ActBase;
import com.synorix.core.database.OPLocalData;
import com.synorix.core.storage.LocalStorage;
import com.synorix.core.utils.UtilSystem;
import com.synorix.hwbluetooth.BTCommands;
import com.synorix.hwbluetooth.ReceiverBluetoothAdapter;
import com.synorix.hwbluetooth.UtilsConvert;
import com.synorix.net.api.OPNetworkAPI;
import com.synorix.synorix.AppSynoRix;
import com.synorix.synorix.R;
import com.synorix.synorix.base.events.EventGateLog;
import com.synorix.synorix.base.events.EventGatesGetFailed;
import com.synorix.synorix.base.events.EventLogin;
import com.synorix.synorix.base.events.EventOPGateDataChangeResponseReceived;
import com.synorix.synorix.base.events.EventOPGatesReceived;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.base.models.OPScheduler;
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateAddress;
import com.synorix.synorix.base.net.requests.OPNetAPIReqChangeGateName;
import com.synorix.synorix.base.net.requests.OPNetAPIReqGates;
import com.synorix.synorix.base.net.requests.OPNetAPIReqInsertLog;
import com.synorix.synorix.ui.activities.ActAccessLogs;
import com.synorix.synorix.ui.activities.ActAdvancedSettings;
import com.synorix.synorix.ui.activities.ActAppSettings;
import com.synorix.synorix.ui.activities.ActGateAccess;
import com.synorix.synorix.ui.activities.ActGateAdmins;
import com.synorix.synorix.ui.activities.ActPayment;
import com.synorix.synorix.ui.activities.ActRationalShower;
import com.synorix.synorix.ui.adapters.AdapterGridViewGates;
import com.synorix.synorix.ui.adapters.AdapterGridViewIcons;
import com.synorix.synorix.ui.utils.BluetoothUtils;
import com.synorix.synorix.ui.utils.DialogUtils;
import com.synorix.synorix.ui.views.CustomDialog;

import eightbitlab.com.blurview.BlurView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;
import org.joda.time.DateTime;

public class ActGate extends ActRationalShower implements AdapterGridViewGates.AdapterGridViewGatesListener, DrawerLayout.DrawerListener, AdapterGridViewIcons.AdapterGridViewIconsListener {
    private static final String TAG = "ActGate";
    /**
     * Request code passed with the add-gate screen; onActivityResult refreshes the list only when
     * both this and the result code below match.
     */
    public static final int START_ACTIVITY_ADD_GATE_FOR_RESULT_REQUEST_CODE = 1976;
    /**
     * The add-gate screen has to finish with exactly this result code for the gate list to be
     * re-fetched from the server.
     */
    public static final int START_ACTIVITY_ADD_GATE_FOR_RESULT_RESULT_OK = 222;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;

    private AdapterGridViewGates mAdapterGridViewGates;
    private ArrayAdapter<String> mAdapter;
    private ImageButton mImageButtonTopBar;
    /**
     * Created lazily in initBT, or in toggleGate if it is still null, and shared with the grid
     * adapter so each cell can send commands.
     */
    private BTCommands                    mBTCommands;
    private BlurView                      mBlurView;
    private RelativeLayout                mRootView;
    /**
     * Lower end of the blur interpolation in onDrawerSlide; it is kept just above zero rather than
     * at zero.
     */
    private final float mMinBlurRadius = 0.0001f;
    /**
     * Blur radius used when the drawer is fully open, and the starting radius set in setupDrawer.
     */
    private final float mMaxBlurRadius = 25;
    /**
     * Replaced wholesale, never merged: first by the database rows in onCreate, then by each
     * server response in the EventOPGatesReceived handler.
     */
    private List<OPGate> mGateArrayList = new ArrayList<>();
    private GridView mGatesGridView;
    private ProgressBar mProgressGates;
    private ProgressBar mProgressGatesNetwork;
    private RelativeLayout mNoGatesLayout;
    private TextView mNoGatesTextView;
    private BluetoothLeScannerCompat mBluetoothLeScannerCompat;
    private ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);

        }
    };
    private Button mAddFirstGateButton;
    /**
     * A new instance is made and registered on every resume, and the same instance is unregistered
     * in onPause.
     */
    private ReceiverBluetoothAdapter mReceiverBluetoothAdapter;

    private View.OnClickListener OnClickimageButtonTopbar = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showMenu(ActGate.this);
        }
    };
    /**
     * Kept as a field so the data-change response handler, which runs later on an event, can
     * dismiss the edit dialog that is still showing its progress bar.
     */
    private AlertDialog mChangeDataAlertDialog;
    /**
     * Counts server retries after EventGatesGetFailed. It is reset only in onResume, so retries
     * used up stay used until the screen resumes again.
     */
    private int mRetriesGetGates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views must be looked up before setupDrawer, because it uses mDrawerList, mBlurView
        // and mRootView.
        setContentView(R.layout.act_gate);

        mImageButtonTopBar = (ImageButton) findViewById(R.id.topBarMenuButton);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the drawer backdrop to the blur view, which onDrawerSlide
        // drives.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mImageButtonTopBar.setOnClickListener(OnClickimageButtonTopbar);
        mDrawerList = (ListView) findViewById(R.id.navList);
        mGatesGridView = (GridView) findViewById(R.id.gatesGrid);

        mBlurView = (BlurView) findViewById(R.id.drawerBlur);
        mRootView = (RelativeLayout) findViewById(R.id.rlRootView);
        mNoGatesTextView = (TextView) findViewById(R.id.tvNoGates);

        mProgressGates = (ProgressBar) findViewById(R.id.pbGates);
        mProgressGatesNetwork = (ProgressBar) findViewById(R.id.pbGatesNetwork);
        mNoGatesLayout = (RelativeLayout) findViewById(R.id.rlNoGates);
        mAddFirstGateButton = (Button) findViewById(R.id.bAddFirstGate);
        mAddFirstGateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddGateScreen();
            }
        });
        setupDrawer();
        onHandleBluetoothPermissions();
        // Synchronous database read on the UI thread, so cached gates can be shown before any
        // server response arrives.
        mGateArrayList = OPLocalData.Companion.getInstance().getCoreDatabase().gateDao().getAll();
        // Draws nothing unless a previous gates update has been recorded; see handleGatesList.
        handleGatesList();

    }

    private void setupDrawer() {
        // The adapter is attached first so the item click listener set below acts on rows that
        // already exist.
        addDrawerItems();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(this);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // The drawer is closed first, and the option runs 250 ms later on a fresh Handler,
                // so the drawer starts closing before the chosen screen or dialog appears.
                mDrawerLayout.closeDrawer(GravityCompat.START);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMenuOptionSelect(position);
                    }
                }, 250);
            }

        });
        Drawable windowBackground = this.getWindow().getDecorView().getBackground();

        // The blur samples the root layout behind the drawer, drawing the window background where
        // the layout is transparent. It starts at the maximum radius, and onDrawerSlide lowers it
        // as the drawer moves.
        mBlurView.setupWith(mRootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new SupportRenderScriptBlur(this))
                .blurRadius(mMaxBlurRadius)

                .setHasFixedTransformationMatrix(true);
    }

    private void addDrawerItems() {
        String[] drawerTexts = getResources().getStringArray(R.array.drawer_texts_array);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, drawerTexts);
        mDrawerList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-renders the grid before initBT runs on this resume, so the new adapter gets whatever
        // mBTCommands holds at this moment.
        handleGatesList();
        initBT();
        // A fresh resume gets a new budget of server retries for EventGatesGetFailed.
        mRetriesGetGates = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with initBT in onResume: the BTCommands receiver and the adapter-state receiver
        // are both released here and registered again on the next resume.
        mBTCommands.releaseReceiver();
        unregisterReceiver(mReceiverBluetoothAdapter);
    }

    @Override
    public void onBluetoothPermissionsHandled(boolean granted) {
        onHandleLocationPermissions();
    }

    @Override
    public void onLocationPermissionsHandled(boolean granted) {
        // Only a location grant leads to checking Bluetooth itself; a refusal shows the final
        // rationale with the location request code.
        if (granted) {
            checkForBluetooth();
        } else {
            showFinalRationalForLocationPermissionRequest(this, ActBase.MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin event) {
        Log.d(TAG, "got EventLogin");
        // A zero code triggers the gate fetch. The only other code handled just hides the network
        // spinner; any other code leaves the spinner as it is.
        if (event.getCode().intValue() == 0) {
            Log.d(TAG, "asking to get gates");
            requestGatesFromServer();
        } else if (event.getCode().intValue() == -10002) {
            mProgressGatesNetwork.setVisibility(View.GONE);
        }
    }

    private void requestGatesFromServer() {
        // Fires the request with the app-wide user token and shows the network spinner; the result
        // comes back later as EventOPGatesReceived or EventGatesGetFailed.
        OPNetworkAPI.Companion.getInstance().callGates(new OPNetAPIReqGates(AppSynoRix.Companion.getAPP_INSTANCE().getUserToken()));
        mProgressGatesNetwork.setVisibility(View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOPGatesReceived event) {
        Log.d(TAG, "got Event Gates");
        // Runs on the main thread (ThreadMode.MAIN), so the views can be changed directly here.
        mProgressGatesNetwork.setVisibility(View.GONE);
        ((AppSynoRix) getApplication()).cleanStatus();
        // The server list replaces the local one completely; the grid is rebuilt from it only if
        // handleGatesList finds a recorded update time.
        mGateArrayList = event.getListGates();
        handleGatesList();


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventGatesGetFailed event) {
        // Starting from zero this gives two retries: the first failure retries (count 1), the
        // second retries (count 2), and the third hides the spinner with no further request.
        if (mRetriesGetGates < 2) {
            requestGatesFromServer();
            mRetriesGetGates++;
        } else {
            mProgressGatesNetwork.setVisibility(View.GONE);

        }
    }

    /**
     * Without a thread mode, EventBus delivers this on the posting thread. It only forwards the
     * log text to the server as a log entry flagged true with a zero value.
     */
    @Subscribe
    public void onEvent(EventGateLog event) {
        OPNetworkAPI.Companion.getInstance().callGateInsertLog(event.getGateIdentifier(), new OPNetAPIReqInsertLog(true, 0, event.getLog()));
    }


    /**
     * The whole method depends on LocalStorage's last-update value being positive. While it is
     * zero or less, the loading spinner stays up and neither the grid nor the empty layout
     * changes.
     */
    private void handleGatesList() {
        if (LocalStorage.Companion.getInstance().getLastGatesUpdate() > 0) {
            mProgressGates.setVisibility(View.GONE);
            // With at least one gate the empty-state layout is hidden and the grid adapter is
            // rebuilt; with none, the add-first-gate layout is shown.
            if (mGateArrayList.size() > 0) {
                mNoGatesLayout.setVisibility(View.GONE);
                updateGridWithGates();
            } else {
                mNoGatesLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showMenu(Context context) {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    private void onMenuOptionSelect(int position) {

        // Positions follow the order of the drawer_texts_array strings; a position with no case
        // does nothing.
        switch (position) {
            case 0:
                openAddGateScreen();
                break;

            case 1:
                openInstructionManualScreen();
                break;

            case 2:
                openWebsiteLink();
                break;

            case 3:
                openSendFeedbackScreen();
                break;

            case 4:
                openAppSettingsScreen();

                break;

            case 5:
                startRateAppFlow();
                break;
        }

    }

    private void openAddGateScreen() {
        Intent intent = new Intent(this, ActAddGate.class);
        startActivityForResult(intent, START_ACTIVITY_ADD_GATE_FOR_RESULT_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled or different result, leaves the list alone.
        if (requestCode == START_ACTIVITY_ADD_GATE_FOR_RESULT_REQUEST_CODE && resultCode == START_ACTIVITY_ADD_GATE_FOR_RESULT_RESULT_OK) {
            requestGatesFromServer();

        }
    }

    private void openSendFeedbackScreen() {
        this.openUrlInBrowser(getString(R.string.url_send_feedback));
    }

    private void openWebsiteLink() {
        this.openUrlInBrowser(getString(R.string.url_synorix_website));
    }

    private void openInstructionManualScreen() {
        this.openUrlInBrowser(getString(R.string.url_instruction_manual));
    }

    private void startRateAppFlow() {
        // Uses the market scheme with this app's own package name, so it needs an installed app
        // that handles that scheme to resolve the intent.
        this.openUrlInBrowser("market://details?id=" + getPackageName());
    }

    private void openUrlInBrowser(String url) {
        // An implicit ACTION_VIEW intent, so the system picks which installed app handles the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        this.startActivity(intent);
    }

    private void openAppSettingsScreen() {
        Intent intent = new Intent(this, ActAppSettings.class);
        this.startActivity(intent);
    }

    private void updateGridWithGates() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width in pixels is passed to the adapter, which can use it to size cells for
        // the chosen column count.
        int width = displayMetrics.widthPixels;
        int numColumns = 1;
        // Two columns are used only when the count is strictly greater than the stored threshold.
        // With a threshold of 4, four gates give one column and five give two.
        if (mGateArrayList.size() > LocalStorage.Companion.getInstance().getTwoColumnsGatesCountThreshold()) {
            numColumns = 2;
        }
        mGatesGridView.setNumColumns(numColumns);
        // A new adapter is built on each refresh instead of notifying the old one, so it always
        // holds the current list and the current mBTCommands reference.
        mAdapterGridViewGates = new AdapterGridViewGates(this, mGateArrayList, mBTCommands, width, numColumns, this);
        mGatesGridView.setAdapter(mAdapterGridViewGates);
    }

    private void initBT() {
        Log.d(TAG, "initializing BT");
        // The first call constructs BTCommands. Later resumes reuse it and only register its
        // receiver again, matching releaseReceiver in onPause.
        if (mBTCommands == null) {
            mBTCommands = new BTCommands(getMContext());
        } else {
            mBTCommands.registerReceiver(getMContext());
        }
        // The receiver is handed the same BTCommands instance, so adapter on/off broadcasts reach
        // the object that sends gate commands.
        mReceiverBluetoothAdapter = new ReceiverBluetoothAdapter();
        mReceiverBluetoothAdapter.setIBTCommands(mBTCommands);
        registerReceiver(mReceiverBluetoothAdapter,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

    }

    @Override
    public void onGateSettingsButtonPressed(OPGate aGate) {
        showGateSettings(mContext, aGate);
    }

    @Override
    public void onGateToggleButtonClick(OPGate aGate) {
        // The Bluetooth availability check is made before any permission or schedule logic;
        // without it the user only gets a short toast.
        if (BluetoothUtils.isBluetoothAvailable()) {
            toggleGate(mContext, aGate);
        } else {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggleGate(Context aContext, OPGate aGate) {
        // Returns whether Bluetooth permissions are already held. When they are not, nothing else
        // happens on this tap.
        boolean hasBTPermissions = onHandleBluetoothPermissions();
        if (hasBTPermissions) {
            // The schedule is evaluated, including a database read, even when the due date then
            // wins. An expired gate always shows the overdue alert, whatever the schedule says.
            boolean isAllowedToOpen = isAllowToOpen(aGate);
            if (isOverDueDate(aGate)) {
                DialogUtils.Companion.buildCustomAlertOverDueDate(mContext);
            } else if (isAllowedToOpen) {
                // Covers a toggle that arrives while mBTCommands has not yet been created by
                // initBT.
                if (mBTCommands == null) {
                    mBTCommands = new BTCommands(aContext);
                }
                vibrateDevice();
                // The radio address is derived from the gate identifier by UtilsConvert; the
                // identifier is sent along with it.
                mBTCommands.sendCommand(aGate.getIdentifier(), UtilsConvert.INSTANCE.getAddress(aGate.getIdentifier()));
            } else {
                // A refused attempt is still reported to the server, as a log entry flagged false
                // with the not-allowed text, before the dialog explains it to the user.
                OPNetworkAPI.Companion.getInstance().callGateInsertLog(aGate.getIdentifier(), new OPNetAPIReqInsertLog(false, 0, getString(R.string.log_not_allowed)));
                showNotAllowedToOpenGateRightNowDialog(this);
            }
        }
    }

    private boolean isOverDueDate(OPGate aGate) {
        // The due date is wrapped in a Joda DateTime and compared with the current instant; any
        // moment before now counts as overdue.
        DateTime expireDate = new DateTime(aGate.getDueDate());
        return expireDate.isBeforeNow();
    }

    private boolean isAllowToOpen(OPGate aGate) {
        // Admins skip every schedule check, so true is returned for them unchanged.
        boolean isAllowedToOpen = true;

        if (!aGate.isAdmin()) {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
            // Minutes since midnight, from 0 to 1439. For example, 14:30 gives 14 * 60 + 30 = 870,
            // which is compared directly with each schedule's start and end.
            int currentTimeInMinutes = currentHour * 60 + currentMinute;
            List<OPScheduler> schedulerList = OPLocalData.Companion.getInstance().getCoreDatabase().schedulerDao().getSchedulerForGate(aGate.getIdentifier());
            // a non-admin without any schedule may always open
            if (schedulerList.size() != 0) {
                isAllowedToOpen = false;
                // Schedules are tried in database order and the loop stops at the first one that
                // grants access. A schedule that matches neither the time window nor the day
                // leaves the result as the previous schedule set it.
                for (int i = 0; i < schedulerList.size(); i++) {
                    // schedule range lies within a single day
                    if (schedulerList.get(i).getTimeStart() < schedulerList.get(i).getTimeEnd()) {
                        // Both bounds are inclusive. For a schedule from 480 to 1020, a time of
                        // 1020 still matches, and the current weekday's flag decides.
                        if (schedulerList.get(i).getTimeStart() <= currentTimeInMinutes && schedulerList.get(i).getTimeEnd() >= currentTimeInMinutes) {
                            // Calendar.DAY_OF_WEEK yields one of these seven constants, so each
                            // case maps directly to the schedule's flag for that weekday.
                            switch (currentDay) {
                                case Calendar.SUNDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySunday();
                                    break;
                                case Calendar.MONDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayMonday();
                                    break;
                                case Calendar.TUESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayTuesday();
                                    break;
                                case Calendar.WEDNESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayWednesday();
                                    break;
                                case Calendar.THURSDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayThursday();
                                    break;
                                case Calendar.FRIDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayFriday();
                                    break;
                                case Calendar.SATURDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySaturday();
                                    break;
                            }
                        }
                    } else {
                        // schedule range wraps past midnight: part before midnight uses today
                        if (schedulerList.get(i).getTimeStart() <= currentTimeInMinutes && 24 * 60 >= currentTimeInMinutes) {
                            // The 24 * 60 bound can never fail, because the current time tops out
                            // at 1439, so only the start bound matters. With a window from 1320 to
                            // 120, at 23:00 (1380) on a Tuesday the Tuesday flag is used.
                            switch (currentDay) {
                                case Calendar.SUNDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySunday();
                                    break;
                                case Calendar.MONDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayMonday();
                                    break;
                                case Calendar.TUESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayTuesday();
                                    break;
                                case Calendar.WEDNESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayWednesday();
                                    break;
                                case Calendar.THURSDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayThursday();
                                    break;
                                case Calendar.FRIDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayFriday();
                                    break;
                                case Calendar.SATURDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySaturday();
                                    break;
                            }
                        }
                        // part after midnight uses the previous day
                        if (currentTimeInMinutes >= 0 && schedulerList.get(i).getTimeEnd() >= currentTimeInMinutes) {
                            // The zero bound always holds, so only the end bound matters, and
                            // yesterday's flag is checked. With the same 1320 to 120 window, at
                            // 01:00 (60) on a Tuesday the Monday flag decides. Equal start and end
                            // also take this branch, so such a schedule covers the whole day,
                            // split between today's and yesterday's flags.
                            switch (currentDay) {
                                case Calendar.SUNDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySaturday();
                                    break;
                                case Calendar.MONDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDaySunday();
                                    break;
                                case Calendar.TUESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayMonday();
                                    break;
                                case Calendar.WEDNESDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayTuesday();
                                    break;
                                case Calendar.THURSDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayWednesday();
                                    break;
                                case Calendar.FRIDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayThursday();
                                    break;
                                case Calendar.SATURDAY:
                                    isAllowedToOpen = schedulerList.get(i).getDayFriday();
                                    break;
                            }
                        }
                    }
                    // Stopping at the first true keeps a later, non-matching schedule from leaving
                    // a value of false behind.
                    if (isAllowedToOpen) {
                        break;
                    }
                }
            }
        }
        return isAllowedToOpen;
    }

    private void showNotAllowedToOpenGateRightNowDialog(Context aContext) {
        final CustomDialog customDialog = new CustomDialog(aContext);
        customDialog.setMessage(getString(R.string.error_message_do_not_have_permission_to_open_gate));
        // The OK button has an empty listener; it only supplies the label, and any dismissal is
        // left to CustomDialog.
        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, getString(R.string.ok));
        customDialog.removeNegativeButton();
        customDialog.removeCloseButton();
        customDialog.show();
    }

    public void showGateSettings(Context context, OPGate aGate) {

        ArrayList<String> optionList = new ArrayList<String>();
        // The base options come from one of two string arrays, chosen by the admin flag. Their
        // order must match the position cases in the two select handlers below.
        if (aGate.isAdmin()) {
            optionList.addAll(Arrays.asList(getResources().getStringArray(R.array.gate_menu_admin_texts_array)));
        } else {
            optionList.addAll(Arrays.asList(getResources().getStringArray(R.array.gate_menu_regular_texts_array)));
        }
        // Prefix checks are case-insensitive because the identifier is lower-cased first.
        String identifierString = aGate.getIdentifier().toLowerCase();
        // Advanced settings are added only for admins on gates whose identifier starts with either
        // of these prefixes; payment is added for any user when the identifier starts with the
        // first prefix. For an admin the admin handler reaches payment at position 6 only when
        // both entries were appended.
        if (aGate.isAdmin() && (identifierString.startsWith("ox") || identifierString.startsWith("og"))) {
            optionList.add(getString(R.string.menu_gate_advance_settings));
        }
        if (identifierString.startsWith("ox")) {
            optionList.add(getString(R.string.menu_gate_payment));
        }

        AlertDialog dialog = getGateSettingsAlertDialogWithOptions(context, optionList, aGate);
        dialog.show();
    }

    private AlertDialog getGateSettingsAlertDialogWithOptions(Context aContext, ArrayList<String> optionList, OPGate aGate) {
        final OPGate gate = aGate;
        LayoutInflater inflaterSelect = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutSelect = inflaterSelect.inflate(R.layout.dlg_menu_options, null);
        ((ImageView) layoutSelect.findViewById(R.id.imgDlgSelectLogo)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mContext, gate.getIdentifier(), Toast.LENGTH_LONG).show();
                return true;
            }
        });
        TextView dialogTitleText = (TextView) layoutSelect.findViewById(R.id.txtDlgSelectTitle);
        dialogTitleText.setVisibility(View.VISIBLE);

        String gateTitle = aGate.getName();

        // A missing or empty name falls back to the address; the length check below assumes that
        // address is not null.
        if (gateTitle == null || gateTitle.isEmpty()) {
            gateTitle = aGate.getAddress();
        }

        // Titles longer than 12 characters are shrunk to 17 so they fit; for example, a
        // 15-character name is drawn at 17 while a 10-character one keeps the layout's size.
        if (gateTitle.length() > 12) {
            dialogTitleText.setTextSize(17);
        }
        dialogTitleText.setText(gateTitle);
        ListView optionsListView = (ListView) layoutSelect.findViewById(R.id.lstDlgSelectBuilding);
        optionsListView.setAdapter(new ArrayAdapter<String>(aContext, android.R.layout.simple_list_item_1, optionList));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(aContext);
        dialogBuilder.setView(layoutSelect);
        final AlertDialog alertDialog = dialogBuilder.create();


        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The admin flag picks the handler here as it picked the string array above, so a
                // position always means the same entry in both places.
                if (aGate.isAdmin()) {
                    onGateAdminSettingsOptionSelect(position, aGate);
                } else {
                    onGateRegularSettingsOptionSelect(position, aGate);
                }
                // The dialog is dismissed after the handler runs, so any screen or dialog the
                // handler opens is started first.
                alertDialog.dismiss();
            }
        });
        return alertDialog;
    }

    private void onGateRegularSettingsOptionSelect(int position, OPGate aGate) {

        // Positions follow gate_menu_regular_texts_array; case 3 is the payment entry appended in
        // showGateSettings, and it is the last case, so it needs no break.
        switch (position) {
            case 0:
                openGateAdminsScreen(aGate);
                break;

            case 1:
                openChangeNameRegularUserDialog(aGate);
                break;

            case 2:
                openIconSelectionScreen(aGate);
                break;
            case 3:
                openPaymentScreen(aGate);
        }
    }

    private void onGateAdminSettingsOptionSelect(int position, OPGate aGate) {

        // Positions follow gate_menu_admin_texts_array, followed by the advanced-settings and
        // payment entries appended in showGateSettings; a position without a case does nothing.
        switch (position) {
            case 0:
                openManageAccessScreen(aGate);
                break;
            case 1:
                openLogActivityScreen(aGate);
                break;
            case 2:
                openChangeNameAdminUserDialog(aGate);
                break;
            case 3:
                openAddressChangeScreen(aGate);
                break;
            case 4:
                openIconSelectionScreen(aGate);
                break;
            case 5:
                openAdvanceSettingsScreen(aGate);
                break;
            case 6:
                openPaymentScreen(aGate);
                break;
        }
    }

    private void openChangeNameAdminUserDialog(OPGate aGate) {
        // Admin name change: the first flag is false, so the dialog shows the extra user notice.
        showChangeInfoDialog(false, true, ActGate.this, aGate);

    }

    private void openChangeNameRegularUserDialog(OPGate aGate) {
        showChangeInfoDialog(true, true, ActGate.this, aGate);
    }

    /**
     * isRegularUser selects which request is sent and whether the notice is shown; isNameChange
     * selects name or address for the prefill, the title and the request. The dialog stays open
     * after OK until the response event dismisses it.
     */
    private void showChangeInfoDialog(boolean isRegularUser, boolean isNameChange, Context aContext, OPGate aGate) {

        LayoutInflater inflaterSelect = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutSelect = inflaterSelect.inflate(R.layout.dlg_edit_text, null);
        TextView dialogTitle = (TextView) layoutSelect.findViewById(R.id.txtDlgSelectTitle);
        TextView dialogUserNotice = (TextView) layoutSelect.findViewById(R.id.tvUserNotice);
        final EditText infoChangedEditText = (EditText) layoutSelect.findViewById(R.id.etChangedField);
        final Button cancelButton = (Button) layoutSelect.findViewById(R.id.btnDlgEditTextCancel);
        final Button okButton = (Button) layoutSelect.findViewById(R.id.btnDlgEditTextOk);
        final ProgressBar changingDataProgressBar = (ProgressBar) layoutSelect.findViewById(R.id.pbChangingDataProgress);

        dialogTitle.setVisibility(View.VISIBLE);
        // The current value is used both as the hint and as the starting text, so the user edits
        // it in place instead of typing it from scratch.
        if (isNameChange) {
            infoChangedEditText.setHint(aGate.getName());
            infoChangedEditText.setText(aGate.getName());

        } else {
            infoChangedEditText.setHint(aGate.getAddress());
            infoChangedEditText.setText(aGate.getAddress());
        }

        // The notice shows only when an admin changes a name; regular-user edits and address edits
        // leave it hidden.
        if (!isRegularUser && isNameChange) {
            dialogUserNotice.setVisibility(View.VISIBLE);
        }


        dialogTitle.setText(isNameChange ? getString(R.string.change_name_title) : getString(R.string.change_address_title));
        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setView(layoutSelect);

        // Stored in the shared field so the response handler can dismiss it. Opening another edit
        // dialog replaces the reference.
        mChangeDataAlertDialog = builder.create();
                cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChangeDataAlertDialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent with the raw field text, with no trimming or empty check.
                if (isNameChange) {
                    if (isRegularUser) {
                        runChangeNameMethodForRegularUser(aGate, infoChangedEditText.getText().toString());
                    } else {
                        runChangeNameMethodForAdminUser(aGate, infoChangedEditText.getText().toString());
                    }
                } else {
                    runChangeAddressMethodForAdminUser(aGate, infoChangedEditText.getText().toString());
                }
                // After OK every control is disabled and dimmed to half opacity, and the progress
                // bar is shown. This stops duplicate submissions while the request is in flight;
                // only the response event closes the dialog.
                cancelButton.setEnabled(false);
                cancelButton.setAlpha(0.5f);
                okButton.setEnabled(false);
                okButton.setAlpha(0.5f);
                infoChangedEditText.setEnabled(false);
                infoChangedEditText.setAlpha(0.5f);
                changingDataProgressBar.setVisibility(View.VISIBLE);
                dialogTitle.setText(isNameChange ? getString(R.string.changing_name_title) : getString(R.string.changing_address_title));
            }
        });

        mChangeDataAlertDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent (EventOPGateDataChangeResponseReceived event) {
        // Dismisses the edit dialog saved by showChangeInfoDialog before showing the result.
        mChangeDataAlertDialog.dismiss();
        showDataChangeResultDialog(event);
        // Only a successful change triggers a server refresh; a failed change leaves the current
        // grid as it is.
        if (event.getDidDataChanged()) {
            //reload
            requestGatesFromServer();
        }
    }

    private void showDataChangeResultDialog (EventOPGateDataChangeResponseReceived event) {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, getString(R.string.ok));
        // The message is two words or phrases joined by a space: the field ("name" or "address",
        // from isNameData), then the success or failure text, from getDidDataChanged.
        dialog.setMessage(String.format("%s %s", event.isNameData() ?  getString(R.string.name) : getString(R.string.address) ,event.getDidDataChanged() ? getString(R.string.changed_successfully) : getString(R.string.was_not_changed)));
        dialog.removeCloseButton();
        dialog.removeNegativeButton();
        dialog.show();
    }


    private void runChangeAddressMethodForAdminUser(OPGate AGate, String newOPGateAddress) {
        // The new address is sent together with two zero numeric values; the response comes back
        // as an EventOPGateDataChangeResponseReceived.
        OPNetworkAPI.Companion.getInstance().callChangeGateAddress(AGate.getIdentifier(), new OPNetAPIReqChangeGateAddress(newOPGateAddress, 0.0, 0.0));
    }

    private void runChangeNameMethodForAdminUser(OPGate aGate, String newOPGateName) {
        // The admin and regular-user name changes currently send the same request to the same
        // endpoint, keyed by the gate identifier.
        OPNetworkAPI.Companion.getInstance().callChangeGateName(aGate.getIdentifier(), new OPNetAPIReqChangeGateName(newOPGateName));
    }

    private void runChangeNameMethodForRegularUser(OPGate aGate, String newOPGateName) {
        OPNetworkAPI.Companion.getInstance().callChangeGateName(aGate.getIdentifier(), new OPNetAPIReqChangeGateName(newOPGateName));
    }

    private void openAddressChangeScreen(OPGate aGate) {
        showChangeInfoDialog(false, false, ActGate.this, aGate);
    }

    private void openIconSelectionScreen(final OPGate gate) {
        showChooseIconDialog(this, gate);
    }

    private void showChooseIconDialog(Context aContext, OPGate aGate) {
        LayoutInflater inflaterSelect = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layoutSelect = inflaterSelect.inflate(R.layout.dlg_icon_options, null);
        ImageView logo = (ImageView) layoutSelect.findViewById(R.id.imgDlgSelectLogo);

        TextView dialogTitleText = (TextView) layoutSelect.findViewById(R.id.txtDlgSelectTitle);
        dialogTitleText.setVisibility(View.VISIBLE);

        String optionTitle = aGate.getName();

        if (optionTitle == null || optionTitle.isEmpty()) {
            optionTitle = aGate.getAddress();
        }

        // Unlike the settings dialog title, this one tolerates a null fallback address. The shrink
        // rule is the same: more than 12 characters gives a text size of 17.
        if (optionTitle != null && optionTitle.length() > 12) {
            dialogTitleText.setTextSize(17);
        }

        dialogTitleText.setText(String.format("%s %s", getString(R.string.select_icon_for), optionTitle));

        AlertDialog.Builder builder = new AlertDialog.Builder(aContext);
        builder.setView(layoutSelect);
        final AlertDialog alertDialog = builder.create();

        GridView icons = (GridView) layoutSelect.findViewById(R.id.gvDlgSelectIcon);
        // The adapter gets this activity as its listener and the dialog itself, so a tapped icon
        // is reported to onGateIconClick and the adapter can close the dialog.
        AdapterGridViewIcons adapterGridViewIcons = new AdapterGridViewIcons(this, this, aGate, alertDialog);
        icons.setAdapter(adapterGridViewIcons);
        ((ImageView) layoutSelect.findViewById(R.id.imgDlgErrClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }

    private void openGateAdminsScreen(OPGate aGate) {
        Intent intent = new Intent(this, ActGateAdmins.class);
        addGateIntentParametersAndOpenActivity(aGate, intent);
    }

    private void openManageAccessScreen(OPGate aGate) {
        Intent intent = new Intent(this, ActGateAccess.class);
        addGateIntentParametersAndOpenActivity(aGate, intent);
    }

    private void addGateIntentParametersAndOpenActivity(OPGate aGate, Intent aIntent) {
        // The target screens receive the gate only through these three string extras: identifier,
        // name and address.
        aIntent.putExtra("gateId", aGate.getIdentifier());
        aIntent.putExtra("gateName", aGate.getName());
        aIntent.putExtra("gateAddress", aGate.getAddress());
        startActivity(aIntent);
    }

    private void openAdvanceSettingsScreen(final OPGate aGate) {
        showOpenAdvancedSettingsValidationsDialog(this, aGate);
    }

    private void showOpenAdvancedSettingsValidationsDialog(Context aContext, final OPGate aGate) {
        final CustomDialog customDialog = new CustomDialog(aContext);
        customDialog.setMessage(getString(R.string.error_message_open_advance_settings_validation));
        // Only the positive answer opens the advanced settings screen, with the same three gate
        // extras; the negative listener does nothing.
        customDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActGate.this, ActAdvancedSettings.class);
                addGateIntentParametersAndOpenActivity(aGate, intent);
            }
        }, getString(R.string.yes));

        customDialog.setNegativeButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }, getString(R.string.no));
        customDialog.removeCloseButton();
        customDialog.show();
    }

    private void openLogActivityScreen(OPGate aGate) {
        Intent intent = new Intent(this, ActAccessLogs.class);
        addGateIntentParametersAndOpenActivity(aGate, intent);
    }

    private void openPaymentScreen(OPGate aGate) {
        Intent intent = new Intent(this, ActPayment.class);
        addGateIntentParametersAndOpenActivity(aGate, intent);
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
        mBlurView.setVisibility(View.VISIBLE);
        // Maps the slide offset linearly onto the blur range. An offset of 0 gives 0.0001, 1 gives
        // 25, and 0.5 gives about 12.5.
        float currentOffset = mMaxBlurRadius - (1 - slideOffset) * (mMaxBlurRadius - mMinBlurRadius);
        // Radii of 2 or less, which means offsets below roughly 0.08, hide the blur view instead
        // of drawing a faint blur.
        if (currentOffset > 2) {
            mBlurView.blurRadius(currentOffset);
        } else {
            mBlurView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void showPermissionRationalDialogForPermission(int aPermission) {
        // Forwards the base class's request for a rationale to its own dialog helper, with this
        // activity as the context.
        showRationalForPermissionRequest(this, aPermission);
    }

    @Override
    public void onGateIconClick(String aBigIconURL, OPGate aGate) {
        // Only the file-name part of the icon URL is stored per gate. The special "no_icon" name
        // is stored as an empty value instead of a file name.
        String iconFilePath = UtilSystem.INSTANCE.getFileNameFromPath(aBigIconURL);
        if (iconFilePath.equals("no_icon")) {
            LocalStorage.Companion.getInstance().setGateIcon(aGate.getIdentifier(), "");
        } else {
            LocalStorage.Companion.getInstance().setGateIcon(aGate.getIdentifier(), iconFilePath);
        }
        // The icon choice lives in LocalStorage, not in the gate list, so the existing adapter
        // only needs to redraw, not be rebuilt.
        mAdapterGridViewGates.notifyDataSetChanged();
    }
}
