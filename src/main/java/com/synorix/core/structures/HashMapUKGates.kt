/*
 * Keeps the known gates in memory keyed by identifier, copies each change into the gate table, and
 * offers a list sorted by name for lookups by position and address. Construction loads the table
 * on a worker thread, then builds the sorted list and registers the singleton with EventBus. Each
 * EventUKGatesArrived adds, updates or drops gates. If anything changed, the list is rebuilt and
 * EventUKGatesUpdate is posted, so lookups see the list from the last rebuild.
 */
package com.synorix.core.structures

import android.os.Handler
import android.os.Message
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.synorix.core.database.UKLocalData
import com.synorix.hwbluetooth.UtilsConvert
import com.synorix.synorix.base.events.EventUKGatesArrived
import com.synorix.synorix.base.events.EventUKGatesUpdate
import com.synorix.synorix.base.models.UKGate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HashMapUKGates : HashMap<String, UKGate>() {
    init {
        Thread {
            // handleMessage is called directly, not posted, so the list build and the EventBus
            // registration run on this worker thread.
            UKLocalData.getInstance().coreDatabase.gateDao().getAll().forEach{put(it.identifier, it)}
            dataHandler.handleMessage(Message())
        }.start()
    }

    @Subscribe
    fun onEvent(aEventUKGatesArrived: EventUKGatesArrived) {
        val gates: JsonArray = aEventUKGatesArrived.result.getAsJsonArray("list_of_gates")
        val gson = Gson()
        Log.d(TAG, "got event gates received")
        val newAddresses = HashMap<String, String>(gates.size())
        var gateUpdated = false
        for (gateChange in gates) {
            val gate: UKGate = gson.fromJson(gateChange, UKGate::class.java)
            // updateGate comes first so that it runs for every gate; the other way round, the ||
            // would skip it after the first change.
            gateUpdated = updateGate(gate) || gateUpdated
            newAddresses.put(gate.identifier, "")
        }
        // This is read after the inserts, so any size difference can only come from deletions. For
        // example, with 3 gates held and 2 unchanged ones listed, nothing is updated, but the size
        // drops from 3 to 2 and the list is still rebuilt.
        val sizeBeforeDelete = size
        lookForDeletedGates(newAddresses)
        if (gateUpdated || size != sizeBeforeDelete) {
            fillStructure()
            EventBus.getDefault().post(EventUKGatesUpdate())
        }
        Log.d(TAG, "done process")
    }

    private fun lookForDeletedGates(aReceivedGates: HashMap<String, String>){
        // Keys are gathered first and removed afterwards, so the key iterator is not changed while
        // it is being walked.
        val tempDeleteKeys = HashMap<String, String>()
        val itThisKeys = this.keys.iterator()

        while(itThisKeys.hasNext()) {
            val key : String = itThisKeys.next()
            if (!aReceivedGates.containsKey(key)){
                Thread {
                    UKLocalData.getInstance().coreDatabase.gateDao().deleteByIdentifier(key)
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

    private fun updateGate(aGate: UKGate): Boolean {
        var updated = true
        val gate = this.get(aGate.identifier)
        if (gate == null) {
            put(aGate.identifier, aGate)
            Thread {
                UKLocalData.getInstance().coreDatabase.gateDao().insertAll(aGate)
            }.start()
        } else {
            // The map keeps its existing object as changed by update, while the database row is
            // written from the incoming gate.
            if (gate.update(aGate)) {
                Thread {
                    UKLocalData.getInstance().coreDatabase.gateDao().updateAll(aGate)
                }.start()
            } else {
                updated = false
            }
        }
        return updated
    }

    companion object {
        private const val TAG = "HashMapUKGates"
        val instance = HashMapUKGates()
        /**
         * Only fillStructure assigns this, always as a whole new list, so other threads see either
         * the old list or the new one, complete.
         */
        @Volatile
        private var mArrayListSorted: ArrayList<UKGate>? = null

        private fun fillStructure() {
            val sorted = ArrayList<UKGate>(instance.size)
            for((_, value) in instance) {
                sorted.add(value)
            }
            // Sorting uses case-sensitive String.compareTo on the name, so every gate needs a
            // non-null name or the !! throws.
            sorted.sortWith(Comparator { o1, o2 ->
                o1.name!!.compareTo(o2.name!!)
            })
            mArrayListSorted = sorted
        }
        private val dataHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                fillStructure()
                EventBus.getDefault().register(instance)
            }
        }
    }

    /**
     * Linear scan comparing the address derived from each identifier, ignoring case; -1 when
     * nothing matches, the list is empty or not built yet.
     */
    fun getPositionFromAddress(aAddress: String) : Int {
        var done = false
        var position = -1
        val list = mArrayListSorted ?: return -1
        // position starts at -1 and is advanced before each test, so for a list of 3 it checks
        // indices 0, 1 and 2.
        while ((!done)&& (position < list.size - 1)){
            position++
            done = (aAddress.compareTo(UtilsConvert.getAddress(list.get(position).identifier), true) == 0)
        }
        if (done){
            return position
        } else {
            return -1
        }
    }
    fun getGateByPosition(aPosition: Int): UKGate? {
        if (mArrayListSorted!= null){
            // The result is null when the list is not built yet or the position is at or past its
            // end.
            if (aPosition < mArrayListSorted!!.size){
                return mArrayListSorted!!.get(aPosition)
            }
        }
        return null
    }

    fun getPositionFromGate(aGate: UKGate?): Int {
        if (aGate == null ){
            return -1
        }
        var done : Boolean = false
        var position : Int = -1
        val list = mArrayListSorted ?: return -1
        while ((!done) && (position < list.size - 1)) {
            position++
            done = (aGate!!.identifier.compareTo(list.get(position).identifier, true) == 0)
        }
        if (done) {
            return position
        } else {
            return -1
        }
    }

    fun getGateFromAddress(aAddress: String) : UKGate? {
        var done = false
        var position = -1
        val list = mArrayListSorted ?: return null
        while (!done && position < list.size - 1){
            position++
            done = aAddress.compareTo(UtilsConvert.getAddress(list.get(position).identifier), true) == 0
        }
        if (done){
            return list.get(position)
        } else {
            return null
        }
    }
}
