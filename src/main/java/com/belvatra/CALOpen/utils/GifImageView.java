/*
 * Plays an animated GIF with android.graphics.Movie. A setter opens a stream, loadMovie decodes
 * and closes it and sizes the view to the movie, and onDraw picks the frame from elapsed time and
 * invalidates itself to keep the animation running.
 */
package com.belvatra.CALOpen.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class GifImageView extends View {

    private InputStream inputStream;
    private Movie movie;
    private int movieWidth, movieHeight;
    private long startTime;
    private Context context;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void loadMovie() {
        this.setFocusable(true);
        try {
            movie = Movie.decodeStream(inputStream);
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        movieWidth = movie.width();
        movieHeight = movie.height();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long curTime = SystemClock.uptimeMillis();

        // startTime is fixed at the first draw, so playback starts when the view is first drawn.
        if (startTime == 0) {
            startTime = curTime;
        }
        if (movie != null) {
            int duration = movie.duration();
            // A zero duration would make the modulo below divide by zero, so 1000 ms is used
            // instead.
            if (duration == 0) {
                duration = 1000;
            }
            // Loops the animation: 2500 ms elapsed with a 1000 ms duration selects time 500.
            int relTime = (int) ((curTime - startTime) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints; before a movie loads, the view measures 0×0.
        setMeasuredDimension(movieWidth, movieHeight);
    }

    public void setGifImageResource(int resId) {
        inputStream = context.getResources().openRawResource(resId);
        loadMovie();
    }

    public void setGifImageUri(Uri uri) {
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            loadMovie();
        } catch (FileNotFoundException e) {
        }
    }
}
