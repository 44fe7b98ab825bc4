/*
 * Pairs each popup ad style with its layout resource: NORMAL with popup_adview, SMALL with
 * popup_adview_small.
 */
package com.belvatra.CALOpen.utils;

import com.belvatra.CALOpen.R;

public enum PopupAdStyle {
	NORMAL(R.layout.popup_adview), 
	SMALL(R.layout.popup_adview_small);

	private final int layoutRes;
	PopupAdStyle(final int layoutRes) {
		this.layoutRes = layoutRes;
	}
	
	public final int getLayoutRes() {
		return this.layoutRes;
	}
}
