/*
 * Immutable holder of one enabled flag that PassportViewModel publishes through a MutableLiveData.
 * Equality compares only the flag, hashCode returns 1 for true and 0 for false, and toString
 * labels the value OpenTWCN.
 */
package app.viewmodel;

public final class TwcnStatus {

  private final boolean enabled;

  public TwcnStatus(boolean enabled) {
    this.enabled = enabled;
  }

  public final boolean isEnabled() {
    return enabled;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof TwcnStatus) {
        TwcnStatus that = (TwcnStatus) other;
        if (enabled == that.enabled) {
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
    int value = enabled ? 1 : 0;
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "OpenTWCN(enabled=" + enabled + ")";
  }
}
