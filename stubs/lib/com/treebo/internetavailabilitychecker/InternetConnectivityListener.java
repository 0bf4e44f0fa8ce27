/*
 * Stand-in for com.treebo.internetavailabilitychecker.InternetConnectivityListener
 * (InternetAvailabilityChecker), which no registry serves.
 */
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {

    void onInternetConnectivityChanged(boolean aIsConnected);
}
