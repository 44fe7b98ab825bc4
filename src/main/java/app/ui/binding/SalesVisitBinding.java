/*
 * Resolves the sixteen required child views of an inflated layout and exposes eleven of them, plus
 * the root, through public final fields. The static bind method looks up each id in a fixed order,
 * moving on only when the previous view was found. It then hands all of them to the private
 * constructor in a matching positional order. The first null lookup ends the chain, and its id is
 * reported by name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.belvatra.CALOpen.R;

public final class SalesVisitBinding {
    public final Button buttonContinue;
    /**
     * Typed as a TextView even though its id is button_visit_date. Any TextView subclass, Button
     * included, satisfies the lookup.
     */
    public final TextView buttonVisitDate;
    public final LinearLayout layoutContact;
    public final LinearLayout layoutVisit;
    /**
     * The view passed to bind, cast to LinearLayout, and the same object as the constructor's
     * first argument.
     */
    public final LinearLayout layoutRoot;
    public final RadioGroup rgSalesContact;
    public final RadioGroup rgSalesVisit;
    public final Spinner spinnerContentType;
    public final Spinner spinnerSource;
    public final Spinner spinnerVisitContent;
    public final Spinner spinnerVisitLocation;

    /**
     * Takes eighteen views: the root, sixteen children, and the root again as layoutRootBinding
     * between layoutVisit and the radio buttons. The four Spinner parameters are adjacent and each
     * is stored in its own field, so swapping two of them in bind's call compiles but exposes the
     * wrong spinner.
     */
    private SalesVisitBinding(LinearLayout layoutRoot, Button buttonContinue, TextView buttonVisitDate,
            View divider, LinearLayout layoutContact, LinearLayout layoutVisit, LinearLayout layoutRootBinding,
            RadioButton rbSalesContactNo, RadioButton rbSalesContactYes,
            RadioButton rbSalesVisitNo, RadioButton rbSalesVisitYes,
            RadioGroup rgSalesContact, RadioGroup rgSalesVisit,
            Spinner spinnerContentType, Spinner spinnerSource, Spinner spinnerVisitContent,
            Spinner spinnerVisitLocation, TextView textviewNext) {
        // The field comes from layoutRootBinding rather than layoutRoot. Both are the same cast
        // view in bind's call.
        this.layoutRoot = layoutRootBinding;
        this.buttonContinue = buttonContinue;
        this.buttonVisitDate = buttonVisitDate;
        this.layoutContact = layoutContact;
        this.layoutVisit = layoutVisit;
        this.rgSalesContact = rgSalesContact;
        this.rgSalesVisit = rgSalesVisit;
        this.spinnerContentType = spinnerContentType;
        this.spinnerSource = spinnerSource;
        this.spinnerVisitContent = spinnerVisitContent;
        this.spinnerVisitLocation = spinnerVisitLocation;
    }

    /**
     * Each findViewById searches this view and its descendants. divider1 is read as a plain View,
     * so only its presence is checked, never its type. A null view throws NullPointerException on
     * the first lookup.
     */
    public static SalesVisitBinding bind(View view) {
        int id;
        id = R.id.button_continue1_1;
        Button buttonContinue = view.findViewById(id);
        if (buttonContinue != null) {
            id = R.id.button_visit_date;
            TextView buttonVisitDate = view.findViewById(id);
            if (buttonVisitDate != null) {
                id = R.id.divider1;
                View divider1 = view.findViewById(id);
                if (divider1 != null) {
                    id = R.id.layout_contact;
                    LinearLayout layoutContact = view.findViewById(id);
                    if (layoutContact != null) {
                        id = R.id.layout_visit;
                        LinearLayout layoutVisit = view.findViewById(id);
                        if (layoutVisit != null) {
                            // The root is cast after the first five lookups succeed. A
                            // non-LinearLayout root throws ClassCastException here, unless one of
                            // those five was already missing.
                            LinearLayout layoutRootBinding = (LinearLayout) view;
                            id = R.id.rb_salescontectno;
                            RadioButton rbSalesContactNo = view.findViewById(id);
                            if (rbSalesContactNo != null) {
                                id = R.id.rb_salescontectyes;
                                RadioButton rbSalesContactYes = view.findViewById(id);
                                if (rbSalesContactYes != null) {
                                    id = R.id.rb_salesvisitno;
                                    RadioButton rbSalesVisitNo = view.findViewById(id);
                                    if (rbSalesVisitNo != null) {
                                        id = R.id.rb_salesvisityes;
                                        RadioButton rbSalesVisitYes = view.findViewById(id);
                                        if (rbSalesVisitYes != null) {
                                            // The two RadioGroups are resolved by id independently
                                            // of the four radio buttons above. bind does not check
                                            // that a button sits inside a particular group.
                                            id = R.id.rdg_salescontect;
                                            RadioGroup rgSalesContact = view.findViewById(id);
                                            if (rgSalesContact != null) {
                                                id = R.id.rdg_salesvisit;
                                                RadioGroup rgSalesVisit = view.findViewById(id);
                                                if (rgSalesVisit != null) {
                                                    id = R.id.spinner_contenttype;
                                                    Spinner spinnerContentType = view.findViewById(id);
                                                    if (spinnerContentType != null) {
                                                        id = R.id.spinner_source;
                                                        Spinner spinnerSource = view.findViewById(id);
                                                        if (spinnerSource != null) {
                                                            id = R.id.spinner_visitcontent;
                                                            Spinner spinnerVisitContent = view.findViewById(id);
                                                            if (spinnerVisitContent != null) {
                                                                id = R.id.spinner_visitlocation;
                                                                Spinner spinnerVisitLocation = view.findViewById(id);
                                                                if (spinnerVisitLocation != null) {
                                                                    // textview_next is the same id constant the
                                                                    // ETradeBinding lookup uses. Each bind searches only
                                                                    // under the view it is given, so the two layouts can
                                                                    // both declare it.
                                                                    id = R.id.textview_next;
                                                                    TextView textviewNext = view.findViewById(id);
                                                                    if (textviewNext != null) {
                                                                        return new SalesVisitBinding((LinearLayout) view, buttonContinue, buttonVisitDate, divider1, layoutContact, layoutVisit, layoutRootBinding, rbSalesContactNo, rbSalesContactYes, rbSalesVisitNo, rbSalesVisitYes, rgSalesContact, rgSalesVisit, spinnerContentType, spinnerSource, spinnerVisitContent, spinnerVisitLocation, textviewNext);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Worked case: if spinner_source is absent, the nine lookups before it succeed and id is
        // left at R.id.spinner_source. The message ends with a name of the form
        // "<package>:id/spinner_source".
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
