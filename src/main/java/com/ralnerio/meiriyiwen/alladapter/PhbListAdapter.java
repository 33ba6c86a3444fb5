/*
 * Shows a ranked list of video entries and opens a detail screen for the tapped one.
 * onCreateViewHolder inflates item_phb_vid into a MovieHolder, and onBindViewHolder fills its
 * cover, name, tag, description and rank views from the entry at that position. Each row's rank is
 * its adapter position plus one, so the order of the list passed in is the displayed ranking. The
 * tag falls back to the airing state when the note is empty, and the description falls back to the
 * name.
 */
package com.ralnerio.meiriyiwen.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.model.PhbVidcode;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;

public final class PhbListAdapter extends RecyclerView.Adapter<BaseHolder> {

    public final Activity context;

    public final Activity getContext() {
        return this.context;
    }


    /**
     * The caller's list, kept as passed in; displayed ranks follow its order.
     */
    public final ArrayList<PhbVidcode.InfoBean.DatasBean> items;

    public final ArrayList<PhbVidcode.InfoBean.DatasBean> getItems() {
        return this.items;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_phb_vid, parent, false);
        return new PhbListAdapter.MovieHolder(view);
    }




    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof PhbListAdapter.MovieHolder) {
            MovieHolder viewholder = (MovieHolder) holder;
            // The listener captures this bind's position and reads the entry only when tapped; its
            // Integer id is unboxed with intValue and sent under the "videoid" key to
            // VidInfoActivity.
            viewholder.getMainLayout().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Activity activity = PhbListAdapter.this.getContext();
                    Intent intent = new Intent(activity, VidInfoActivity.class);
                    Integer videoId = items.get(position).id;
                    intent.putExtra("videoid", videoId.intValue());
                    PhbListAdapter.this.getContext().startActivity(intent);
                }
            }));
            viewholder.getNameText().setText(items.get(position).name);
            // The note is written first and is replaced below only when it is empty.
            viewholder.getTagText().setText(items.get(position).note);
            boolean noteEmpty;
            CharSequence note = items.get(position).note;
            if (note.length() == 0) {
                noteEmpty = true;
            } else {
                noteEmpty = false;
            }

            // without a note, show the airing state instead (0 means finished)
            if (noteEmpty) {
                Integer state = items.get(position).state;
                // The null check runs before the comparison so a missing state is never unboxed; a
                // missing or non-zero state takes the else branch, for example state 8 shows
                // "连载至8".
                if (state != null && state == 0) {
                    viewholder.getTagText().setText("完结");
                } else {
                    viewholder.getTagText().setText("连载至" + items.get(position).state);
                }
            }

            // A non-empty sortdes fills the actor line; otherwise the entry's name is repeated
            // there.
            CharSequence sortdes = items.get(position).sortdes;
            boolean hasSortdes;
            if (sortdes.length() > 0) {
                hasSortdes = true;
            } else {
                hasSortdes = false;
            }

            if (hasSortdes) {
                viewholder.getActorText().setText(items.get(position).sortdes);
            } else {
                viewholder.getActorText().setText(items.get(position).name);
            }

            // Ranks are 1-based: position 0 shows "1" and position 9 shows "10".
            viewholder.getRankText().setText(String.valueOf(position + 1));
            Glide.with(this.context).load(items.get(position).pic).into(viewholder.getCoverImage());
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Stores the context and the list without copying, so the caller's later changes appear on the
     * next bind.
     */
    public PhbListAdapter(Activity context, ArrayList<PhbVidcode.InfoBean.DatasBean> ty) {
        super();
        this.context = context;
        this.items = ty;
    }


    /**
     * Holds one ranked row's six views, found by id once when the holder is created.
     */
    public static final class MovieHolder extends BaseHolder {

        public final QMUIRadiusImageView coverImage;

        public final QMUIRadiusImageView getCoverImage() {
            return this.coverImage;
        }

        public final RelativeLayout mainLayout;

        public final RelativeLayout getMainLayout() {
            return this.mainLayout;
        }

        public final QMUIAlphaTextView nameText;

        public final QMUIAlphaTextView getNameText() {
            return this.nameText;
        }


        public final QMUIAlphaTextView tagText;

        public final QMUIAlphaTextView getTagText() {
            return this.tagText;
        }

        public final QMUIAlphaTextView actorText;
        public final QMUIAlphaTextView getActorText() {
            return this.actorText;
        }

        public final QMUIAlphaTextView rankText;
        public final QMUIAlphaTextView getRankText() {
            return this.rankText;
        }


        public MovieHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.iv);
            this.coverImage = (QMUIRadiusImageView) child;
            child = view.findViewById(R.id.rlmain);
            this.mainLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_name);
            this.nameText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_tag);
            this.tagText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_actor);
            this.actorText = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_phb);
            this.rankText = (QMUIAlphaTextView) child;
        }
    }






}
