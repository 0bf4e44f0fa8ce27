/*
 * Connects AreaCodesFragment to its inflated layout. bind looks up the headline, search view and
 * list in the root view and stores them in the fragment's fields. It also routes taps to
 * searchViewTapped, item clicks to areaCodeItemClicked and back taps to onClickBackButton. unbind
 * clears the three view fields when the fragment's view goes away.
 */
package com.synorix.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.synorix.synorix.R;

public class AreaCodesFragment$$ViewBinder<T extends AreaCodesFragment> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, with the given description in its message, if the id is missing
        // from the layout. A renamed layout id therefore shows up at bind time rather than as a
        // null field later.
        view = finder.findRequiredView(source, R.id.area_codes_headline, "field 'mHeadline'");
        target.mHeadline = finder.castView(view, R.id.area_codes_headline, "field 'mHeadline'");
        view = finder.findRequiredView(source, R.id.area_codes_searchView, "field 'mSearchView' and method 'searchViewTapped'");
        target.mSearchView = finder.castView(view, R.id.area_codes_searchView, "field 'mSearchView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.searchViewTapped();
            }
        });
        // Item clicks on the list are not debounced. Only the row position is forwarded, and the
        // fragment resolves it against its current filtered data.
        view = finder.findRequiredView(source, R.id.area_codes_listView, "field 'mListView' and method 'areaCodeItemClicked'");
        target.mListView = finder.castView(view, R.id.area_codes_listView, "field 'mListView'");
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.areaCodeItemClicked(p2);
            }
        });
        view = finder.findRequiredView(source, R.id.area_codes_button, "method 'onClickBackButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClickBackButton();
            }
        });
    }

    /**
     * Only the three fields are cleared; the back button was never stored in a field.
     */
    @Override public void unbind(T target) {
        target.mHeadline = null;
        target.mSearchView = null;
        target.mListView = null;
    }
}
