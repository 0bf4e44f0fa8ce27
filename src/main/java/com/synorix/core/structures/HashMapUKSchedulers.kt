package com.synorix.core.structures

import android.os.Handler
import android.os.Message
import android.util.Log
import com.google.gson.Gson
import com.synorix.core.database.UKLocalData
import com.synorix.synorix.base.events.EventUKSchedulersArrived
import com.synorix.synorix.base.models.UKScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Holds every scheduler in memory keyed by its id, mirrors changes into the local database and
 * keeps a copy of the values sorted by id.
 */
class HashMapUKSchedulers : HashMap<String, UKScheduler>() {

    companion object {
        /**
         * The single shared map; creating it starts the database load in its init block.
         */
        val instance = HashMapUKSchedulers()
        private var mArrayListSorted: ArrayList<UKScheduler>? = null

        /**
         * Called once the schedulers have been loaded asynchronously from the local database
         */
        private val dataHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                fillStructure()

                // we can register to eventbus now
                EventBus.getDefault().register(instance)
            }
        }

        /**
         * Fill structure with sorted values
         */
        private fun fillStructure() {
            // The sorted list is rebuilt from scratch and replaces the previous one.
            mArrayListSorted = ArrayList(instance.size)

            instance.forEach {
                mArrayListSorted?.add(it.value)
            }

            // Ids are compared as strings, so "10" sorts before "9".
            mArrayListSorted?.sortWith(Comparator { scheduler1: UKScheduler, scheduler2: UKScheduler ->
                scheduler1.id.compareTo(scheduler2.id)
            })
        }
    }

    init {
        // load schedulers information
        val thread = Thread {
            for (anScheduler in UKLocalData.instance.coreDatabase.schedulerDao().getAll()) {
                put(anScheduler.id, anScheduler)
            }

            // Called directly, so filling and registration run on this loader thread, right after
            // the last put.
            dataHandler.handleMessage(Message())
        }

        thread.start()
    }

    // region public methods
    @Subscribe
    fun onEvent(aEventUKSchedulersArrived: EventUKSchedulersArrived) {
        Log.d("HashMapUKSchedulers", "got event schedulers received")

        // Expects the schedulers as a JSON array under "list_of_schedulers".
        val receivedSchedulers = aEventUKSchedulersArrived.result.getAsJsonArray("list_of_schedulers")

        // go through all the received schedulers
        val json = Gson()
        var listChanged = false
        // Used as a set of received ids; the values are never read.
        val receivedSchedulersMap: HashMap<String, String> = HashMap(receivedSchedulers.size())
        receivedSchedulers.forEach {
            val scheduler = json.fromJson(it, UKScheduler::class.java)

            if (updateScheduler(scheduler)) {
                listChanged = true
            }

            // add it to the received schedulers structure
            receivedSchedulersMap.put(scheduler.id, "")
        }

        // remove entries which are not part of list_of_schedulers anymore from local database
        val sizeBeforeRemoval = size
        lookForDeletedSchedulers(receivedSchedulersMap)

        if (listChanged || size != sizeBeforeRemoval) {
            fillStructure()
        }
        Log.d("HashMapUKSchedulers", "done process")
    }
    // endregion
    // region private methods

    /**
     * Looks for schedulers which are not part any more of the received schedulers and deletes them
     * @param aReceivedSchedulers Map of the received schedulers
     */
    private fun lookForDeletedSchedulers(aReceivedSchedulers: HashMap<String, String>) {
        // get all schedulers which are not in the received list anymore
        val idsToRemove: HashMap<String, String> = hashMapOf()
        // Ids are collected first and removed after the loop, because removing from keys while
        // iterating them would throw ConcurrentModificationException.
        for (anId in keys) {
            if (!aReceivedSchedulers.containsKey(anId)) {
                // entry to be removed
                val thread = Thread {
                    // Each deletion runs on its own thread; the in-memory removal does not wait
                    // for it.
                    UKLocalData.instance.coreDatabase.schedulerDao().deleteById(anId)
                }

                thread.start()

                idsToRemove.put(anId, "")
            }
        }

        // now delete all old entries from memory
        for (anId in idsToRemove.keys) {
            remove(anId)
        }
    }

    /**
     * Updates scheduler in memory and local database
     * @param aScheduler Scheduler to be updated
     * @return true when the scheduler was added or changed
     */
    private fun updateScheduler(aScheduler: UKScheduler): Boolean {
        val listChanged: Boolean

        // Null means the id is new to both memory and database.
        val localScheduler = get(aScheduler.id)
        if (localScheduler == null) {
            // a scheduler which was not part of the local database: add it
            put(aScheduler.id, aScheduler)

            val thread = Thread {
                UKLocalData.instance.coreDatabase.schedulerDao().insertAll(aScheduler)
            }

            thread.start()

            listChanged = true
        } else {
            // update fields
            if (localScheduler.update(aScheduler)) {
                // update current scheduler in the database
                val thread = Thread {
                    UKLocalData.instance.coreDatabase.schedulerDao().updateAll(aScheduler)
                }

                thread.start()

                listChanged = true
            } else {
                listChanged = false
            }
        }

        return listChanged
    }
    // endregion
}
