/*
 * Connects a TripleButtonLayout to its inflated views. bind looks up the label and the three gate
 * buttons by id, sends each button's clicks to the target's onClickGateButton, and collects the
 * same three views into the target's button list. unbind clears both fields.
 */
package com.synorix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class TripleButtonLayout$$ViewBinder<T extends TripleButtonLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated views, and the quoted text
    // names the field or method in that error.
    view = finder.findRequiredView(source, R.id.gate_bubble_label, "field 'bubbleTextView'");
    target.bubbleTextView = finder.castView(view, R.id.gate_bubble_label, "field 'bubbleTextView'");
    view = finder.findRequiredView(source, R.id.gate_button_1, "method 'onClickGateButton'");
    // Each button gets its own listener, which passes the clicked view itself on, so the target
    // can tell which gate was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam fails unless the clicked view is an SynoRixButton.
        target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.gate_button_2, "method 'onClickGateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.gate_button_3, "method 'onClickGateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
      }
    });
    // The list order is button 1, 2, 3, and the layout pairs gates with buttons by this index.
    target.buttonsList = ButterKnife.Finder.listOf(
        finder.<SynoRixButton>findRequiredView(source, R.id.gate_button_1, "field 'buttonsList'"), 
        finder.<SynoRixButton>findRequiredView(source, R.id.gate_button_2, "field 'buttonsList'"), 
        finder.<SynoRixButton>findRequiredView(source, R.id.gate_button_3, "field 'buttonsList'"));
  }

  @Override public void unbind(T target) {
    // Click listeners set in bind stay on the views; only the two field references are dropped.
    target.bubbleTextView = null;
    target.buttonsList = null;
  }
}
