/*
 * Binds NoButtonsLayout's single text view by id and clears that field on unbind; no click
 * handling is attached.
 */
package com.synorix.view;

import android.view.View;

import butterknife.ButterKnife;

import com.synorix.synorix.R;

public class NoButtonsLayout$$ViewBinder<T extends NoButtonsLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Binding stops here if the inflated layout has no gate_no_gates view.
    view = (View) finder.findRequiredView(source, R.id.gate_no_gates, "field 'noGateTextView'");
    target.noGateTextView = finder.castView(view, R.id.gate_no_gates, "field 'noGateTextView'");
  }

  @Override public void unbind(T target) {
    target.noGateTextView = null;
  }
}
