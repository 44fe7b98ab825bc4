/*
 * ViewModel holding the passport screen's arguments, which restoreFromBundle fills from the keys
 * "aid", "displayBID", "phone" and "from". Until then every string is null and entryFrom is
 * Normal. toBundle writes back only the application id, with addToBackStack false.
 */
package app.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;

public final class PassportArguments extends ViewModel {

  private EntryFrom entryFrom = EntryFrom.Normal;

  private String phone;
  private String applicationId;
  private String displayBid;

  public final String getApplicationId() {
    return applicationId;
  }

  public final Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putBoolean("addToBackStack", false);
    bundle.putString("aid", applicationId);
    return bundle;
  }

  public final String getDisplayBid() {
    return displayBid;
  }

  /**
   * Entry from QuestionOnline gives "OST08"; every other entry gives "OST01".
   */
  public final String getTrackingCode() {
    return isFrom(EntryFrom.QuestionOnline) ? "OST08" : "OST01";
  }

  public final String getPhone() {
    return phone;
  }

  public final boolean isFrom(EntryFrom from) {
    return entryFrom == from;
  }

  public final void restoreFromBundle(Bundle bundle) {
    if (bundle != null) {
      applicationId = bundle.getString("aid");
      displayBid = bundle.getString("displayBID");
      phone = bundle.getString("phone");
      // A missing "from" means Normal, but a value that is not a constant name makes valueOf throw
      // IllegalArgumentException.
      String from = bundle.getString("from", EntryFrom.Normal.name());
      entryFrom = EntryFrom.valueOf(from);

      // The passed bundle is emptied after reading, so a second restore from it sets the strings
      // to null and entry back to Normal.
      bundle.clear();
    }
  }


  public enum EntryFrom {
    QuestionOnline,
    Normal
  }

}
