/*
 * Supplies one page per gate to a PagerAdapter, reading each gate by position from the shared
 * HashMapListGates instance. Each page has a button that posts a working-status event on the
 * EventBus and then asks the IBTCommands object to send a command to that gate's address. Each
 * page also has a star that sets or clears the gate stored as "my room" in LocalStorage. The
 * pressed button's progress bar is remembered so that progressBarShow and progressBarHide can
 * toggle it on the UI thread.
 */
package com.synorix.synorix.beall.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synorix.core.AppBase;
import com.synorix.core.storage.LocalStorage;
import com.synorix.core.structures.HashMapListGates;
import com.synorix.hwbluetooth.IBTCommands;
import com.synorix.hwbluetooth.UtilsConvert;
import com.synorix.synorix.R;
import com.synorix.synorix.base.enums.EWorkingStatus;
import com.synorix.synorix.base.events.EventWorkingStatus;

import org.greenrobot.eventbus.EventBus;

public class AdapterGates extends PagerAdapter {

    private static final String TAG = "AdapterGates";

    private Context mContext;
    private boolean mEnabled;
    private AppBase mAppBase;
    private LayoutInflater mLayoutInflater;
    private HashMapListGates mHashMapListGates;
    private IBTCommands mIBTCommands;
    /**
     * Holds the progress bar of the page whose gate button was pressed last. It is null until the
     * first press and is replaced on each press, so only that page's bar is shown or hidden.
     */
    private ProgressBar mProgressBar;

    public AdapterGates(Context _context, IBTCommands iBTCommands) {
        mContext = _context;
        mAppBase = (AppBase)_context.getApplicationContext();
        mIBTCommands = iBTCommands;
        mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHashMapListGates = HashMapListGates.Companion.getInstance();
    }

    @Override
    public int getCount() {
        return mHashMapListGates.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages. This
     * is how the star icons and hint text refresh after the stored room changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ViewGroup viewGroup = null;
        RelativeLayout mainLayout = null;
        ImageButton imgButton = null;
        ImageView imgHelp = null;
        ImageView imgmyRoom = null;
        TextView setMyRoomText = null;

        viewGroup = (ViewGroup)mLayoutInflater.inflate(R.layout.lo_page_gate, container, false);
        mainLayout = viewGroup.findViewById(R.id.lorelPageGateMain);

        imgButton = mainLayout.findViewById(R.id.imgPageGateButton);
        setMyRoomText = mainLayout.findViewById(R.id.txtPageGateSetMyRoom);

        imgButton.setColorFilter(ContextCompat.getColor(mContext, R.color.colorToTest), PorterDuff.Mode.ADD);
        // The page's own progress bar is stored as the button's tag, so the click handler can find
        // the bar that belongs to this page.
        imgButton.setTag(mainLayout.findViewById(R.id.progPageGateWorking));
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar = (ProgressBar)v.getTag();
                // The position is captured when the page is built. Every page is rebuilt on
                // notifyDataSetChanged, so it stays in step with the gate list as long as the
                // adapter is notified after the list changes.
                sendCommandToGate(mHashMapListGates.getGateByPosition(position).getIdentifier());
            }
        });

        imgHelp = mainLayout.findViewById(R.id.imgPageGateHelp);
        imgHelp.setOnClickListener(OnClickHelp);

        imgmyRoom = mainLayout.findViewById(R.id.imgPageGateMyRoom);
        imgmyRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares identifiers ignoring case. If this gate is already the stored room, the
                // stored value is cleared to an empty string. Otherwise this gate replaces the
                // previous one, so only one identifier is ever stored.
                if(mHashMapListGates.getGateByPosition(position).getIdentifier().compareToIgnoreCase(LocalStorage.Companion.getInstance().getMyRoomIdentifier()) == 0) {
                    LocalStorage.Companion.getInstance().setMyRoomIdentifier("");
                    ((ImageView) v).setImageResource(R.drawable.ic_icon_star_off);
                } else {
                    LocalStorage.Companion.getInstance().setMyRoomIdentifier(mHashMapListGates.getGateByPosition(position).getIdentifier());
                    ((ImageView)v).setImageResource(R.drawable.ic_icon_star_on);
                }
                // Rebuilds all pages so that the star and hint on every page, including the
                // previously starred gate, match the new stored value.
                notifyDataSetChanged();
            }
        });
        Log.d(TAG, "before setting my room icon : " + LocalStorage.Companion.getInstance().getMyRoomIdentifier());
        // Shows the filled star and hides the set-my-room hint only when the stored identifier
        // equals this gate's identifier exactly. Any other value, including an empty string after
        // clearing, gives the empty star and a visible hint.
        if(LocalStorage.Companion.getInstance().getMyRoomIdentifier().compareTo(mHashMapListGates.getGateByPosition(position).getIdentifier()) == 0) {
            imgmyRoom.setImageResource(R.drawable.ic_icon_star_on);
            setMyRoomText.setVisibility(View.GONE);
        } else {
            imgmyRoom.setImageResource(R.drawable.ic_icon_star_off);
            setMyRoomText.setVisibility(View.VISIBLE);
        }
        imgmyRoom.invalidate();

        container.addView(viewGroup);
        return viewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * Does nothing when no IBTCommands was given. The working-status event is posted before the
     * command, so listeners see the connecting state first. Both steps take the device address
     * from the gate identifier through UtilsConvert.
     */
    private void sendCommandToGate(String gateIdentifier) {
        if(mIBTCommands != null) {
            EventBus.getDefault().post(new EventWorkingStatus(EWorkingStatus.WS_TRYING_TO_CONNECT, UtilsConvert.INSTANCE.getAddress(gateIdentifier), gateIdentifier));
            mIBTCommands.sendCommand(gateIdentifier, UtilsConvert.INSTANCE.getAddress(gateIdentifier));
        }
    }

    private View.OnClickListener OnClickHelp = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doShowHelp();
        }
    };

    private void doShowHelp() {
    }

    /**
     * Posts to the UI thread so it can be called from any thread, and only views are changed
     * there. The cast needs the adapter's context to be an Activity. Nothing happens before any
     * gate button has been pressed.
     */
    public void progressBarShow() {
        if(mProgressBar != null) {
            Activity activity = (Activity)mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mProgressBar.getVisibility() != View.VISIBLE)
                        mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Mirrors progressBarShow but uses GONE, so the hidden bar takes no layout space.
     */
    public void progressBarHide() {
        if(mProgressBar != null) {
            Activity activity = (Activity)mContext;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mProgressBar.getVisibility() != View.GONE)
                        mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    public void setEnabled(boolean enabled) {mEnabled = enabled;}
}
