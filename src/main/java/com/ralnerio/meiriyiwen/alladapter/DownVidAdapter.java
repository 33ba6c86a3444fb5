package com.ralnerio.meiriyiwen.alladapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.model.ToDownListBean;
import com.ralnerio.meiriyiwen.model.VinfoBean;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DownVidAdapter extends RecyclerView.Adapter<BaseHolder> {
   /**
    * Starts empty, so every button starts unselected until the user taps it.
    */
   public ArrayList<ToDownListBean> selectedList;
   public final VidInfoActivity activity;
   public final ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> links;

   public final ArrayList<ToDownListBean> getSelectedList() {
      return this.selectedList;
   }

   public final VidInfoActivity getContext() {
      return this.activity;
   }

   public final ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> getLinks() {
      return this.links;
   }

   public static final class MovieItemHolder extends BaseHolder {
      public final QMUIRoundButton button;

      public final QMUIRoundButton getButton() {
         return this.button;
      }

      public MovieItemHolder(View view) {
         super(view);
         this.button = (QMUIRoundButton)view.findViewById(com.ralnerio.meiriyiwen.R.id.bt_num);
      }
   }

   @Override
   public int getItemCount() {
      return this.links.size();
   }

   @Override
   public void onBindViewHolder(BaseHolder holder, final int position) {
      if (holder instanceof DownVidAdapter.MovieItemHolder) {
         DownVidAdapter.MovieItemHolder itemHolder = (DownVidAdapter.MovieItemHolder)holder;
         QMUIRoundButton button = itemHolder.getButton();
         VinfoBean.InfoBean.VdBean.LinkBean link = this.links.get(position);
         // Bind sets the text, the listener, and the tag and background of this link's own choice,
         // so a recycled button does not keep those of the item it showed before.
         button.setText(link.getNum());
         // A link counts as chosen if any entry's url equals its dlink; areEqual is null-safe, so
         // a null dlink matches an entry with a null url. For example, with entries for urls a and
         // b, the link whose dlink is b binds with tag "2" and the dark colour.
         boolean chosen = false;
         for (ToDownListBean selected : this.selectedList) {
            chosen = chosen || Intrinsics.areEqual(selected.getUrl(), link.getDlink());
         }
         button.setTag(chosen ? "2" : "1");
         button.setBackgroundColor(chosen ? this.activity.getResources().getColor(R.color.colorPrimaryDark) : -1);
         ((DownVidAdapter.MovieItemHolder)holder).getButton().setOnClickListener(new View.OnClickListener() {
            // A background of -1 paints the button white (0xFFFFFFFF).
            @Override
            public final void onClick(View it) {
               // tag "2" marks a selected item: clicking deselects it, any other tag selects it
               if (Intrinsics.areEqual(((DownVidAdapter.MovieItemHolder)holder).getButton().getTag(), "2")) {
                  ((DownVidAdapter.MovieItemHolder)holder).getButton().setTag("1");
                  ((DownVidAdapter.MovieItemHolder)holder).getButton().setBackgroundColor(-1);
                  // Only the first matching entry is removed, so if two links share a dlink and
                  // both were selected, one entry for that dlink remains.
                  int i = 0;

                  for(int count = DownVidAdapter.this.getSelectedList().size(); i < count; ++i) {
                     ToDownListBean selected = DownVidAdapter.this.getSelectedList().get(i);
                     String url = selected.getUrl();
                     VinfoBean.InfoBean.VdBean.LinkBean current = DownVidAdapter.this.getLinks().get(position);
                     if (Intrinsics.areEqual(url, current.getDlink())) {
                        DownVidAdapter.this.getSelectedList().remove(i);
                        // The break is required because count is fixed before the loop: removing
                        // at i = 1 from [a, b, c] leaves [a, c], and going on to i = 2 would throw
                        // IndexOutOfBoundsException.
                        break;
                     }
                  }
               } else {
                  ((DownVidAdapter.MovieItemHolder)holder).getButton().setTag("2");
                  ((DownVidAdapter.MovieItemHolder)holder).getButton().setBackgroundColor(DownVidAdapter.this.getContext().getResources().getColor(R.color.colorPrimaryDark));
                  // Appends with no duplicate check and an empty third field.
                  ArrayList<ToDownListBean> selectedList = DownVidAdapter.this.getSelectedList();
                  VinfoBean.InfoBean.VdBean.LinkBean current = DownVidAdapter.this.getLinks().get(position);
                  String num = current.getNum();
                  current = DownVidAdapter.this.getLinks().get(position);
                  String dlink = current.getDlink();
                  selectedList.add(new ToDownListBean(num, dlink, ""));
               }
            }
         });
      }

   }

   @Override
   public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each item is the item_play_bt layout holding the bt_num button; there is only one view
      // type.
      View view = LayoutInflater.from(this.activity).inflate(R.layout.item_play_bt, parent, false);
      return new DownVidAdapter.MovieItemHolder(view);
   }

   /**
    * Stores the caller's list itself, so any change to it must be followed by a notify call for
    * the buttons to match.
    */
   public DownVidAdapter(VidInfoActivity context, ArrayList<VinfoBean.InfoBean.VdBean.LinkBean> alist) {
      super();
      this.activity = context;
      this.links = alist;
      this.selectedList = new ArrayList<>();
   }
}
