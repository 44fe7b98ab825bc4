/*
 * ViewModel exposing three MutableLiveData holders. Each holder is built by its matching init
 * function the first time its getter runs, and the same instance is returned on every later call.
 * Kotlin's default lazy is synchronized, so concurrent first calls still produce one holder.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belvatra.CALOpen.utils.PreferenceStore;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PassportViewModel extends ViewModel {

  private final Lazy twcnStatusLiveData = LazyKt.lazy(TwcnStatusLiveDataInit.INSTANCE);
  private final Lazy userTypeLiveData = LazyKt.lazy(UserTypeLiveDataInit.INSTANCE);
  private final Lazy needPassportIdLiveData = LazyKt.lazy(
      NeedPassportLiveDataInit.INSTANCE);

  public PassportViewModel(PreferenceStore preferencesUtils) {
    super();
    LazyKt.lazy(StringLiveDataInit.INSTANCE);
  }

  public final MutableLiveData<NeedPassportID> getNeedPassportId() {
    // The cast is needed because the Lazy fields carry no element type.
    return (MutableLiveData) needPassportIdLiveData.getValue();
  }

  public final MutableLiveData<TwcnStatus> getTwcnStatus() {
    return (MutableLiveData) twcnStatusLiveData.getValue();
  }

  public final MutableLiveData<UserType> getUserType() {
    return (MutableLiveData) userTypeLiveData.getValue();
  }
}
