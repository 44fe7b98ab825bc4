/*
 * Shared, stateless zero-argument function whose invoke makes a new, empty MutableLiveData of
 * UserType on each call; PassportViewModel hands it to LazyKt.lazy.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UserTypeLiveDataInit extends Lambda<MutableLiveData<UserType>> implements
    Function0<MutableLiveData<UserType>> {

  public static final UserTypeLiveDataInit INSTANCE = new UserTypeLiveDataInit();

  UserTypeLiveDataInit() {
    super(0);
  }

  @Override
  public final MutableLiveData<UserType> invoke() {
    return new MutableLiveData<>();
  }
}
