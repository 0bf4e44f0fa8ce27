/*
 * Connects the gate log screen's views to a GateLogHistoryFragment target. It looks up each
 * required view by its resource id and casts it into the matching field. The back button is the
 * one view that gets no field; it gets a debounced click listener that calls the target's
 * backTapped. unbind later clears the fields that bind filled.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class GateLogHistoryFragment$$ViewBinder<T extends com.synorix.fragments.GateLogHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gate_log_headline, "field 'headline'");
    target.headline = finder.castView(view, R.id.gate_log_headline, "field 'headline'");
    view = finder.findRequiredView(source, R.id.gate_log_sub_headline, "field 'subHeadLine'");
    target.subHeadLine = finder.castView(view, R.id.gate_log_sub_headline, "field 'subHeadLine'");
    view = finder.findRequiredView(source, R.id.gate_log_loader, "field 'loader'");
    target.loader = finder.castView(view, R.id.gate_log_loader, "field 'loader'");
    view = finder.findRequiredView(source, R.id.gate_log_gates_list_view, "field 'gatesListView'");
    target.gatesListView = finder.castView(view, R.id.gate_log_gates_list_view, "field 'gatesListView'");
    // Only the click listener keeps a reference to this view, through the target, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.gate_log_back_button, "method 'backTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.backTapped();
      }
    });
  }

  /**
   * Clears only the four view fields. The back button's listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.headline = null;
    target.subHeadLine = null;
    target.loader = null;
    target.gatesListView = null;
  }
}
