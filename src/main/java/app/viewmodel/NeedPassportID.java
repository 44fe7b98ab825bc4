/*
 * Immutable value wrapping one flag, read through isHongKong. Two instances are equal exactly when
 * their flags match, and hashCode gives 1 for true and 0 for false, so equal objects always share
 * a hash.
 */
package app.viewmodel;

/**
 * isHK: 是否為香港客戶
 */
public final class NeedPassportID {

  private final boolean isHK;

  public NeedPassportID(boolean isHK) {
    this.isHK = isHK;
  }

  public final boolean isHongKong() {
    return isHK;
  }

  @Override
  public boolean equals(Object other) {
    if (this != other) {
      if (other instanceof NeedPassportID) {
        NeedPassportID that = (NeedPassportID) other;
        if (isHK == that.isHK) {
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
    int value = isHK ? 1 : 0;
    return value != 0 ? 1 : value;
  }

  @Override
  public String toString() {
    return "NeedPassportID(isHK=" + isHK + ")";
  }
}
