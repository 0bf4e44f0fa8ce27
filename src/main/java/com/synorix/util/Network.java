/*
 * Reports whether the device has a connected active network. It asks the ConnectivityManager,
 * which is fetched once from the Context when the object is constructed.
 */
package com.synorix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Network {
  private final ConnectivityManager connectivityManager;

  @Inject
  public Network (Context context) {
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public boolean isAvailable () {

    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

    // When there is no active network the result is null, which counts as unavailable.
    return networkInfo != null && networkInfo.isConnected();
  }
}
