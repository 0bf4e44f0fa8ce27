/*
 * Wires GlobalSettingsFragment's views to its fields and click handlers through ButterKnife's
 * ViewBinder. bind looks up each view by id in the given source, stores the passphrase checkbox
 * and the two buttons in the target's fields, and attaches debouncing click listeners that forward
 * to the target's methods. unbind later clears just those three fields.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class GlobalSettingsFragment$$ViewBinder<T extends GlobalSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method if the id is not in
    // the source, so the layout must contain every id bound here.
    view = finder.findRequiredView(source, R.id.global_settings_passphrase_switch, "field 'passphraseSwitch'");
    target.passphraseSwitch = finder.castView(view, R.id.global_settings_passphrase_switch, "field 'passphraseSwitch'");
    view = finder.findRequiredView(source, R.id.global_settings_modify_button, "field 'button' and method 'onModify'");
    target.button = finder.castView(view, R.id.global_settings_modify_button, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onModify(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.global_settings_RSSI_button, "field 'global_settings_RSSI_button' and method 'global_settings_RSSI_button_Click'");
    target.global_settings_RSSI_button = finder.castView(view, R.id.global_settings_RSSI_button, "field 'global_settings_RSSI_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.global_settings_RSSI_button_Click();
      }
    });
    // The passphrase row and the back button get only a listener and no field, which is why unbind
    // does not touch them.
    view = finder.findRequiredView(source, R.id.global_settings_passphrase_layout, "method 'onChecked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChecked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.global_settings_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTapped();
      }
    });
  }

  @Override public void unbind(T target) {
    target.passphraseSwitch = null;
    target.button = null;
    target.global_settings_RSSI_button = null;
  }
}
