/*
 * Supplies a new, empty mutable list of check boxes on every call.
 */
package account.questionnaire

import android.widget.CheckBox

internal object CheckBoxListSupplierAlpha : () -> ArrayList<CheckBox> {

    override operator fun invoke(): ArrayList<CheckBox> = ArrayList()
}
