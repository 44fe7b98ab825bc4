/*
 * Holds typed references to the views of the fragment_select_type layout: a confirm button, eight
 * check boxes in normal and professional sets, two radio groups and two top-level choices. inflate
 * builds the tree and passes it to bind, which looks up each ID in turn and either constructs an
 * instance or throws, naming the first missing view. Eleven numbered radio buttons, an icon and a
 * title must exist but are not kept. As a result, only thirteen widgets plus the root are
 * reachable from the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belvatra.CALOpen.R;

public final class SelectTypeFragmentBinding {
  /**
   * Root of the tree. bind requires the view it receives to be a NestedScrollView.
   */
  private final NestedScrollView rootView;

  public final Button btnConfirm;

  public final CheckBox cbNormalChina;

  public final CheckBox cbNormalHk;

  public final CheckBox cbNormalTw;

  public final CheckBox cbNormalUs;

  public final CheckBox cbProfessionalChina;

  public final CheckBox cbProfessionalHk;

  public final CheckBox cbProfessionalTw;

  public final CheckBox cbProfessionalUs;

  public final RadioButton rbNormal;

  public final RadioButton rbProfessional;

  public final RadioGroup rdgPro;

  public final RadioGroup rdgSelectType;

  /**
   * Takes all twenty-six views found by bind, in bind's order, but keeps only the root and the
   * thirteen public fields. The rb_pro radio buttons, ivIcon and tvTitle are dropped after
   * construction.
   */
  private SelectTypeFragmentBinding(NestedScrollView rootView, Button btnConfirm,
      CheckBox cbNormalChina, CheckBox cbNormalHk, CheckBox cbNormalTw,
      CheckBox cbNormalUs, CheckBox cbProfessionalChina,
      CheckBox cbProfessionalHk, CheckBox cbProfessionalTw,
      CheckBox cbProfessionalUs, ImageView ivIcon,
      RadioButton rbNormal, RadioButton rbPro1, RadioButton rbPro10,
      RadioButton rbPro11, RadioButton rbPro2, RadioButton rbPro3,
      RadioButton rbPro4, RadioButton rbPro5, RadioButton rbPro6,
      RadioButton rbPro7, RadioButton rbPro8, RadioButton rbPro9,
      RadioButton rbProfessional, RadioGroup rdgPro,
      RadioGroup rdgSelectType, TextView tvTitle) {
    // Many parameters share a type (eight CheckBox, thirteen RadioButton). An argument out of
    // order in bind would still compile but bind the wrong widget.
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.cbNormalChina = cbNormalChina;
    this.cbNormalHk = cbNormalHk;
    this.cbNormalTw = cbNormalTw;
    this.cbNormalUs = cbNormalUs;
    this.cbProfessionalChina = cbProfessionalChina;
    this.cbProfessionalHk = cbProfessionalHk;
    this.cbProfessionalTw = cbProfessionalTw;
    this.cbProfessionalUs = cbProfessionalUs;
    this.rbNormal = rbNormal;
    this.rbProfessional = rbProfessional;
    this.rdgPro = rdgPro;
    this.rdgSelectType = rdgSelectType;
  }

  public NestedScrollView getRoot() {
    return rootView;
  }

  public static SelectTypeFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next line, so the inflater uses parent only for layout parameters.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_select_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after addView means a missing view throws with the root already attached to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree contains all the IDs, not only one produced by inflate.
   */
  public static SelectTypeFragmentBinding bind(View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // id is updated before each lookup, so a failed check leaves it naming the missing view. For
    // instance, if rb_pro_10 is absent, id ends at rb_pro_10 and the break skips the return.
    // Lookups run in resource-name order, so rb_pro_10 and rb_pro_11 are checked before rb_pro_2.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.cb_normalchina;
      CheckBox cbNormalChina = rootView.findViewById(id);
      if (cbNormalChina == null) {
        break missingId;
      }

      id = R.id.cb_normalhk;
      CheckBox cbNormalHk = rootView.findViewById(id);
      if (cbNormalHk == null) {
        break missingId;
      }

      id = R.id.cb_normaltw;
      CheckBox cbNormalTw = rootView.findViewById(id);
      if (cbNormalTw == null) {
        break missingId;
      }

      id = R.id.cb_normalus;
      CheckBox cbNormalUs = rootView.findViewById(id);
      if (cbNormalUs == null) {
        break missingId;
      }

      id = R.id.cb_professionalchina;
      CheckBox cbProfessionalChina = rootView.findViewById(id);
      if (cbProfessionalChina == null) {
        break missingId;
      }

      id = R.id.cb_professionalhk;
      CheckBox cbProfessionalHk = rootView.findViewById(id);
      if (cbProfessionalHk == null) {
        break missingId;
      }

      id = R.id.cb_professionaltw;
      CheckBox cbProfessionalTw = rootView.findViewById(id);
      if (cbProfessionalTw == null) {
        break missingId;
      }

      id = R.id.cb_professionalus;
      CheckBox cbProfessionalUs = rootView.findViewById(id);
      if (cbProfessionalUs == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.rb_normal;
      RadioButton rbNormal = rootView.findViewById(id);
      if (rbNormal == null) {
        break missingId;
      }

      id = R.id.rb_pro_1;
      RadioButton rbPro1 = rootView.findViewById(id);
      if (rbPro1 == null) {
        break missingId;
      }

      id = R.id.rb_pro_10;
      RadioButton rbPro10 = rootView.findViewById(id);
      if (rbPro10 == null) {
        break missingId;
      }

      id = R.id.rb_pro_11;
      RadioButton rbPro11 = rootView.findViewById(id);
      if (rbPro11 == null) {
        break missingId;
      }

      id = R.id.rb_pro_2;
      RadioButton rbPro2 = rootView.findViewById(id);
      if (rbPro2 == null) {
        break missingId;
      }

      id = R.id.rb_pro_3;
      RadioButton rbPro3 = rootView.findViewById(id);
      if (rbPro3 == null) {
        break missingId;
      }

      id = R.id.rb_pro_4;
      RadioButton rbPro4 = rootView.findViewById(id);
      if (rbPro4 == null) {
        break missingId;
      }

      id = R.id.rb_pro_5;
      RadioButton rbPro5 = rootView.findViewById(id);
      if (rbPro5 == null) {
        break missingId;
      }

      id = R.id.rb_pro_6;
      RadioButton rbPro6 = rootView.findViewById(id);
      if (rbPro6 == null) {
        break missingId;
      }

      id = R.id.rb_pro_7;
      RadioButton rbPro7 = rootView.findViewById(id);
      if (rbPro7 == null) {
        break missingId;
      }

      id = R.id.rb_pro_8;
      RadioButton rbPro8 = rootView.findViewById(id);
      if (rbPro8 == null) {
        break missingId;
      }

      id = R.id.rb_pro_9;
      RadioButton rbPro9 = rootView.findViewById(id);
      if (rbPro9 == null) {
        break missingId;
      }

      id = R.id.rb_professional;
      RadioButton rbProfessional = rootView.findViewById(id);
      if (rbProfessional == null) {
        break missingId;
      }

      id = R.id.rdg_pro;
      RadioGroup rdgPro = rootView.findViewById(id);
      if (rdgPro == null) {
        break missingId;
      }

      id = R.id.rdg_SelectType;
      RadioGroup rdgSelectType = rootView.findViewById(id);
      if (rdgSelectType == null) {
        break missingId;
      }

      // tv_title is also looked up by SelectBidFragmentBinding. Each binding searches only its own
      // root's subtree, so the shared ID name does not clash.
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a NestedScrollView, even though
      // every lookup has already succeeded.
      return new SelectTypeFragmentBinding((NestedScrollView) rootView, btnConfirm, cbNormalChina,
          cbNormalHk, cbNormalTw, cbNormalUs, cbProfessionalChina, cbProfessionalHk,
          cbProfessionalTw, cbProfessionalUs, ivIcon, rbNormal, rbPro1, rbPro10, rbPro11, rbPro2,
          rbPro3, rbPro4, rbPro5, rbPro6, rbPro7, rbPro8, rbPro9, rbProfessional, rdgPro,
          rdgSelectType, tvTitle);
    }
    // Reached only via a break. The resource name gives a readable ID in the message instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
