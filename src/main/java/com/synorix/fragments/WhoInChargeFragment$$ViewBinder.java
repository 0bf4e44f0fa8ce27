/*
 * Connects WhoInChargeFragment to its layout. bind looks up three views by id and stores them in
 * the fragment's fields, then attaches click listeners to four more views that call the fragment's
 * handlers. unbind nulls the stored fields, and the fragment uses that null to detect that its
 * view is gone.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class WhoInChargeFragment$$ViewBinder<T extends com.synorix.fragments.WhoInChargeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted text names the
    // field in the error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.gate_charge_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_charge_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_charge_area_code_text, "field 'mAreaCodeText'");
    target.mAreaCodeText = finder.castView(view, R.id.gate_charge_area_code_text, "field 'mAreaCodeText'");
    view = finder.findRequiredView(source, R.id.gate_charge_phone_text, "field 'mPhoneNumberEditText'");
    target.mPhoneNumberEditText = finder.castView(view, R.id.gate_charge_phone_text, "field 'mPhoneNumberEditText'");
    view = finder.findRequiredView(source, R.id.gate_charge_back_button, "method 'onClickBackButton'");
    // A debouncing listener drops a click that follows another too closely. A double tap therefore
    // does not run the handler twice, for example going back two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClickBackButton();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_charge_next_button, "method 'nextTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.nextTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_charge_clear, "method 'phoneClearTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.phoneClearTapped();
      }
    });
    view = finder.findRequiredView(source, R.id.gate_charge_area_code_layout, "method 'areaCodeTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.areaCodeTapped();
      }
    });
  }

  /**
   * Only the three view fields are cleared. The click listeners stay on their views and still
   * refer to target until those views are released.
   */
  @Override public void unbind(T target) {
    target.mLoader = null;
    target.mAreaCodeText = null;
    target.mPhoneNumberEditText = null;
  }
}
