// Stand-in for Google Play services (common: Api), written for ARMap.
package com.google.android.gms.common.api;

/** Names an API that a GoogleApiClient asks for; the stand-ins need nothing more. */
public class Api {
}
