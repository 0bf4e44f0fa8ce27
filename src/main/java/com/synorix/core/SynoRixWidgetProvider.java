/*
 * Adds a home-screen widget with an open button that, when tapped, briefly scans and then opens
 * nearby configured gates. onUpdate attaches a broadcast PendingIntent to the button, and
 * onReceive catches that broadcast, injects dependencies, starts gate monitoring and posts a
 * delayed message. After SCAN_TIME, MyHandler reads the cached configured gates and calls
 * GateService.OpenAndConfigGate for each gate seen in the last scan. The static pContext and
 * address2open fields carry state from onReceive into the handler.
 */
package com.synorix.core;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import bolts.Continuation;
import bolts.Task;

import com.google.common.collect.Lists;
import com.synorix.bluetooth.GateController;
import com.synorix.bluetooth.GateService;
import com.synorix.model.ConfiguredGate;
import com.synorix.model.ConfiguredGates;
import com.synorix.model.Gate;
import com.synorix.synorix.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Abstract, so the widget receivers are subclasses; getOpenPendingIntent uses getClass() so the
 * broadcast returns to whichever subclass built it.
 */
abstract public class SynoRixWidgetProvider extends AppWidgetProvider {

	@Inject ConfiguredGates gates;
	@Inject GateController gateController;

	/**
	 * Custom action that lets onReceive tell button taps apart from the framework's own widget
	 * broadcasts.
	 */
	private static final String OPEN_GATE_ACTION = "com.bitbite.core.SynoRixWidgetProvider.OPEN_GATE_ACTION";


	/**
	 * Static because MyHandler is a static nested class; onReceive sets it before posting the
	 * message, and the handler does nothing while it is null.
	 */
	static Context pContext = null;
	static GateService gService = null;
	/**
	 * Reset to null at the start of each handler run, then left holding the identifier of the last
	 * gate iterated.
	 */
	static String address2open = null;

	@Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Every widget id gets the same layout and the same click intent.
		for (int appWidgetId : appWidgetIds) {

			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
			remoteViews.setOnClickPendingIntent(R.id.widget_open_button, getOpenPendingIntent(context));

			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		}
	}

	private PendingIntent getOpenPendingIntent(Context context) {
		// An explicit intent aimed at the runtime class, so only this receiver type gets the tap.
		Intent intent = new Intent(OPEN_GATE_ACTION, null, context, this.getClass());

		// Request code 0 and no flags: equal intents resolve to one shared PendingIntent for all
		// widget ids.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	@Override public void onReceive(Context context, Intent intent) {
		// Any other action goes to the superclass, which dispatches onUpdate and the other widget
		// callbacks.
		if (OPEN_GATE_ACTION.equals(intent.getAction())) {
			pContext = context;

			// Injection happens only here, so gates and gateController are null in onUpdate.
			SynoRixApplication.getComponent(context).inject(this);

			// Monitoring starts now and the handler fires SCAN_TIME later, giving the scan about
			// one second to find devices.
			gateController.startMonitoring();
			// A Handler built without a Looper binds to the current thread's looper, here the
			// thread running onReceive.
			MyHandler MH = new MyHandler(gateController,gates);
			MH.sendEmptyMessageDelayed(SCAN_END, SCAN_TIME);

		} else {
			super.onReceive(context, intent);
		}
	}

	/**
	 * 1000 ms.
	 */
	private static final long SCAN_TIME = TimeUnit.SECONDS.toMillis(1);
	/**
	 * The message code; handleMessage does not check msg.what.
	 */
	private static final int SCAN_END = 10;
	private static class MyHandler extends  Handler {
		private final GateController gateController;
		private final ConfiguredGates gates;
		public MyHandler(final GateController gateController, final ConfiguredGates gates) {
			this.gateController = gateController;
			this.gates = gates;
		}

		@Override
		public void handleMessage(Message msg) {
			if(pContext != null) {
				address2open = null;

				gates.getCachedGates().continueWithTask(new Continuation<List<ConfiguredGate>, Task<Void>>() {
					@Override
					public Task<Void> then(Task<List<ConfiguredGate>> task) throws Exception {
						// A failed cache read ends the chain with that error and opens nothing.
						if (task.isFaulted()) {
							return Task.forError(task.getError());
						}

						List<ConfiguredGate> gates = task.getResult();
						List<Task<Void>> tasks = Lists.newArrayList();
						for (ConfiguredGate gate : gates) {
							for (Gate gate1 : gate.getGates()) {

								String Deviceadd = gate1.getIdentifier();
								address2open = Deviceadd;

								GateService gService = new GateService(pContext);
								// Searches all configured gates for one whose first gate has this
								// identifier; if none matches, the current configured gate and its
								// first production code are kept.
								List<ConfiguredGate> allGates = MyHandler.this.gates.getAll();
								String productionCode = gate.getGates().get(0).getProductionCode();
								// Find the configured gate whose first gate matches this identifier
								ConfiguredGate thisConfiguredGate = gate;
								for (int i = 0; i < allGates.size(); i++) {
									List<Gate> thisGates = allGates.get(i).getGates();
									// Reads index 0, so each configured gate must hold at least
									// one gate or get(0) throws.
									Gate thisGate = thisGates.get(0);
									if(thisGate.getIdentifier().equals(Deviceadd)) {
										thisConfiguredGate = allGates.get(i);
										productionCode = thisGate.getProductionCode();
										break;
									}
								}


								// Only devices seen in the last scan are opened, so a gate out of
								// range is skipped.
								if(gateController.IsDeviceFoundInLastScan(Deviceadd))
								{
									// Passes 0, a time 10000 ms after now, and a flag that is true
									// when the identifier contains "OX".
									gService.OpenAndConfigGate(gateController.GetAddress(Deviceadd), 0, System.currentTimeMillis() + 10000, Deviceadd.contains("OX"), productionCode, thisConfiguredGate);
								}
							}
						}

						return Task.whenAll(tasks);
					}
				}).makeVoid();
			}
		}

	}
}
