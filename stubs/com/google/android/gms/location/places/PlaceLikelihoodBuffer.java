// Stand-in for Google Play services (Places: PlaceLikelihoodBuffer), written for ARMap.
package com.google.android.gms.location.places;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The places near the device, nearest first. release() empties it. */
public class PlaceLikelihoodBuffer implements Iterable<PlaceLikelihood> {

    private final List<PlaceLikelihood> likelihoods;

    PlaceLikelihoodBuffer(List<PlaceLikelihood> likelihoods) {
        this.likelihoods = new ArrayList<>(likelihoods);
    }

    public int getCount() {
        return likelihoods.size();
    }

    @Override
    public Iterator<PlaceLikelihood> iterator() {
        return likelihoods.iterator();
    }

    public void release() {
        likelihoods.clear();
    }
}
