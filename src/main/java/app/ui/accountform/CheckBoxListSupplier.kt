/*
 * Returns a newly allocated empty CheckBox list each time this supplier is invoked.
 */
package app.ui.accountform

import android.widget.CheckBox

internal object CheckBoxListSupplier : () -> ArrayList<CheckBox> {

    override operator fun invoke(): ArrayList<CheckBox> = ArrayList()
}
