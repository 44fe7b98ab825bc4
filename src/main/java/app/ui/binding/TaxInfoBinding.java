/*
 * Gathers the tax-declaration form's widgets under a root view into an object whose final public
 * fields expose the continue button, the tax-number input, three radio groups, the tax-area
 * spinner and the root layout. The static bind method resolves every required ID and throws a
 * NullPointerException naming the first one that is absent. It then casts the root to a
 * LinearLayout and passes all the views to the private constructor, which keeps only references to
 * them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

/**
 * Built only through bind; its fields reference the live widgets of the one tree that was bound.
 */
public final class TaxInfoBinding {
    public final Button continueButton;
    public final EditText taxNumberText;
    /**
     * The radio groups are exposed rather than their buttons, so callers read a selection through
     * the group, for example with getCheckedRadioButtonId, which returns -1 when nothing in that
     * group is checked.
     */
    public final RadioGroup profileGroup;
    public final RadioGroup taxStatusGroup;
    public final RadioGroup usTaxGroup;
    public final Spinner taxAreaSpinner;
    /**
     * taxLayout is the bind root itself, cast to LinearLayout; it arrives through the
     * constructor's taxLayoutParent parameter, which bind fills with the same object as the first
     * argument.
     */
    public final LinearLayout taxLayout;

    /**
     * Parameter order must match the call at the end of bind; with seven RadioButton, three
     * RadioGroup and seven TextView parameters side by side, a swapped pair would compile but
     * attach a field to the wrong widget.
     */
    private TaxInfoBinding(LinearLayout taxLayout, Button continueButton, View divider1, View divider2,
            EditText taxNumberText, LinearLayout taxLayoutParent, RadioButton rbProfileNo, RadioButton rbProfileYes,
            RadioButton rbTaxStatusNo, RadioButton rbTaxStatusYes, RadioButton rbUsTax, RadioButton rbUsTaxNo,
            RadioButton rbUsTaxYes, RadioGroup profileGroup, RadioGroup taxStatusGroup, RadioGroup usTaxGroup,
            Spinner taxAreaSpinner, TextView nextText, TextView tvAmericanTax, TextView tvCollectionProfile,
            TextView tvFirstStatement, TextView tvTaxArea, TextView tvTaxNum, TextView tvTaxStatus) {
        this.taxLayout = taxLayoutParent;
        this.continueButton = continueButton;
        this.taxNumberText = taxNumberText;
        this.profileGroup = profileGroup;
        this.taxStatusGroup = taxStatusGroup;
        this.usTaxGroup = usTaxGroup;
        this.taxAreaSpinner = taxAreaSpinner;
    }

    /**
     * Each ID is found with findViewById, which searches the root and its descendants and returns
     * the first match, and is then null-checked. The first absent ID ends the method with an
     * exception naming it via getResourceName. A view of the wrong class fails earlier with
     * ClassCastException at the typed assignment.
     */
    public static TaxInfoBinding bind(View root) {
        Button continueButton = root.findViewById(R.id.button_continue1_4);
        if (continueButton == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_continue1_4));
        // divider1 and divider2 are fetched as plain View, so any widget class is accepted at
        // those IDs; only their presence is checked.
        View divider1 = root.findViewById(R.id.divider1);
        if (divider1 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.divider1));
        View divider2 = root.findViewById(R.id.divider2);
        if (divider2 == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.divider2));
        EditText taxNumber = root.findViewById(R.id.edittext_taxnum_CAL);
        if (taxNumber == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.edittext_taxnum_CAL));
        // The root is cast rather than looked up, so the layout's top-level element must be a
        // LinearLayout or this line throws ClassCastException.
        LinearLayout taxLayout = (LinearLayout) root;
        RadioButton profileNo = root.findViewById(R.id.rb_profileno);
        if (profileNo == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_profileno));
        RadioButton profileYes = root.findViewById(R.id.rb_profileyes);
        if (profileYes == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_profileyes));
        RadioButton taxStatusNo = root.findViewById(R.id.rb_taxstatusno);
        if (taxStatusNo == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_taxstatusno));
        RadioButton taxStatusYes = root.findViewById(R.id.rb_taxstatusyes);
        if (taxStatusYes == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_taxstatusyes));
        // rb_ustax is looked up alongside rb_ustaxno and rb_ustaxyes, and all three must exist for
        // bind to succeed.
        RadioButton usTaxRadio = root.findViewById(R.id.rb_ustax);
        if (usTaxRadio == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_ustax));
        RadioButton usTaxNo = root.findViewById(R.id.rb_ustaxno);
        if (usTaxNo == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_ustaxno));
        RadioButton usTaxYes = root.findViewById(R.id.rb_ustaxyes);
        if (usTaxYes == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rb_ustaxyes));
        RadioGroup profileGroup = root.findViewById(R.id.rdg_profile);
        if (profileGroup == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rdg_profile));
        RadioGroup taxStatusGroup = root.findViewById(R.id.rdg_taxstatus);
        if (taxStatusGroup == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rdg_taxstatus));
        RadioGroup usTaxGroup = root.findViewById(R.id.rdg_ustax);
        if (usTaxGroup == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.rdg_ustax));
        Spinner taxAreaSpinner = root.findViewById(R.id.spinner_taxarea);
        if (taxAreaSpinner == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.spinner_taxarea));
        TextView nextText = root.findViewById(R.id.textview_next);
        if (nextText == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.textview_next));
        TextView americanTax = root.findViewById(R.id.tv_americantax);
        if (americanTax == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_americantax));
        TextView collectionProfile = root.findViewById(R.id.tv_collectionprofile);
        if (collectionProfile == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_collectionprofile));
        TextView firstStatement = root.findViewById(R.id.tv_first_statement);
        if (firstStatement == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_first_statement));
        TextView taxArea = root.findViewById(R.id.tv_taxarea);
        if (taxArea == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_taxarea));
        TextView taxNum = root.findViewById(R.id.tv_taxnum);
        if (taxNum == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_taxnum));
        TextView taxStatus = root.findViewById(R.id.tv_taxstatus);
        if (taxStatus == null) throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_taxstatus));
        return new TaxInfoBinding(taxLayout, continueButton, divider1, divider2, taxNumber, taxLayout, profileNo,
                profileYes, taxStatusNo, taxStatusYes, usTaxRadio, usTaxNo, usTaxYes, profileGroup, taxStatusGroup,
                usTaxGroup, taxAreaSpinner, nextText, americanTax, collectionProfile, firstStatement, taxArea, taxNum,
                taxStatus);
    }
}
