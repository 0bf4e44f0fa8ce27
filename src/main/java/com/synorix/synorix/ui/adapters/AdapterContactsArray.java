/*
 * Shows contacts as lo_contacts_item rows with a name, a phone number and a badge of up to two
 * initials; admins also get a locked, checked box. Tapping a row passes its Contact to the
 * listener. getView reuses rows through view tags and resolves the name against the device contact
 * found by phone number. It writes that name back into the Contact and displays "-no name-" when
 * the name is empty. The initials and number-like checks behave like those in AdapterAdminsArray.
 */
package com.synorix.synorix.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synorix.synorix.base.models.Contact;
import com.synorix.synorix.ui.R;
import com.synorix.synorix.ui.utils.UtilsContacts;

import java.util.ArrayList;

public class AdapterContactsArray extends ArrayAdapter<Contact> {

    protected Context mContext;
    private final ContactsArrayAdapterListener mListener;

    private LayoutInflater mLayoutInflater;
    protected ArrayList<Contact> mContactArrayList;
    protected SearchView searchView;

    protected boolean mIsSelectionCheckBoxVisible;
    protected String mSelectionCheckboxText;

    public AdapterContactsArray(Context context, int resourceId, ArrayList<Contact> contactArrayList, ContactsArrayAdapterListener listener) {
        super(context, resourceId, contactArrayList);
        mContactArrayList = contactArrayList;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mListener = listener;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        TextView tvName, tvPhone, tvCntInitials;
        ImageView ivContItmMenu, ivAdmin;
        CheckBox itemCheckBox;

        // A null convertView is inflated and its children are stored as tags keyed by their own
        // ids; recycled rows take the else branch and skip findViewById.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lo_contacts_item, parent, false);
            tvName = convertView.findViewById(R.id.tvName);
            tvPhone = convertView.findViewById(R.id.tvPhone);
            tvCntInitials = convertView.findViewById(R.id.tvContactInitials);
            itemCheckBox = convertView.findViewById(R.id.cbSelection);
            ivContItmMenu = convertView.findViewById(R.id.ivContItmMenu);
            ivAdmin = convertView.findViewById(R.id.ivAdmin);
            // cache the child views on the row view
            convertView.setTag(R.id.tvName, tvName);
            convertView.setTag(R.id.tvPhone, tvPhone);
            convertView.setTag(R.id.tvContactInitials, tvCntInitials);
            convertView.setTag(R.id.ivContItmMenu, ivContItmMenu);
            convertView.setTag(R.id.ivAdmin, ivAdmin);
            convertView.setTag(R.id.cbSelection, itemCheckBox);
        } else {
            tvName = (TextView) convertView.getTag(R.id.tvName);
            tvPhone = (TextView) convertView.getTag(R.id.tvPhone);
            tvCntInitials = (TextView) convertView.getTag(R.id.tvContactInitials);
            ivContItmMenu = (ImageView) convertView.getTag(R.id.ivContItmMenu);
            ivAdmin = (ImageView) convertView.getTag(R.id.ivAdmin);
            itemCheckBox = (CheckBox) convertView.getTag(R.id.cbSelection);
        }

        final Contact contact = mContactArrayList.get(position);
        String phoneNumber = contact.getPhone_number();
        String name = contact.getName();
        String cntName = UtilsContacts.Companion.getContactNameByPhoneNumber(mContext, phoneNumber);
        // Keeps the stored name unless it is empty, or unless it is the "-no name-" placeholder
        // while the lookup found a name. For example, a stored "-no name-" with a lookup of "Ana"
        // resolves to "Ana". A stored "-no name-" with an empty lookup keeps the placeholder
        // itself, and its badge then reads "NN".
        if (!name.isEmpty() && (!name.equals("-no name-") || cntName.isEmpty())) {
            cntName = name;
        }
        // The resolved name is stored back on the list element, so later binds and the click
        // listener see it; an empty result stays empty there, and only the label shows "-no
        // name-".
        contact.setName(cntName);
        tvName.setText(cntName.isEmpty() ? "-no name-" : cntName);
        tvPhone.setText(phoneNumber);
        // Initials come from the resolved name, so they match the displayed name. A contact whose
        // resolved name is empty shows "##".
        String cntIcon = getContactInitials(cntName);
        // Initials longer than two characters lose everything but ASCII letters and digits and are
        // then cut to two. For example, "Anne-Marie de la Cruz" gives "AMdlC", then "AM".
        if (cntIcon.length() > 2) {
            cntIcon = cntIcon.replaceAll("\\P{Alnum}", "");
            if (cntIcon.length() > 2) {
                cntIcon = cntIcon.substring(0, 2);
            }
        }
        tvCntInitials.setText(cntIcon.toUpperCase());

        // Both branches set visibility, which matters because rows are recycled: an admin row
        // reused for a non-admin must lose its box. Admin boxes are checked but disabled and
        // unclickable, so they only mark status.
        if (contact.isAdmin()) {
            itemCheckBox.setVisibility(View.VISIBLE);
            itemCheckBox.setClickable(false);
            itemCheckBox.setChecked(true);
            itemCheckBox.setEnabled(false);
        } else {
            itemCheckBox.setVisibility(View.GONE);
        }

        // A listener is set again on every call, so a recycled row reports the contact it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onContactSelected(contact);
                }
            }
        });

        return convertView;
    }

    private String getContactInitials(String name) {
        String nameinitials = name;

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

    /**
     * Also matches the empty string, which is how an empty resolved name ends up as "##".
     */
    public static boolean isNumber(String strNum) {
        return strNum.matches("^[0-9]*$");
    }

    public static boolean is10DigitsNumber(String strNum) {
        return strNum.matches("^[0-9]{10}$");
    }

    public static boolean isNumberWithDashes(String strNum) {
        return strNum.matches("^[0-9\\-]*$");
    }

    /**
     * An optional "1-" prefix, then groups of 3, 3 and 4 digits with optional dashes between them.
     */
    public static boolean isNumberWithDashesDifferent(String strNum) {
        return strNum.matches("^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$");
    }

    /**
     * Takes the first character and each character that follows a space, dash or period;
     * consecutive separators add nothing extra. Returns "" for null or empty input.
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

    /**
     * This adapter invokes only onContactSelected, and only when a listener was supplied.
     */
    public interface ContactsArrayAdapterListener {
        boolean onHandleContactsPermission();
        void onContactSelected(Contact contact);
    }
}
