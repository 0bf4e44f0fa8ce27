/*
 * Queries the device's phone-number contacts through the application-wide content resolver, sorted
 * by display name. It can return every contact or only those matching a partial number or name.
 * Both queries skip the query and return null when the read-contacts permission is missing. The
 * caller owns any returned cursor and must close it. The name lookup runs the filtered query and
 * reads the display name from its first row.
 */
package com.synorix.synorix.ui.utils

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.support.v4.content.ContextCompat

import com.crashlytics.android.Crashlytics
import com.synorix.core.AppBase

class UtilsContacts {
    companion object {

        fun getAllContactsCursor(context: Context): Cursor? {
            var res: Cursor? = null

            // Without the permission, or when AppBase.APP_INSTANCE or its resolver is null, the
            // result stays null.
            if (isReadContactsPermissionGranted(context)) {
                res = AppBase.APP_INSTANCE?.getContentResolver()?.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        null,
                        null,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")
            }
            return res
        }

        fun getContactsCursorByPhoneNumberOrName(context: Context, partial: String): Cursor? {
            var res: Cursor? = null
            try {
                if (isReadContactsPermissionGranted(context)) {
                    // The partial text is URI-encoded before it is appended to the filter URI, so
                    // characters such as spaces or '+' stay within one path segment.
                    res = AppBase.APP_INSTANCE?.getContentResolver()?.query(
                            Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI, Uri.encode(partial)),
                            null,
                            null,
                            null,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")
                }

            } catch (e: SecurityException) {
                // A SecurityException from the query is logged to Crashlytics, and the method then
                // returns null instead of throwing.
                Crashlytics.logException(e)
            }

            return res
        }


        private fun isReadContactsPermissionGranted(context: Context): Boolean {
            // Before Android M, permissions are granted at install time, so only M and later need
            // the runtime check.
            return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
        }

        fun getContactNameByPhoneNumber(context: Context, phoneNumber: String): String {
            val cursor = UtilsContacts.getContactsCursorByPhoneNumberOrName(context, phoneNumber)
            // use closes the cursor even on the early return; a null cursor goes straight to the
            // empty-string result.
            cursor?.use {
                // Only the first match in display-name order is used; a cursor with no rows also
                // yields "".
                if (cursor.moveToFirst()) {
                    var name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                    return name
                }
            }
            return ""
        }
    }
}
