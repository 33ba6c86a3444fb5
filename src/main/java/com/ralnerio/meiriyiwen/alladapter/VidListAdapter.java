/*
 * Binds video items into a RecyclerView grid with a multi-selection, in the same way as the index
 * adapter but with setters for selectMode and allChecked and no footer. onCreateViewHolder
 * inflates item_video into a MovieHolder, and onBindViewHolder fills the row's name, tag, cover,
 * badge and checkbox and installs two click listeners. Those listeners and the bind-time
 * allChecked pass all write to the same two lists, selectedIds and selectedVideos, which are
 * exposed through getters. Checkboxes are set only while binding, so a change to selectMode or
 * allChecked reaches a row when that row is next bound.
 */
package com.ralnerio.meiriyiwen.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.model.HomeInfoModel;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Video grid adapter with the same selection model as VidIndexListAdapter and no footer state. Ids
 * and items are kept in parallel lists, updated on bind while allChecked is on and on click.
 */
public final class VidListAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Activity used for inflating, string lookup, Glide scoping and starting VidInfoActivity.
     */
    public final Activity context;
    /**
     * Caller's list held by reference; bind positions index it and its size is the item count.
     */
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;
    /**
     * Tag mode fixed for all rows: 0 shows the tag or a state-based text, 2 shows a watched-to
     * count, and any other value hides the tag.
     */
    public final int type;
    /**
     * While true, every bind checks its row and adds it to the selection if it is missing.
     */
    public boolean allChecked;
    public boolean selectMode;
    /**
     * Selected ids; with allChecked false, a bound row is checked exactly when its id is in here.
     */
    public ArrayList<Integer> selectedIds;
    /**
     * Selected items, kept parallel to selectedIds and changed at the same points.
     */
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> selectedVideos;

    /**
     * Caches the views of one item_video row so that binds do not search the row again.
     */
    public static final class MovieHolder extends BaseHolder {
        public final QMUIRadiusImageView cover;
        public final CheckBox checkBox;
        public final RelativeLayout mainLayout;
        public final QMUIAlphaTextView nameView;
        public final QMUIAlphaTextView tagView;
        public final TextView newBadge;

        /**
         * The casts require the row layout to hold these view types at these ids; any other type
         * throws ClassCastException here.
         */
        public MovieHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.iv);
            this.cover = (QMUIRadiusImageView) child;
            child = view.findViewById(R.id.rlmain);
            this.mainLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_name);
            this.nameView = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_tag);
            this.tagView = (QMUIAlphaTextView) child;
            child = view.findViewById(R.id.tv_newisok);
            this.newBadge = (TextView) child;
            child = view.findViewById(R.id.rb_checkbox);
            this.checkBox = (CheckBox) child;
        }

        public final QMUIRadiusImageView getCover() {
            return this.cover;
        }

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final RelativeLayout getMainLayout() {
            return this.mainLayout;
        }

        public final QMUIAlphaTextView getNameView() {
            return this.nameView;
        }

        public final QMUIAlphaTextView getTagView() {
            return this.tagView;
        }

        public final TextView getNewBadge() {
            return this.newBadge;
        }
    }

    /**
     * Stores the list without copying it and starts with an empty selection.
     */
    public VidListAdapter(Activity ctx, ArrayList<HomeInfoModel.InfoBean.HjVideoBean> ty, int type) {
        this.context = ctx;
        this.videos = ty;
        this.type = type;
        this.selectedIds = new ArrayList<>();
        this.selectedVideos = new ArrayList<>();
    }

    public final Activity getContext() {
        return this.context;
    }

    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> getSelectedVideos() {
        return this.selectedVideos;
    }

    public final boolean isSelectMode() {
        return this.selectMode;
    }

    /**
     * Affects checkbox visibility only on rows bound afterwards, but row clicks read it
     * immediately.
     */
    public final void setSelectMode(boolean value) {
        this.selectMode = value;
    }

    public final ArrayList<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    public final boolean isAllChecked() {
        return this.allChecked;
    }

    /**
     * Stores the flag; turning it off also clears the selection. Checkboxes and the selection
     * lists take it on as rows are rebound.
     */
    public final void setAllChecked(boolean value) {
        // Clears only on a change from true to false. Calling it with false when it is already
        // false keeps a selection built by clicks.
        if (this.allChecked && !value) {
            this.selectedIds.clear();
            this.selectedVideos.clear();
        }
        this.allChecked = value;
    }

    public final int getType() {
        return this.type;
    }

    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> getVideos() {
        return this.videos;
    }

    /**
     * Runs on every bind of a row, including reuse, so all of its state and listeners are set
     * again here.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        if (holder instanceof VidListAdapter.MovieHolder) {
            // Each bind sets the checkbox from the selection: with allChecked true this row's
            // entries are added unless already there; otherwise the box shows whether its id is
            // selected.
            if (this.allChecked) {
                ((MovieHolder) holder).getCheckBox().setChecked(true);
                HomeInfoModel.InfoBean.HjVideoBean video = this.videos.get(position);
                if (!this.selectedIds.contains(Integer.valueOf(video.getId()))) {
                    this.selectedIds.add(Integer.valueOf(video.getId()));

                    this.selectedVideos.add(this.videos.get(position));
                }
            } else {
                HomeInfoModel.InfoBean.HjVideoBean video = this.videos.get(position);
                ((MovieHolder) holder).getCheckBox().setChecked(this.selectedIds.contains(Integer.valueOf(video.getId())));
            }

            ((MovieHolder) holder).getMainLayout().setOnClickListener(new View.OnClickListener() {
                // Rebuilt on each bind, so position is the latest one for this row. In select mode
                // it toggles the checkbox in code and adds or removes the item to match. Otherwise
                // it opens VidInfoActivity with the item id under the "videoid" key.
                @Override
                public final void onClick(View view) {
                    if (VidListAdapter.this.isSelectMode()) {
                        ((MovieHolder) holder).getCheckBox().setChecked(!((MovieHolder) holder).getCheckBox().isChecked());
                        if (((MovieHolder) holder).getCheckBox().isChecked()) {
                            ArrayList<Integer> ids = VidListAdapter.this.getSelectedIds();
                            HomeInfoModel.InfoBean.HjVideoBean video = VidListAdapter.this.getVideos().get(position);
                            ids.add(Integer.valueOf(video.getId()));
                            VidListAdapter.this.getSelectedVideos().add(VidListAdapter.this.getVideos().get(position));
                        } else {
                            ArrayList<Integer> ids = VidListAdapter.this.getSelectedIds();
                            HomeInfoModel.InfoBean.HjVideoBean video = VidListAdapter.this.getVideos().get(position);
                            // Boxing the id selects remove(Object), which matches by value instead
                            // of treating the id as an index.
                            ids.remove(Integer.valueOf(video.getId()));
                            VidListAdapter.this.getSelectedVideos().remove(VidListAdapter.this.getVideos().get(position));
                        }
                    } else {
                        Intent intent = new Intent(VidListAdapter.this.getContext(), VidInfoActivity.class);
                        HomeInfoModel.InfoBean.HjVideoBean video = VidListAdapter.this.getVideos().get(position);
                        intent.putExtra("videoid", video.getId());
                        VidListAdapter.this.getContext().startActivity(intent);
                    }

                }
            });
            final MovieHolder movieHolder = (MovieHolder) holder;
            movieHolder.getNameView().setText(this.videos.get(position).getName());
            int currentType = this.type;
            TextView tagView;
            // The tag is written first and then overwritten when it is empty. Empty with state 0
            // shows finished, and empty with state 7 shows tvup formatted with 7.
            if (currentType == 0) {
                tagView = movieHolder.getTagView();
                tagView.setText(this.videos.get(position).getTag());
                CharSequence tag = this.videos.get(position).getTag();
                if (tag.length() == 0) {
                    if (this.videos.get(position).getState() == 0) {
                        tagView = movieHolder.getTagView();
                        tagView.setText(this.context.getString(R.string.finished));
                    } else {
                        tagView = movieHolder.getTagView();
                        String format = this.context.getString(R.string.tvup);
                        Object[] args = new Object[]{this.videos.get(position).getState()};
                        String text = String.format(format, Arrays.copyOf(args, args.length));
                        tagView.setText(text);
                    }
                }
            } else if (currentType == 2) {
                tagView = movieHolder.getTagView();
                // The state is displayed plus one, so state 0 shows watched_to followed by 1.
                String text = this.context.getString(R.string.watched_to) + String.valueOf(this.videos.get(position).getState() + 1);
                tagView.setText(text);
            } else {
                // Never made visible again, which holds because type cannot change for this
                // adapter.
                movieHolder.getTagView().setVisibility(View.GONE);
            }

            // Loading into the reused cover view replaces that view's pending Glide request, so
            // the cover belongs to this position.
            RequestManager imageLoader = Glide.with(this.context);
            HomeInfoModel.InfoBean.HjVideoBean coverItem = this.videos.get(position);
            imageLoader.load(coverItem.getPic()).into(movieHolder.getCover());
            // Checkbox visibility follows selectMode as it is at bind time.
            if (this.selectMode) {
                movieHolder.getCheckBox().setVisibility(View.VISIBLE);
            } else {
                movieHolder.getCheckBox().setVisibility(View.GONE);
            }

            ((MovieHolder) holder).getCheckBox().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // onClick runs after the CheckBox has toggled, so isChecked() is the new state
                    // and the lists follow it.
                    if (((MovieHolder) holder).getCheckBox().isChecked()) {
                        ArrayList<Integer> ids = VidListAdapter.this.getSelectedIds();
                        HomeInfoModel.InfoBean.HjVideoBean video = VidListAdapter.this.getVideos().get(position);
                        ids.add(Integer.valueOf(video.getId()));
                        VidListAdapter.this.getSelectedVideos().add(VidListAdapter.this.getVideos().get(position));
                    } else {
                        ArrayList<Integer> ids = VidListAdapter.this.getSelectedIds();
                        HomeInfoModel.InfoBean.HjVideoBean video = VidListAdapter.this.getVideos().get(position);
                        ids.remove(Integer.valueOf(video.getId()));
                        VidListAdapter.this.getSelectedVideos().remove(VidListAdapter.this.getVideos().get(position));
                    }

                }
            });
            HomeInfoModel.InfoBean.HjVideoBean updateItem = this.videos.get(position);
            // The badge is visible only when getIsupdate() is 1.
            if (updateItem.getIsupdate() == 1) {
                movieHolder.getNewBadge().setVisibility(View.VISIBLE);
            } else {
                movieHolder.getNewBadge().setVisibility(View.GONE);
            }
        }

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same item_video row, inflated without attaching because
        // RecyclerView adds it to the parent.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false);
        return new MovieHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
