/*
 * Connects the code-entry screen's views to a CodeFragment. bind looks up three views by id and
 * stores them in the fragment's fields. It also gives the ten digit buttons and the clear button
 * debounced click listeners that forward to padTapped, and the back button one that forwards to
 * backTapped. findRequiredView throws when an id is missing from source, so the layout must
 * contain every id used here. unbind clears only the three view fields and leaves the listeners on
 * the views.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

/**
 * T is bounded by CodeFragment, and this class sits in the same package, so it can write the
 * fragment's package-private fields and call its handlers directly.
 */
public class CodeFragment$$ViewBinder<T extends CodeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that CodeFragment passes to ButterKnife.bind in onCreateView, so every
   * id must be inside that inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used only in the error message when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.gate_code_text, "field 'mCodeTextView'");
    // castView casts to the field's declared type, here TextView, so a layout that puts another
    // widget under this id fails at bind time.
    target.mCodeTextView = finder.castView(view, R.id.gate_code_text, "field 'mCodeTextView'");
    view = finder.findRequiredView(source, R.id.gate_list_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_list_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_code_headline, "field 'gate_code_headline'");
    target.gate_code_headline = finder.castView(view, R.id.gate_code_headline, "field 'gate_code_headline'");
    view = finder.findRequiredView(source, R.id.phone_0_button, "method 'padTapped'");
    // DebouncingOnClickListener disables clicks until a posted re-enable runs on the main thread,
    // so two taps handled before that count as one digit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The tapped view is passed on so padTapped can tell which digit it was from its id.
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_1_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_2_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_3_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_4_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_5_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_6_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_7_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_8_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.phone_9_button, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    // The clear button shares padTapped with the digits; it is told apart there by its id.
    view = finder.findRequiredView(source, R.id.phone_clear_button_text, "method 'padTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.padTapped(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gate_code_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // backTapped takes no argument, so the clicked view is dropped.
        target.backTapped();
      }
    });
  }

  /**
   * CodeFragment's registration callback checks mLoader for null to notice that its view has gone.
   */
  @Override public void unbind(T target) {
    target.mCodeTextView = null;
    target.mLoader = null;
    target.gate_code_headline = null;
  }
}
