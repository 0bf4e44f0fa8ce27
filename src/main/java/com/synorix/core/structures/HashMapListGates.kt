/*
 * Keeps gates keyed by identifier in memory, loads them from the local database on a background
 * thread, and keeps them in step with gate lists sent over EventBus. After the first load, and
 * after any change, fillStructure rebuilds two views held in the companion: a building, level,
 * range and room tree, and a list sorted by location. EventGatesReceived events add, update and
 * remove gates, write each change to the database on its own thread, and then post
 * EventGatesUpdate. The position and address lookups read only the sorted list, so they return -1
 * or null until the first rebuild.
 */
package com.synorix.core.structures

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.util.Log
import com.synorix.core.database.LocalData
import com.synorix.hwbluetooth.UtilsConvert
import com.synorix.synorix.base.events.EventGatesReceived
import com.synorix.synorix.base.events.EventGatesUpdate
import com.synorix.synorix.base.models.Gate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("EXPERIMENTAL_API_USAGE")
class HashMapListGates private constructor() : HashMap<String, Gate>(){

    /**
     * handleMessage is called directly rather than posted, so fillStructure and EventBus
     * registration run on this loader thread, after every stored gate has been put.
     */
    init{
            val thread = Thread({
                val lGates = LocalData.getInstance().coreDatabase.gateDao().getAll()
                for (element in lGates) {
                    put(element.identifier, element)
                }
                dataHandler.handleMessage(Message())
            })
            thread.start()
    }

    val hashMapBuildings: HashMapBuildings?
        get() = mHashMapBuildings

    companion object {
        @JvmStatic
        private var TAG = "HashMapListGates"

        /**
         * Both views are built in locals and assigned only at the end, so a reader of either
         * volatile field never sees a half-built structure.
         */
        private fun fillStructure(){
            val lArrayListSorted = ArrayList<Gate>(instance.size)
            val it = instance.entries.iterator()
            val lHashMapBuildings = HashMapBuildings()
            while (it.hasNext()) {
                val pair = it.next()
                // A missing level is created here and written back below, giving building, then
                // locLevel, then locRange, then locRoom; gates that share all four keys leave only
                // the one iterated last.
                var lHashMapFloors = lHashMapBuildings[pair.value.locBuilding]
                if (lHashMapFloors == null) {
                    lHashMapFloors = HashMapFloors()
                }
                var lHashMapRanges = lHashMapFloors[pair.value.locLevel]
                if (lHashMapRanges == null) {
                    lHashMapRanges = HashMapRanges()
                }
                var lHashMapGates = lHashMapRanges[pair.value.locRange]
                if (lHashMapGates == null) {
                    lHashMapGates = HashMapGates()
                }
                lHashMapGates[pair.value.locRoom] = pair.value
                lHashMapRanges[pair.value.locRange] = lHashMapGates
                lHashMapFloors[pair.value.locLevel] = lHashMapRanges
                lHashMapBuildings[pair.value.locBuilding] = lHashMapFloors

                lArrayListSorted.add(pair.value)
            }
            // Orders by country, city, building, level, range and room, and each tie falls through
            // to the next key; gates equal on all six keep their iteration order.
            lArrayListSorted.sortWith(Comparator { gate1, gate2 ->
                var lRetValue = 0
                lRetValue = gate1.locCountry.compareTo(gate2.locCountry)
                if (lRetValue == 0) {
                    lRetValue = gate1.locCity.compareTo(gate2.locCity)
                    if (lRetValue == 0) {
                        lRetValue = gate1.locBuilding.compareTo(gate2.locBuilding)
                        if (lRetValue == 0) {
                            lRetValue = gate1.locLevel.compareTo(gate2.locLevel)
                            if (lRetValue == 0) {
                                lRetValue = gate1.locRange.compareTo(gate2.locRange)
                                if (lRetValue == 0) {
                                    lRetValue = gate1.locRoom.compareTo(gate2.locRoom)
                                }
                            }
                        }
                    }
                }
                lRetValue
            })
            mHashMapBuildings = lHashMapBuildings
            mArrayListSorted = lArrayListSorted

        }
        val instance: HashMapListGates = HashMapListGates()
        @JvmName("getInstanceOf") fun getInstance() = instance

        /**
         * Set only by fillStructure, and null until the first rebuild finishes.
         */
        @Volatile
        private var mHashMapBuildings: HashMapBuildings? = null
        @Volatile
        private var mArrayListSorted: ArrayList<Gate>? = null

        @SuppressLint("HandlerLeak")
        private val dataHandler = object : Handler(){
            @SuppressLint("HandlerLeak")
            override fun handleMessage(msg: Message){
                fillStructure()
                // Registration comes after the first rebuild, so onEvent never finds the views
                // unset.
                EventBus.getDefault().register(instance)
            }
        }
    }

    @Subscribe
    @Suppress("unused")
    fun onEvent(aEventGatesReceived: EventGatesReceived){
        Log.d(TAG, "got event gates received")

        val lNewMap = HashMap<String?, String>(aEventGatesReceived.listGates.size)
        var lChanges = false
        for (lGate in aEventGatesReceived.listGates) {
            // updateGate is evaluated first, so every received gate is applied even after a change
            // has already been found.
            if (updateGate(lGate) || lChanges) lChanges = true
            lNewMap[lGate.identifier] = ""
        }
        // This size is read after the upserts, so a difference can only come from deletions; for
        // example, stored A,B and received A,C give 3 before and 2 after, since B is removed.
        val lSizeBefore = size
        lookForDeletedGates(lNewMap)
        if (size != lSizeBefore) lChanges = true
        if(lChanges) {
            fillStructure()
            EventBus.getDefault().post(EventGatesUpdate())
        }
        Log.d(TAG, "done process")
    }

    private fun lookForDeletedGates(aReceivedGates: HashMap<String?, String>) {
        val lKeysToDelete = HashMap<String, String>()
        // Keys are collected and removed after the loop, because removing entries while iterating
        // the map would throw ConcurrentModificationException.
        for ((key, _) in this) {
            if (!aReceivedGates.containsKey(key)) {
                val mainThread = Thread({
                    LocalData.getInstance()
                            .coreDatabase
                            .gateDao()
                            .deleteByIdentifier(key)
                })
                mainThread.start()
                lKeysToDelete[key] = ""
            }
        }
        for (s in lKeysToDelete.keys) {
            this.remove(s)
        }
    }

    /**
     * Returns true when aGate is new and is put and inserted, or when the stored gate's update
     * reports a change; in that case the stored object stays in the map while aGate is written to
     * the database.
     */
    private fun updateGate(aGate: Gate): Boolean {
        val lGate = this[aGate.identifier]
        var lIsChange = false
        if (lGate == null) {
            this[aGate.identifier] = aGate
            //insert in database in different Threaad
            val mainThread = Thread({
                LocalData.getInstance()
                    .coreDatabase
                    .gateDao()
                    .insertAll(aGate)
            })
            mainThread.start()
            lIsChange = true
        } else {
            if (lGate.update(aGate)) {
                //update
                val mainThread = Thread({
                    LocalData.getInstance()
                        .coreDatabase
                        .gateDao()
                        .updateAll(aGate)
                })
                mainThread.start()
                lIsChange = true
            }
        }
        return lIsChange
    }

    fun getGateByPosition(aPosition: Int): Gate? {

        // A negative position throws; positions past the end, or no list yet, give null.
        val lList = mArrayListSorted ?: return null
        return if (aPosition < lList.size) {
            lList[aPosition]
        } else null
    }

    fun getPositionFromGate(aGate: Gate): Int {
        var lPosition = -1
        var lFound = false
        var i = -1
        val lList = mArrayListSorted ?: return lPosition
        // A linear scan that compares identifiers and ignores case; for example, identifiers a1,B2
        // and gate b2 give 1, and no match gives -1.
        while (i < lList.size - 1 && !lFound) {
            i++
            if (aGate.identifier.compareTo(lList[i].identifier, true) == 0) {
                lPosition = i
                lFound = true
            }
        }
        return lPosition
    }

    fun getPositionFromAddress(aAddress: String): Int {
        var lPosition = -1
        var lFound = false
        var i = -1
        val lList = mArrayListSorted ?: return lPosition
        while (i < lList.size - 1 && !lFound) {
            i++
            if (aAddress.compareTo(UtilsConvert.getAddress(lList[i].identifier), true) == 0) {
                lPosition = i
                lFound = true
            }
        }
        return lPosition
    }

    /**
     * The same scan as getPositionFromAddress, but it returns the matching gate, or null.
     */
    fun getGateFromAddress(aAddress: String): Gate? {
        var lGate: Gate? = null
        var lFound = false
        var i = -1
        val lList = mArrayListSorted ?: return lGate
        while (i < lList.size - 1 && !lFound) {
            i++
            if (aAddress.compareTo(UtilsConvert.getAddress(lList[i].identifier), true) == 0) {
                lGate = lList[i]
                lFound = true
            }
        }
        return lGate
    }

}
