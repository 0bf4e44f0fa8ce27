/*
 * Copies seven views from an inflated layout into the annotated fields of a TutorialFragment, and
 * later clears them. bind looks up each required view by resource id through the ButterKnife
 * Finder and casts it to the field's widget type. unbind sets each of those fields back to null.
 * The fragment calls bind right after inflating its layout and unbind when its view is destroyed,
 * so the fields hold views only between those two calls.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synorix.synorix.R;

public class TutorialFragment$$ViewBinder<T extends com.synorix.fragments.TutorialFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView throws with the quoted field description when source has no view with
        // this id, so binding stops at the first missing view.
        view = (View) finder.findRequiredView(source, R.id.tutorial_button, "field 'tutorialButton'");
        // castView reports the same description if the found view is not of the field's type, here
        // an ImageButton.
        target.tutorialButton = (ImageButton) finder.castView(view, R.id.tutorial_button, "field 'tutorialButton'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_bubble_label, "field 'bubbleTextView'");
        target.bubbleTextView = (TextView) finder.castView(view, R.id.tutorial_bubble_label, "field 'bubbleTextView'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_gate_bar, "field 'gateBarImageView'");
        target.gateBarImageView = (ImageView) finder.castView(view, R.id.tutorial_gate_bar, "field 'gateBarImageView'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_gate_layout, "field 'gateImageLayout'");
        target.gateImageLayout = (RelativeLayout) finder.castView(view, R.id.tutorial_gate_layout, "field 'gateImageLayout'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_third_step_image, "field 'thirdStepImage'");
        target.thirdStepImage = (ImageView) finder.castView(view, R.id.tutorial_third_step_image, "field 'thirdStepImage'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_fourth_step_image, "field 'fourthStepImage'");
        target.fourthStepImage = (ImageView) finder.castView(view, R.id.tutorial_fourth_step_image, "field 'fourthStepImage'");

        view = (View) finder.findRequiredView(source, R.id.tutorial_fifth_step_image, "field 'fifthStepImage'");
        target.fifthStepImage = (ImageView) finder.castView(view, R.id.tutorial_fifth_step_image, "field 'fifthStepImage'");

    }

    @Override
    public void unbind(T target) {

        // Clearing the references drops the fragment's hold on the old view hierarchy, so any
        // later use of these fields sees null.
        target.tutorialButton = null;
        target.bubbleTextView = null;
        target.gateBarImageView = null;
        target.gateImageLayout = null;
        target.thirdStepImage = null;
        target.fourthStepImage = null;
        target.fifthStepImage = null;

    }
}
