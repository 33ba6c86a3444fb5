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

public final class DownVidofOtherAdapter extends RecyclerView.Adapter<BaseHolder> {
   /**
    * Created empty in the constructor and separate from any other adapter's selection, so every
    * button begins unselected.
    */
   public ArrayList<ToDownListBean> selectedList;
   public final VidInfoActivity activity;
   public final ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> links;

   public final ArrayList<ToDownListBean> getSelectedList() {
      return this.selectedList;
   }

   public final VidInfoActivity getContext() {
      return this.activity;
   }

   public final ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> getLinks() {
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
      if (holder instanceof DownVidofOtherAdapter.MovieItemHolder) {
         DownVidofOtherAdapter.MovieItemHolder itemHolder = (DownVidofOtherAdapter.MovieItemHolder)holder;
         QMUIRoundButton button = itemHolder.getButton();
         VinfoBean.InfoBean.PdBean.LinkBeanX link = this.links.get(position);
         // The text, the listener, and the tag and background colour of this link's own choice are
         // set here, so a recycled button does not keep its previous ones.
         button.setText(link.getNum());
         // A button is marked chosen when some entry's url equals this rlink, compared null-safely
         // by areEqual. For example, with entries for urls x and y, a link whose rlink is y gets
         // tag "2" and colorPrimaryDark, and rlink z gets "1" and white.
         boolean chosen = false;
         for (ToDownListBean selected : this.selectedList) {
            chosen = chosen || Intrinsics.areEqual(selected.getUrl(), link.getRlink());
         }
         button.setTag(chosen ? "2" : "1");
         button.setBackgroundColor(chosen ? this.activity.getResources().getColor(R.color.colorPrimaryDark) : -1);
         ((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().setOnClickListener(new View.OnClickListener() {
            // The value -1 is opaque white (0xFFFFFFFF).
            @Override
            public final void onClick(View it) {
               // tag "2" marks a selected item: clicking deselects it, any other tag selects it
               if (Intrinsics.areEqual(((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().getTag(), "2")) {
                  ((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().setTag("1");
                  ((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().setBackgroundColor(-1);
                  // Deletes just the first entry matching this rlink. If two links carry the same
                  // rlink and both are selected, the other entry stays in the list.
                  int i = 0;

                  for(int count = DownVidofOtherAdapter.this.getSelectedList().size(); i < count; ++i) {
                     ToDownListBean selected = DownVidofOtherAdapter.this.getSelectedList().get(i);
                     String url = selected.getUrl();
                     VinfoBean.InfoBean.PdBean.LinkBeanX current = DownVidofOtherAdapter.this.getLinks().get(position);
                     if (Intrinsics.areEqual(url, current.getRlink())) {
                        DownVidofOtherAdapter.this.getSelectedList().remove(i);
                        // Without the break the loop would go on with the count taken before the
                        // removal: removing index 0 from [x, y] leaves [y], and i = 1 then throws
                        // IndexOutOfBoundsException.
                        break;
                     }
                  }
               } else {
                  ((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().setTag("2");
                  ((DownVidofOtherAdapter.MovieItemHolder)holder).getButton().setBackgroundColor(DownVidofOtherAdapter.this.getContext().getResources().getColor(R.color.colorPrimaryDark));
                  // Adds even if an entry for this rlink already exists, leaving the third field
                  // empty.
                  ArrayList<ToDownListBean> selectedList = DownVidofOtherAdapter.this.getSelectedList();
                  VinfoBean.InfoBean.PdBean.LinkBeanX current = DownVidofOtherAdapter.this.getLinks().get(position);
                  String num = current.getNum();
                  current = DownVidofOtherAdapter.this.getLinks().get(position);
                  String rlink = current.getRlink();
                  selectedList.add(new ToDownListBean(num, rlink, ""));
               }
            }
         });
      }

   }

   @Override
   public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // item_play_bt supplies the bt_num button for every position, since there is a single view
      // type; attachToRoot is false so RecyclerView adds the view itself.
      View view = LayoutInflater.from(this.activity).inflate(R.layout.item_play_bt, parent, false);
      return new DownVidofOtherAdapter.MovieItemHolder(view);
   }

   /**
    * Keeps a reference to the caller's links rather than a copy, and starts with no selection.
    */
   public DownVidofOtherAdapter(VidInfoActivity context, ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> alist) {
      super();
      this.activity = context;
      this.links = alist;
      this.selectedList = new ArrayList<>();
   }
}
