/*
 * Connects a SettingsFragment to its inflated layout for ButterKnife. bind finds each view by id
 * in the source, casts it into the matching package-visible field of the target, and adds click
 * listeners that call the target's handler methods. unbind clears the same sixteen fields. A view
 * tied to both a field and a handler is looked up once, and that one View is used for both steps;
 * handler-only views get no field. The fragment binds right after inflating its layout and unbinds
 * in onDestroyView, so its fields are only valid between those two calls.
 */
package com.synorix.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class SettingsFragment$$ViewBinder<T extends com.synorix.fragments.SettingsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view the fragment passes, and the finder searches it for each id.
   * findRequiredView throws if an id is absent, and its last argument only names the field or
   * method in that error message. So a layout missing any of these ids fails here, at bind time,
   * instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This id feeds both mCallAdminButton and callAdminTapped, so the one found view is first cast
    // into the field and then given the listener.
    view = finder.findRequiredView(source, R.id.gate_settings_call_admin_button, "field 'mCallAdminButton' and method 'callAdminTapped'");
    // castView casts to the field's declared type; if the layout holds a different widget type
    // under this id, it throws here and names the field.
    target.mCallAdminButton = finder.castView(view, R.id.gate_settings_call_admin_button, "field 'mCallAdminButton'");
    // DebouncingOnClickListener drops clicks that arrive on any debounced view before the main
    // thread has run again after an accepted click, so a quick double tap calls the handler only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.callAdminTapped();
        }
      });
    // Field-only bindings from here on get no listener; the view is only cast and stored.
    view = finder.findRequiredView(source, R.id.gate_settings_call_admin_TextView, "field 'mCallAdminTextView'");
    target.mCallAdminTextView = finder.castView(view, R.id.gate_settings_call_admin_TextView, "field 'mCallAdminTextView'");
    view = finder.findRequiredView(source, R.id.gate_settings_name_editText, "field 'mGateNameEditText'");
    target.mGateNameEditText = finder.castView(view, R.id.gate_settings_name_editText, "field 'mGateNameEditText'");
    view = finder.findRequiredView(source, R.id.gate_settings_notification_switch, "field 'mNotificationSwitch'");
    target.mNotificationSwitch = finder.castView(view, R.id.gate_settings_notification_switch, "field 'mNotificationSwitch'");
    view = finder.findRequiredView(source, R.id.gate_settings_auto_open_switch, "field 'mAutoOpenSwitch'");
    target.mAutoOpenSwitch = finder.castView(view, R.id.gate_settings_auto_open_switch, "field 'mAutoOpenSwitch'");
    view = finder.findRequiredView(source, R.id.gate_settings_call_admin_layout, "field 'mCallAdminLayout'");
    target.mCallAdminLayout = finder.castView(view, R.id.gate_settings_call_admin_layout, "field 'mCallAdminLayout'");
    view = finder.findRequiredView(source, R.id.gate_settings_manage_layout, "field 'mManageLayout'");
    target.mManageLayout = finder.castView(view, R.id.gate_settings_manage_layout, "field 'mManageLayout'");
    view = finder.findRequiredView(source, R.id.gate_settings_add_another_gate_layout, "field 'addAnotherGateLayout'");
    target.addAnotherGateLayout = finder.castView(view, R.id.gate_settings_add_another_gate_layout, "field 'addAnotherGateLayout'");
    view = finder.findRequiredView(source, R.id.gate_settings_gate_log, "field 'gateLogLayout'");
    target.gateLogLayout = finder.castView(view, R.id.gate_settings_gate_log, "field 'gateLogLayout'");
    view = finder.findRequiredView(source, R.id.gate_settings_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_settings_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_settings_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.gate_settings_headline, "field 'mHeadline'");
    view = finder.findRequiredView(source, R.id.gate_settings_radius_editText, "field 'mRadiusEditText'");
    target.mRadiusEditText = finder.castView(view, R.id.gate_settings_radius_editText, "field 'mRadiusEditText'");
    view = finder.findRequiredView(source, R.id.gate_settings_advance_layout, "field 'gate_settings_advance_layout'");
    target.gate_settings_advance_layout = finder.castView(view, R.id.gate_settings_advance_layout, "field 'gate_settings_advance_layout'");
    view = finder.findRequiredView(source, R.id.gate_settings_pay_gate_layout, "field 'gate_settings_pay_gate_layout'");
    target.gate_settings_pay_gate_layout = finder.castView(view, R.id.gate_settings_pay_gate_layout, "field 'gate_settings_pay_gate_layout'");
    // Like the call-admin button, the delete button is bound both to a field and to deleteTapped.
    view = finder.findRequiredView(source, R.id.gate_settings_delete_button, "field 'gate_settings_delete_button' and method 'deleteTapped'");
    target.gate_settings_delete_button = finder.castView(view, R.id.gate_settings_delete_button, "field 'gate_settings_delete_button'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.deleteTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_delete_layout, "field 'gate_settings_delete_layout'");
    target.gate_settings_delete_layout = finder.castView(view, R.id.gate_settings_delete_layout, "field 'gate_settings_delete_layout'");
    // Handler-only binding: the manage button has no field, so the view is used just for its
    // listener and unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.gate_settings_manage_button, "method 'manageTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.manageTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_advance_button, "method 'onClickAdvanceButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAdvanceButton();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_pay_gate_button, "method 'onClickPayGate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickPayGate();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_add_another_gate_button, "method 'onClickAddAnotherButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickAddAnotherButton();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_gate_log_button, "method 'onClickGateLog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickGateLog();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_settings_back_button, "method 'backTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.backTapped();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay on the views and go away with the
   * layout. Any read of these fields after this point, such as from a late callback, sees null.
   */
  @Override public void unbind(T target) {
    target.mCallAdminButton = null;
    target.mCallAdminTextView = null;
    target.mGateNameEditText = null;
    target.mNotificationSwitch = null;
    target.mAutoOpenSwitch = null;
    target.mCallAdminLayout = null;
    target.mManageLayout = null;
    target.addAnotherGateLayout = null;
    target.gateLogLayout = null;
    target.mLoader = null;
    target.mHeadline = null;
    target.mRadiusEditText = null;
    target.gate_settings_advance_layout = null;
    target.gate_settings_pay_gate_layout = null;
    target.gate_settings_delete_button = null;
    target.gate_settings_delete_layout = null;
  }
}
