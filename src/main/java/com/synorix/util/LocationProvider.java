package com.synorix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Follows the device location while started and keeps the latest fix on the bus as a sticky
 * LocationEvent, so a screen opened later can read it with getStickyEvent.
 */
@Singleton
public class LocationProvider {
  private static final long MIN_UPDATE_TIME = 60 * 1000;

  private final LocationManager locationManager;
  private final EventBus bus;

  private final LocationListener listener = new LocationListener() {
    @Override
    public void onLocationChanged(Location location) {
      bus.postSticky(new LocationEvent(location));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  @Inject
  public LocationProvider (Context context, EventBus bus) {
    locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    this.bus = bus;
  }

  /**
   * Listens to every enabled provider. A last known fix is posted at once, so the sticky event is
   * there before the first update comes in.
   */
  @SuppressLint("MissingPermission")
  public void start () {
    for (String provider : locationManager.getProviders(true)) {
      Location last = locationManager.getLastKnownLocation(provider);
      if (last != null) {
        bus.postSticky(new LocationEvent(last));
      }
      locationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME, 0, listener);
    }
  }

  /**
   * The last sticky event stays on the bus after stopping.
   */
  @SuppressLint("MissingPermission")
  public void stop () {
    locationManager.removeUpdates(listener);
  }

  public static class LocationEvent {
    private final Location location;

    public LocationEvent (Location location) {
      this.location = location;
    }

    public Location getLocation () {
      return location;
    }
  }
}
