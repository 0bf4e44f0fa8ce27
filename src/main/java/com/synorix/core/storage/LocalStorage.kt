/*
 * Keeps app settings and session values in one private SharedPreferences file, read through
 * mSharedPreferences and written through one shared editor. Each setter writes one key and calls
 * apply(), so the value is visible to later getters at once and saved to disk in the background.
 * When a key is absent, each getter returns a fixed default instead. One instance is built in the
 * companion object, which requires AppBase.APP_INSTANCE to be set before that object is first
 * touched.
 */
package com.synorix.core.storage

import android.content.Context
import android.content.SharedPreferences

import com.synorix.core.AppBase

class LocalStorage private constructor() {
    private val mSharedPreferences: SharedPreferences
    private val mEditor: SharedPreferences.Editor

    /**
     * The editor is created once and reused by every setter; because each setter ends with
     * apply(), no edit is left pending between calls.
     */
    init {
        // Throws a NullPointerException if AppBase.APP_INSTANCE is still null when the instance is
        // first created.
        mSharedPreferences = AppBase.APP_INSTANCE!!.getSharedPreferences(SP_KEY_MAIN, Context.MODE_PRIVATE)
        mEditor = mSharedPreferences.edit()
    }

    fun setPhoneNumber(aPhoneNumber: String) {
        mEditor.putString(SP_KEY_PHONE_NUMBER, aPhoneNumber).apply()
    }

    fun getPhoneNumber(): String {
        return mSharedPreferences.getString(SP_KEY_PHONE_NUMBER, "")
    }

    fun setCode(aCode: String) {
        mEditor.putString(SP_KEY_CODE, aCode).apply()
    }

    fun getCode(): String {
        return mSharedPreferences.getString(SP_KEY_CODE, "")
    }

    fun setToken(aToken: String) {
        mEditor.putString(SP_KEY_TOKEN, aToken).apply()
    }

    fun getToken(): String {
        return mSharedPreferences.getString(SP_KEY_TOKEN, "")
    }

    var myRoomIdentifier: String
        get() = mSharedPreferences.getString(SP_KEY_MY_ROOM_IDENTIFIER, "")
        set(aIdentifier) {
            mEditor.putString(SP_KEY_MY_ROOM_IDENTIFIER, aIdentifier).apply()
        }

    fun setMyUserName(aIdentifier: String) {
        mEditor.putString(SP_KEY_MY_USER_NAME, aIdentifier).apply()
    }

    fun getMyUserName(): String {
        return mSharedPreferences.getString(SP_KEY_MY_USER_NAME, "")
    }

    fun setShowHelp(aShowHelp: Boolean) {
        mEditor.putBoolean(SP_KEY_SHOW_HELP, aShowHelp).apply()
    }

    fun getShowHelp(): Boolean {
        // Returns true while the key is absent, so help shows until false is stored.
        return mSharedPreferences.getBoolean(SP_KEY_SHOW_HELP, true)
    }

    fun getGpsApprovedByTheUsed(): Boolean {
        // Like the help flag, this reads as true until false is stored.
        return mSharedPreferences.getBoolean(SP_KEY_GPS_APPROVED_BY_THE_USER, true)
    }

    fun setGpsApprovedByTheUsed(approvedByUser: Boolean) {
        mEditor.putBoolean(SP_KEY_GPS_APPROVED_BY_THE_USER, approvedByUser).apply()
    }

    var askedUserToUseGPS: Boolean
        get() = mSharedPreferences.getBoolean(SP_KEY_ASKED_THE_USER_TO_USE_GPS, true)
        set(askedUserToUseGPS) {
            mEditor.putBoolean(SP_KEY_ASKED_THE_USER_TO_USE_GPS, askedUserToUseGPS).apply()
        }

    fun getLastGatesUpdate(): Long {
        // Returns 0 if no update time has been stored yet.
        return mSharedPreferences.getLong(SP_KEY_LAST_GATES_UPDATE_DATE, 0)
    }

    fun setLastGatesUpdate(lastGateUpdateValue: Long) {
        mEditor.putLong(SP_KEY_LAST_GATES_UPDATE_DATE, lastGateUpdateValue).apply()
    }

    fun getMinRSSI(): Float {
        // Defaults to -72f when no threshold has been stored.
        return mSharedPreferences.getFloat(SP_KEY_MIN_RSSI, -72f)
    }

    fun setMinRSSI(minRSSIValue: Float) {
        mEditor.putFloat(SP_KEY_MIN_RSSI, minRSSIValue).apply()
    }

    fun getScanDuration(): Long {
        // Defaults to 1500L when unset.
        return mSharedPreferences.getLong(SP_KEY_SCAN_DURATION, 1500L)
    }

    fun setScanDuration(scanDurationValue: Long) {
        mEditor.putLong(SP_KEY_SCAN_DURATION, scanDurationValue).apply()
    }

    fun setGateIcon(aGateIdentifier: String, aIconName: String) {
        // Each gate gets its own key made from the prefix plus the identifier; for example, "A1"
        // is stored under "gate_icon_A1".
        mEditor.putString(SP_KEY_GATE_ICON + aGateIdentifier, aIconName).apply()
    }

    fun getGateIcon(aGateIdentifier: String): String {
        // The elvis fallback turns a null result from getString into an empty String.
        return mSharedPreferences.getString(SP_KEY_GATE_ICON + aGateIdentifier, "") ?: String()
    }

    fun getTwoColumnsGatesCountThreshold(): Int {
        // Defaults to 2 when no threshold has been stored.
        return mSharedPreferences.getInt(SP_KEY_TWO_COLUMN_GATES_COUNT_THRESHOLD, 2)
    }

    fun setTwoColumnsGatesCountThreshold(threshold: Int) {
        mEditor.putInt(SP_KEY_TWO_COLUMN_GATES_COUNT_THRESHOLD, threshold).apply()
    }

    companion object {
        const val SP_KEY_MAIN = "local_storage"
        const val SP_KEY_PHONE_NUMBER = "phone_number"
        const val SP_KEY_CODE = "code"
        const val SP_KEY_TOKEN = "token"

        const val SP_KEY_MY_ROOM_IDENTIFIER = "my_room_identifier"
        const val SP_KEY_MY_USER_NAME = "my_user_name"

        const val SP_KEY_SHOW_HELP = "show_help"

        const val SP_KEY_GPS_APPROVED_BY_THE_USER = "gps_approved_by_the_used"
        const val SP_KEY_ASKED_THE_USER_TO_USE_GPS = "ask_user_to_use_gps"

        const val SP_KEY_LAST_GATES_UPDATE_DATE = "last_gates_update_date"
        const val SP_KEY_MIN_RSSI = "min_rssi"
        const val SP_KEY_SCAN_DURATION = "scan_duration"

        const val SP_KEY_GATE_ICON = "gate_icon_"

        const val SP_KEY_TWO_COLUMN_GATES_COUNT_THRESHOLD = "two_columns_gates_count_threshold"

        /**
         * Created eagerly when the companion object loads, so all callers share this one object
         * and its editor.
         */
        val instance = LocalStorage()
        @JvmName("getInstanceOf") fun getInstance() = instance
    }
}
