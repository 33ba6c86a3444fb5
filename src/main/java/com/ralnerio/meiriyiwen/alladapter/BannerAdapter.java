/*
 * Feeds a banner RecyclerView. The images list sets the item count and gives the image Glide loads
 * at each position, while the banners list, read at the same position, supplies the video id sent
 * to VidInfoActivity on tap. Both lists are the caller's references, so the two must stay aligned
 * by index.
 */
package com.ralnerio.meiriyiwen.alladapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.model.HomeInfoModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

public final class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Read only on click. It needs at least as many entries as images, or tapping a position past
    * its end throws IndexOutOfBoundsException.
    */
   public final List<HomeInfoModel.InfoBean.BannerBean> banners;
   public final Context context;
   public final ArrayList<String> images;

   public final List<HomeInfoModel.InfoBean.BannerBean> getBanners() {
      return this.banners;
   }

   public final Context getContext() {
      return this.context;
   }

   public static final class ImagesHolder extends BaseHolder {
      public final QMUIRadiusImageView image;
      public final RelativeLayout container;

      public final QMUIRadiusImageView getImage() {
         return this.image;
      }

      public final RelativeLayout getContainer() {
         return this.container;
      }

      public ImagesHolder(View view) {
         super(view);
         this.image = (QMUIRadiusImageView)view.findViewById(R.id.img);
         this.container = (RelativeLayout)view.findViewById(R.id.rl_banner_main);
      }
   }

   @Override
   public int getItemCount() {
      return this.images.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
      // Always true here, since onCreateViewHolder only creates ImagesHolder.
      if (holder instanceof BannerAdapter.ImagesHolder) {
         Glide.with(this.context).load(this.images.get(position)).into(((BannerAdapter.ImagesHolder)holder).getImage());
         BannerAdapter.ImagesHolder imagesHolder = (BannerAdapter.ImagesHolder)holder;
         // Setting the listener on every bind replaces the one left from the holder's previous
         // position. Position is captured as bound, so the lists must not change without notifying
         // the adapter.
         imagesHolder.getContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               Intent intent = new Intent(BannerAdapter.this.getContext(), VidInfoActivity.class);
               intent.putExtra("videoid", BannerAdapter.this.getBanners().get(position).getId());
               BannerAdapter.this.getContext().startActivity(intent);
            }
         });
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with attachToRoot false because RecyclerView attaches the item view itself;
      // viewType is ignored because there is only one layout.
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_banner_txt, parent, false);
      return new BannerAdapter.ImagesHolder(view);
   }

   public BannerAdapter(Context context, ArrayList<String> imgs, List<HomeInfoModel.InfoBean.BannerBean> banners) {
      super();
      this.context = context;
      this.images = imgs;
      this.banners = banners;
   }
}
