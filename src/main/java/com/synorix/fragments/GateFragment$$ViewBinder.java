/*
 * Binds the gate screen's views and click handlers onto a GateFragment and releases them again.
 * bind looks up each required view by id through the supplied Finder, casts it into the matching
 * target field, and attaches debouncing click listeners that call settingsTapped, addGateTapped
 * and informationTapped on the target. unbind clears the seven view fields so the fragment stops
 * holding the view hierarchy. bind must run before any of those fields is read, and unbind after
 * the view is torn down.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class GateFragment$$ViewBinder<T extends GateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id goes through findRequiredView, so a layout lacking any of these ids fails here
   * instead of leaving a null field. The description string names the field or method for that
   * failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gate_headline, "field 'mGateNameTextView'");
    target.mGateNameTextView = finder.castView(view, R.id.gate_headline, "field 'mGateNameTextView'");
    view = finder.findRequiredView(source, R.id.gate_address, "field 'mAddressTextView'");
    target.mAddressTextView = finder.castView(view, R.id.gate_address, "field 'mAddressTextView'");
    view = finder.findRequiredView(source, R.id.gate_settings_button, "field 'mSettingsButton' and method 'settingsTapped'");
    target.mSettingsButton = finder.castView(view, R.id.gate_settings_button, "field 'mSettingsButton'");
    // The listener goes on the looked-up view rather than the cast field. Because target is
    // captured as final, clicks reach the fragment passed to this bind call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settingsTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.gate_root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.buttons_content_frame, "field 'buttonsFrame'");
    target.buttonsFrame = finder.castView(view, R.id.buttons_content_frame, "field 'buttonsFrame'");
    view = finder.findRequiredView(source, R.id.PbRSSI, "field 'PbRSSI'");
    target.PbRSSI = finder.castView(view, R.id.PbRSSI, "field 'PbRSSI'");
    view = finder.findRequiredView(source, R.id.txtRSSI, "field 'txtRSSI'");
    target.txtRSSI = finder.castView(view, R.id.txtRSSI, "field 'txtRSSI'");
    // The add and info buttons are only wired for clicks and never stored, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.gate_add_button, "method 'addGateTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addGateTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_info_button, "method 'informationTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.informationTapped();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mGateNameTextView = null;
    target.mAddressTextView = null;
    target.mSettingsButton = null;
    target.mRootView = null;
    target.buttonsFrame = null;
    target.PbRSSI = null;
    target.txtRSSI = null;
  }
}
