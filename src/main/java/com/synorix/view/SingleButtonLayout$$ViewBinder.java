/*
 * Binds SingleButtonLayout's bubble label and its single button by id, and makes a click on that
 * button call onClickGateButton. That method takes no argument because the layout already holds
 * its button. unbind nulls both fields.
 */
package com.synorix.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class SingleButtonLayout$$ViewBinder<T extends SingleButtonLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.gate_bubble_label, "field 'bubbleTextView'");
    target.bubbleTextView = finder.castView(view, R.id.gate_bubble_label, "field 'bubbleTextView'");
    // One lookup serves both the field and the click handler, so a layout without gate_button
    // fails with a description naming both.
    view = (View) finder.findRequiredView(source, R.id.gate_button, "field 'button' and method 'onClickGateButton'");
    target.button = finder.castView(view, R.id.gate_button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGateButton();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bubbleTextView = null;
    target.button = null;
  }
}
