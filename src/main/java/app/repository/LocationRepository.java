/*
 * checkLocation and requestLocationUpdate take a Kotlin Function1 callback with a StateResult, so
 * Java callers return Unit.INSTANCE from it.
 */
package app.repository;

import com.belvatra.domain.model.StateResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The device's location (LocationProvider). */
public interface LocationRepository extends BaseRepository {
    double getLatitude();

    double getLongitude();

    void checkLocation(Function1<? super StateResult, Unit> callback);

    void requestLocationUpdate(Function1<? super StateResult, Unit> callback);

    void stopLocationUpdate();
}
