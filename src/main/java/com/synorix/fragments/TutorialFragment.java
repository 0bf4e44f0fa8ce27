/*
 * Runs a five-step tutorial screen in which each tap on the main button advances a stage field,
 * updates the bubble text and reveals step images. The final tap and the skip button both mark the
 * tutorial completed and reset navigation to a PhoneFragment. onCreateView inflates and binds the
 * layout, injects dependencies and wires both buttons. Stages Two and Three are driven by
 * addCircleView, which adds two circle images behind the button, the second 300 ms after the
 * first. When the second circle's animation ends, the button is re-enabled and the text changes.
 * The button stays disabled while the circles animate, so a new tap cannot start another burst.
 */
package com.synorix.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.synorix.bluetooth.BleScanner;
import com.synorix.bluetooth.GateController;
import com.synorix.core.FragmentTransitionManager;
import com.synorix.core.SynoRixApplication;
import com.synorix.synorix.R;
import com.synorix.util.Preferences;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TutorialFragment extends Fragment {

    @Inject
    Context context;
    @Inject
    Preferences preferences;
    @Inject FragmentTransitionManager fragmentTransitionManager;

    @Bind(R.id.tutorial_button)
    ImageButton tutorialButton;
    @Bind(R.id.tutorial_bubble_label)
    TextView bubbleTextView;
    @Bind(R.id.tutorial_gate_bar)
    ImageView gateBarImageView;
    @Bind(R.id.tutorial_gate_layout)
    RelativeLayout gateImageLayout;
    @Bind(R.id.tutorial_third_step_image)
    ImageView thirdStepImage;
    @Bind(R.id.tutorial_fourth_step_image)
    ImageView fourthStepImage;
    @Bind(R.id.tutorial_fifth_step_image)
    ImageView fifthStepImage;

    /**
     * Stages advance one step per main-button tap, from One to Five, and changeBubbleText and
     * addCircleView both branch on the current value.
     */
    private enum TutorialStage {
        One, Two, Three, Four, Five
    }

    /**
     * Starts at One, so the first changeBubbleText call in onCreateView shows stage one's text.
     */
    private TutorialStage mTutorialStage = TutorialStage.One;
    private RelativeLayout mRootView;
    /**
     * Circles added to mRootView by addCircleView, kept so the stage Two tap can remove them from
     * the layout.
     */
    private List<ImageView> mCirclesImageViews = new ArrayList<ImageView>();
    /**
     * Number of circles in the current burst; it is reset to 0 on every main-button tap and
     * addCircleView stops adding at 2.
     */
    private int mNumberOfCircles = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, and the delayed runnable in addCircleView checks tutorialButton
        // for null, so a pending callback stops after this.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = (RelativeLayout) inflater.inflate(R.layout.fragment_tutorial, container, false);
        // Binding has to happen before the bound fields are used below, or they would still be
        // null.
        ButterKnife.bind(this, mRootView);
        // Supplies context, preferences and fragmentTransitionManager, which addCircleView and the
        // skip listener depend on.
        SynoRixApplication.getComponent(this).inject(this);

        tutorialButton.setOnClickListener(mMainButtonListener);

        Typeface cubano = Typeface.createFromAsset(getActivity().getAssets(), "fonts/cubano.ttf");
        bubbleTextView.setTypeface(cubano);

        // The later step images stay hidden until the tap or animation end that slides each one
        // in.
        thirdStepImage.setVisibility(View.GONE);
        fourthStepImage.setVisibility(View.GONE);
        fifthStepImage.setVisibility(View.GONE);

        Button skipButton = (Button) mRootView.findViewById(R.id.gate_phone_next_button);
        skipButton.setOnClickListener(mSkipTappedListener);

        changeBubbleText();

        return mRootView;
    }

    /**
     * Marks the tutorial completed and replaces navigation with a PhoneFragment. The main listener
     * reuses it on the final tap and passes null, because v is never read.
     */
    private View.OnClickListener mSkipTappedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            preferences.tutorialCompleted();
            PhoneFragment fragment = new PhoneFragment();

            fragmentTransitionManager.resetTo(fragment);
        }
    };

    private View.OnClickListener mMainButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resetting the counter lets each tap's addCircleView burst add a fresh pair of
            // circles.
            mNumberOfCircles = 0;

            switch(mTutorialStage) {
                // The stage becomes Two before addCircleView runs, so the circles use the stage
                // two drawable and the end listener takes the Two branch.
                case One:
                    tutorialButton.setEnabled(false);
                    mTutorialStage = TutorialStage.Two;
                    addCircleView();
                    break;

                case Two:
                    // Takes the circles from the previous tap off the screen before the next pair
                    // is added.
                    for (ImageView imgV : mCirclesImageViews) {
                        mRootView.removeView(imgV);
                    }
                    tutorialButton.setEnabled(false);
                    mTutorialStage = TutorialStage.Three;
                    addCircleView();
                    break;

                case Three:
                    // Four has no text of its own in changeBubbleText, so the bubble keeps stage
                    // three's text while the fourth image animates in.
                    mTutorialStage = TutorialStage.Four;
                    changeBubbleText();
                    fourthStepImage.setVisibility(View.VISIBLE);
                    Animation imageAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_image_coming_in_animation);
                    fourthStepImage.startAnimation(imageAnimation);
                    break;

                case Four:
                    // Once the stage is Five, changeBubbleText shows the string named for stage
                    // four.
                    mTutorialStage = TutorialStage.Five;
                    changeBubbleText();
                    fifthStepImage.setVisibility(View.VISIBLE);
                    Animation imageAnimation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_image_coming_in_animation);
                    fifthStepImage.startAnimation(imageAnimation2);
                    break;

                case Five:
                    // The final tap does the same as the skip button.
                    mSkipTappedListener.onClick(null);
                    break;
            }
        }

    };

    /**
     * Maps the current stage to a string resource. Four leaves the text as it is and Five uses the
     * stage four string, so five stages share four texts.
     */
    private void changeBubbleText() {
        switch (mTutorialStage) {
            case One:
                bubbleTextView.setText(getString(R.string.tutorial_stage_one_text));
                break;

            case Two:
                bubbleTextView.setText(getString(R.string.tutorial_stage_two_text));
                break;

            case Three:
                bubbleTextView.setText(getString(R.string.tutorial_stage_three_text));
                break;

            case Four:
                // No op.
                break;

            case Five:
                bubbleTextView.setText(getString(R.string.tutorial_stage_four_text));
                break;
        }
    }

    /**
     * Adds one circle behind the tutorial button and schedules itself again after 300 ms, and the
     * counter check ends the burst. Example: a tap resets the counter to 0, the first call raises
     * it to 1 and posts again, the second raises it to 2, attaches the end listener and posts, and
     * the third call returns at once.
     */
    private void addCircleView() {
        if (mNumberOfCircles == 2) return;
        mNumberOfCircles += 1;

        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        switch (mTutorialStage) {
            case Two:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tutorial_stage_two_circle));
                break;

            case Three:
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tutorial_stage_three_circle));

                // In stage three, the gate layout is taken off the root as the circles appear.
                mRootView.removeView(gateImageLayout);
                break;

            case One:
            case Four:
            case Five:
                // No op.
                break;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                10,
                10);

        // The four align rules tie the circle's edges to the tutorial button, so the circle sits
        // over the button's bounds.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, tutorialButton.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, tutorialButton.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_START, tutorialButton.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_END, tutorialButton.getId());

        imageView.setLayoutParams(layoutParams);
        Animation scaleAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_open_scale_animation);

        // Only the second circle of a burst gets the listener, so the stage work runs once per
        // burst, after the last circle has scaled.
        if (mNumberOfCircles == 2) {
            // Add animation listener.

            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // No op.
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // No op.
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    switch (mTutorialStage) {
                        case One:
                            // No op.
                            break;

                        case Two:
                            // Stage two finishes by changing the background, re-enabling the
                            // button, showing stage two's text and rotating the gate bar.
                            mRootView.setBackgroundColor(getResources().getColor(R.color.color_6));
                            tutorialButton.setEnabled(true);
                            changeBubbleText();

                            Animation gateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_gate_rotation);
                            gateBarImageView.startAnimation(gateAnimation);
                            break;

                        case Three:
                            // Stage three finishes by re-enabling the button, showing stage
                            // three's text and sliding in the third step image.
                            tutorialButton.setEnabled(true);
                            changeBubbleText();

                            thirdStepImage.setVisibility(View.VISIBLE);
                            Animation imageAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.tutorial_image_coming_in_animation);
                            thirdStepImage.startAnimation(imageAnimation);
                            break;

                        case Four:
                            // No op.
                            break;

                        case Five:
                            // No op.
                            break;

                    }
                }
            });
        }

        // Index 0 draws the circle first, behind the views already in the root.
        mRootView.addView(imageView, 0);
        mCirclesImageViews.add(imageView);
        imageView.startAnimation(scaleAnimation);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the repeat once the views are unbound or the fragment has no activity,
                // since the next call would touch both.
                if (tutorialButton == null || getActivity() == null) return;
                addCircleView();
            }
        }, 300);
    }

    /**
     * Empty handlers, so gate and scan events cause no change on this screen.
     */
    public void onEventMainThread(GateController.VisibilityChangedEvent event) {}

    public void onEvent(BleScanner.ScanFinishedEvent event) {}

    public void onEvent(BleScanner.BeaconFoundEvent event) {}

    public void onEventMainThread(BleScanner.DeviceFoundEvent event) {}
}
