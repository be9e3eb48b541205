package br.welvanix.branovia.es.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Short-lived position reader. The constructor reads the last known position and keeps listening
 * for new fixes until stopUsingGPS. Latitude and longitude are 0 while there is no fix.
 */
public class GPSTracker implements LocationListener {

    private static final long TEMPO_MINIMO = 1000; // ms
    private static final float DISTANCIA_MINIMA = 0; // metros

    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation = false;

    public GPSTracker(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        getLocation();
    }

    private void getLocation() {
        if (locationManager == null) {
            return;
        }

        try {
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                canGetLocation = true;
                locationManager.requestLocationUpdates(provider, TEMPO_MINIMO, DISTANCIA_MINIMA, this, Looper.getMainLooper());

                Location ultima = locationManager.getLastKnownLocation(provider);
                if (ultima != null && (location == null || ultima.getTime() > location.getTime())) {
                    location = ultima;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // Without location permission no position can be read.
            canGetLocation = false;
            e.printStackTrace();
        }
    }

    /**
     * True when the GPS or the network provider is enabled and may be used.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    public void stopUsingGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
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
}
