/*
 * Invoking this singleton yields a new, empty, growable list of check boxes.
 */
package account.questionnaire

import android.widget.CheckBox

internal object CheckBoxListSupplierGamma : () -> ArrayList<CheckBox> {

    override operator fun invoke(): ArrayList<CheckBox> = ArrayList()
}
