/*
 * Shows each entry of the buttons_icons resource array as a tinted image button in a grid for
 * choosing a gate's icon. A tap passes the entry's string and the gate given at construction to
 * the listener, then dismisses the dialog given at construction, so that dialog must already exist
 * when the adapter is built. Row views come from one layout and are cached on the row as keyed
 * tags.
 */
package com.synorix.synorix.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.ui.R;

public class AdapterGridViewIcons extends BaseAdapter {

    private static final String TAG = "AdapterGridViewGates";

    private final AdapterGridViewIconsListener mListener;
    private final Context mContext;
    private OPGate mGate;

    private TypedArray mIconArray;
    private int mBackgroundResourceId = 0;
    private AlertDialog mAlertDialog;

    public AdapterGridViewIcons(Context applicationContext, AdapterGridViewIconsListener mListener, OPGate gate, AlertDialog alertDialog) {
        // Set data variables
        this.mContext = applicationContext;
        this.mListener = mListener;
        this.mGate = gate;
        this.mAlertDialog = alertDialog;

        // The array is the data source: its length is the count, and grid position n shows entry
        // n.
        mIconArray = mContext.getResources().obtainTypedArray(R.array.buttons_icons);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            // Resolving with true gives the borderless ripple drawable id, which is applied to
            // every icon button on Lollipop and later.
            mBackgroundResourceId = outValue.resourceId;
        }
    }

    @Override
    public int getCount() {
        return mIconArray.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ImageButton btnIcon;
        RelativeLayout relItemGateMain;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            view = inflater.inflate(R.layout.lo_grid_item_icon_two_columns, null);


            // Reusing our views
            relItemGateMain = view.findViewById(R.id.lorelItemGateMain);
            btnIcon = view.findViewById(R.id.imgbtnGateIcon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnIcon.setBackgroundResource(mBackgroundResourceId);
            }

            view.setTag(R.id.lorelItemGateMain, relItemGateMain);
            // The button is stored under the imgbtnGateStateChange key, and the recycle branch
            // reads it back with that same key.
            view.setTag(R.id.imgbtnGateStateChange, btnIcon);


        } else {

            //Reusing the views

            relItemGateMain = (RelativeLayout) view.getTag(R.id.lorelItemGateMain);
            btnIcon = (ImageButton) view.getTag(R.id.imgbtnGateStateChange);

        }


        if (mIconArray != null) {

            final Drawable res = mIconArray.getDrawable(position);
            // This string, not the drawable or a resource id, is what the listener receives when
            // the icon is picked.
            final String fullName = mIconArray.getString(position);
            Log.d(TAG, "selected icon : " + mIconArray.getDrawable(position) + " - " + fullName);

            btnIcon.setImageDrawable(res);

            // Context.getColor needs Marshmallow; both branches tint the icon with the same
            // cl_button colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnIcon.setColorFilter(mContext.getColor(R.color.cl_button), PorterDuff.Mode.SRC_IN);
            } else {
                btnIcon.setColorFilter(mContext.getResources().getColor(R.color.cl_button), PorterDuff.Mode.SRC_IN);
            }

            // Entries without a drawable get no click listener from this bind.
            if (res != null) {

                btnIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener runs before the dialog closes, so it still sees the dialog
                        // open while handling the choice.
                        mListener.onGateIconClick(fullName, mGate);

                        mAlertDialog.dismiss();

                    }
                });
            }

        } else {
            Crashlytics.log(Log.ERROR, TAG, "icons ArrayList was null");
        }

        return view;
    }


    public interface AdapterGridViewIconsListener {

        void onGateIconClick(String iconUrl, OPGate gate);

    }

}
