/*
 * Runs as an IntentService that turns a Location from the start Intent into address text on its
 * worker thread. onStart copies the start id into the Intent so that onHandleIntent can later stop
 * exactly that request. onHandleIntent reads the ResultReceiver, the start id and the Location,
 * then asks Geocoder for at most one address. deliverResultToReceiver sends code 0 with the joined
 * address lines, or code 1 with an error text, and then calls stopSelf. The static stopFetch stops
 * the service from outside.
 */
package com.belvatra.data.geo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import app.core.Analytics;
import app.core.StringResources;

import com.belvatra.domain.model.StateResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntRange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Subclass of 'IntentService' that resolves a location to an address
 * on a worker thread and delivers it to the caller's ResultReceiver.
 */
public final class FetchAddressService extends IntentService {
    public static final com.belvatra.data.geo.FetchAddressService.Companion companion = new com.belvatra.data.geo.FetchAddressService.Companion(null);
    private ResultReceiver resultReceiver;
    private final String tag;
    /**
     * Stays -1 until onHandleIntent reads the id that onStart stored in the Intent.
     */
    private int currentStartId = -1;

    public FetchAddressService() {
        super("LocationToAddress");
        String simpleName = FetchAddressService.class.getSimpleName();
        this.tag = simpleName;
    }

    /**
     *  Deliver the Result after a fetch and stop Service
     */
    private final void deliverResultToReceiver(int resultCode, String message) {
        Analytics.logEvent(this.tag, "deliverResultToReceiver: " + message);
        Bundle bundle = new Bundle();
        bundle.putString("com.ctbcsec.eopen.RESULT_DATA_KEY", message);

        ResultReceiver receiver = this.resultReceiver;
        // The receiver is null when the Intent carried none; the result is then only logged, and
        // the service still stops.
        if (receiver != null) {
            receiver.send(resultCode, bundle);
        }

        //Stop Service
        stopSelf(this.currentStartId);
    }

    public static final void stopFetch(Context context) {
        companion.stopFetch(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void stopFetch(Context context) {
            Analytics.logEvent("FetchAddressService", "Stop Fetch Service");
            Intent intent = new Intent(context, FetchAddressService.class);
            context.stopService(intent);
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (intent != null) {
            // onHandleIntent receives only the Intent and not the id, so the id travels as an
            // extra for deliverResultToReceiver to pass to stopSelf.
            intent.putExtra("com.belvatra.data.geo.START_ID", startId);
        }
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(this.tag, "onDestroy");
    }

    /**
     * This method is invoked on the 'worker thread'
     * with a request to process.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList addresses;
        List fromLocation;
        StringBuilder sb;
        // With a null Intent all three extras fall back to null or -1, so that case ends in the
        // invalid-coordinates result below.
        this.resultReceiver = intent != null ? (ResultReceiver) intent.getParcelableExtra("com.ctbcsec.eopen.RECEIVER") : null;
        this.currentStartId = intent != null ? intent.getIntExtra("com.belvatra.data.geo.START_ID", -1) : -1;
        Location location = intent != null ? (Location) intent.getParcelableExtra("com.ctbcsec.eopen.LOCATION_DATA_EXTRA") : null;
        addresses = new ArrayList();
        // Starts with a generic error whose text is null; the catch blocks fill in a specific
        // message, and an empty result later falls back to the no-address text.
        StateResult.Error error = new StateResult.Error(StateResult.CommonError.Others, null);
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        //Log the requested coordinates
        sb = new StringBuilder();
        sb.append("onHandleIntent: [");
        sb.append(location != null ? Double.valueOf(location.getLongitude()) : null);
        sb.append(", ");
        sb.append(location != null ? Double.valueOf(location.getLatitude()) : null);
        sb.append("]]");
        Analytics.logEvent(this.tag, sb.toString());

        try {
            if (location != null) {
                // Asks for at most one match; a null or empty list leaves addresses empty and
                // leads to the no-address branch.
                fromLocation = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (fromLocation != null) {
                    for (Object found : fromLocation) {
                        addresses.add((Address) found);
                    }
                }
            } else {
                String string = getString(StringResources.invalid_lat_long_used);
                deliverResultToReceiver(1, string);
                return;
            }
        } catch (IOException e) {
            error.setError(getString(StringResources.service_not_available));
        } catch (IllegalArgumentException e) {
            error.setError(getString(StringResources.invalid_lat_long_used));
        }


        if (addresses.isEmpty()) {
            // Set only when no exception already supplied a message, so a caught failure keeps its
            // more specific text.
            if (TextUtils.isEmpty((CharSequence) error.getError())) {
                error.setError(getString(StringResources.no_address_found));
            }

            String message = (String) error.getError();
            deliverResultToReceiver(1, message == null ? "" : message);

        } else {
            sb = new StringBuilder();
            Object first = addresses.get(0);
            Address address = (Address) first;
            for (Integer index : new IntRange(0, address.getMaxAddressLineIndex())) {
                if (index > 0) {
                    sb.append("\n");
                }
                sb.append(address.getAddressLine(index));
            }
            deliverResultToReceiver(0, sb.toString());
        }
    }
}
