/*
 * Binds the divided-bank layout. inflate inflates it detached, optionally adds it to the parent
 * and hands the root to bind. bind looks up each child by id and throws on the first missing one,
 * using its resource name. Only the root, the other-bank edit text and the bank spinner are kept;
 * the other children are checked but not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;

/**
 * View binding for {@link com.belvatra.CALOpen.R.layout#fragment_divided_bank}.
 */
public final class DividedBankBinding {
  private final ConstraintLayout rootView;

  public final EditText edittextOtherBank;

  public final Spinner dividedBankSpinner;

  /**
   * Receives every checked child but stores only the root, edittextOtherBank and
   * dividedBankSpinner.
   */
  private DividedBankBinding(ConstraintLayout rootView, Button buttonContinue,
      EditText accountEditText, EditText edittextOtherBank, EditText edittextUsernameBank,
      Spinner dividedBankSpinner, TextView tvAccount, TextView tvDividedBank,
      TextView tvUsernameBank) {
    this.rootView = rootView;
    this.edittextOtherBank = edittextOtherBank;
    this.dividedBankSpinner = dividedBankSpinner;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DividedBankBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root, not the parent, so bind
    // always searches from that root. Attaching is then done by hand, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_divided_bank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DividedBankBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is set before each lookup, so after a break it still names the child that was not found.
    // Reaching the return means all eight children were present.
    missingId: {
      id = R.id.button_continue;
      Button buttonContinue = rootView.findViewById(id);
      if (buttonContinue == null) {
        break missingId;
      }

      id = R.id.edittext_account;
      EditText accountEditText = rootView.findViewById(id);
      if (accountEditText == null) {
        break missingId;
      }

      id = R.id.edittext_other_bank;
      EditText edittextOtherBank = rootView.findViewById(id);
      if (edittextOtherBank == null) {
        break missingId;
      }

      id = R.id.edittext_username_bank;
      EditText edittextUsernameBank = rootView.findViewById(id);
      if (edittextUsernameBank == null) {
        break missingId;
      }

      id = R.id.spinner_divided_bank;
      Spinner dividedBankSpinner = rootView.findViewById(id);
      if (dividedBankSpinner == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_divided_bank;
      TextView tvDividedBank = rootView.findViewById(id);
      if (tvDividedBank == null) {
        break missingId;
      }

      id = R.id.tv_username_bank;
      TextView tvUsernameBank = rootView.findViewById(id);
      if (tvUsernameBank == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and that failure
      // does not go through the missing-id message.
      return new DividedBankBinding((ConstraintLayout) rootView, buttonContinue, accountEditText,
          edittextOtherBank, edittextUsernameBank, dividedBankSpinner, tvAccount, tvDividedBank,
          tvUsernameBank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
