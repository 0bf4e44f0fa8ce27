/*
 * Connects AdvanceSettingsFragment's view fields and click handlers to the views of an inflated
 * layout. bind looks each view up by resource id, casts it to the field's type, stores it on the
 * target, and attaches debounced click listeners that call the fragment's ApplyTapped and
 * backTapped. unbind later clears the same twelve fields, so bind must run before the fragment
 * touches any bound field.
 */
package com.synorix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class AdvanceSettingsFragment$$ViewBinder<T extends AdvanceSettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from source, and the quoted text names the field
   * or method in that failure, so every id used here must exist in the layout the fragment
   * inflates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adv_gate_manage_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.adv_gate_manage_headline, "field 'mHeadline'");
    view = finder.findRequiredView(source, R.id.adv_gate_manage_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.adv_gate_manage_loader, "field 'mLoader'");
    // Field names and ids do not line up one to one: linearLayout1 takes R.id.linearLayout,
    // linearLayout2 takes R.id.middlelinear, and linearLayout3 takes R.id.linearLayout2.
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout1'");
    target.linearLayout1 = finder.castView(view, R.id.linearLayout, "field 'linearLayout1'");
    view = finder.findRequiredView(source, R.id.middlelinear, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.middlelinear, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout3'");
    target.linearLayout3 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout3'");
    // The apply button is both stored as a field and given a click handler, so the same view
    // triggers ApplyTapped and is the one the fragment later disables and re-enables.
    view = finder.findRequiredView(source, R.id.adv_gate_apply_button, "field 'adv_gate_apply_button' and method 'ApplyTapped'");
    target.adv_gate_apply_button = finder.castView(view, R.id.adv_gate_apply_button, "field 'adv_gate_apply_button'");
    // DebouncingOnClickListener collapses rapid repeated taps on a debounced view into one call,
    // so a quick double tap does not run ApplyTapped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ApplyTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.switch_dba, "field 'switch_dba'");
    target.switch_dba = finder.castView(view, R.id.switch_dba, "field 'switch_dba'");
    view = finder.findRequiredView(source, R.id.switch_pulse, "field 'switch_pulse'");
    target.switch_pulse = finder.castView(view, R.id.switch_pulse, "field 'switch_pulse'");
    view = finder.findRequiredView(source, R.id.seekBar1, "field 'seekBar1'");
    target.seekBar1 = finder.castView(view, R.id.seekBar1, "field 'seekBar1'");
    view = finder.findRequiredView(source, R.id.seekBar_pulse_width, "field 'seekBar_pulse_width'");
    target.seekBar_pulse_width = finder.castView(view, R.id.seekBar_pulse_width, "field 'seekBar_pulse_width'");
    view = finder.findRequiredView(source, R.id.textView3, "field 'textView3'");
    target.textView3 = finder.castView(view, R.id.textView3, "field 'textView3'");
    view = finder.findRequiredView(source, R.id.txt_pulse_width, "field 'txt_pulse_width'");
    target.txt_pulse_width = finder.castView(view, R.id.txt_pulse_width, "field 'txt_pulse_width'");
    // The back button has no field; only its listener is attached.
    view = finder.findRequiredView(source, R.id.adv_gate_manage_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTapped();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mHeadline = null;
    target.mLoader = null;
    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout3 = null;
    target.adv_gate_apply_button = null;
    target.switch_dba = null;
    target.switch_pulse = null;
    target.seekBar1 = null;
    target.seekBar_pulse_width = null;
    target.textView3 = null;
    target.txt_pulse_width = null;
  }
}
