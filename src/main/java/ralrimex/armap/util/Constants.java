package ralrimex.armap.util;

/**
 * Values shared by the classes that implement this interface.
 */
public interface Constants {

    /** A last known fix older than this (ms) is too old: the map asks for location updates. */
    long LOCATION_MAX_AGE = 2 * 60 * 1000;

    /** Settings of the map's LocationRequest. */
    interface LocationParams {
        float SMALLEST_DISPLACEMENT = 10; // (m)
        long INTERVAL_TIMING = 10000; // (ms)
        long FASTEST_INTERVAL_TIMING = 5000; // (ms)
    }
}
