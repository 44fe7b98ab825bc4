/*
 * Looks up every view of a questionnaire screen in an inflated view tree and stops at the first
 * one that is absent. The static bind method walks a fixed list of resource IDs in order. Before
 * each lookup it writes the ID into one shared local, so the failure path can name the view that
 * was not found. A null lookup breaks out of a labeled block to a single exit, which turns that ID
 * into its resource name and throws NullPointerException. Getting through the whole block builds
 * the binding through the private constructor, and the root view must itself be a LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.widget.CommonEditText;
import com.belvatra.CALOpen.widget.HierarchyRadioGroup;

/**
 * Instances come only from bind, because the one constructor is private, so a caller never gets a
 * binding unless every lookup in bind has already succeeded.
 */
public final class QuestionnaireBinding {
  /**
   * Parameters follow the exact order of the arguments in bind's constructor call. The root layout
   * appears twice, first as rootLayout and again as rootLayout2, so a reordering edit has to touch
   * both places together.
   */
  private QuestionnaireBinding(LinearLayout rootLayout, Button continueButton,
      CheckBox reasonCheckBox1, CheckBox reasonCheckBox2, CheckBox reasonCheckBox3,
      CheckBox reasonCheckBox4, CheckBox reasonCheckBox5, CheckBox reasonCheckBox6,
      CheckBox reasonCheckBox7, CheckBox reasonCheckBox8, CheckBox sourceCheckBox1,
      CheckBox sourceCheckBox13, CheckBox sourceCheckBox2, CheckBox sourceCheckBox3,
      CheckBox sourceCheckBox4, CheckBox sourceCheckBox5, CheckBox sourceCheckBox6,
      CheckBox sourceCheckBox7, CheckBox sourceCheckBox8, CommonEditText reasonEditText,
      CommonEditText sourceEditText, LinearLayout deadlineLayout, LinearLayout endLayout,
      LinearLayout experienceLayout, LinearLayout failLayout, LinearLayout frequencyLayout,
      LinearLayout othersLayout, LinearLayout propertyLayout, LinearLayout quotaLayout,
      LinearLayout sourceLayout, LinearLayout yearIncomeLayout, LinearLayout rootLayout2,
      RadioButton deadlineRadioButton1, RadioButton deadlineRadioButton2,
      RadioButton deadlineRadioButton3, RadioButton deadlineRadioButton4,
      RadioButton experienceRadioButton1, RadioButton experienceRadioButton2,
      RadioButton experienceRadioButton3, RadioButton experienceRadioButton4,
      RadioButton experienceRadioButton5, RadioButton failRadioButton1,
      RadioButton failRadioButton2, RadioButton frequencyRadioButton1,
      RadioButton frequencyRadioButton2, RadioButton frequencyRadioButton3,
      RadioButton frequencyRadioButton4, RadioButton frequencyRadioButton5,
      RadioButton frequencyRadioButton6, RadioButton othersRadioButton1,
      RadioButton othersRadioButton2, RadioButton propertyRadioButton1,
      RadioButton propertyRadioButton2, RadioButton propertyRadioButton3,
      RadioButton yearIncomeRadioButton1, RadioButton yearIncomeRadioButton2,
      RadioButton yearIncomeRadioButton3, HierarchyRadioGroup deadlineRadioGroup,
      HierarchyRadioGroup experienceRadioGroup, RadioGroup failRadioGroup,
      HierarchyRadioGroup frequencyRadioGroup, RadioGroup othersRadioGroup,
      HierarchyRadioGroup propertyRadioGroup, HierarchyRadioGroup yearIncomeRadioGroup,
      ScrollView scrollView, Spinner quotaSpinner, TextView deadlineTextView,
      TextView experienceTextView, TextView failTextView, TextView frequencyTextView,
      TextView othersTextView, TextView propertyTextView, TextView quotaTextView,
      TextView reasonTextView, TextView sourceTextView, TextView yearIncomeTextView) {
  }

  /**
   * Takes the already-inflated root of the questionnaire layout and returns a binding, or throws
   * on the first required view it cannot find. A null rootView fails with a NullPointerException
   * at the first findViewById call, before any ID is reported.
   */
  public static QuestionnaireBinding bind(View rootView) {
    // Declared outside the labeled block so it stays in scope after a break. At that point it
    // holds the ID whose lookup just returned null, which is the only value the error path reads.
    int id;
    // Every lookup lives inside this labeled block. A break jumps straight to the error lines
    // after it, and finishing the block always returns, so the code after the block runs only for
    // a missing view.
    missingId: {
      // Each step assigns id first and looks the view up second. Swapping that order would make
      // the error message name the previous view instead of the missing one.
      id = R.id.button_continue3;
      // findViewById checks rootView itself and then its descendants, and the generic result is
      // cast to the declared type. A view that exists with this ID but has another type throws
      // ClassCastException here, not the missing-view error.
      Button continueButton = rootView.findViewById(id);
      // One null is enough to abort, so at most one missing ID is ever reported. If several views
      // are absent, only the earliest in this sequence appears in the message.
      if (continueButton == null) {
        break missingId;
      }

      // The eight reason checkboxes are looked up one by one. A layout that drops any of them, for
      // example checkbox_reason3, fails here with that exact ID named.
      id = R.id.checkbox_reason1;
      CheckBox reasonCheckBox1 = rootView.findViewById(id);
      if (reasonCheckBox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason2;
      CheckBox reasonCheckBox2 = rootView.findViewById(id);
      if (reasonCheckBox2 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason3;
      CheckBox reasonCheckBox3 = rootView.findViewById(id);
      if (reasonCheckBox3 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason4;
      CheckBox reasonCheckBox4 = rootView.findViewById(id);
      if (reasonCheckBox4 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason5;
      CheckBox reasonCheckBox5 = rootView.findViewById(id);
      if (reasonCheckBox5 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason6;
      CheckBox reasonCheckBox6 = rootView.findViewById(id);
      if (reasonCheckBox6 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason7;
      CheckBox reasonCheckBox7 = rootView.findViewById(id);
      if (reasonCheckBox7 == null) {
        break missingId;
      }

      id = R.id.checkbox_reason8;
      CheckBox reasonCheckBox8 = rootView.findViewById(id);
      if (reasonCheckBox8 == null) {
        break missingId;
      }

      // The source checkboxes follow, and checkbox_source13 is looked up between source1 and
      // source2. The ID order, not the numeric suffix, therefore decides which missing view gets
      // reported first.
      id = R.id.checkbox_source1;
      CheckBox sourceCheckBox1 = rootView.findViewById(id);
      if (sourceCheckBox1 == null) {
        break missingId;
      }

      id = R.id.checkbox_source13;
      CheckBox sourceCheckBox13 = rootView.findViewById(id);
      if (sourceCheckBox13 == null) {
        break missingId;
      }

      id = R.id.checkbox_source2;
      CheckBox sourceCheckBox2 = rootView.findViewById(id);
      if (sourceCheckBox2 == null) {
        break missingId;
      }

      id = R.id.checkbox_source3;
      CheckBox sourceCheckBox3 = rootView.findViewById(id);
      if (sourceCheckBox3 == null) {
        break missingId;
      }

      id = R.id.checkbox_source4;
      CheckBox sourceCheckBox4 = rootView.findViewById(id);
      if (sourceCheckBox4 == null) {
        break missingId;
      }

      id = R.id.checkbox_source5;
      CheckBox sourceCheckBox5 = rootView.findViewById(id);
      if (sourceCheckBox5 == null) {
        break missingId;
      }

      id = R.id.checkbox_source6;
      CheckBox sourceCheckBox6 = rootView.findViewById(id);
      if (sourceCheckBox6 == null) {
        break missingId;
      }

      id = R.id.checkbox_source7;
      CheckBox sourceCheckBox7 = rootView.findViewById(id);
      if (sourceCheckBox7 == null) {
        break missingId;
      }

      id = R.id.checkbox_source8;
      CheckBox sourceCheckBox8 = rootView.findViewById(id);
      if (sourceCheckBox8 == null) {
        break missingId;
      }

      // These two text fields must be CommonEditText in the layout. A plain EditText under the
      // same ID passes the null check but fails the cast.
      id = R.id.edittext_reason;
      CommonEditText reasonEditText = rootView.findViewById(id);
      if (reasonEditText == null) {
        break missingId;
      }

      id = R.id.edittext_source;
      CommonEditText sourceEditText = rootView.findViewById(id);
      if (sourceEditText == null) {
        break missingId;
      }

      // The section containers are looked up next. Each one is required even when it is hidden at
      // runtime, because a view that is only hidden is still present in the tree.
      id = R.id.linearlayout_deadline;
      LinearLayout deadlineLayout = rootView.findViewById(id);
      if (deadlineLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_end;
      LinearLayout endLayout = rootView.findViewById(id);
      if (endLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_experience;
      LinearLayout experienceLayout = rootView.findViewById(id);
      if (experienceLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_fail;
      LinearLayout failLayout = rootView.findViewById(id);
      if (failLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_frequency;
      LinearLayout frequencyLayout = rootView.findViewById(id);
      if (frequencyLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_others;
      LinearLayout othersLayout = rootView.findViewById(id);
      if (othersLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_property;
      LinearLayout propertyLayout = rootView.findViewById(id);
      if (propertyLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_quota;
      LinearLayout quotaLayout = rootView.findViewById(id);
      if (quotaLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_source;
      LinearLayout sourceLayout = rootView.findViewById(id);
      if (sourceLayout == null) {
        break missingId;
      }

      id = R.id.linearlayout_yearIncome;
      LinearLayout yearIncomeLayout = rootView.findViewById(id);
      if (yearIncomeLayout == null) {
        break missingId;
      }

      // A cast rather than a lookup: rootView itself must be a LinearLayout, otherwise
      // ClassCastException is thrown here. It runs only after every preceding lookup has
      // succeeded, so an earlier missing ID is reported first.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // The radio button lookups run group by group: deadline (4), experience (5), fail (2),
      // frequency (6), others (2), property (3) and yearIncome (3).
      id = R.id.radiobutton_deadline1;
      RadioButton deadlineRadioButton1 = rootView.findViewById(id);
      if (deadlineRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_deadline2;
      RadioButton deadlineRadioButton2 = rootView.findViewById(id);
      if (deadlineRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_deadline3;
      RadioButton deadlineRadioButton3 = rootView.findViewById(id);
      if (deadlineRadioButton3 == null) {
        break missingId;
      }

      id = R.id.radiobutton_deadline4;
      RadioButton deadlineRadioButton4 = rootView.findViewById(id);
      if (deadlineRadioButton4 == null) {
        break missingId;
      }

      id = R.id.radiobutton_experience1;
      RadioButton experienceRadioButton1 = rootView.findViewById(id);
      if (experienceRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_experience2;
      RadioButton experienceRadioButton2 = rootView.findViewById(id);
      if (experienceRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_experience3;
      RadioButton experienceRadioButton3 = rootView.findViewById(id);
      if (experienceRadioButton3 == null) {
        break missingId;
      }

      id = R.id.radiobutton_experience4;
      RadioButton experienceRadioButton4 = rootView.findViewById(id);
      if (experienceRadioButton4 == null) {
        break missingId;
      }

      id = R.id.radiobutton_experience5;
      RadioButton experienceRadioButton5 = rootView.findViewById(id);
      if (experienceRadioButton5 == null) {
        break missingId;
      }

      id = R.id.radiobutton_fail1;
      RadioButton failRadioButton1 = rootView.findViewById(id);
      if (failRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_fail2;
      RadioButton failRadioButton2 = rootView.findViewById(id);
      if (failRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency1;
      RadioButton frequencyRadioButton1 = rootView.findViewById(id);
      if (frequencyRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency2;
      RadioButton frequencyRadioButton2 = rootView.findViewById(id);
      if (frequencyRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency3;
      RadioButton frequencyRadioButton3 = rootView.findViewById(id);
      if (frequencyRadioButton3 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency4;
      RadioButton frequencyRadioButton4 = rootView.findViewById(id);
      if (frequencyRadioButton4 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency5;
      RadioButton frequencyRadioButton5 = rootView.findViewById(id);
      if (frequencyRadioButton5 == null) {
        break missingId;
      }

      id = R.id.radiobutton_frequency6;
      RadioButton frequencyRadioButton6 = rootView.findViewById(id);
      if (frequencyRadioButton6 == null) {
        break missingId;
      }

      id = R.id.radiobutton_others1;
      RadioButton othersRadioButton1 = rootView.findViewById(id);
      if (othersRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_others2;
      RadioButton othersRadioButton2 = rootView.findViewById(id);
      if (othersRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_property1;
      RadioButton propertyRadioButton1 = rootView.findViewById(id);
      if (propertyRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton_property2;
      RadioButton propertyRadioButton2 = rootView.findViewById(id);
      if (propertyRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton_property3;
      RadioButton propertyRadioButton3 = rootView.findViewById(id);
      if (propertyRadioButton3 == null) {
        break missingId;
      }

      // The yearIncome button IDs are written with a double underscore, unlike the
      // radiogroup_yearIncome and textview_yearIncome IDs. Renaming them means changing the layout
      // and these three lookups together.
      id = R.id.radiobutton__yearIncome1;
      RadioButton yearIncomeRadioButton1 = rootView.findViewById(id);
      if (yearIncomeRadioButton1 == null) {
        break missingId;
      }

      id = R.id.radiobutton__yearIncome2;
      RadioButton yearIncomeRadioButton2 = rootView.findViewById(id);
      if (yearIncomeRadioButton2 == null) {
        break missingId;
      }

      id = R.id.radiobutton__yearIncome3;
      RadioButton yearIncomeRadioButton3 = rootView.findViewById(id);
      if (yearIncomeRadioButton3 == null) {
        break missingId;
      }

      // Five of the seven groups are bound as HierarchyRadioGroup. A group declared in the layout
      // with a different class fails the cast even though its ID exists.
      id = R.id.radiogroup_deadline;
      HierarchyRadioGroup deadlineRadioGroup = rootView.findViewById(id);
      if (deadlineRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_experience;
      HierarchyRadioGroup experienceRadioGroup = rootView.findViewById(id);
      if (experienceRadioGroup == null) {
        break missingId;
      }

      // The fail and others groups are bound as plain RadioGroup, unlike the other five groups.
      id = R.id.radiogroup_fail;
      RadioGroup failRadioGroup = rootView.findViewById(id);
      if (failRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_frequency;
      HierarchyRadioGroup frequencyRadioGroup = rootView.findViewById(id);
      if (frequencyRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_others;
      RadioGroup othersRadioGroup = rootView.findViewById(id);
      if (othersRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_property;
      HierarchyRadioGroup propertyRadioGroup = rootView.findViewById(id);
      if (propertyRadioGroup == null) {
        break missingId;
      }

      id = R.id.radiogroup_yearIncome;
      HierarchyRadioGroup yearIncomeRadioGroup = rootView.findViewById(id);
      if (yearIncomeRadioGroup == null) {
        break missingId;
      }

      // A single scroll view and the quota spinner are the only views of their kind in the
      // binding, and both are required just like the question controls.
      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner_quota;
      Spinner quotaSpinner = rootView.findViewById(id);
      if (quotaSpinner == null) {
        break missingId;
      }

      // The title labels are looked up last. The order runs deadline, experience, fail, frequency,
      // others, property, quota, reason, source, yearIncome, so the quota label has no radio group
      // but is still mandatory.
      id = R.id.textview_deadline;
      TextView deadlineTextView = rootView.findViewById(id);
      if (deadlineTextView == null) {
        break missingId;
      }

      id = R.id.textview_experience;
      TextView experienceTextView = rootView.findViewById(id);
      if (experienceTextView == null) {
        break missingId;
      }

      id = R.id.textview_fail;
      TextView failTextView = rootView.findViewById(id);
      if (failTextView == null) {
        break missingId;
      }

      id = R.id.textview_frequency;
      TextView frequencyTextView = rootView.findViewById(id);
      if (frequencyTextView == null) {
        break missingId;
      }

      id = R.id.textview_others;
      TextView othersTextView = rootView.findViewById(id);
      if (othersTextView == null) {
        break missingId;
      }

      id = R.id.textview_property;
      TextView propertyTextView = rootView.findViewById(id);
      if (propertyTextView == null) {
        break missingId;
      }

      id = R.id.textview_quota;
      TextView quotaTextView = rootView.findViewById(id);
      if (quotaTextView == null) {
        break missingId;
      }

      id = R.id.textview_reason;
      TextView reasonTextView = rootView.findViewById(id);
      if (reasonTextView == null) {
        break missingId;
      }

      id = R.id.textview_source;
      TextView sourceTextView = rootView.findViewById(id);
      if (sourceTextView == null) {
        break missingId;
      }

      // Last check: passing it means all 75 lookups succeeded and the cast to LinearLayout held.
      id = R.id.textview_yearIncome;
      TextView yearIncomeTextView = rootView.findViewById(id);
      if (yearIncomeTextView == null) {
        break missingId;
      }

      // Arguments must stay in step with the constructor's parameter list. Many neighbours share a
      // type, such as nine LinearLayout and 25 RadioButton slots, so swapping two of them still
      // compiles.
      return new QuestionnaireBinding(rootLayout, continueButton, reasonCheckBox1, reasonCheckBox2,
          reasonCheckBox3, reasonCheckBox4, reasonCheckBox5, reasonCheckBox6, reasonCheckBox7,
          reasonCheckBox8, sourceCheckBox1, sourceCheckBox13, sourceCheckBox2, sourceCheckBox3,
          sourceCheckBox4, sourceCheckBox5, sourceCheckBox6, sourceCheckBox7, sourceCheckBox8,
          reasonEditText, sourceEditText, deadlineLayout, endLayout, experienceLayout, failLayout,
          frequencyLayout, othersLayout, propertyLayout, quotaLayout, sourceLayout,
          yearIncomeLayout, rootLayout, deadlineRadioButton1, deadlineRadioButton2,
          deadlineRadioButton3, deadlineRadioButton4, experienceRadioButton1,
          experienceRadioButton2, experienceRadioButton3, experienceRadioButton4,
          experienceRadioButton5, failRadioButton1, failRadioButton2, frequencyRadioButton1,
          frequencyRadioButton2, frequencyRadioButton3, frequencyRadioButton4, frequencyRadioButton5,
          frequencyRadioButton6, othersRadioButton1, othersRadioButton2, propertyRadioButton1,
          propertyRadioButton2, propertyRadioButton3, yearIncomeRadioButton1,
          yearIncomeRadioButton2, yearIncomeRadioButton3, deadlineRadioGroup,
          experienceRadioGroup, failRadioGroup, frequencyRadioGroup, othersRadioGroup,
          propertyRadioGroup, yearIncomeRadioGroup, scrollView, quotaSpinner, deadlineTextView,
          experienceTextView, failTextView, frequencyTextView, othersTextView, propertyTextView,
          quotaTextView, reasonTextView, sourceTextView, yearIncomeTextView);
    }
    // Reached only through a break, with id holding the failed ID. getResourceName returns a
    // qualified name such as package:id/checkbox_source13, so a missing source13 box produces
    // exactly that entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the resource name, so callers see one exception
    // type for every absent view. A type mismatch surfaces earlier, as ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
