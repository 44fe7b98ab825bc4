/*
 * Holds typed references to the views of the fragment_selectbid layout, so a screen can reach its
 * inputs, buttons, spinners and labels without repeated lookups. inflate builds the view tree from
 * that layout and hands it to bind. bind searches the tree for each expected ID in a fixed order,
 * then either builds an instance or throws, naming the first absent view. Fourteen of the found
 * views are kept in public final fields; the rest are only checked for presence and then dropped.
 * Instances do not change after construction, and getRoot gives back the top ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvatra.CALOpen.R;

public final class SelectBidFragmentBinding {
  /**
   * Top of the inflated tree. bind casts the view it is given to this type, so the layout's root
   * must be a ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout adMessage;

  public final ImageView buttonBack;

  public final Button btnGo;

  public final Button btnSend;

  public final Button btnVerification2;

  public final EditText editTextId;

  public final EditText editTextPhone;

  public final EditText editTextVerification;

  public final ImageView ivAd;

  /**
   * Bound to the relativeLayou_keycode ID and typed as LinearLayout, so callers get LinearLayout
   * methods, not RelativeLayout ones.
   */
  public final LinearLayout relativeLayoutKeycode;

  public final Spinner spinnerPhone;

  public final Spinner spinnerRecommandBid;

  public final TextView textViewKeycode;

  public final TextView textViewTimer;

  /**
   * Receives every view bind found, in bind's lookup order, but stores only the root and the
   * fourteen public fields. The others, such as bidLayout, idLayout and the image and label views,
   * must exist but are not kept. Exposing one of them means adding both a field and an assignment
   * here.
   */
  private SelectBidFragmentBinding(ConstraintLayout rootView,
      LinearLayout adMessage, RelativeLayout bidLayout,
      ImageView branchLocationImg, ImageView buttonBack, Button btnGo,
      Button btnSend, Button btnVerification2, EditText editTextId,
      EditText editTextPhone, EditText editTextVerification,
      RelativeLayout idLayout, ImageView imageClock, ImageView ivAd,
      ImageView ivSelectBid, ConstraintLayout layoutAbove,
      LinearLayout layoutContent, ScrollView layoutFill,
      LinearLayout layoutUnderline, RelativeLayout layoutLine3,
      LinearLayout linearLayoutKeycode, LinearLayout linearLayoutMsg,
      RelativeLayout phoneLayout, LinearLayout relativeLayoutKeycode,
      View rlUnderline, Spinner spinnerPhone,
      Spinner spinnerRecommandBid, TextView textViewKeycode,
      TextView textViewTimer, TextView textViewWarn,
      TextView textviewCustomer, TextView textviewId,
      TextView textviewPhone, TextView textviewSms, TextView tvHint,
      TextView tvSlogan, TextView tvSubtitle, TextView tvTitle) {
    // Fields are assigned by parameter name, so the argument list in bind must match this
    // parameter order exactly. Swapping two arguments of the same type would still compile and
    // bind the wrong widget.
    this.rootView = rootView;
    this.adMessage = adMessage;
    this.buttonBack = buttonBack;
    this.btnGo = btnGo;
    this.btnSend = btnSend;
    this.btnVerification2 = btnVerification2;
    this.editTextId = editTextId;
    this.editTextPhone = editTextPhone;
    this.editTextVerification = editTextVerification;
    this.ivAd = ivAd;
    this.relativeLayoutKeycode = relativeLayoutKeycode;
    this.spinnerPhone = spinnerPhone;
    this.spinnerRecommandBid = spinnerRecommandBid;
    this.textViewKeycode = textViewKeycode;
    this.textViewTimer = textViewTimer;
  }

  /**
   * Returns the same root instance on every call: the view that inflate either attached or left
   * detached.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SelectBidFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, while a non-null parent is still used to
    // build layout parameters. Attachment, if requested, happens once on the next line. With
    // attachToParent true, parent must be non-null or addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_selectbid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the IDs, whether it came from inflate or from an
   * existing hierarchy. findViewById searches the view itself and its descendants.
   */
  public static SelectBidFragmentBinding bind(View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so when a check fails and breaks out of this labeled
    // block, id still holds the ID that was not found. For example, if button_send is absent, the
    // first five lookups succeed, id is left at button_send, and control skips the return and
    // reaches the throw below.
    missingId: {
      id = R.id.ad_message;
      LinearLayout adMessage = rootView.findViewById(id);
      if (adMessage == null) {
        break missingId;
      }

      id = R.id.bid_layout;
      RelativeLayout bidLayout = rootView.findViewById(id);
      if (bidLayout == null) {
        break missingId;
      }

      id = R.id.branch_location_img;
      ImageView branchLocationImg = rootView.findViewById(id);
      if (branchLocationImg == null) {
        break missingId;
      }

      id = R.id.button_back;
      ImageView buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_go;
      Button btnGo = rootView.findViewById(id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.button_send;
      Button btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.button_verification2;
      Button btnVerification2 = rootView.findViewById(id);
      if (btnVerification2 == null) {
        break missingId;
      }

      id = R.id.editText_id;
      EditText editTextId = rootView.findViewById(id);
      if (editTextId == null) {
        break missingId;
      }

      id = R.id.editText_phone;
      EditText editTextPhone = rootView.findViewById(id);
      if (editTextPhone == null) {
        break missingId;
      }

      id = R.id.editText_verification;
      EditText editTextVerification = rootView.findViewById(id);
      if (editTextVerification == null) {
        break missingId;
      }

      id = R.id.id_layout;
      RelativeLayout idLayout = rootView.findViewById(id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.image_clock;
      ImageView imageClock = rootView.findViewById(id);
      if (imageClock == null) {
        break missingId;
      }

      id = R.id.iv_AD;
      ImageView ivAd = rootView.findViewById(id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_selectbid;
      ImageView ivSelectBid = rootView.findViewById(id);
      if (ivSelectBid == null) {
        break missingId;
      }

      id = R.id.layout_above;
      // A nested ConstraintLayout inside the root; it is required to exist but is not kept in a
      // field.
      ConstraintLayout layoutAbove = rootView.findViewById(id);
      if (layoutAbove == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_fill;
      ScrollView layoutFill = rootView.findViewById(id);
      if (layoutFill == null) {
        break missingId;
      }

      id = R.id.layout_underline;
      LinearLayout layoutUnderline = rootView.findViewById(id);
      if (layoutUnderline == null) {
        break missingId;
      }

      id = R.id.layoutline3;
      RelativeLayout layoutLine3 = rootView.findViewById(id);
      if (layoutLine3 == null) {
        break missingId;
      }

      id = R.id.linearlayout_keycode;
      LinearLayout linearLayoutKeycode = rootView.findViewById(id);
      if (linearLayoutKeycode == null) {
        break missingId;
      }

      id = R.id.linearlayout_msg;
      LinearLayout linearLayoutMsg = rootView.findViewById(id);
      if (linearLayoutMsg == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      RelativeLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayou_keycode;
      LinearLayout relativeLayoutKeycode = rootView.findViewById(id);
      if (relativeLayoutKeycode == null) {
        break missingId;
      }

      id = R.id.rl_underline;
      // Typed as a plain View, so any widget class at rl_underline passes the check.
      View rlUnderline = rootView.findViewById(id);
      if (rlUnderline == null) {
        break missingId;
      }

      id = R.id.spinner_phone;
      Spinner spinnerPhone = rootView.findViewById(id);
      if (spinnerPhone == null) {
        break missingId;
      }

      id = R.id.spinner_recommandBID;
      Spinner spinnerRecommandBid = rootView.findViewById(id);
      if (spinnerRecommandBid == null) {
        break missingId;
      }

      id = R.id.textView_keycode;
      TextView textViewKeycode = rootView.findViewById(id);
      if (textViewKeycode == null) {
        break missingId;
      }

      id = R.id.textView_timmer;
      TextView textViewTimer = rootView.findViewById(id);
      if (textViewTimer == null) {
        break missingId;
      }

      id = R.id.textView_warn;
      TextView textViewWarn = rootView.findViewById(id);
      if (textViewWarn == null) {
        break missingId;
      }

      id = R.id.textview_customer;
      TextView textviewCustomer = rootView.findViewById(id);
      if (textviewCustomer == null) {
        break missingId;
      }

      id = R.id.textview_id;
      TextView textviewId = rootView.findViewById(id);
      if (textviewId == null) {
        break missingId;
      }

      id = R.id.textview_phone;
      TextView textviewPhone = rootView.findViewById(id);
      if (textviewPhone == null) {
        break missingId;
      }

      id = R.id.textview_sms;
      TextView textviewSms = rootView.findViewById(id);
      if (textviewSms == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_slogan;
      TextView tvSlogan = rootView.findViewById(id);
      if (tvSlogan == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the root passed in is a ConstraintLayout. Any other type raises a
      // ClassCastException here, after every lookup has passed.
      return new SelectBidFragmentBinding((ConstraintLayout) rootView, adMessage, bidLayout,
          branchLocationImg, buttonBack, btnGo, btnSend, btnVerification2, editTextId,
          editTextPhone, editTextVerification, idLayout, imageClock, ivAd, ivSelectBid,
          layoutAbove, layoutContent, layoutFill, layoutUnderline, layoutLine3, linearLayoutKeycode,
          linearLayoutMsg, phoneLayout, relativeLayoutKeycode, rlUnderline, spinnerPhone,
          spinnerRecommandBid, textViewKeycode, textViewTimer, textViewWarn, textviewCustomer,
          textviewId, textviewPhone, textviewSms, tvHint, tvSlogan, tvSubtitle, tvTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception needs no try block in callers. A layout mismatch surfaces at binding
    // time instead of later as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
