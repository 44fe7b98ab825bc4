// Stand-in for Google Play services' LocationSettingsStates (play-services-location, missing on
// this host).
package com.google.android.gms.location;

public class LocationSettingsStates {
    private final boolean locationPresent;

    LocationSettingsStates(boolean locationPresent) {
        this.locationPresent = locationPresent;
    }

    public boolean isLocationPresent() {
        return locationPresent;
    }
}
