/*
 * Builds one grid cell per gate, showing its name and address with a toggle button and a settings
 * button, and passes button taps to a listener supplied by the host. getView either inflates a
 * one- or two-column layout and caches its child views as keyed tags on the row, or reads them
 * back from a recycled row, then binds the gate at that position. A tap on the toggle button draws
 * a circle on the row's animation image and plays a grow-then-fade animation before calling the
 * listener. The running animation sits in one field shared by all rows, so each new tap ends the
 * previous one. The toggle button shows a stored per-gate icon when its name resolves to a
 * drawable, and a default state drawable otherwise.
 */
package com.synorix.synorix.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.halcyon.squareprogressbar.SquareProgressBar;

import com.crashlytics.android.Crashlytics;
import com.synorix.core.storage.LocalStorage;
import com.synorix.hwbluetooth.BTCommands;
import com.synorix.synorix.base.models.OPGate;
import com.synorix.synorix.ui.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class AdapterGridViewGates extends BaseAdapter {

    private static final String TAG = "AdapterGridViewGates";

    private final AdapterGridViewGatesListener mListener;
    private final List<OPGate> mGates;
    private final Context mContext;

    private final BTCommands mBTCommands;
    private final int mScreenWidth;
    private TypedArray mColorsButton;
    private TypedArray mIconsButton;
    /**
     * Stays 0 below Lollipop; it is read only on Lollipop and later, where it holds the borderless
     * ripple background.
     */
    private int mBackgroundResourceId = 0;
    /**
     * One set shared by every row; setAnimationGrowShrink ends and cancels it before building the
     * next, so at most one ripple plays at a time.
     */
    private AnimatorSet mAnimSet;

    private final int mButtonSize;
    private final int mNumberOfColumns;

    public AdapterGridViewGates(Context applicationContext, List<OPGate> gates, BTCommands btCommands, int displayWidth,
                                int numberOfColumns,
                                AdapterGridViewGatesListener listener) {
        // Set data variables
        this.mContext = applicationContext;
        this.mGates = gates;
        this.mBTCommands = btCommands;
        this.mScreenWidth = displayWidth;
        // Integer division truncates: a 1081 px wide display gives 270 px buttons. The size is
        // applied only in multi-column mode.
        this.mButtonSize = mScreenWidth / 4;
        this.mNumberOfColumns = numberOfColumns;
        this.mListener = listener;

        // Get button colors and icons list
        mColorsButton = mContext.getResources().obtainTypedArray(R.array.buttons_colors);
        mIconsButton = mContext.getResources().obtainTypedArray(R.array.buttons_icons);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue outValue = new TypedValue();
            // Passing true resolves theme references, so resourceId is the drawable itself rather
            // than another attribute.
            mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
            mBackgroundResourceId = outValue.resourceId;
        }
    }

    @Override
    public int getCount() {
        return mGates.size();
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

        AutofitTextView tvGateName, tvGateLocation;
        ImageButton btnGateChangeState, btnGateSettings;
        RelativeLayout relItemGateMain;
        SquareProgressBar squareProgressBar;

        // A null view means a fresh row; otherwise the row is recycled and its cached children are
        // read back from its tags.
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The layout is chosen only at inflation. Recycled rows keep theirs, which stays
            // correct because the column count is final.
            if (mNumberOfColumns > 1) {
                view = inflater.inflate(R.layout.lo_grid_item_gate_two_columns, null);
            } else {
                view = inflater.inflate(R.layout.lo_grid_item_gate, null);
            }

            // Reusing our views
            relItemGateMain = view.findViewById(R.id.lorelItemGateMain);
            tvGateName = view.findViewById(R.id.tvGateName);
            tvGateLocation = view.findViewById(R.id.tvGateLocation);
            btnGateChangeState = view.findViewById(R.id.imgbtnGateStateChange);
            squareProgressBar = view.findViewById(R.id.progressGateWorking);
            btnGateSettings = view.findViewById(R.id.imgbtnGateSettings);
            ImageView ivAnimation = view.findViewById(R.id.ivAnimation);

            // The ripple is set once, at inflation; recycled rows keep it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnGateSettings.setBackgroundResource(mBackgroundResourceId);
            }

            // Views are keyed by their own ids, so several can be stored on one row without a
            // holder class. The else branch reads them back with the same keys, so both sides must
            // change together.
            view.setTag(R.id.lorelItemGateMain, relItemGateMain);
            view.setTag(R.id.tvGateName, tvGateName);
            view.setTag(R.id.tvGateLocation, tvGateLocation);
            view.setTag(R.id.imgbtnGateStateChange, btnGateChangeState);
            view.setTag(R.id.imgbtnGateSettings, btnGateSettings);
            view.setTag(R.id.progressGateWorking, squareProgressBar);
            // The animation image is attached to the button, not the row, because the click
            // listener only receives the button and reads the image back from it.
            btnGateChangeState.setTag(R.id.ivAnimation, ivAnimation);//Ajoute l'image du cercle à l'animation.

        } else {

            //Reusing the views

            relItemGateMain = (RelativeLayout) view.getTag(R.id.lorelItemGateMain);
            tvGateName = (AutofitTextView) view.getTag(R.id.tvGateName);
            tvGateLocation = (AutofitTextView) view.getTag(R.id.tvGateLocation);
            btnGateChangeState = (ImageButton) view.getTag(R.id.imgbtnGateStateChange);
            btnGateSettings = (ImageButton) view.getTag(R.id.imgbtnGateSettings);
            squareProgressBar = (SquareProgressBar) view.getTag(R.id.progressGateWorking);
            // Only recycled rows are set indeterminate here; freshly inflated rows keep the state
            // from the layout.
            squareProgressBar.setIndeterminate(true);
        }


        // If the list is null, the row is returned without any binding and the event is logged to
        // Crashlytics.
        if (mGates != null) {

            final OPGate currentGate = mGates.get(position);

            if (currentGate != null) {

                tvGateName.setText(currentGate.getName());
                tvGateLocation.setText(currentGate.getAddress());
                // Stores the bound gate on the main layout under idGate, so code holding the row
                // can get back to its gate.
                relItemGateMain.setTag(R.id.idGate, currentGate);

                // Listeners are replaced on every bind. A recycled row therefore reports the gate
                // it now shows, captured through the final currentGate.
                btnGateChangeState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageView imageView = (ImageView) v.getTag(R.id.ivAnimation);
                        drawCircleBackground(imageView);
                        setAnimationGrowShrink(imageView);

                        mListener.onGateToggleButtonClick(currentGate);

                    }
                });

                //Changes the icons on the gate button
                boolean iconApplied = false;
                // The returned value has isEmpty called on it directly, so the lookup must return
                // a non-null string; an empty string means no custom icon.
                String iconUri = LocalStorage.Companion.getInstance().getGateIcon(currentGate.getIdentifier());

                if (!(iconUri.isEmpty())) {
                    // Resolves the stored name to a drawable id in this package. getIdentifier
                    // returns 0 when no drawable has that name, and that case is skipped on the
                    // next line.
                    int imageResource = mContext.getResources().getIdentifier(iconUri, "drawable", mContext.getPackageName());
                    Drawable res = imageResource != 0 ? mContext.getDrawable(imageResource) : null;
                    if (res != null) {
                        btnGateChangeState.setBackground(mContext.getDrawable(R.drawable.background_gate_button));
                        // 50 raw pixels on each side, not dp, so the icon sits inset within the
                        // button background.
                        btnGateChangeState.setPadding(50, 50, 50, 50);
                        btnGateChangeState.setImageDrawable(res);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Context.getColor exists from Marshmallow; older versions use the
                            // Resources variant with the same tint.
                            btnGateChangeState.setColorFilter(mContext.getColor(R.color.cl_button), PorterDuff.Mode.SRC_IN);
                        } else {
                            btnGateChangeState.setColorFilter(mContext.getResources().getColor(R.color.cl_button), PorterDuff.Mode.SRC_IN);
                        }
                        iconApplied = true;
                    }

                }

                // Resets every property the icon branch sets (tint, background, padding, image),
                // so a recycled row that showed a custom icon does not carry it over to a gate
                // without one.
                if (!iconApplied) {
                    btnGateChangeState.clearColorFilter();
                    btnGateChangeState.setBackground(null);
                    btnGateChangeState.setPadding(0, 0, 0, 0);
                    btnGateChangeState.setImageDrawable(mContext.getDrawable(R.drawable.btn_gate_states));
                }


                btnGateSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onGateSettingsButtonPressed(currentGate);
                    }
                });

            }
        } else {
            Crashlytics.log(Log.ERROR, TAG, "Gates ArrayList was null");
        }

        // In multi-column mode the toggle button becomes a mButtonSize square on every bind, for
        // example 270 x 270 px on a 1080 px display. Single-column rows keep the size from the
        // layout.
        if (mNumberOfColumns > 1) {
            ViewGroup.LayoutParams params = btnGateChangeState.getLayoutParams();
            params.height = mButtonSize;
            params.width = mButtonSize;
            btnGateChangeState.setLayoutParams(params);
        }


        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawCircleBackground(ImageView aImageView) {
        // The cast requires circle_background to inflate as a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable)
                mContext.getResources().getDrawable(R.drawable.circle_background);

        // setBackground only exists from Jelly Bean, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            aImageView.setBackgroundDrawable(drawable);
        } else {
            aImageView.setBackground(drawable);
        }
    }


    /**
     * Setup and start the growing and shrink animation on the circle image view to create a microinteraction,
     * which indicates the user that the command is received.
     *
     * @param aImageView the ImageView where the circle background drawable was set
     */
    private void setAnimationGrowShrink(final ImageView aImageView) {

        //Growing and shrink

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofPropertyValuesHolder(aImageView,
                PropertyValuesHolder.ofFloat("scaleX", 0.5f, 12.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.5f, 12.0f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.7f));

        // The image grows from half size to 12 times its size while fading in to 0.7 alpha,
        // speeding up over 1200 ms.
        scaleXAnimator.setInterpolator(new AccelerateInterpolator());
        scaleXAnimator.setDuration(1200);

        //Fade out

        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(aImageView, "alpha", 0.7f, 0.0f);
        // The delay equals the grow duration, so the fade from 0.7 to 0 starts as the growth
        // finishes and the whole effect lasts 1500 ms.
        fadeAnim.setStartDelay(1200);
        fadeAnim.setDuration(300);

        // Start the animation
        if (mAnimSet != null) {
            // end() jumps the previous set to its final values and fires its end listener, hiding
            // the previous image. This happens before the new image is made visible, so the old
            // listener cannot hide it.
            mAnimSet.end();
            mAnimSet.cancel();
        }

        // The image must be visible for the animation to show; the end listener hides it again.
        aImageView.setVisibility(View.VISIBLE);
        mAnimSet = new AnimatorSet();
        mAnimSet.playTogether(scaleXAnimator, fadeAnim);


        mAnimSet.start();

        // Set the visibility of the imageview at the end of the animation
        mAnimSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when a later tap ends this set early.
                aImageView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Implemented by the host; both callbacks receive the gate bound to the tapped row.
     */
    public interface AdapterGridViewGatesListener {

        void onGateToggleButtonClick(OPGate gate);

        void onGateSettingsButtonPressed(OPGate gate);

    }

}
