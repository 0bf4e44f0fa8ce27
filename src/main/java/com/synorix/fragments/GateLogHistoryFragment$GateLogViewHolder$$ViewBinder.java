/*
 * Fills the seven TextView fields of a gate log row holder from one inflated row view. Each id
 * goes through findRequiredView and then castView. unbind sets the same seven fields back to null.
 * GateLogViewHolder's constructor calls this binder through ButterKnife.bind, once per inflated
 * row, so one binding serves every later reuse of that row.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synorix.synorix.R;

public class GateLogHistoryFragment$GateLogViewHolder$$ViewBinder<T extends com.synorix.fragments.GateLogHistoryFragment.GateLogViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gate_list_log_date, "field 'date'");
    target.date = finder.castView(view, R.id.gate_list_log_date, "field 'date'");
    // The field named initials is bound to the id named for the circle image. The field named name
    // is bound to the id named for the circle text view.
    view = finder.findRequiredView(source, R.id.gate_log_list_circle_image, "field 'initials'");
    target.initials = finder.castView(view, R.id.gate_log_list_circle_image, "field 'initials'");
    view = finder.findRequiredView(source, R.id.gate_list_log_status, "field 'success'");
    target.success = finder.castView(view, R.id.gate_list_log_status, "field 'success'");
    view = finder.findRequiredView(source, R.id.gate_log_list_circle_textView, "field 'name'");
    target.name = finder.castView(view, R.id.gate_log_list_circle_textView, "field 'name'");
    view = finder.findRequiredView(source, R.id.gate_number_textView, "field 'number'");
    target.number = finder.castView(view, R.id.gate_number_textView, "field 'number'");
    view = finder.findRequiredView(source, R.id.gate_list_log_tries, "field 'tries'");
    target.tries = finder.castView(view, R.id.gate_list_log_tries, "field 'tries'");
    view = finder.findRequiredView(source, R.id.gate_list_log_auto_open, "field 'autoOpen'");
    target.autoOpen = finder.castView(view, R.id.gate_list_log_auto_open, "field 'autoOpen'");
  }

  /**
   * The holder object can outlive its row, and clearing all seven fields lets it stop holding that
   * row's views.
   */
  @Override public void unbind(T target) {
    target.date = null;
    target.initials = null;
    target.success = null;
    target.name = null;
    target.number = null;
    target.tries = null;
    target.autoOpen = null;
  }
}
