/*
 * Wires a DoubleButtonLayout to the views of its inflated layout. bind looks up each required view
 * by resource id, stores the bubble label, both buttons and both labels in the target's fields,
 * and routes clicks on either button to onClickGateButton. unbind clears those fields again.
 */
package com.synorix.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class DoubleButtonLayout$$ViewBinder<T extends DoubleButtonLayout> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without the bubble label stops binding here.
    view = (View) finder.findRequiredView(source, R.id.gate_bubble_label, "field 'bubbleTextView'");
    target.bubbleTextView = finder.castView(view, R.id.gate_bubble_label, "field 'bubbleTextView'");
    view = (View) finder.findRequiredView(source, R.id.gate_button_1, "method 'onClickGateButton'");
    // The debouncing listener passes on the clicked view cast to SynoRixButton, so the layout can
    // tell which of the two buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.gate_button_2, "method 'onClickGateButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickGateButton(finder.<SynoRixButton>castParam(p0, "doClick", 0, "onClickGateButton", 0));
      }
    });
    // The order here, button 1 then button 2, is the index order the layout's constructor uses
    // when pairing buttons with gates.
    target.buttonsList = ButterKnife.Finder.listOf(
        finder.<SynoRixButton>findRequiredView(source, R.id.gate_button_1, "field 'buttonsList'"), 
        finder.<SynoRixButton>findRequiredView(source, R.id.gate_button_2, "field 'buttonsList'")
    );
    target.buttonLabels = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.gate_button_1_label, "field 'buttonLabels'"), 
        finder.<TextView>findRequiredView(source, R.id.gate_button_2_label, "field 'buttonLabels'")
    );
  }

  /**
   * Only the bound view fields are cleared; the layout's identifier map keeps its button
   * references.
   */
  @Override public void unbind(T target) {
    target.bubbleTextView = null;
    target.buttonsList = null;
    target.buttonLabels = null;
  }
}
