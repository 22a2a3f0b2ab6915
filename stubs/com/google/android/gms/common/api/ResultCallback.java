// Stand-in for Google Play services (common: ResultCallback), written for ARMap.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
