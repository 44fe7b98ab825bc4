/*
 * Supplies a new empty RelativeLayout list per call, so callers never share one instance.
 */
package app.account.documents

import android.widget.RelativeLayout

internal object RelativeLayoutListSupplier : () -> ArrayList<RelativeLayout> {

    override operator fun invoke(): ArrayList<RelativeLayout> = ArrayList()
}
