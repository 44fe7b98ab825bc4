/*
 * Immutable value wrapping one flag that PassportViewModel publishes through a MutableLiveData.
 * Instances are equal exactly when their flags match, and hashCode returns 1 for true and 0 for
 * false, so equal objects always share a hash.
 */
package app.viewmodel;

public final class UserType {

  private final boolean isProfessional;

  public UserType(boolean isProfessional) {
    this.isProfessional = isProfessional;
  }

  public final boolean isProfessional() {
    return isProfessional;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof UserType) {
        UserType that = (UserType) other;
        if (isProfessional == that.isProfessional) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    int value = isProfessional ? 1 : 0;
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "UserType(isProfessional=" + isProfessional + ")";
  }
}
