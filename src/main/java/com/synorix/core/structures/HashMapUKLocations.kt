/*
 * Keeps locations in memory keyed by id and copies each change into the location table.
 * Construction loads the table on a worker thread, then reads it again through fillStructure and
 * registers the singleton with EventBus. Each EventUKLocationsArrived adds new locations, updates
 * changed ones and removes any not listed, writing each change to the database on its own thread.
 * It keeps no sorted list and posts no event afterwards.
 */
package com.synorix.core.structures

import android.os.Handler
import android.os.Message
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.synorix.core.database.UKLocalData
import com.synorix.synorix.base.events.EventUKLocationsArrived
import com.synorix.synorix.base.models.UKLocation
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HashMapUKLocations : HashMap<String, UKLocation>(){
    init {
        // read all locations from db
        Thread {
            val locs = UKLocalData.getInstance().coreDatabase.locationDao().getAll()
            for (loc in locs) {
                put(loc.id, loc)
            }
            // handleMessage is called directly, not posted, so fillStructure and the EventBus
            // registration run on this worker thread.
            dataHandler.handleMessage(Message())
        }.start()
    }

    companion object {
        private const val TAG = "HashMapUKLocations"
        val instance = HashMapUKLocations()
        /**
         * This only puts rows into the map; an entry missing from the table stays until an event
         * removes it.
         */
        fun fillStructure() {
            val locations = UKLocalData.getInstance().coreDatabase.locationDao().getAll()
            for (location in locations) {
                instance.put(location.id, location)
            }
        }
        private val dataHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                fillStructure()
                EventBus.getDefault().register(instance)
            }
        }
    }

    @Subscribe
    fun onEvent(aUKLocationsReceived: EventUKLocationsArrived) {
        val locations: JsonArray = aUKLocationsReceived.result.getAsJsonArray("locations")
        val gson = Gson()
        Log.d(TAG, "got event locations received")
        val newAddresses = HashMap<String, String>(locations.size())
        var locationUpdated = false
        for (locationChange in locations) {
            val location: UKLocation = gson.fromJson(locationChange, UKLocation::class.java)
            // updateLocation comes first so it runs for every location, not only until the first
            // change is found.
            locationUpdated = updateLocation(location) || locationUpdated
            newAddresses.put(location.id, "")
        }
        lookForDeletedLocations(newAddresses)
        if (locationUpdated) {
            Log.d(TAG, "locations merged into map")
        }
        Log.d(TAG, "done process locations")
    }

    private fun lookForDeletedLocations(aReceivedLocations: HashMap<String, String>){
        // Keys to drop are collected first and removed after the walk, so the key iterator is not
        // changed while in use.
        val tempDeleteKeys = HashMap<String, String>()
        val itThisKeys = this.keys.iterator()

        while(itThisKeys.hasNext()) {
            val key : String = itThisKeys.next()
            if (!aReceivedLocations.containsKey(key)){
                Thread {
                    UKLocalData.getInstance().coreDatabase.locationDao().deleteById(key)
                }.start()
                tempDeleteKeys.put(key, "")
            }
        }
        val itDeleteKeys = tempDeleteKeys.keys.iterator()

        // remove items
        while(itDeleteKeys.hasNext()){
            val key : String = itDeleteKeys.next()
            this.remove(key)
        }
    }

    private fun updateLocation(aLocation: UKLocation): Boolean {
        var updated = true
        val location = this.get(aLocation.id)
        if (location == null){
            put(aLocation.id, aLocation)
            Thread {
                UKLocalData.getInstance().coreDatabase.locationDao().insertAll(aLocation)
            }.start()
        } else {
            // When a change is reported, the row is rewritten from the incoming location, while
            // the map keeps its own updated object.
            if (location.update(aLocation)){
                Thread {
                    UKLocalData.getInstance().coreDatabase.locationDao().updateAll(aLocation)
                }.start()
            } else {
                updated = false
            }
        }
        return updated
    }
}
