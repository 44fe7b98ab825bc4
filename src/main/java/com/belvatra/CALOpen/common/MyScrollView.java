/*
 * A ScrollView that calls the registered OnScrollBottomListener on every scroll change, whatever
 * the scroll position. It forwards no offsets to the listener.
 */
package com.belvatra.CALOpen.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
 
	private OnScrollBottomListener scrollBottomListener;

	public interface OnScrollStoppedListener{  
		
	}

	protected MyScrollView() {
		super(null);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// A listener must be set before the first scroll, or this call throws a
    	// NullPointerException.
    	scrollBottomListener.onScrollBottom();
    }

	public interface OnScrollBottomListener {
		public void onScrollBottom();
	}

	public void setOnScrollBottomListener(OnScrollBottomListener listenerBottom){
		this.scrollBottomListener = listenerBottom;
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener listener){
    }

}
