/*
 * Keeps an in-memory map of the current user's gate links keyed by objectId, synced from the
 * server and mirrored in the local datastore. updateFromServer queries the server, diffs the
 * result against the map through updateIfNeeded, pins the result locally, and posts
 * ConfiguredGatesChangedEvent on the EventBus when membership changed. ForceUpdate schedules that
 * refresh on a Handler, throttled to one server query per six seconds by static fields shared
 * across instances. getCachedGates fills the map from the local datastore when it is empty, and
 * getCachedGatesInBackground merges the pinned links in at any time.
 */
package com.synorix.model;

import android.os.Handler;
import android.util.Log;

import bolts.Continuation;
import bolts.Task;

import com.synorix.util.Preferences;
import com.parse.ParseObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ConfiguredGates
{
    private final EventBus bus;
    private final Preferences preferences;

    /**
     * Keyed by ConfiguredGate objectId. The continuations in updateFromServer and
     * getCachedGatesInBackground change it on the UI thread executor.
     */
    private final Map<String, ConfiguredGate> gates = new HashMap<>();
    /**
     * Built without a Looper argument, so it binds to the looper of the constructing thread, and
     * updateRunnable runs there.
     */
    private final Handler handler = new Handler ();
    private final Runnable updateRunnable = new Runnable ()
    {
        @Override
        public void run ()
        {
            updateFromServer ();
        }
    };

    /**
     * These are static, so the throttle and the pending flag are shared by every instance.
     * LastServerUpdate is when the last server query started. WaitingForUpdate is set by
     * ForceUpdate and cleared when a query completes or when no user is logged in.
     */
    private static long LastServerUpdate = 0;
    private static boolean WaitingForUpdate = false;
    /**
     * Throttle window in milliseconds: 1000 * 6 = 6000.
     */
    private static final int UPDATE_PERIOD_MAXIMUM = 1000 * 6; //6 seconds

    /**
     * Carries no data, so a listener has to read the current links from the collection itself.
     */
    public static class ConfiguredGatesChangedEvent
    {
    }

    @Inject
    public ConfiguredGates (EventBus bus, Preferences preferences)
    {
        this.bus = bus;
        this.preferences = preferences;
    }

    public ConfiguredGate get (String objectId)
    {
        return gates.get(objectId);
    }

    /**
     * Returns a new list, so callers can iterate it while the map changes.
     */
    public List<ConfiguredGate> getAll ()
    {
        return new ArrayList<>(gates.values());
    }

    /**
     * Makes the map's membership match newGates and reports whether anything changed. It first
     * removes and unpins each entry whose value newGates does not contain, using ConfiguredGate
     * equality. Then it adds each objectId not yet present; entries already present keep their old
     * object. Example: map {A, B} and newGates [B, C] removes A, adds C and returns true. For each
     * added link with auto open or notification on, the identifiers of its gates are registered in
     * Preferences under the link's objectId.
     */
    private boolean updateIfNeeded (List<ConfiguredGate> newGates)
    {
        boolean updated = false;
        // An explicit iterator lets entries be removed inside the loop without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, ConfiguredGate>> it = this.gates.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry<String, ConfiguredGate> entry = it.next();
            if (!newGates.contains(entry.getValue()))
            {
                updated = true;
                entry.getValue().unpinInBackground();
                it.remove();
            }
        }

        for (ConfiguredGate gate : newGates)
        {
            if (!this.gates.containsKey (gate.getObjectId()))
            {
                this.gates.put (gate.getObjectId(), gate);
                updated = true;

                if (gate.shouldAutoOpen())
                {
                    Log.d ("Restoring gate %s auto open", gate.getName());
                    // restore connectivity
                    ArrayList<String> gates = new ArrayList<>();
                    // The local list shadows the gates field. It collects the identifier of each
                    // gate the link covers, which is a single one for a gate-only link.
                    for (Gate item : gate.getGates())
                    {
                        gates.add(item.getIdentifier());
                    }

                    this.preferences.addAutoConnectGates(gate.getObjectId(), gates);
                }

                if (gate.shouldShowNotification())
                {
                    Log.d ("Restoring gate %s notification status", gate.getName());
                    // restore notification status
                    ArrayList<String> gates = new ArrayList<>();
                    for (Gate item : gate.getGates())
                    {
                        gates.add(item.getIdentifier());
                    }

                    this.preferences.addNotifyGates(gate.getObjectId(), gates);
                }
            }
        }

        return updated;
    }

    /**
     * Returns at once if the previous query started less than 6000 ms ago. With a logged-in user,
     * it starts the query and handles the result on the UI thread. A failed or cancelled query
     * changes nothing. A successful one is diffed into the map, announced if changed, and pinned
     * so getCachedGates can read it later. Without a user it only clears WaitingForUpdate.
     */
    private void updateFromServer ()
    {
        if (System.currentTimeMillis () - LastServerUpdate < UPDATE_PERIOD_MAXIMUM)
        {
            Log.d ("update", "updated too fast, cancel");
            return;
        }
        else
        {
            Log.d ("update", "Updating");
        }
        if (User.isLoggedIn ())
        {

            // Stamped before the query starts, so a second call within 6 s returns early even
            // while this query is still running.
            LastServerUpdate = System.currentTimeMillis();
            ConfiguredGate.getGatesForUser (User.me ())
                    .continueWith (new Continuation<List<ConfiguredGate>, Void> ()
                    {
                        @Override
                        public Void then (Task<List<ConfiguredGate>> task) throws Exception
                        {
                            WaitingForUpdate = false;
                            if (task.isFaulted () || task.isCancelled ())
                            {
                                return null;
                            }
                            Log.d ("update", "Updated");
                            if (updateIfNeeded (task.getResult()))
                            {
                                bus.post (new ConfiguredGatesChangedEvent());
                            }
                            // Pins the whole server list, including links updateIfNeeded left in
                            // place, so the local datastore follows the server.
                            ConfiguredGate.pinAllInBackground (task.getResult());
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);
        }
        else
        {
            WaitingForUpdate = false;
        }
    }


    /**
     * Fetches all the gates and locations that this gate is coupled to. One without a location
     * holds its single gate.
     */
    private Task<Void> fetchGate(final ConfiguredGate configuredGate)
    {
        // A gate-only link refreshes just its gate. A location link fetches the location first and
        // then all gates in the refreshed list in one batch. onSuccessTask skips the second step
        // when the first fails and passes the error on.
        if (configuredGate.getLocation() == null)
            return configuredGate.getGate().fetchInBackground().makeVoid();
        return configuredGate.getLocation().fetchInBackground().onSuccessTask(new Continuation<ParseObject, Task<Void>>() {

            @Override
            public Task<Void> then(Task<ParseObject> task) throws Exception {

                Location result = (Location) task.getResult();
                return Gate.fetchAllInBackground(result.getGates()).makeVoid();
            }
        });
    }

    /**
     * If the objectId is already mapped, the stored link stays and the passed link's gate or
     * location is refreshed from the server. Otherwise the link is added to the map and pinned
     * locally. Neither case posts an event.
     */
    public Task<Void> cacheGate (ConfiguredGate configuredGate)
    {
        Task<Void> task;
        if (gates.containsKey(configuredGate.getObjectId()))
        {
            task = fetchGate(configuredGate);
        }
        else
        {
            gates.put (configuredGate.getObjectId(), configuredGate);
            task = configuredGate.pinInBackground();
        }

        return task;
    }

    public void startUpdates ()
    {
        // Runs the throttled update at once on the calling thread, without going through the
        // Handler.
        updateFromServer(); // update in advance
    }

    /**
     * Does nothing while an update is pending. If more than 6000 ms passed since the last query,
     * the update runs after 10 ms; otherwise it runs after 6000 ms. Example: with the last query 2
     * s ago, the update runs 6 s from now, when updateFromServer's throttle lets it through. At
     * exactly 6000 ms the longer delay is chosen.
     */
    public void ForceUpdate()
    {
        if (!WaitingForUpdate)
        {
            if (System.currentTimeMillis () - LastServerUpdate > UPDATE_PERIOD_MAXIMUM)
            {
                handler.postDelayed (updateRunnable, 10);
                WaitingForUpdate = true;
            }
            else
            {
                Log.d ("update", "will update on: " + UPDATE_PERIOD_MAXIMUM);
                handler.postDelayed (updateRunnable, UPDATE_PERIOD_MAXIMUM);
                WaitingForUpdate = true;
            }
        }
    }

    /**
     * Removes a scheduled update; a query already started still completes and updates the map.
     */
    public void stopUpdates ()
    {
        handler.removeCallbacks (updateRunnable);
    }

    /**
     * Serves from memory when the map has entries. Otherwise it loads from the local datastore and
     * puts each row in the map before returning the list. Because it uses onSuccess, a failed load
     * skips the map step and passes the error on.
     */
    public Task<List<ConfiguredGate>> getCachedGates ()
    {
        Task<List<ConfiguredGate>> cachedTask;
        if (!gates.isEmpty ())
        {
            List<ConfiguredGate> gatesList = new ArrayList<>(gates.values());
            cachedTask = Task.forResult (gatesList);
        }
        else
        {
            cachedTask = ConfiguredGate.getCachedGates ().onSuccess (new Continuation<List<ConfiguredGate>, List<ConfiguredGate>> ()
            {
                @Override
                public List<ConfiguredGate> then (Task<List<ConfiguredGate>> task) throws Exception
                {
                    for (ConfiguredGate gate : task.getResult())
                    {
                        gates.put (gate.getObjectId(), gate);
                    }

                    return task.getResult();
                }
            });
        }

        return cachedTask;
    }

    /**
     * If a user is logged in, it merges the pinned links into the map on the UI thread without
     * removing existing entries. The event is posted only when the datastore returned at least one
     * row, and a faulted load is ignored.
     */
    public void getCachedGatesInBackground ()
    {
        if (User.isLoggedIn ())
        {
            ConfiguredGate.getCachedGates().continueWith (new Continuation<List<ConfiguredGate>, Void> () {
                @Override
                public Void then (Task<List<ConfiguredGate>> task) throws Exception
                {
                    if (!task.isFaulted () && !task.getResult().isEmpty())
                    {
                        for (ConfiguredGate gate : task.getResult())
                        {
                            gates.put (gate.getObjectId(), gate);
                        }

                        bus.post (new ConfiguredGatesChangedEvent());
                    }

                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }
}
