/*
 * Connects a GateAddressFragment to its inflated layout. bind finds each required view by resource
 * id through the finder and casts it into the matching target field. It also attaches listeners
 * that pass list row clicks and back and clear button taps to the fragment's methods. unbind
 * clears the same six fields again.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class GateAddressFragment$$ViewBinder<T extends GateAddressFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text is the description the finder uses if this id is missing or the view has the
    // wrong type, so each of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.gate_address_search_edit_text, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.gate_address_search_edit_text, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.gate_name_text, "field 'mGateNameText'");
    target.mGateNameText = finder.castView(view, R.id.gate_name_text, "field 'mGateNameText'");
    view = finder.findRequiredView(source, R.id.gate_address_loader_label, "field 'mLoaderLabel'");
    target.mLoaderLabel = finder.castView(view, R.id.gate_address_loader_label, "field 'mLoaderLabel'");
    view = finder.findRequiredView(source, R.id.gate_address_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_address_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_address_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.gate_address_headline, "field 'mHeadline'");
    // One lookup serves both the field and the item-click listener, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.gate_address_loader_listview, "field 'mAddressListView' and method 'addressItemTapped'");
    target.mAddressListView = finder.castView(view, R.id.gate_address_loader_listview, "field 'mAddressListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the clicked position p2 is passed on; the fragment looks up the address in its
          // own list by that index.
          target.addressItemTapped(p2);
        }
      });
    // The back and clear buttons are bound only for their click handlers, so no field receives
    // them.
    view = finder.findRequiredView(source, R.id.gate_address_back_button, "method 'onClickBackButton'");
    // DebouncingOnClickListener sends a click to doClick and ignores further clicks that follow in
    // quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickBackButton();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_address_bottom_search_clear_button, "method 'clearTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clearTapped();
        }
      });
  }

  /**
   * Nulls only the six view fields set in bind; the listeners attached there are not removed here.
   */
  @Override public void unbind(T target) {
    target.mSearchEditText = null;
    target.mGateNameText = null;
    target.mLoaderLabel = null;
    target.mLoader = null;
    target.mHeadline = null;
    target.mAddressListView = null;
  }
}
