/*
 * Looks up the device location and caches the last latitude and longitude it reports.
 * checkLocation first sends Loading and then asks for the last known location; only a missing
 * location leads on to a location-settings check and then to live updates. With live updates the
 * same callback fires again for each update, and each successful update also refreshes the cached
 * coordinates. A single LocationCallback is kept in locationCallback, and requestLocationUpdate
 * refuses to register another until stopLocationUpdate clears it. useFineRequest chooses which
 * request is used for updates and adds it to the settings builder.
 */
package app.data

import android.Manifest
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.os.Looper
import androidx.core.content.ContextCompat
import app.core.Analytics
import app.repository.LocationRepository
import com.belvatra.domain.model.StateResult
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationProvider(
    private val context: Context
) : LocationRepository {
    private val tag = this::class.java.simpleName
    /**
     * Both stay 0.0 until onLocationUpdated is called, which checkLocation does on each successful
     * result.
     */
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0
    private var locationCallback: LocationCallback? = null
    /**
     * Set by the first resolvable settings failure and never reset here, so that failure is
     * reported once per instance.
     */
    private var settingsDone = false
    private val balanceRequest = LocationRequest.create()
        .apply {
            // An interval of 10_000 ms asks for an update about every 10 seconds.
            interval = 10_000
            priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
        }

    private val fineRequest = LocationRequest.create()
        .apply {
            interval = 10_000
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }

    /**
     * Gets requests only from useFineRequest; if that was never called, the settings check is
     * built with no location request added.
     */
    private val settingsBuilder =
        LocationSettingsRequest.Builder()

    private var currentRequest = balanceRequest
    private var fusedClient: FusedLocationProviderClient? =
        LocationServices.getFusedLocationProviderClient(context)

    private fun checkLastLocation(callback: (StateResult) -> Unit) {
        val hasAccessCoarsePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        val hasAccessFinePermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED
        // Either permission is enough. Without both, the result is a Permission error, which
        // checkLocationWithFallback passes straight on without trying the settings check.
        if (hasAccessFinePermission || hasAccessCoarsePermission) {
            fusedClient?.lastLocation
                ?.addOnSuccessListener {
                    Analytics.logEvent(tag, "getLastLocation: $it")
                    // A successful task can still carry a null location, for example when none is
                    // cached yet. It is reported as NoLocation, the only error that leads on to
                    // the fallback.
                    if (it == null) {
                        callback(
                            StateResult
                                .Error<String>(StateResult.LocationError.NoLocation)
                        )
                    } else {
                        callback(
                            StateResult.Success(it)
                        )
                    }
                }?.addOnFailureListener {
                    Analytics.logEvent(tag, "getLastLocation Fail: $it")
                    callback(
                        StateResult
                            .Error<Exception>(StateResult.LocationError.NoLocation, it)
                    )
                }
        } else {
            callback(
                StateResult.Error<String>(StateResult.CommonError.Permission)
            )
        }
    }

    private fun checkLocationSettings2(callback: (StateResult) -> Unit) {
        try {
            Analytics.logEvent(
                tag,
                "checkLocationSetting: hasSetDone: $settingsDone "
            )
            val client = LocationServices.getSettingsClient(context)
            val task = client.checkLocationSettings(settingsBuilder.build())
            task.addOnSuccessListener {
                val state = it.locationSettingsStates
                // Success means a location provider is present on the device; if none is present
                // the result is an Unknown error, so no updates are requested.
                if (state.isLocationPresent) {
                    Analytics.logEvent(
                        tag,
                        "checkLocationSetting location: $it"
                    )
                    callback(StateResult.Success(it))
                } else {
                    callback(StateResult.Error<String>(StateResult.CommonError.Unknown, null))
                }
            }
            task.addOnFailureListener {
                try {
                    Analytics.logEvent(
                        tag,
                        "checkLocationSetting Fail: ${it.message}"
                    )
                    // The first resolvable failure goes back as an Error with the exception, so
                    // the caller can deal with it. Later resolvable failures count as success, so
                    // the flow goes on to request updates.
                    if (it is ResolvableApiException) {
                        // A resolvable failure is reported once; afterwards it counts as done
                        if (settingsDone) {
                            callback(StateResult.Success(settingsDone))
                        } else {
                            settingsDone = true
                            callback(StateResult.Error<Exception>(StateResult.CommonError.Exception, it))
                        }
                    } else {
                        callback(StateResult.Error<Exception>(StateResult.CommonError.Exception, it))
                    }
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                    callback(StateResult.Error<Exception>(StateResult.CommonError.Exception, e))
                }
            }
        } catch (e: Exception) {
            callback(StateResult.Error<Exception>(StateResult.CommonError.Exception, e))
        }
    }

    // Without a last known location, checks the settings and starts live updates
    private fun checkLocationWithFallback(callback: (StateResult) -> Unit) {
        checkLastLocation {
            // Success, any non-Error state and any Error other than NoLocation go straight to the
            // caller; only a NoLocation error goes on to the settings check.
            if (it is StateResult.Success<*> ||
                it !is StateResult.Error<*> ||
                it.type != StateResult.LocationError.NoLocation
            ) {
                callback(it)
                return@checkLastLocation
            }

            checkLocationSettings2 { result ->
                if (result is StateResult.Success<*>) {
                    // The existing callback has to be removed first, because requestLocationUpdate
                    // returns early while one is registered; the new caller would then never get
                    // updates.
                    if (locationCallback != null) stopLocationUpdate()
                    requestLocationUpdate(callback)
                } else {
                    callback(result)
                }
            }
        }
    }

    fun onLocationUpdated(latitude: Double, longitude: Double) {
        Analytics.logEvent(tag, "onLocationUpdated: $latitude, $longitude")
        this.latitude = latitude
        this.longitude = longitude
    }

    override fun getLongitude(): Double {
        return longitude
    }

    override fun stopLocationUpdate() {
        Analytics.logEvent(tag, "stopLocationUpdate: $locationCallback")
        // Does nothing when no callback is registered, so calling it twice is harmless.
        locationCallback?.let {
            fusedClient?.removeLocationUpdates(it)
            locationCallback = null
        }
    }

    override fun checkLocation(callback: (StateResult) -> Unit) {
        Analytics.logEvent(tag, "checkLocation")
        callback(StateResult.Loading)
        checkLocationWithFallback {
            // Each Success that reaches here comes from checkLastLocation or from a location
            // update, because settings successes go to requestLocationUpdate instead, so the cast
            // to Location holds.
            if (it is StateResult.Success<*>) {
                val data = it.data as Location
                onLocationUpdated(data.latitude, data.longitude)
            }
            callback(it)
        }
    }

    override fun getLatitude(): Double {
        return latitude
    }

    override fun requestLocationUpdate(callback: (StateResult) -> Unit) {
        Analytics.logEvent(tag, "requestLocationUpdate, locationCallback: $locationCallback")
        // While a callback is registered this returns without ever calling the caller back, so the
        // caller receives no result.
        if (locationCallback != null) return

        try {
            val hasAccessCoarsePermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            val hasAccessFinePermission = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            Analytics.logEvent(
                tag,
                "requestLocationUpdate: [fine, coarse]: [$hasAccessFinePermission, $hasAccessCoarsePermission]"
            )

            if (hasAccessFinePermission || hasAccessCoarsePermission) {
                // Registered before requestLocationUpdates so that the guard above sees it. Each
                // update calls the caller again, with the latest location or a NoLocation error.
                locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult?) {
                        Analytics.logEvent(tag, "update LocationResult: $locationResult")
                        if (locationResult != null && locationResult.lastLocation != null) {
                            callback(StateResult.Success(locationResult.lastLocation))
                        } else {
                            callback(StateResult.Error<String>(StateResult.LocationError.NoLocation))
                        }
                    }
                }
                fusedClient?.requestLocationUpdates(
                    currentRequest,
                    locationCallback,
                    Looper.getMainLooper()
                )
            } else {
                callback(
                    StateResult.Error<String>(StateResult.CommonError.Permission, null)
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.logEvent(tag, "updateLocation Exception: ${e.message}")
            callback(
                StateResult.Error<Exception>(StateResult.CommonError.Exception, e)
            )
        }
    }

    fun useFineRequest(fine: Boolean) {
        // Each call adds another request to the shared settings builder; earlier requests stay in
        // it. The new request only applies to the next registration, not to one already running.
        currentRequest = if (fine) fineRequest else balanceRequest
        settingsBuilder.addLocationRequest(currentRequest)
    }
}
