/*
 * Checks that a GPS fix simulated through Robolectric's LocationManager shadow reaches
 * BranchLocationViewModel with latitude and longitude in their own places. It also checks that the
 * distance text for a point one degree further north is formatted from that fix.
 */
package app.viewmodel

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.data.LocationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BranchLocationViewModelTest {

    @Test
    fun fixKeptWithLatitudeAndLongitudeInPlace() {
        val app = RuntimeEnvironment.getApplication()
        // Fine location is granted and the GPS provider enabled before the fix is simulated on
        // that provider.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 25.0
            longitude = 121.5
            time = System.currentTimeMillis()
        })

        val viewModel = BranchLocationViewModel(LocationProvider(app))
        // The assertions follow with no looper idle, so the fix must reach the view model while
        // requestLocation runs.
        viewModel.requestLocation(false, BranchLocationViewModel.LocationMode.FetchAddress)

        assertEquals(25.0, viewModel.latitude, 1e-9)
        assertEquals(121.5, viewModel.longitude, 1e-9)
        // One degree of latitude north is about 111 km (110.78 on the ellipsoid here).
        assertEquals("距離 110.78 公里", viewModel.getDistanceText(app, "26.0", "121.5"))
    }
}
