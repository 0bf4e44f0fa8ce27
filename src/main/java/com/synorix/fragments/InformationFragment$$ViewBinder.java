/*
 * Binds InformationFragment's views through ButterKnife's ViewBinder. bind finds each view by id
 * in the source, stores the version label, the headline and four buttons in the target's fields,
 * and attaches listeners that call the target's handlers. The version label gets a plain
 * long-click listener, while the buttons use debouncing click listeners. unbind nulls the six
 * stored fields.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.gate_information_version, "field 'mVersionTextView' and method 'onLongClickVersionTextView'");
    target.mVersionTextView = finder.castView(view, R.id.gate_information_version, "field 'mVersionTextView'");
    // The handler's boolean is returned unchanged, so returning true there marks the long press as
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.onLongClickVersionTextView(view);
      }
    });
    view = finder.findRequiredView(source, R.id.gate_informationm_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.gate_informationm_headline, "field 'mHeadline'");
    view = finder.findRequiredView(source, R.id.gate_information_settings_button, "field 'mHelpButton' and method 'onSettingsTapped'");
    target.mHelpButton = finder.castView(view, R.id.gate_information_settings_button, "field 'mHelpButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSettingsTapped(p0);
      }
    });
    // The buy and about buttons share moveToWebTapped, which tells them apart by view id, so the
    // ids bound here must match the cases in that method's switch.
    view = finder.findRequiredView(source, R.id.gate_information_buy_button, "field 'mBuyButton' and method 'moveToWebTapped'");
    target.mBuyButton = finder.castView(view, R.id.gate_information_buy_button, "field 'mBuyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveToWebTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gate_information_about_button, "field 'mAboutButton' and method 'moveToWebTapped'");
    target.mAboutButton = finder.castView(view, R.id.gate_information_about_button, "field 'mAboutButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moveToWebTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gate_information_feedback_button, "field 'mFeedbackButton' and method 'feedbackTapped'");
    target.mFeedbackButton = finder.castView(view, R.id.gate_information_feedback_button, "field 'mFeedbackButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedbackTapped();
      }
    });
    // The back button has no field, only a listener, so unbind does not touch it.
    view = finder.findRequiredView(source, R.id.gate_information_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTapped();
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in InformationFragment.onDestroyView. Afterwards the fields
   * stay null until onCreateView binds again.
   */
  @Override public void unbind(T target) {
    target.mVersionTextView = null;
    target.mHeadline = null;
    target.mHelpButton = null;
    target.mBuyButton = null;
    target.mAboutButton = null;
    target.mFeedbackButton = null;
  }
}
