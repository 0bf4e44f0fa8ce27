/*
 * Connects ScanningGateFragment's six view fields to an inflated view tree and wires its two
 * handlers. The gate list gets an item click listener that forwards the tapped position to
 * gateItemTapped, and the back button gets a debouncing click listener for backTapped. unbind
 * nulls the six fields.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class ScanningGateFragment$$ViewBinder<T extends com.synorix.fragments.ScanningGateFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the field from the description string.
    view = finder.findRequiredView(source, R.id.scanning_gate_sonar_image, "field 'mSonarImageView'");
    target.mSonarImageView = finder.castView(view, R.id.scanning_gate_sonar_image, "field 'mSonarImageView'");
    view = finder.findRequiredView(source, R.id.scanning_gate_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.scanning_gate_headline, "field 'mHeadline'");
    view = finder.findRequiredView(source, R.id.scanning_gate_bubble_label, "field 'mBubble'");
    target.mBubble = finder.castView(view, R.id.scanning_gate_bubble_label, "field 'mBubble'");
    view = finder.findRequiredView(source, R.id.scanning_sub_headline, "field 'mScanningSubHeadline'");
    target.mScanningSubHeadline = finder.castView(view, R.id.scanning_sub_headline, "field 'mScanningSubHeadline'");
    view = finder.findRequiredView(source, R.id.scanning_gate_list_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.scanning_gate_list_loader, "field 'mLoader'");
    // The list view is both stored in mGatesListView and given the item click listener from this
    // single lookup.
    view = finder.findRequiredView(source, R.id.scanning_gate_list_gates_list_view, "field 'mGatesListView' and method 'gateItemTapped'");
    target.mGatesListView = finder.castView(view, R.id.scanning_gate_list_gates_list_view, "field 'mGatesListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position (the third argument) is passed on; the adapter view, row view and
          // row id are dropped.
          target.gateItemTapped(p2);
        }
      });
    // The back button has no field; it only gets a listener, which ignores rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.scanning_gate_back_button, "method 'backTapped'");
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
   * Listeners on the list and back button are not removed here.
   */
  @Override public void unbind(T target) {
    target.mSonarImageView = null;
    target.mHeadline = null;
    target.mBubble = null;
    target.mScanningSubHeadline = null;
    target.mLoader = null;
    target.mGatesListView = null;
  }
}
