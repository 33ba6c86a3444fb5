/*
 * Shows a list of video entries as cards and opens a detail screen for the tapped one.
 * onCreateViewHolder inflates item_more_vid into a MoreVideoHolder, which looks up its five views
 * once, and onBindViewHolder fills them from the entry at that position in the list passed to the
 * constructor. The tag line falls back to the airing state when the entry has no tag, and the
 * description line falls back to the name. The adapter holds the caller's list as given, so the
 * row count follows that list's current size.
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
import com.ralnerio.meiriyiwen.model.HomeInfoModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;

public final class MoreListAdapter extends RecyclerView.Adapter<BaseHolder> {


    /**
     * Used to inflate rows, to load cover images with Glide, to read string resources and to start
     * the detail activity.
     */
    public final Activity context;


    public final Activity getContext() {
        return this.context;
    }


    /**
     * The caller's list, held as passed in; getItemCount and every bind read it directly.
     */
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;


    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> getVideos() {
        return this.videos;
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_more_vid, parent, false);
        return new MoreListAdapter.MoreVideoHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof MoreListAdapter.MoreVideoHolder) {
            MoreVideoHolder holders = (MoreVideoHolder) holder;
            // The listener captures this bind's position and reads the entry at that index only
            // when the card is tapped, passing its id under the "videoid" key to VidInfoActivity.
            holders.getMainLayout().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Activity activity = MoreListAdapter.this.getContext();
                    Intent intent = new Intent(activity, VidInfoActivity.class);
                    HomeInfoModel.InfoBean.HjVideoBean video = MoreListAdapter.this.getVideos().get(position);
                    intent.putExtra("videoid", video.getId());
                    MoreListAdapter.this.getContext().startActivity(intent);
                }
            }));
            holders.getNameText().setText(this.videos.get(position).getName());
            Glide.with(this.context).load(this.videos.get(position).getPic()).into(holders.getCoverImage());
            // The tag is written first and is only overwritten below when it turns out to be
            // empty.
            holders.getTagText().setText(this.videos.get(position).getTag());
            // True when the tag has no characters; the same flag is reused further down for the
            // description check.
            boolean condition;
            HomeInfoModel.InfoBean.HjVideoBean video = this.videos.get(position);
            CharSequence text = video.getTag();
            if (text.length() == 0) {
                condition = true;
            } else {
                condition = false;
            }

            // without a tag, show the airing state instead (0 means finished)
            if (condition) {
                HomeInfoModel.InfoBean.HjVideoBean item = this.videos.get(position);
                if (item.getState() == 0) {
                    holders.getTagText().setText(this.context.getString(R.string.finished));
                } else {
                    QMUIAlphaTextView tagView = holders.getTagText();
                    // The state number is passed as the single format argument of the tvup string
                    // resource.
                    String format = this.context.getString(R.string.tvup);
                    Object[] args = new Object[]{this.videos.get(position).getState()};
                    String formatted = String.format(format, Arrays.copyOf(args, args.length));
                    tagView.setText(formatted);
                }
            }

            // A non-empty description fills the actor line; otherwise the entry's name is shown
            // there a second time.
            video = this.videos.get(position);
            text = video.getDes();
            if (text.length() > 0) {
                condition = true;
            } else {
                condition = false;
            }

            if (condition) {
                holders.getActorText().setText(this.videos.get(position).getDes());
            } else {
                holders.getActorText().setText(this.videos.get(position).getName());
            }
        }

    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }


    /**
     * Stores the context and the list without copying, so later changes to the caller's list show
     * up on the next bind.
     */
    public MoreListAdapter(Activity context, ArrayList<HomeInfoModel.InfoBean.HjVideoBean> ty) {
        super();
        this.context = context;
        this.videos = ty;
    }


    /**
     * Holds one card's views, found by id once in the constructor so later binds do not search the
     * layout again.
     */
    public static final class MoreVideoHolder extends BaseHolder {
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


        public MoreVideoHolder(View view) {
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
        }
    }
}
