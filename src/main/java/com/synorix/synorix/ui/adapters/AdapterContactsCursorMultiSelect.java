/*
 * A cursor adapter that keeps the binding and constructor wiring of AdapterContactsCursor as they
 * are. It adds a listener interface for multi-select callbacks that hand back this adapter
 * together with the affected contact.
 */
package com.synorix.synorix.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.synorix.synorix.base.models.Contact;

import java.util.List;

public class AdapterContactsCursorMultiSelect extends AdapterContactsCursor {

    private boolean mFoundItemInList = false;
    private MultiselectContactsAdapterListener mListener;

    public AdapterContactsCursorMultiSelect(Context context, Cursor cursor, SearchView sv, boolean isSelectionCheckBoxVisible, String selectionCheckboxText, ContactsAdapterListener listener) {
        super(context, cursor, sv, isSelectionCheckBoxVisible, selectionCheckboxText, listener);
    }

    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        // Delegates all binding to the parent, so rows look and respond to taps as they do in
        // AdapterContactsCursor.
        super.bindView(view, context, cursor);
    }

    /**
     * Each callback receives this adapter instance along with the Contact, and the long-press
     * callback also receives the row view.
     */
    public interface MultiselectContactsAdapterListener {
        void onEventItemLongPressed(AdapterContactsCursorMultiSelect eventAdapter, Contact contact, View view);
        void onContactSelected(AdapterContactsCursorMultiSelect eventAdapter, Contact contact);
        boolean isSelectionMode();
        List<Contact> getSelectedContacts();
    }

}
