/*
 * Binds a contacts cursor directly to lo_contacts_item rows, reading each row's id, display name
 * and phone number and showing the name, the number and an initials badge. newView only inflates
 * the row. bindView fills it each time the row is shown and builds a new Contact from the current
 * cursor row, which a tap passes to onContactSelectedFromSearch. The badge checks match those in
 * the array adapters, except that a null name gives an empty badge.
 */
package com.synorix.synorix.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synorix.synorix.base.models.Contact;
import com.synorix.synorix.ui.R;

public class AdapterContactsCursor extends CursorAdapter {

    protected Context mContext;
    private final ContactsAdapterListener mListener;

    private LayoutInflater mLayoutInflater;
    protected SearchView searchView;

    protected boolean mIsSelectionCheckBoxVisible;
    protected String mSelectionCheckboxText;

    public AdapterContactsCursor(Context context, Cursor cursor, SearchView sv, boolean isSelectionCheckBoxVisible, String selectionCheckboxText, ContactsAdapterListener listener) {
        // Passing false turns off auto-requery; CursorAdapter then registers a content observer on
        // the cursor instead.
        super(context, cursor, false);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mIsSelectionCheckBoxVisible = isSelectionCheckBoxVisible;
        mSelectionCheckboxText = selectionCheckboxText;
        mListener = listener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Children are not cached on the row, so bindView looks them up with findViewById on every
        // bind.
        final View rowView = mLayoutInflater.inflate(R.layout.lo_contacts_item, viewGroup, false);
        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String cntName, cntPhone;
        // The cursor must project the phone table's _ID, DISPLAY_NAME and NUMBER columns, since
        // each is found through getColumnIndex.
        final Long cntId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

        cntName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        cntPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

        boolean isContactNumber;
        isContactNumber = !cntPhone.equals(0);

        TextView tvCntFullname = (TextView) view.findViewById(R.id.tvName);
        tvCntFullname.setText(cntName);

        TextView tvCntPhone = (TextView) view.findViewById(R.id.tvPhone);
        tvCntPhone.setText(cntPhone);

        // contact icon with initials
        TextView tvCntInitials = (TextView) view.findViewById(R.id.tvContactInitials);
        String cntIcon = getContactInitials(cntName);

        // Longer initials drop everything that is not an ASCII letter or digit and keep two
        // characters. For example, "Dr. J. R. Smith" gives "DJRS", then "DJ".
        if (cntIcon.length() > 2) {
            cntIcon = cntIcon.replaceAll("\\P{Alnum}", "");
            if (cntIcon.length() > 2) {
                cntIcon = cntIcon.substring(0, 2);
            }
        }

        // A fresh Contact is built on each bind and captured by the click listener below, so a tap
        // reports the cursor row this view was last bound to, not wherever the cursor has moved
        // since.
        final Contact contact = new Contact();
        contact.setName(cntName);
        contact.setPhone_number(cntPhone);
        contact.setRaw_id(cntId);
        tvCntInitials.setText(cntIcon.toUpperCase());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Both flags are passed as true for every tap that comes from this adapter.
                    mListener.onContactSelectedFromSearch(contact, true, true);
                }
            }
        });
    }

    /**
     * Null is handled up front because Double.parseDouble and String.matches would throw on it.
     */
    private String getContactInitials(String name) {
        String nameinitials = name;
        if (name == null) {
            return "";
        }

        boolean isNameNumeric = isNumeric(name);
        boolean isNumber = isNumber(name);
        boolean isNumber10digits = is10DigitsNumber(name);
        boolean isNumberWithDashes = isNumberWithDashes(name);
        boolean isNumberWithDashesDifferent = isNumberWithDashesDifferent(name);

        if (isNameNumeric || isNumber || isNumber10digits || isNumberWithDashes || isNumberWithDashesDifferent) {
            nameinitials = "##";
        } else {
            nameinitials = getInitialFromString(name);
        }

        return nameinitials;
    }

    public static boolean isNumeric(String strNum) {
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public static boolean isNumber(String strNum) {
        return strNum.matches("^[0-9]*$");
    }

    public static boolean is10DigitsNumber(String strNum) {
        return strNum.matches("^[0-9]{10}$");
    }

    public static boolean isNumberWithDashes(String strNum) {
        return strNum.matches("^[0-9\\-]*$");
    }

    public static boolean isNumberWithDashesDifferent(String strNum) {
        return strNum.matches("^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$");
    }

    /**
     * The same word-start scan as in the array adapters: the start of the string, a space, a dash
     * and a period each open a new initial.
     */
    public String getInitialFromString(String s) {
        StringBuilder initials = new StringBuilder();

        if (s != null) {
            boolean nextInitialIsPossible = true;
            for (int i = 0; i < s.length(); i++) {
                char currentChar = s.charAt(i);
                if (currentChar == ' ' || currentChar == '-' || currentChar == '.') {
                    nextInitialIsPossible = true;
                    continue;
                }
                if (nextInitialIsPossible) {
                    initials.append(currentChar);
                    nextInitialIsPossible = false;
                }
            }
        }
        return initials.toString();
    }

    public interface ContactsAdapterListener {
        void onContactSelectedFromSearch(Contact contact, Boolean onCreating, Boolean toSetData);
        boolean isContactSelected(Long id);
    }
}
