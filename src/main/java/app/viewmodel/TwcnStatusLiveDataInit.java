/*
 * Shared, stateless zero-argument function whose invoke makes a new, empty MutableLiveData of
 * TwcnStatus on each call; PassportViewModel hands it to LazyKt.lazy for deferred creation.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TwcnStatusLiveDataInit extends Lambda<MutableLiveData<TwcnStatus>> implements
    Function0<MutableLiveData<TwcnStatus>> {

  public static final TwcnStatusLiveDataInit INSTANCE = new TwcnStatusLiveDataInit();

  TwcnStatusLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<TwcnStatus> invoke() {
    return new MutableLiveData<>();
  }
}
