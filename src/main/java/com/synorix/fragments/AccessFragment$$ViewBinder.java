/*
 * ButterKnife binder for AccessFragment. bind looks up six views by id, casts them into the
 * fragment's fields, and wires the revoke and cancel buttons to revokeTapped and cancelTapped.
 * unbind nulls the six view fields.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class AccessFragment$$ViewBinder<T extends AccessFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.gate_access_admin_switch, "field 'mAdminSwitch'");
    // castView casts to the field's declared type and reports a clear error on a type mismatch.
    target.mAdminSwitch = finder.castView(view, R.id.gate_access_admin_switch, "field 'mAdminSwitch'");
    view = finder.findRequiredView(source, R.id.gate_access_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_access_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_access_content_layout, "field 'mContentLayout'");
    target.mContentLayout = finder.castView(view, R.id.gate_access_content_layout, "field 'mContentLayout'");
    view = finder.findRequiredView(source, R.id.gate_access_headline_layout_circle_textView, "field 'mCircleLabel'");
    target.mCircleLabel = finder.castView(view, R.id.gate_access_headline_layout_circle_textView, "field 'mCircleLabel'");
    view = finder.findRequiredView(source, R.id.gate_access_headline_layout_username, "field 'mUsernameLabel'");
    target.mUsernameLabel = finder.castView(view, R.id.gate_access_headline_layout_username, "field 'mUsernameLabel'");
    view = finder.findRequiredView(source, R.id.gate_access_headline_layout_name, "field 'mNameLabel'");
    target.mNameLabel = finder.castView(view, R.id.gate_access_headline_layout_name, "field 'mNameLabel'");
    view = finder.findRequiredView(source, R.id.gate_access_content_revoke_button, "method 'revokeTapped'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not call
    // revokeTapped twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.revokeTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_access_content_cancel_button, "method 'cancelTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelTapped();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views.
   */
  @Override
  public void unbind(final T target) {
    target.mAdminSwitch = null;
    target.mLoader = null;
    target.mContentLayout = null;
    target.mCircleLabel = null;
    target.mUsernameLabel = null;
    target.mNameLabel = null;
  }

}
