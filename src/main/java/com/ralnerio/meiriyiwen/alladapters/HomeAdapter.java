/*
 * Lists ShisBean entries as items showing each entry's outline over its picture; tapping an item
 * opens a message dialog with the entry's title and content. onCreateViewHolder inflates
 * item_poery_layout, the ViewHolder caches the views it needs, and onBindViewHolder fills them and
 * sets the click listener for that position. The activity given to the constructor is used for
 * inflating, for Glide loading and for showing the dialog.
 */
package com.ralnerio.meiriyiwen.alladapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.common.base.dialog.DialogUtils;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.modele.ShiwenBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Held by reference; getItemCount and every bind read this list directly, so it must not
     * shrink without notifying the adapter.
     */
    public final ArrayList<ShiwenBean.InfoBean.ShisBean> beans;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView background;
        public TextView desc;
        public RelativeLayout itemLayout;

        /**
         * Each findViewById result is checked for null and then cast; an item layout missing any
         * of these ids, or holding another view type, fails here.
         */
        public ViewHolder( View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View tvDes = view.findViewById(R.id.tv_des);
            Intrinsics.checkNotNullExpressionValue(tvDes, "view.findViewById(R.id.tv_des)");
            this.desc = (TextView) tvDes;
            View tvData = view.findViewById(R.id.tv_data);
            Intrinsics.checkNotNullExpressionValue(tvData, "view.findViewById(R.id.tv_data)");
            TextView dataView = (TextView) tvData;
            View ivBg = view.findViewById(R.id.iv_bg);
            Intrinsics.checkNotNullExpressionValue(ivBg, "view.findViewById(R.id.iv_bg)");
            this.background = (ImageView) ivBg;
            View rlItem = view.findViewById(R.id.rl_item);
            Intrinsics.checkNotNullExpressionValue(rlItem, "view.findViewById(R.id.rl_item)");
            this.itemLayout = (RelativeLayout) rlItem;
        }

        public final ImageView getBackground() {
            return this.background;
        }

        public final RelativeLayout getItemLayout() {
            return this.itemLayout;
        }

        public final TextView getDesc() {
            return this.desc;
        }
    }

    public HomeAdapter(Activity activity, ArrayList<ShiwenBean.InfoBean.ShisBean> beans) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(beans, "homeBeans");

        this.activity = activity;
        this.beans = beans;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ArrayList<ShiwenBean.InfoBean.ShisBean> getBeans() {
        return this.beans;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.getDesc().setText(this.beans.get(i).outline);
        Glide.with(this.activity).load(this.beans.get(i).pic).into(viewHolder.getBackground());
        // A fresh listener is set on every bind because holders are reused; it captures the
        // position of this bind and reads the entry again at click time.
        viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The content gets a leading line break, and the dialog's single button closes it
                // through the shared dismiss listener.
                DialogUtils.showMessageDialog(getActivity(), getBeans().get(i).title, "\n" + getBeans().get(i).content, "已阅", DismissClickListener.DISMISS_LISTENER)
                ;
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_poery_layout,viewGroup,false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }
}
