/*
 * Connects ContactsFragment to its inflated layout. bind looks up each required view by id and
 * stores four of them in the fragment's fields. It also attaches listeners that forward list item
 * clicks and search, done and back button clicks to the fragment's handler methods. unbind clears
 * the same four view fields, but the listeners stay on the views.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

@SuppressWarnings("unchecked")
public class ContactsFragment$$ViewBinder<T extends com.synorix.fragments.ContactsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    // The same view is cast into the field and then reused below to attach its listener.
    view = finder.findRequiredView(source, R.id.contacts_listView, "field 'mListView' and method 'contactItemTapped'");
    target.mListView = finder.castView(view, R.id.contacts_listView, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position and the row view are passed on; the parent and the row id are
          // dropped.
          target.contactItemTapped(p2, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.contacts_searchView, "field 'mSearchView' and method 'searchViewTapped'");
    target.mSearchView = finder.castView(view, R.id.contacts_searchView, "field 'mSearchView'");
    // DebouncingOnClickListener filters out repeated clicks fired in quick succession, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.searchViewTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.contacts_loader, "field 'mLoader'");
    target.mLoader = finder.castView(view, R.id.contacts_loader, "field 'mLoader'");
    view = finder.findRequiredView(source, R.id.contacts_headline, "field 'mHeadline'");
    target.mHeadline = finder.castView(view, R.id.contacts_headline, "field 'mHeadline'");
    // The done and back buttons only get click listeners; no field keeps them, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.contacts_done_button, "method 'doneTapped'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doneTapped();
        }
      });
    view = finder.findRequiredView(source, R.id.contacts_back_button, "method 'backTapped'");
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

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.mSearchView = null;
    target.mLoader = null;
    target.mHeadline = null;
  }
}
