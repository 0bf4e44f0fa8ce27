/*
 * Wires GiveAccessFragment's three buttons: by contact, by phone and cancel. Each one gets a
 * debounced click listener that calls the matching method on the target. No fields are stored, and
 * nothing is unbound.
 */
package com.synorix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class GiveAccessFragment$$ViewBinder<T extends com.synorix.fragments.GiveAccessFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gate_give_access_by_contact_button, "method 'byContactsTapped'");
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.byContactsTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_give_access_by_phone_button, "method 'byPhoneTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.byPhoneTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_give_access_content_cancel_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backTapped();
      }
    });
  }

  /**
   * Nothing to clear, because bind stores no view in the target.
   */
  @Override public void unbind(T target) {
  }
}
