/*
 * Connects PhoneFragment's view fields and click handlers to an inflated view tree, and clears
 * those fields again on unbind. bind looks up each view by resource id through the Finder and
 * casts it into the matching field of the target. For four ids it also attaches a debouncing click
 * listener that calls the target's handler method. unbind nulls the six fields but leaves the
 * listeners on the views.
 */
package com.synorix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class PhoneFragment$$ViewBinder<T extends com.synorix.fragments.PhoneFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string is what the error
    // message names.
    view = finder.findRequiredView(source, R.id.gate_phone_area_code_text, "field 'mAreaCodeText'");
    target.mAreaCodeText = finder.castView(view, R.id.gate_phone_area_code_text, "field 'mAreaCodeText'");
    view = finder.findRequiredView(source, R.id.gate_list_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_list_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_phone_phone_text, "field 'mPhoneNumberEditText'");
    target.mPhoneNumberEditText = finder.castView(view, R.id.gate_phone_phone_text, "field 'mPhoneNumberEditText'");
    view = finder.findRequiredView(source, R.id.gate_phone_headline, "field 'mHeadlineTextView'");
    target.mHeadlineTextView = finder.castView(view, R.id.gate_phone_headline, "field 'mHeadlineTextView'");
    view = finder.findRequiredView(source, R.id.gate_phone_second_headline, "field 'mSecondHeadlineTextView'");
    target.mSecondHeadlineTextView = finder.castView(view, R.id.gate_phone_second_headline, "field 'mSecondHeadlineTextView'");
    // One lookup serves both the field and the click handler, so the listener lands on the same
    // view that is stored in gate_phone_contactLogin.
    view = finder.findRequiredView(source, R.id.gate_phone_contactLogin, "field 'gate_phone_contactLogin' and method 'LogInIssueTapped'");
    target.gate_phone_contactLogin = finder.castView(view, R.id.gate_phone_contactLogin, "field 'gate_phone_contactLogin'");
    // The debouncing listener drops extra clicks that arrive in quick succession, so a double tap
    // fires the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.LogInIssueTapped();
        }
      });
    // The area code layout, next button and clear button get listeners only; no field holds them.
    view = finder.findRequiredView(source, R.id.gate_phone_area_code_layout, "method 'areaCodeTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.areaCodeTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_phone_next_button, "method 'nextTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nextTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_phone_clear, "method 'clearTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearTapped();
        }
      });
  }

  /**
   * Only fields are cleared here; listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mAreaCodeText = null;
    target.mLoader = null;
    target.mPhoneNumberEditText = null;
    target.mHeadlineTextView = null;
    target.mSecondHeadlineTextView = null;
    target.gate_phone_contactLogin = null;
  }
}
