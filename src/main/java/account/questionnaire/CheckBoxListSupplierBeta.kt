/*
 * Each invocation returns a separate empty CheckBox list, so callers share no state.
 */
package account.questionnaire

import android.widget.CheckBox

internal object CheckBoxListSupplierBeta : () -> ArrayList<CheckBox> {

    override operator fun invoke(): ArrayList<CheckBox> = ArrayList()
}
