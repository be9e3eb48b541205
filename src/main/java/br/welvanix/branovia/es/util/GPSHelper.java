package br.welvanix.branovia.es.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * App-wide position. Inicializa starts updates from the GPS and network providers; getLocation
 * gives the latest fix, or the last known one, or null when there is none.
 */
public class GPSHelper implements LocationListener {

    private static final long TEMPO_MINIMO = 1000; // ms
    private static final float DISTANCIA_MINIMA = 0; // metros

    private static GPSHelper instance;

    private LocationManager locationManager;
    private Location location;

    private GPSHelper() {
    }

    public static synchronized GPSHelper getInstance() {
        if (instance == null) {
            instance = new GPSHelper();
        }
        return instance;
    }

    /**
     * Registers for updates again on every call. Without location permission or enabled providers
     * no update arrives and getLocation falls back to the last known position.
     */
    public void Inicializa(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }

        try {
            locationManager.removeUpdates(this);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, TEMPO_MINIMO, DISTANCIA_MINIMA, this, Looper.getMainLooper());
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public Location getLocation() {
        if (location != null) {
            return location;
        }
        return getUltimaPosicaoConhecida();
    }

    /**
     * The newest last known fix of the GPS and network providers.
     */
    private Location getUltimaPosicaoConhecida() {
        if (locationManager == null) {
            return null;
        }

        Location melhor = null;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location ultima = locationManager.getLastKnownLocation(provider);
                if (ultima != null && (melhor == null || ultima.getTime() > melhor.getTime())) {
                    melhor = ultima;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return melhor;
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
