package com.belvatra.CALOpen.signature;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

// VideoView that takes the full size it is given instead of keeping the video's aspect ratio
public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }
}
