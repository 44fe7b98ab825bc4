/*
 * Same player panel built from the second layout, with a public pause() that calls pausePlayback.
 */
package com.belvatra.CALOpen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.belvatra.CALOpen.R;

public final class PlayMusicBottomPanelV2 extends PlayMusicBottomPanel {
	public PlayMusicBottomPanelV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void pause() {
		pausePlayback();
	}

	@Override
	protected View getView() {
		// getContext() is used because this runs inside the superclass constructor.
		return View.inflate(getContext(), R.layout.music_panel_layout_v2, null);
	}
}
