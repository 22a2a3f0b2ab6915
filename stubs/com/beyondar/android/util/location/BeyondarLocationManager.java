// Stand-in for the AR framework (BeyondAR): its location manager, written for ARMap.
package com.beyondar.android.util.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.beyondar.android.world.World;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands on to android.location.LocationManager: while enabled, each fix from the GPS and network
 * providers moves every registered world (setGeoPosition) and reaches every registered listener.
 */
public final class BeyondarLocationManager {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

    private static LocationManager sLocationManager;
    private static final List<World> sWorlds = new ArrayList<World>();
    private static final List<LocationListener> sListeners = new ArrayList<LocationListener>();
    private static boolean sEnabled;

    private static final LocationListener FORWARDER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            for (World world : new ArrayList<World>(sWorlds)) {
                world.setGeoPosition(location.getLatitude(), location.getLongitude());
            }
            for (LocationListener listener : new ArrayList<LocationListener>(sListeners)) {
                listener.onLocationChanged(location);
            }
        }
    };

    private BeyondarLocationManager() {
    }

    /** The manager that enable() asks for updates; replacing it while enabled moves the updates. */
    public static void setLocationManager(LocationManager locationManager) {
        boolean wasEnabled = sEnabled;
        disable();
        sLocationManager = locationManager;
        if (wasEnabled) {
            enable();
        }
    }

    /** Each fix moves this world; null or an already registered world is ignored. */
    public static void addWorldLocationUpdate(World world) {
        if (world != null && !sWorlds.contains(world)) {
            sWorlds.add(world);
        }
    }

    /** Each fix reaches this listener; null or an already registered listener is ignored. */
    public static void addLocationListener(LocationListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    /** Fixes no longer move this world. */
    public static void removeWorldLocationUpdate(World world) {
        sWorlds.remove(world);
    }

    /** Fixes no longer reach this listener. */
    public static void removeLocationListener(LocationListener listener) {
        sListeners.remove(listener);
    }

    /** Asks the location manager (if set) for GPS and network updates, where present. */
    public static void enable() {
        if (sLocationManager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                sLocationManager.requestLocationUpdates(provider, 0, 0, FORWARDER,
                        Looper.getMainLooper());
                sEnabled = true;
            } catch (IllegalArgumentException e) {
                // provider absent
            } catch (SecurityException e) {
                // permission missing
            }
        }
    }

    /** Removes the updates asked for by enable(). */
    public static void disable() {
        if (sLocationManager != null) {
            sLocationManager.removeUpdates(FORWARDER);
        }
        sEnabled = false;
    }
}
