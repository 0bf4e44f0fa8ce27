/*
 * Application base that, at process start, publishes itself through APP_INSTANCE, sets up crash
 * reporting, analytics, Firebase auth and remote config, and starts tracking internet
 * connectivity. Remote config is fetched asynchronously. Only a successful fetch activates the
 * values and copies min RSSI and scan duration into LocalStorage. The instance also listens on the
 * EventBus to keep the latest gate working status and to announce a gate that failed to open.
 * Connectivity and working status are exposed read-only, through properties backed by private
 * fields that only these callbacks write.
 */
package com.synorix.core

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.synorix.core.interfaces.IActivities
import com.synorix.core.storage.LocalStorage
import com.synorix.core.structures.HashMapListGates
import com.synorix.synorix.base.enums.EWorkingStatus
import com.synorix.synorix.base.events.EventGateUnableToOpen
import com.synorix.synorix.base.events.EventWorkingStatus
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
import com.treebo.internetavailabilitychecker.InternetConnectivityListener

import io.fabric.sdk.android.Fabric

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class AppBase : Application(), IActivities {

    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    private var mFirebaseAuth: FirebaseAuth? = null
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    /**
     * Starts false and changes only when the connectivity listener fires, so it reads false until
     * the first callback.
     */
    private var mInternetConnectionAvailable: Boolean = false

    var userToken: String? = null
    var verificationId: String? = null

    private val TAG = "AppBase"
    var userNameInRegistration = true
    var flavorName = "synorix"
    /**
     * Last status seen on the bus, starting at WS_NOT_WORKING; onEvent compares against it before
     * overwriting it.
     */
    private var mCurrentWorkingStatus: EWorkingStatus = EWorkingStatus.WS_NOT_WORKING

    val firebaseAuth: FirebaseAuth?
        get() = mFirebaseAuth

    val internetConnectionAvailable: Boolean
        get() = mInternetConnectionAvailable

    val workingStatus: EWorkingStatus
        get() = mCurrentWorkingStatus

    override fun onCreate() {
        super.onCreate()

        // Set first so that other code can reach the application through the companion; it is null
        // until onCreate runs.
        APP_INSTANCE = this

        val appContext: Context = this

        InternetAvailabilityChecker.init(appContext)

        Fabric.with(appContext, Crashlytics(), Answers())

        Answers.getInstance().logCustom(CustomEvent("app started"))

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Each Build field is recorded as an analytics user property, which later logged events
        // carry.
        mFirebaseAnalytics?.setUserProperty("brand", Build.BRAND)
        mFirebaseAnalytics?.setUserProperty("board", Build.BOARD)
        mFirebaseAnalytics?.setUserProperty("device", Build.DEVICE)
        mFirebaseAnalytics?.setUserProperty("id", Build.ID)
        mFirebaseAnalytics?.setUserProperty("model", Build.MODEL)
        mFirebaseAnalytics?.setUserProperty("manufacture", Build.MANUFACTURER)
        mFirebaseAnalytics?.setUserProperty("product", Build.PRODUCT)
        mFirebaseAnalytics?.setUserProperty("tags", Build.TAGS)

        mFirebaseAnalytics?.setUserProperty("os_api", Build.VERSION.SDK_INT.toString())
        mFirebaseAnalytics?.setUserProperty("os_release", Build.VERSION.RELEASE)
        mFirebaseAnalytics?.setUserProperty("os_codename", Build.VERSION.CODENAME)

        mFirebaseAnalytics?.logEvent(FirebaseAnalytics.Event.APP_OPEN, null)

        // Init Firebase
        mFirebaseAuth = FirebaseAuth.getInstance()

        // Init remote config
        initFirebaseRemoteConfig()

        Answers.getInstance().logCustom(CustomEvent("start app"))


        InternetAvailabilityChecker.getInstance()
                .addInternetConnectivityListener(object : InternetConnectivityListener {
                    override fun onInternetConnectivityChanged(isConnected: Boolean) {
                        mInternetConnectionAvailable = isConnected
                    }
                })

        // init storage for gates
        HashMapListGates.getInstance()

        EventBus.getDefault().register(this)
    }

    private fun initFirebaseRemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build()
        mFirebaseRemoteConfig?.setConfigSettings(configSettings)
        mFirebaseRemoteConfig?.setDefaults(R.xml.remote_config_defaults)

        // The argument is the cache expiration in seconds: a fetch within 1000 s of the last
        // successful one is served from the cache rather than the network.
        val fetchTask = mFirebaseRemoteConfig?.fetch(1000)

        fetchTask?.addOnCompleteListener(OnCompleteListener { task ->
            if (task.isSuccessful) {
                // Fetched values take effect only after activation, so saving follows it. On a
                // failed fetch neither step happens, and LocalStorage keeps its previous values.
                mFirebaseRemoteConfig?.activateFetched()

                // Save values locally
                saveRemoteConfigValues()
            }
        })
    }

    private fun saveRemoteConfigValues() {
        // The double is narrowed to float, for example -80.0 becomes -80.0f. A key absent from the
        // fetched config falls back to the value from remote_config_defaults.
        mFirebaseRemoteConfig?.let { LocalStorage.getInstance().setMinRSSI(it.getDouble(SynoRixRemoteConfigParams.KEY_MIN_RSSI).toFloat()) }
        // Scan duration is stored as a long without conversion.
        mFirebaseRemoteConfig?.let { LocalStorage.getInstance().setScanDuration(it.getLong(SynoRixRemoteConfigParams.KEY_SCAN_DURATION)) }
    }

    override fun onTerminate() {
        // Undoes the listener and bus registrations made in onCreate.
        InternetAvailabilityChecker.getInstance().removeAllInternetConnectivityChangeListeners()
        EventBus.getDefault().unregister(this)
        super.onTerminate()
    }

    @Subscribe
    fun onEvent(aEventWorkingStatus: EventWorkingStatus) {
        Log.d(TAG, "got working status : ${aEventWorkingStatus.eWorkingStatus}")
         // Counts as a failed attempt when the previous status was WS_TRYING_TO_CONNECT and the
         // new one is WS_CLOSING or WS_NOT_WORKING. For example, TRYING_TO_CONNECT then CLOSING
         // posts EventGateUnableToOpen with the event's gate address, while CLOSING then
         // NOT_WORKING posts nothing.
         if (mCurrentWorkingStatus == EWorkingStatus.WS_TRYING_TO_CONNECT &&
                (aEventWorkingStatus.eWorkingStatus == EWorkingStatus.WS_CLOSING || aEventWorkingStatus.eWorkingStatus == EWorkingStatus.WS_NOT_WORKING)){

             EventBus.getDefault().post( EventGateUnableToOpen(aEventWorkingStatus.gateAddress))
        }

        // Stored only after the check, because the check needs the previous status.
        mCurrentWorkingStatus = aEventWorkingStatus.eWorkingStatus
    }

    companion object {

        var APP_INSTANCE: AppBase? = null
    }
}
