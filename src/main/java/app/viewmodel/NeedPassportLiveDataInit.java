/*
 * Shared, stateless zero-argument function whose invoke makes a new, empty MutableLiveData of
 * NeedPassportID on each call; PassportViewModel passes it to LazyKt.lazy so creation waits until
 * first access.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NeedPassportLiveDataInit extends Lambda<MutableLiveData<NeedPassportID>> implements
    Function0<MutableLiveData<NeedPassportID>> {

  public static final NeedPassportLiveDataInit INSTANCE = new NeedPassportLiveDataInit();

  NeedPassportLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<NeedPassportID> invoke() {
    return new MutableLiveData<>();
  }
}
