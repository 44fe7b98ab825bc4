/*
 * Shows a vertical list of four fixed help images and a button that closes the screen. onCreate
 * builds a list of drawable ids, wraps it in ImageAdapter and gives it to the RecyclerView. The
 * adapter inflates a row for each visible position, and Glide loads that position's id into the
 * row's image view when it is bound.
 */
package com.belvatra.CALOpen.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belvatra.CALOpen.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends AppCompatActivity {

    @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // A vertical LinearLayoutManager stacks the rows from top to bottom; a RecyclerView with
        // no layout manager shows nothing.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The order of the additions is the display order, so qa_all_01 is at position 0.
        List<QAActivity.ImageItem> items = new ArrayList<QAActivity.ImageItem>();
        items.add(new QAActivity.ImageItem(R.drawable.qa_all_01));
        items.add(new QAActivity.ImageItem(R.drawable.qa_all_02));
        items.add(new QAActivity.ImageItem(R.drawable.qa_all_03));
        items.add(new QAActivity.ImageItem(R.drawable.qa_all_04));

        QAActivity.ImageAdapter adapter = new QAActivity.ImageAdapter(this, items);
        recyclerView.setAdapter(adapter);

        Button closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
      }

    /**
     * Holds one drawable resource id for each row, which onBindViewHolder passes straight to
     * Glide.
     */
    private class ImageItem {
        public int resourceId;

        ImageItem(int resourceId) {
            this.resourceId = resourceId;
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<QAActivity.ImageAdapter.ImageHolder> {

        private Context context;
        /**
         * This is the list built in onCreate, and both getItemCount and onBindViewHolder read it,
         * so valid positions run from 0 to size minus one.
         */
        private List<QAActivity.ImageItem> items;

        public ImageAdapter(Context context, List<QAActivity.ImageItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public QAActivity.ImageAdapter.ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false sizes the row against the RecyclerView
            // without adding it, because the RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qa_item, parent, false);
            return new QAActivity.ImageAdapter.ImageHolder(view);
        }

        @Override
        public void onBindViewHolder(QAActivity.ImageAdapter.ImageHolder holder, int position) {
            QAActivity.ImageItem item = items.get(position);
            // When a holder is reused for another position, the new Glide request on the same
            // ImageView replaces the earlier one.
            Glide.with(this.context).load(item.resourceId).into(holder.imageView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class ImageHolder extends RecyclerView.ViewHolder {

            private ImageView imageView;

            ImageHolder(View itemView) {
                super(itemView);
                // The image view is looked up once per inflated row, so each later bind reuses it.
                imageView = itemView.findViewById(R.id.image_no);

            }
        }
    }
}
