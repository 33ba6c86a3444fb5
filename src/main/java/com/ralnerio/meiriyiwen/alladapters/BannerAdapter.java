/*
 * Adapter that shows each string in images as an image in a RecyclerView. onCreateViewHolder
 * inflates item_banner_pic, the ViewHolder keeps its img view, and onBindViewHolder has Glide load
 * the string at that position into it. The item count is the list size.
 */
package com.ralnerio.meiriyiwen.alladapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnerio.meiriyiwen.R;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> {
    public final Context context;
    /**
     * Kept by reference, so later changes to the list show only after the adapter is notified.
     */
    public final ArrayList<String> images;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public QMUIRadiusImageView imageView;

        /**
         * The img view must be a QMUIRadiusImageView, or the cast throws.
         */
        public ViewHolder( View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View img = view.findViewById(R.id.img);
            Intrinsics.checkNotNullExpressionValue(img, "view.findViewById(R.id.img)");
            this.imageView = (QMUIRadiusImageView) img;
        }

        public final QMUIRadiusImageView getImageView() {
            return this.imageView;
        }
    }

    public BannerAdapter(Context context, ArrayList<String> images) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(images, "imgs");
        this.context = context;
        this.images = images;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Glide is tied to the context given at construction, and loading into a recycled holder
        // replaces its earlier request.
        Glide.with(this.context).load(this.images.get(i)).into(viewHolder.getImageView());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_banner_pic,viewGroup,false);
        Intrinsics.checkNotNullExpressionValue(itemView, "LayoutInflater.from(cont…_banner_pic,parent,false)");
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }
}
