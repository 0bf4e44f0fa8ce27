/*
 * Application class that ties Firebase sign-in to the app's backend and to a per-user Realtime
 * Database node. Each new Firebase ID token is stored in userToken and sent with the phone number
 * and saved user name in a login call, which is followed by an upload of the push notification
 * token. While a user is signed in, listeners watch users/<uid>, and a non-zero status there asks
 * the backend for gates using the stored token.
 */
package com.synorix.synorix

import android.content.Context
import android.content.Intent
import android.util.Log
import com.crashlytics.android.Crashlytics
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GetTokenResult
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.synorix.core.AppBase
import com.synorix.core.storage.LocalStorage
import com.synorix.net.api.OPNetworkAPI
import com.synorix.net.api.UKNetworkAPI
import com.synorix.synorix.base.events.EventUserLoginComplete
import com.synorix.synorix.base.net.requests.OPNetAPIReqGates
import com.synorix.synorix.base.net.requests.OPNetAPIReqLogin
import com.synorix.synorix.base.net.requests.OPNetAPIReqNotificationToken
import com.synorix.synorix.base.net.requests.UKNetAPIReqLogin
import com.synorix.synorix.beall.activities.ActGate
import org.greenrobot.eventbus.Subscribe

class AppSynoRix : AppBase() {

    internal val TAG = "AppSynoRix "
    private var database: FirebaseDatabase? = null
    /**
     * Replaced on each sign-in; the two listener fields below hold what was attached to it, so
     * they can be detached before it is replaced.
     */
    private var databaseReferenceUser: DatabaseReference? = null
    private var databaseReferenceUserStatus: DatabaseReference? = null
    private var userChildEventListener: ChildEventListener? = null
    private var userValueEventListener: ValueEventListener? = null

    /**
     * Called with a null current user after sign-out, which does nothing. The non-null asserts on
     * the phone number and token mean a user without a phone number throws inside the completion
     * callback.
     */
    val firebaseIdTokenListener: FirebaseAuth.IdTokenListener = FirebaseAuth.IdTokenListener {
        val aFirebaseUser = it.getCurrentUser()
        if (aFirebaseUser != null) {
            Log.d(TAG, "User getToken: user : " + aFirebaseUser + ".uid")
            // Passing false takes the current ID token, which this listener receives on each change. A
            // failed fetch is dropped silently, with no login and no notification token update.
            aFirebaseUser.getIdToken(false).addOnCompleteListener { task ->
                if (task.isSuccessful()) {
                    val idToken = task.getResult()!!.token
                    userToken = idToken
                    Log.d("User getToken: ", idToken)
                    if ("".compareTo("urbankey") == 0) {
                        UKNetworkAPI.instance.callLogin(UKNetAPIReqLogin(userToken!!))
                    } else {
                        OPNetworkAPI.getInstance().callLogin(OPNetAPIReqLogin(aFirebaseUser.phoneNumber!!, userToken!!,
                                LocalStorage.getInstance().getMyUserName()))
                    }
                    // Runs only after a successful ID token fetch and right after the login call
                    // is issued, without waiting for its response.
                    updateNotificationToken()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        userNameInRegistration = BuildConfig.use_user_name_in_registration

        firebaseAuth?.addIdTokenListener(firebaseIdTokenListener);

        firebaseAuth?.addAuthStateListener(FirebaseAuth.AuthStateListener {
            if (it.getCurrentUser() != null) {
                Log.d(TAG, "Signed in")
                // May run again for the same user, so startFirebaseRealTimeDatabase must cope with
                // being called repeatedly.
                startFirebaseRealTimeDatabase()
            } else {
                Log.d(TAG, "Signed out")
            }
        })
    }

    fun startFirebaseRealTimeDatabase() {
        database = FirebaseDatabase.getInstance()

        // Detaches listeners from the old reference before it is overwritten; without this, each
        // sign-in would stack another pair, and callGates would fire once per pair on each change.
        userChildEventListener?.let { databaseReferenceUser?.removeEventListener(it) }
        userValueEventListener?.let { databaseReferenceUser?.removeEventListener(it) }

        databaseReferenceUser = database?.getReference("users/" + this.firebaseAuth?.currentUser?.uid)

        databaseReferenceUserStatus = databaseReferenceUser?.child("status")

        userChildEventListener = databaseReferenceUser?.addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(dataSnapshot: DataSnapshot, s: String?) {
                Log.d(TAG, "child event added")
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, s: String?) {
                Log.d(TAG, "child event changed")
            }

            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                Log.d(TAG, "child event removed")
            }

            override fun onChildMoved(dataSnapshot: DataSnapshot, s: String?) {
                Log.d(TAG, "child event move")
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.d(TAG, "child event cancel")
            }
        })


        userValueEventListener = databaseReferenceUser?.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // This method is called once with the initial value and again
                val value = dataSnapshot.getValue()

                // whenever data at this location is updated.
                if (value != null) {
                    // The check below treats a missing status like a non-zero one: status 1 gives
                    // 1L != 0L and calls gates, no status gives null != 0L and also calls gates,
                    // and only 0 skips the call.
                    Log.d(TAG, "Value is: " + value)

                    // Assumes the node holds child keys, so a bare value stored at users/<uid>
                    // would fail this cast.
                    val map = value as Map<String, Any>

                    // Numbers come back from the database as Long
                    if ((map["status"] as? Number)?.toLong() != 0L) {
                        if (userToken != null)
                            OPNetworkAPI.getInstance().callGates(OPNetAPIReqGates(userToken!!))
                        else {
                            // With no token yet, the gates request is dropped and only logged;
                            // nothing here retries it.
                            Crashlytics.log("userToken was null on onDataChange method in AppSynoRix, callGates wasn't called")
                        }
                    }
                }

            }

            override fun onCancelled(error: DatabaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", error.toException())
            }
        })
    }

    /**
     * Writing 0 fires onDataChange again with status 0, which skips the gates call, so this does
     * not loop. Does nothing before startFirebaseRealTimeDatabase has set the reference.
     */
    fun cleanStatus() {
        if (databaseReferenceUserStatus != null)
            databaseReferenceUserStatus!!.setValue(0)
    }

    /**
     * Fetches the current instance ID token and sends it to the backend. On failure it only logs a
     * warning and sends nothing.
     */
    internal fun updateNotificationToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(object: OnCompleteListener<InstanceIdResult> {
                    override fun onComplete(task: Task<InstanceIdResult>) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException())
                            return
                        }

                        // Get new Instance ID token
                        val token = task.result!!.token

                        OPNetworkAPI.getInstance().callUpdateNotificationToken(OPNetAPIReqNotificationToken(token))

                        Log.d(TAG, "sending notification token : " + token)
                    }
                })
    }

    /**
     * Passing true forces a server refresh of the ID token, and the refreshed token overwrites
     * userToken before the login call is repeated. A failed refresh skips the login call.
     */
    @Subscribe()
    fun onEvent(aEventUserLoginComplete: EventUserLoginComplete) {
        Log.d(TAG, "EventUserLoginComplete: " + aEventUserLoginComplete.username)
        firebaseAuth?.currentUser?.getIdToken(true)?.addOnCompleteListener(object : OnCompleteListener<GetTokenResult> {
            override fun onComplete(task: Task<GetTokenResult>) {
                if (task.isSuccessful()) {
                    userToken = task?.result?.token
                    val user = firebaseAuth?.currentUser!!
                    OPNetworkAPI.getInstance().callLogin(OPNetAPIReqLogin(user.phoneNumber!!, userToken!!,
                            LocalStorage.getInstance().getMyUserName()))
                }
            }
        })
    }

    /**
     * Starts ActGate from the given context; a null context does nothing.
     */
    override fun goToGates(aContext: Context?) {
        if (aContext != null) {
            val intent = Intent(aContext, ActGate::class.java)
            aContext!!.startActivity(intent)
        }
    }
}
