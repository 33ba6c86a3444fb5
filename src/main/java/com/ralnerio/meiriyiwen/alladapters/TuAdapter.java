/*
 * Lists PicBean entries as tiles showing the title, numpic text and picture; tapping a tile starts
 * KantuActivity with the entry's picid. onCreateViewHolder inflates item_tu_layout, the ViewHolder
 * looks up and casts its four views once, and onBindViewHolder fills them from the entry at that
 * position and sets the click listener. The activity passed in is used for inflating, for Glide
 * loading and for starting the next screen.
 */
package com.ralnerio.meiriyiwen.alladapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnerio.meiriyiwen.KantuActivity;
import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.modele.BizhiListBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TuAdapter extends RecyclerView.Adapter<TuAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Held by reference and indexed directly by position in every bind and click, so changes to it
     * need an adapter notification.
     */
    public final ArrayList<BizhiListBean.InfoBean.PicBean> beans;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView count;
        public LinearLayout itemLayout;
        public ImageView picture;
        public TextView title;

        /**
         * Each of the four ids must exist in the item layout with the cast type, or construction
         * fails.
         */
        public ViewHolder( View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View textTitle = view.findViewById(R.id.texttitle);
            Intrinsics.checkNotNullExpressionValue(textTitle, "view.findViewById(R.id.texttitle)");
            this.title = (TextView) textTitle;
            View ivBg = view.findViewById(R.id.iv_bg);
            Intrinsics.checkNotNullExpressionValue(ivBg, "view.findViewById(R.id.iv_bg)");
            this.picture = (ImageView) ivBg;
            View textNum = view.findViewById(R.id.textnum);
            Intrinsics.checkNotNullExpressionValue(textNum, "view.findViewById(R.id.textnum)");
            this.count = (TextView) textNum;
            View llTu = view.findViewById(R.id.ll_tu);
            Intrinsics.checkNotNullExpressionValue(llTu, "view.findViewById(R.id.ll_tu)");
            this.itemLayout = (LinearLayout) llTu;
        }

        public final ImageView getPicture() {
            return this.picture;
        }

        public final LinearLayout getItemLayout() {
            return this.itemLayout;
        }

        public final TextView getCount() {
            return this.count;
        }

        public final TextView getTitle() {
            return this.title;
        }
    }

    public TuAdapter(Activity activity, ArrayList<BizhiListBean.InfoBean.PicBean> beans) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(beans, "homeBeans");

        this.activity = activity;
        this.beans = beans;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ArrayList<BizhiListBean.InfoBean.PicBean> getBeans() {
        return this.beans;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.getTitle().setText(this.beans.get(i).title);
        viewHolder.getCount().setText(this.beans.get(i).numpic);
        Glide.with(this.activity).load(this.beans.get(i).pic).into(viewHolder.getPicture());
        // Set again on each bind because holders are recycled; the listener keeps the bound
        // position and reads the entry when clicked.
        viewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(TuAdapter.this.getActivity(), KantuActivity.class);
                final Integer num = beans.get(i).picid;
                // A null picid stops here with an exception before any activity is started.
                Intrinsics.checkNotNullExpressionValue(num, "homeBeans[position].picid");
                // Unboxed to an int and sent under the key picid.
                intent.putExtra("picid", num.intValue());
                // Started for a result with request code 213, the same code WenAdapter uses.
                TuAdapter.this.getActivity().startActivityForResult(intent, 213);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with the parent for its layout params and with attachToRoot false, as
        // RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_tu_layout,viewGroup,false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }
}
