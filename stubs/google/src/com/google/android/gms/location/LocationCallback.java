// Stand-in for Google Play services' LocationCallback (play-services-location, missing on this host).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
