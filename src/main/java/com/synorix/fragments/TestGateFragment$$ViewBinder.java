/*
 * Connects a TestGateFragment to its inflated layout. bind finds six views by id, casts them and
 * stores them in the fragment's fields. It attaches debouncing click listeners that forward to
 * testButtonTapped, yeaTapped, failedTapped and onClickBackButton. unbind sets those six fields
 * back to null. bind needs the fragment's layout to already contain every id, and the back button
 * gets a listener but no field, so unbind has nothing to clear for it.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class TestGateFragment$$ViewBinder<T extends com.synorix.fragments.TestGateFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not present in source, and the description names the
    // field and method in that error; it returns a plain View that castView then converts to the
    // field's type.
    view = finder.findRequiredView(source, R.id.gate_test_test_button, "field 'mMainButton' and method 'testButtonTapped'");
    target.mMainButton = finder.castView(view, R.id.gate_test_test_button, "field 'mMainButton'");
    // The debouncing listener keeps one burst of taps from calling the handler several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.testButtonTapped();
        }
      });
    // The label fields are only stored, with no listener attached.
    view = finder.findRequiredView(source, R.id.gate_test_bubble_label, "field 'mBubbleLabel'");
    target.mBubbleLabel = finder.castView(view, R.id.gate_test_bubble_label, "field 'mBubbleLabel'");
    view = finder.findRequiredView(source, R.id.gate_test_buttons_headline, "field 'mButtonHeadlineLabel'");
    target.mButtonHeadlineLabel = finder.castView(view, R.id.gate_test_buttons_headline, "field 'mButtonHeadlineLabel'");
    view = finder.findRequiredView(source, R.id.gate_test_button_confirm, "field 'mButtonConfirm' and method 'yeaTapped'");
    target.mButtonConfirm = finder.castView(view, R.id.gate_test_button_confirm, "field 'mButtonConfirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.yeaTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_test_button_failed, "field 'mButtonFailed' and method 'failedTapped'");
    target.mButtonFailed = finder.castView(view, R.id.gate_test_button_failed, "field 'mButtonFailed'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.failedTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_test_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.gate_test_headline, "field 'mHeadline'");
    // The back button is bound to a method only, so no field is assigned and unbind leaves it
    // alone.
    view = finder.findRequiredView(source, R.id.gate_test_back_button, "method 'onClickBackButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mMainButton = null;
    target.mBubbleLabel = null;
    target.mButtonHeadlineLabel = null;
    target.mButtonConfirm = null;
    target.mButtonFailed = null;
    target.mHeadline = null;
  }
}
