/*
 * Shows drawable resources as ViewPager pages. Each page is a new ImageView built from the
 * resource id at its position; instantiateItem returns the view itself as the page key, which is
 * why isViewFromObject compares the view with the key and destroyItem removes it from the
 * container.
 */
package com.belvatra.CALOpen.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Integer> imageResIds;

    public ImagePagerAdapter(Context context, ArrayList<Integer> imageResIds) {
        // Only the application context is kept, and it is used to build each ImageView.
        this.context = context.getApplicationContext();
        this.imageResIds = imageResIds;
    }

    @Override
    public int getCount() {
        return imageResIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(imageResIds.get(position));
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
