/*
 * Shows admin contacts as lo_admins_item rows with a name, a phone number and a badge of up to two
 * initials, and hands the Contact of a tapped row to the listener. getView reuses recycled rows
 * through view tags. It settles the shown name against the device contact found by phone number
 * and writes that name back into the Contact. The badge comes from getContactInitials, which
 * yields "##" for number-like names and otherwise the word initials from getInitialFromString.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.synorix.synorix.base.arraylists.ArrayListContacts;
import com.synorix.synorix.base.models.Contact;
import com.synorix.synorix.ui.R;
import com.synorix.synorix.ui.utils.UtilsContacts;

/**
 * @see AdapterContactsArray
 */
public class AdapterAdminsArray extends ArrayAdapter<Contact> {

    protected Context mContext;
    private final AdminsArrayAdapterListener mListener;

    private LayoutInflater mLayoutInflater;
    protected ArrayListContacts mContactArrayList;
    protected SearchView searchView;

    public AdapterAdminsArray(Context context, int resourceId, ArrayListContacts contactArrayList, AdminsArrayAdapterListener listener) {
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
        ImageView ivPhone, ivAdmin;

        // With no row to recycle, inflate one and look up its children once; the else branch reads
        // them back from the tags set here, keyed by each child's own id.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.lo_admins_item, parent, false);
            tvName = convertView.findViewById(R.id.tvName);
            tvPhone = convertView.findViewById(R.id.tvPhone);
            tvCntInitials = convertView.findViewById(R.id.tvContactInitials);
            ivPhone = convertView.findViewById(R.id.ivPhone);
            ivAdmin = convertView.findViewById(R.id.ivAdmin);
            // cache the child views on the row view
            convertView.setTag(R.id.tvName, tvName);
            convertView.setTag(R.id.tvPhone, tvPhone);
            convertView.setTag(R.id.tvContactInitials, tvCntInitials);
            convertView.setTag(R.id.ivPhone, ivPhone);
            convertView.setTag(R.id.ivAdmin, ivAdmin);

        } else {
            tvName = (TextView) convertView.getTag(R.id.tvName);
            tvPhone = (TextView) convertView.getTag(R.id.tvPhone);
            tvCntInitials = (TextView) convertView.getTag(R.id.tvContactInitials);
            ivPhone = (ImageView) convertView.getTag(R.id.ivPhone);
            ivAdmin = (ImageView) convertView.getTag(R.id.ivAdmin);
        }

        final Contact contact = mContactArrayList.get(position);
        String phoneNumber = contact.getPhone_number();
        String name = contact.getName();
        String cntName = UtilsContacts.Companion.getContactNameByPhoneNumber(mContext, phoneNumber);
        // Falls back to the device contact name when the stored name is empty, or when it is the
        // "-no name-" placeholder and the lookup found something. For example, a stored "" with a
        // lookup of "" leaves the name empty, and getContactInitials then returns "##" because the
        // empty string matches isNumber.
        if (name.isEmpty() || (name.equals("-no name-") && !cntName.isEmpty())) {
            name = cntName;
        }
        // Writes the settled name back into the list's Contact, so the listener and later binds
        // see it.
        contact.setName(name);
        tvName.setText(name);
        tvPhone.setText(phoneNumber);
        String cntIcon = getContactInitials(name);
        // The badge is cut to two characters: longer initials first lose everything but ASCII
        // letters and digits, then are truncated. For example, "Mary-Ann O. Smith" gives "MAOS",
        // which has nothing to strip and becomes "MA". Results of two characters or fewer, such as
        // "(A", are left as they are.
        if (cntIcon.length() > 2) {
            cntIcon = cntIcon.replaceAll("\\P{Alnum}", "");
            if (cntIcon.length() > 2) {
                cntIcon = cntIcon.substring(0, 2);
            }
        }
        tvCntInitials.setText(cntIcon.toUpperCase());

        // A new listener is set on every bind, so a recycled row reports the contact it now shows,
        // not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdminSelected(contact);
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

    /**
     * True when Double.parseDouble accepts the whole string, which includes exponent forms such as
     * "1e3" and values padded with whitespace. The empty string is rejected.
     */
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

    /**
     * Accepts any run of digits and dashes, including the empty string, e.g. "555-0100" or "--".
     */
    public static boolean isNumberWithDashes(String strNum) {
        return strNum.matches("^[0-9\\-]*$");
    }

    /**
     * Accepts 10 digits grouped 3-3-4 with optional dashes between the groups and an optional
     * leading "1-", e.g. "1-800-555-0199" or "8005550199".
     */
    public static boolean isNumberWithDashesDifferent(String strNum) {
        return strNum.matches("^(1\\-)?[0-9]{3}\\-?[0-9]{3}\\-?[0-9]{4}$");
    }

    /**
     * Collects the first character and each character that follows a space, dash or period, so a
     * run of separators still yields one initial. For example, "jean-luc picard" gives "jlp", and
     * null or empty input gives "".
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

    public interface AdminsArrayAdapterListener {
        void onAdminSelected(Contact contact);
    }
}
