/*
 * Presents a walkthrough of four pages that the user swipes through. onCreate builds all four
 * pages first and then sets the ViewPager's adapter, which reads the shared pages list for both
 * its count and its views. Each page inflates its own layout, loads its images with Glide and
 * wires one button. The first page opens the image list in QAActivity, while the other three
 * record the "qa_step" flag in PreferenceStore and close the walkthrough.
 */
package com.belvatra.CALOpen.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvatra.CALOpen.R;
import com.belvatra.CALOpen.utils.PreferenceStore;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class QAStepActivity extends AppCompatActivity {

    private ViewPager pager;
    /**
     * Filled once in initPages and not changed afterwards; its order is the swipe order and its
     * size is the page count.
     */
    private List<PageView> pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_step);
        this.initPages();
        this.initPager();
    }

    /**
     * A common base type, so that the list and the adapter can hold the four different pages as a
     * single element type.
     */
    public class PageView extends RelativeLayout {

        public PageView(Context context) {
            super(context);
        }

    }

    /**
     * Each page builds its whole view tree and starts its image loads in its constructor, so all
     * four pages are ready before the user swipes.
     */
    private void initPages() {
        this.pages = new ArrayList<>();
        this.pages.add(new PageOneView(this));
        this.pages.add(new PageTwoView(this));
        this.pages.add(new PageThreeView(this));
        this.pages.add(new PageFourView(this));


    }

    private void initPager(){
        this.pager = findViewById(R.id.pager);
        // The adapter is set after initPages because getCount reads pages.size() as soon as the
        // pager lays itself out.
        this.pager.setAdapter(new QAStepActivity.PageAdapter());
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This identity check works because instantiateItem returns the page view itself as
            // the key object.
            return object == view;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        // Removes the page view released by the pager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The same page instance is added again if the user swipes back, and a view can have
            // only one parent, so it must be removed here first.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are reused rather than created here, so each page keeps its views across
            // swipes.
            container.addView(pages.get(position));
            return pages.get(position);
        }
    }


    // Page 1
    public class PageOneView extends PageView{
        ImageView upperText, text1, text2, text3;
        /**
         * Inflates page_content1 with no parent, fills its four image views, and then adds the
         * inflated tree as this page's only child.
         */
        public PageOneView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.page_content1, null);
            this.upperText = view.findViewById(R.id.qa1_upper_text);
            this.text1 = view.findViewById(R.id.qa1_text1);
            this.text2 = view.findViewById(R.id.qa1_text2);
            this.text3 = view.findViewById(R.id.qa1_text3);
            Glide.with(context).load(R.drawable.qa1_upper_text).into(this.upperText);
            Glide.with(context).load(R.drawable.qa1_text1).into(this.text1);
            Glide.with(context).load(R.drawable.qa1_text2).into(this.text2);
            Glide.with(context).load(R.drawable.qa1_text3).into(this.text3);

            LinearLayout QAButton = view.findViewById(R.id.QAButton);
            // The button is made visible in code, whatever visibility the layout gives it.
            QAButton.setVisibility(View.VISIBLE);
            QAButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // QAActivity opens on top of this walkthrough, so closing it brings the user
                    // back to this page.
                    Intent intent = new Intent(QAStepActivity.this,QAActivity.class);
                    startActivity(intent);
                }
            });

            this.addView(view);
        }
    }

    // Page 2
    public class PageTwoView extends PageView{
        ImageView image, text1, bar, card;
        public PageTwoView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.page_content2, null);
            this.image = view.findViewById(R.id.qa2_image);
            this.text1 = view.findViewById(R.id.qa2_text1);
            this.bar = view.findViewById(R.id.qa2_bar);
            this.card = view.findViewById(R.id.qa2_card);
            Glide.with(context).load(R.drawable.qa2_image).into(this.image);
            Glide.with(context).load(R.drawable.qa2_text1).into(this.text1);
            Glide.with(context).load(R.drawable.qa2_bar).into(this.bar);
            Glide.with(context).load(R.drawable.qa2_card).into(this.card);

            // Pages two to four each have their own closeButton in their own layout, so this
            // lookup finds only this page's button.
            Button closeButton = view.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PreferenceStore pref = new PreferenceStore(getApplicationContext());
                    // The flag is written before finish, so it is stored whichever of pages two to
                    // four the user closes from; page one has no such handler.
                    pref.putBoolean2("qa_step", true);
                    finish();
                }
            });

            this.addView(view);
        }
    }

    // Page 3
    public class PageThreeView extends PageView{
        ImageView image, text1, bar, mobile;
        public PageThreeView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.page_content3, null);
            this.image = view.findViewById(R.id.qa3_image);
            this.text1 = view.findViewById(R.id.qa3_text1);
            this.bar = view.findViewById(R.id.qa3_bar);
            this.mobile = view.findViewById(R.id.qa3_mobile);
            Glide.with(context).load(R.drawable.qa3_image).into(this.image);
            Glide.with(context).load(R.drawable.qa3_text1).into(this.text1);
            Glide.with(context).load(R.drawable.qa3_bar).into(this.bar);
            Glide.with(context).load(R.drawable.qa3_mobile).into(this.mobile);

            Button closeButton = view.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PreferenceStore pref = new PreferenceStore(getApplicationContext());
                    // As on page two, this stores "qa_step" as true and then ends the whole
                    // walkthrough activity, not just this page.
                    pref.putBoolean2("qa_step", true);
                    finish();
                }
            });

            this.addView(view);
        }
    }

    // Page 4
    public class PageFourView extends PageView{
        ImageView image, text1, bar, list;
        public PageFourView(Context context) {
            super(context);
            View view = LayoutInflater.from(context).inflate(R.layout.page_content4, null);
            this.image = view.findViewById(R.id.qa4_image);
            this.text1 = view.findViewById(R.id.qa4_text1);
            this.bar = view.findViewById(R.id.qa4_bar);
            this.list = view.findViewById(R.id.qa4_list);
            Glide.with(context).load(R.drawable.qa4_image).into(this.image);
            Glide.with(context).load(R.drawable.qa4_text1).into(this.text1);
            Glide.with(context).load(R.drawable.qa4_bar).into(this.bar);
            Glide.with(context).load(R.drawable.qa4_list).into(this.list);

            Button closeButton = view.findViewById(R.id.closeButton);
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PreferenceStore pref = new PreferenceStore(getApplicationContext());
                    // This is the same close path as on pages two and three, so a change to the
                    // flag key must be made in all three handlers.
                    pref.putBoolean2("qa_step", true);
                    finish();
                }
            });

            this.addView(view);
        }

    }
}
