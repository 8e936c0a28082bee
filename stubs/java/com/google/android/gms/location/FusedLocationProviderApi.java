/* Stand-in for the Google Play services class of this name (stubs/, see README): a plain working
 * replacement so that the app runs where no Play services exist. */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands on to Android's LocationManager: the last known location of its enabled providers, then
 * their updates, go to the listener on the main thread until removeLocationUpdates.
 */
public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> active = new HashMap<>();

    FusedLocationProviderApi() {}

    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        android.location.LocationListener relay = location -> {
            if (active.containsKey(listener)) listener.onLocationChanged(location);
        };
        active.put(listener, relay);
        Handler main = new Handler(Looper.getMainLooper());
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) main.post(() -> relay.onLocationChanged(last));
            manager.requestLocationUpdates(provider, request.interval, 0f, relay, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = active.remove(listener);
        if (relay != null) {
            ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(relay);
        }
    }
}
