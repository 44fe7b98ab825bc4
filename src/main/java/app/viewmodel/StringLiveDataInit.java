/*
 * Shared zero-argument function whose invoke creates a new, empty MutableLiveData of String; the
 * PassportViewModel constructor passes it to LazyKt.lazy.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class StringLiveDataInit extends Lambda<MutableLiveData<String>> implements
    Function0<MutableLiveData<String>> {

  public static final StringLiveDataInit INSTANCE = new StringLiveDataInit();

  StringLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<String> invoke() {
    return new MutableLiveData<>();
  }
}
