/*
 * A function object that builds a fresh empty CheckBox list each time it is invoked.
 */
package account.questionnaire

import android.widget.CheckBox

internal object CheckBoxListSupplierDelta : () -> ArrayList<CheckBox> {

    override operator fun invoke(): ArrayList<CheckBox> = ArrayList()
}
