package com.belvatra.CALOpen.main;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * The device's geocoder as a run plays it (robolectric.properties): every Geocoder the app creates
 * answers the addresses the run gives for where the device is.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    private static List<Address> addresses = new ArrayList<>();

    /** The addresses of the place the device is at. */
    public static void setAddresses(List<Address> found) {
        addresses = new ArrayList<>(found);
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return addresses.subList(0, Math.min(maxResults, addresses.size()));
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
