/*
 * Lists WensBean entries as cards showing each entry's outline and picture; tapping a card opens
 * ReadActivity for that entry's id. onCreateViewHolder inflates item_wen_layout, the ViewHolder
 * finds and casts three views, and onBindViewHolder fills them from the entry at that position and
 * attaches the click handler. The activity given to the constructor is used for inflating, for
 * Glide loading and for starting ReadActivity.
 */
package com.ralnerio.meiriyiwen.alladapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.ReadActivity;
import com.ralnerio.meiriyiwen.modele.WenzBean;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WenAdapter extends RecyclerView.Adapter<WenAdapter.ViewHolder> {
    public final Activity activity;
    /**
     * Kept by reference; each bind and click indexes it by position, so changes need a matching
     * adapter notification.
     */
    public final ArrayList<WenzBean.InfoBean.WensBean> beans;

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView desc;
        public ImageView picture;

        /**
         * textDes, iv_bg and cardwen must all be present in item_wen_layout with these types, or
         * construction throws.
         */
        public ViewHolder( View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            View textDes = view.findViewById(R.id.textDes);
            Intrinsics.checkNotNullExpressionValue(textDes, "view.findViewById(R.id.textDes)");
            this.desc = (TextView) textDes;
            View ivBg = view.findViewById(R.id.iv_bg);
            Intrinsics.checkNotNullExpressionValue(ivBg, "view.findViewById(R.id.iv_bg)");
            this.picture = (ImageView) ivBg;
            View cardWen = view.findViewById(R.id.cardwen);
            Intrinsics.checkNotNullExpressionValue(cardWen, "view.findViewById(R.id.cardwen)");
            this.card = (CardView) cardWen;
        }

        public final CardView getCard() {
            return this.card;
        }

        public final ImageView getPicture() {
            return this.picture;
        }

        public final TextView getDesc() {
            return this.desc;
        }
    }

    public WenAdapter(Activity activity, ArrayList<WenzBean.InfoBean.WensBean> beans) {
        Intrinsics.checkNotNullParameter(activity, "context");
        Intrinsics.checkNotNullParameter(beans, "homeBeans");

        this.activity = activity;
        this.beans = beans;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ArrayList<WenzBean.InfoBean.WensBean> getBeans() {
        return this.beans;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,final int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.getDesc().setText(this.beans.get(i).outline);
        Glide.with(this.activity).load(this.beans.get(i).pic).into(viewHolder.getPicture());
        // Replaced on each bind because holders are recycled; it captures this bind's position and
        // looks the entry up again when tapped.
        viewHolder.getCard().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Intent intent = new Intent(WenAdapter.this.getActivity(), ReadActivity.class);
                final Integer num = beans.get(i).id;
                // A null id throws here, before the intent is sent.
                Intrinsics.checkNotNullExpressionValue(num, "homeBeans[position].id");
                // ReadActivity reads this key in onCreate and falls back to id 4 when it is
                // missing.
                intent.putExtra("wenid", num.intValue());
                // Request code 213 is shared with TuAdapter.
                WenAdapter.this.getActivity().startActivityForResult(intent, 213);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup,int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated against the parent for its layout params without attaching, because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(this.activity).inflate(R.layout.item_wen_layout,viewGroup,false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }
}
