/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), which Robolectric
 * does not have. It keeps in memory what is inserted through the ContentResolver the way a
 * contacts app inserts it (a raw contact, then its name and phone data rows) and answers the
 * phone queries the app makes: Phone.CONTENT_URI and Phone.CONTENT_FILTER_URI/<text>, one row per
 * number with _ID, DISPLAY_NAME and NUMBER, by display name.
 * The filter keeps a row when a word of its name starts with the text (ignoring case), or when the
 * text has digits and the number's digits contain them or end them (a number with its country code).
 */
package com.synorix.standin.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {

    private static final String[] PHONE_COLUMNS = {Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER};

    /** Name of each raw contact (empty until a name row comes), by raw contact id. */
    private final Map<Long, String> mNames = new LinkedHashMap<>();
    /** Phone rows: data id, raw contact id, number. */
    private final List<Object[]> mPhones = new ArrayList<>();
    private long mNextId = 1;

    /** Registers a new, empty provider for the contacts authority of the running app. */
    public static void register() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri aUri, ContentValues aValues) {
        long wId = mNextId++;
        if (aUri.equals(RawContacts.CONTENT_URI)) {
            mNames.put(wId, "");
            return ContentUris.withAppendedId(RawContacts.CONTENT_URI, wId);
        }
        if (!aUri.equals(Data.CONTENT_URI) || !mNames.containsKey(aValues.getAsLong(Data.RAW_CONTACT_ID))) {
            throw new IllegalArgumentException("no raw contact for " + aUri + " " + aValues);
        }
        long wRawId = aValues.getAsLong(Data.RAW_CONTACT_ID);
        String wMimeType = aValues.getAsString(Data.MIMETYPE);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(wMimeType)) {
            mNames.put(wRawId, aValues.getAsString(StructuredName.DISPLAY_NAME));
        } else if (Phone.CONTENT_ITEM_TYPE.equals(wMimeType)) {
            mPhones.add(new Object[] {wId, wRawId, aValues.getAsString(Phone.NUMBER)});
        }
        return ContentUris.withAppendedId(Data.CONTENT_URI, wId);
    }

    @Override
    public synchronized Cursor query(Uri aUri, String[] aProjection, String aSelection, String[] aSelectionArgs, String aSortOrder) {
        String wFilter = null;
        String wPath = aUri.getPath();
        if (wPath.startsWith(Phone.CONTENT_FILTER_URI.getPath() + "/")) {
            wFilter = aUri.getLastPathSegment();
        } else if (!wPath.equals(Phone.CONTENT_URI.getPath())) {
            throw new IllegalArgumentException("not a phone query: " + aUri);
        }

        List<Object[]> wRows = new ArrayList<>();
        for (Object[] wPhone : mPhones) {
            String wName = mNames.get((Long) wPhone[1]);
            String wNumber = (String) wPhone[2];
            if (wFilter == null || matches(wName, wNumber, wFilter)) {
                wRows.add(new Object[] {wPhone[0], wName, wNumber});
            }
        }
        wRows.sort(Comparator.comparing(wRow -> ((String) wRow[1]).toLowerCase(Locale.ROOT)));

        // The app asks for every column (no projection).
        MatrixCursor wCursor = new MatrixCursor(PHONE_COLUMNS);
        for (Object[] wRow : wRows) {
            wCursor.addRow(wRow);
        }
        return wCursor;
    }

    private static boolean matches(String aName, String aNumber, String aFilter) {
        String wText = aFilter.toLowerCase(Locale.ROOT);
        for (String wWord : aName.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!wText.isEmpty() && wWord.startsWith(wText)) {
                return true;
            }
        }
        String wDigits = aFilter.replaceAll("\\D", "");
        String wNumber = aNumber.replaceAll("\\D", "");
        // A number asked with its country code matches the number stored without it.
        return !wDigits.isEmpty() && !wNumber.isEmpty() && (wNumber.contains(wDigits) || wDigits.endsWith(wNumber));
    }

    @Override
    public String getType(Uri aUri) {
        return null;
    }

    @Override
    public int delete(Uri aUri, String aSelection, String[] aSelectionArgs) {
        throw new UnsupportedOperationException("delete " + aUri);
    }

    @Override
    public int update(Uri aUri, ContentValues aValues, String aSelection, String[] aSelectionArgs) {
        throw new UnsupportedOperationException("update " + aUri);
    }
}
