/*
 * List row of type TYPE_SCHEDULER holding one scheduler response, which stays null until
 * setScheduler is called.
 */
package com.synorix.synorix.ui.components;

import com.synorix.synorix.base.net.responses.OPNetAPIRespScheduler;

public class SchedulerItem extends ListItem {

    private OPNetAPIRespScheduler mScheduler;

    public OPNetAPIRespScheduler getScheduler() {
        return mScheduler;
    }

    public void setScheduler(OPNetAPIRespScheduler scheduler) {
        mScheduler = scheduler;
    }

    @Override
    public int getType() {
        return TYPE_SCHEDULER;
    }
}
