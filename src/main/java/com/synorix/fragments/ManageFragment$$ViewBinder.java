/*
 * Connects a ManageFragment to the views of its inflated layout. bind looks up each required view
 * by id through ButterKnife's Finder, stores four of them in the fragment's fields and attaches
 * listeners that call the fragment's handlers. unbind later clears those four fields. bind needs
 * the layout to exist already, because a missing id makes findRequiredView fail.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class ManageFragment$$ViewBinder<T extends com.synorix.fragments.ManageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method that need this view, so a lookup
    // failure says what was being bound.
    view = finder.findRequiredView(source, R.id.gate_settings_list_view, "field 'mUsersListView' and method 'userItemTapped'");
    target.mUsersListView = finder.castView(view, R.id.gate_settings_list_view, "field 'mUsersListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the position (p2) reaches userItemTapped; the clicked view and the row id are
          // dropped.
          target.userItemTapped(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.gate_manage_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.gate_manage_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.gate_manage_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.gate_manage_headline, "field 'mHeadline'");
    view = finder.findRequiredView(source, R.id.gate_manage_address, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.gate_manage_address, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.gate_manage_add_button, "method 'addTapped'");
    // The add and back buttons get DebouncingOnClickListener, so a quick double tap does not call
    // the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.addTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.gate_manage_back_button, "method 'backTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.backTapped();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the view fields are nulled; the listeners attached in bind are not removed here.
    target.mUsersListView = null;
    target.mLoader = null;
    target.mHeadline = null;
    target.mAddress = null;
  }
}
