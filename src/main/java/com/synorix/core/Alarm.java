/*
 * Schedules a repeating wake-up broadcast aimed back at this receiver class, and lets it be
 * cancelled or re-armed. SetAlarm must run first, because it stores the context and AlarmManager
 * that the other two methods reuse.
 */
package com.synorix.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Alarm extends BroadcastReceiver
{
    AlarmManager am;
    Context pContext;
    @Override
    public void onReceive(Context context, Intent intent)
    {

    }
    public void SetAlarm(Context context, long durationMs)
    {
        pContext = context;
        Intent i = new Intent(pContext, Alarm.class);
        PendingIntent pi = PendingIntent.getBroadcast(pContext, 0, i, 0);
        am = (AlarmManager)pContext.getSystemService(Context.ALARM_SERVICE);
        // The first delivery is due immediately and later ones follow every durationMs, so 60000
        // repeats once a minute.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), durationMs, pi);
    }

    public void CancelAlarm()
    {
        if (pContext != null)
        {
            Intent intent = new Intent(pContext, Alarm.class);
            // An intent to the same component with request code 0 matches the scheduled one, so
            // cancel finds it.
            PendingIntent sender = PendingIntent.getBroadcast(pContext, 0, intent, 0);
            am.cancel(sender);
        }
    }

    public void ResetAlarm(long durationMs)
    {
        if (pContext != null)
        {
            CancelAlarm();
            SetAlarm(pContext, durationMs);
        }
    }
}
