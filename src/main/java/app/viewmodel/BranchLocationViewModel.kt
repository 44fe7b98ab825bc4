/*
 * Tracks the device location and the branch matched to it, exposing both to the UI through
 * LiveData. requestLocation runs a one-off check through the repository, keeps the last successful
 * Location and publishes every state. In update mode an error sets a flag that makes requestUpdate
 * do nothing until the next requestLocation. selectBranch turns a branch code result into a list
 * index and name, falling back to the first branch.
 */
package app.viewmodel

import android.content.Context
import android.content.IntentSender
import android.location.Location
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.Analytics
import app.data.LocationProvider
import app.location.BranchIdMapper
import app.repository.LocationRepository
import com.belvatra.CALOpen.R
import com.belvatra.CALOpen.common.CommonHelper
import com.belvatra.domain.model.Branch
import com.belvatra.domain.model.StateResult
import com.google.android.gms.common.api.ResolvableApiException
import java.text.DecimalFormat

@Suppress("unused")
class BranchLocationViewModel constructor(private val locationRepository: LocationRepository) : ViewModel() {

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun resolveLocationError(fragment: Fragment, stateResult: StateResult) {
            try {
                if (stateResult is StateResult.Error<*> && stateResult.error is ResolvableApiException) {
                    (stateResult.error as ResolvableApiException).let {
                        // The resolution result returns to the fragment's onActivityResult under
                        // request code 3011.
                        fragment.startIntentSenderForResult(it.resolution.intentSender, 3011, null, 0, 0, 0, null)
                    }
                }
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Reads the Location kept from the last Success, or 0.0 if there is none yet. hasLocation and
     * getDistanceText read the repository's coordinates instead.
     */
    val latitude: Double
        get() = lastLocation?.latitude ?: 0.0
    val longitude: Double
        get() = lastLocation?.longitude ?: 0.0

    enum class LocationMode {
        UpdatingLocation, FetchAddress
    }

    private val tag: String = BranchLocationViewModel::class.java.simpleName
    private var lastLocation: Location? = null
    private val stateLiveData: MutableLiveData<StateResult> by lazy { MutableLiveData<StateResult>() }
    private val branchLiveData: MutableLiveData<Pair<Int, String?>> by lazy { MutableLiveData<Pair<Int, String?>>() }

    /**
     * Set when an update-mode location request failed; blocks further update requests.
     */
    private var updating = false

    val stateResult: MutableLiveData<StateResult>
        get() = stateLiveData

    /** The branch selectBranch picked: its index in the list and its name. */
    val branchResult: MutableLiveData<Pair<Int, String?>>
        get() = branchLiveData

    /**
     * Gives the distance in kilometres with two decimals, e.g. 1234 m gives "1.23". Returns null
     * when there is no location or a coordinate string does not parse.
     */
    fun getDistanceText(context: Context, latitude: String, longitude: String): String? {
        var distance: String? = null
        try {
            if (hasLocation()) {
                distance = context.getString(
                    R.string.distance_two_point,
                    DecimalFormat("0.00").format((Location("").apply {
                        this.longitude = locationRepository.longitude
                        this.latitude = locationRepository.latitude
                    }.distanceTo(Location("").apply {
                        this.longitude = longitude.toDouble()
                        this.latitude = latitude.toDouble()
                    }

                        ) / 1000))
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return distance
    }

    fun requestLocation(force: Boolean, mode: LocationMode) {
        // Clears the error flag, so an explicit request re-enables requestUpdate.
        updating = false
        if (locationRepository is LocationProvider) {
            locationRepository.useFineRequest(force)
        }
        locationRepository.checkLocation {
            CommonHelper.logInfo(tag, "stateResult: $it")
            keepLocation(it)

            // Loading states are published without stopping updates.
            if (it !is StateResult.Loading) {
                when (mode) {
                    LocationMode.FetchAddress -> {
                        stopUpdates()
                    }

                    LocationMode.UpdatingLocation -> {
                         // In update mode only an error stops updates, and it also blocks later
                         // requestUpdate calls.
                         if (it is StateResult.Error<*>) {
                             updating = true
                             stopUpdates()
                         }
                    }

                    else -> {
                    }
                }
            }
            // setValue must run on the main thread, so this relies on the repository calling back
            // there.
            stateLiveData.value = it
        }
    }

    fun hasLocation(): Boolean {
        // A coordinate of exactly 0.0 counts as no location.
        return (locationRepository.latitude != 0.0 && locationRepository.longitude != 0.0)
    }

    fun requestUpdate() {
        Analytics.logEvent(tag, "requestUpdate: $updating")
        if (updating) return
        locationRepository.requestLocationUpdate {
            keepLocation(it)
            stateLiveData.value = it
        }
    }

    private fun keepLocation(result: StateResult) {
        ((result as? StateResult.Success<*>)?.data as? Location)?.let { lastLocation = it }
    }

    fun selectBranch(result: StateResult, branchList: List<Branch>) {
        var branch: Branch? = null
        if (result is StateResult.Success<*>) {
            val branchCode = result.data as? String
            val mapToBranchId = BranchIdMapper.mapToBranchId(branchCode)
            branch = branchList.find {
                it.id == mapToBranchId
            }
        }
        if (branch != null) {
            branchLiveData.postValue(Pair(branchList.indexOf(branch), branch.name))
        } else {
            // With no match it picks index 0; an empty list throws here.
            branchLiveData.postValue(Pair(0, branchList[0].name))
        }
    }

    /**
     * Removes only the stateResult observers; branchResult observers stay attached.
     */
    fun detach(lifecycleOwner: LifecycleOwner) {
        stateResult.removeObservers(lifecycleOwner)
    }

    fun stopUpdates() {
        locationRepository.stopLocationUpdate()
    }
}
