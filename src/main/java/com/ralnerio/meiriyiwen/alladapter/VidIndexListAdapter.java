/*
 * Binds a list of video items into a RecyclerView grid and tracks a multi-selection over them.
 * onCreateViewHolder inflates item_video into a MovieHolder. onBindViewHolder fills the row's
 * name, tag text, cover, new badge and checkbox, and attaches click listeners that either change
 * the selection or open VidInfoActivity. The public fields selectMode and allChecked are read
 * during each bind, so checkbox visibility and checked state follow them only once a row is
 * rebound, while a row click reads selectMode at click time. A second branch in onBindViewHolder
 * shows a footer's loading, idle or end views according to footState.
 */
package com.ralnerio.meiriyiwen.alladapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
 * Adapter for a grid of video items. It keeps the checkbox selection in two parallel lists: ids in
 * selectedIds and items in selectedVideos. Both are updated together, on a bind while allChecked
 * is on and on every click.
 */
public final class VidIndexListAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Activity used to inflate rows, look up strings, scope Glide loads and start VidInfoActivity.
     */
    public final Activity context;
    /**
     * Backing list held by reference: the position passed to bind indexes it directly, and its
     * size is the item count.
     */
    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> videos;
    /**
     * Chooses the tag text for every row. 0 shows the item tag or a state-based text, 2 shows a
     * watched-to count, and any other value hides the tag.
     */
    public final int type;
    /**
     * While true, each bind checks its row and adds it to the selection. Setting it back to false
     * here does not empty either list.
     */
    public boolean allChecked;
    /**
     * When true, bind shows the checkboxes and a row click toggles selection instead of opening
     * the detail screen.
     */
    public boolean selectMode;
    /**
     * Ids of selected items; with allChecked false, membership here alone decides whether a bound
     * row is checked.
     */
    public ArrayList<Integer> selectedIds;
    public ArrayList<HomeInfoModel.InfoBean.HjVideoBean> selectedVideos;
    // Footer state, compared against stateLoading, stateIdle and stateEnd
    public int footState;
    /**
     * Constants for footState, assigned in the constructor: loading is 1, idle is 2 and end is 3.
     */
    public final int stateEnd;
    public final int stateIdle;
    public final int stateLoading;

    /**
     * Views of one item_video row, found once by id so that later binds reuse them.
     */
    public static final class MovieHolder extends BaseHolder {
        public final QMUIRadiusImageView cover;
        public final CheckBox checkBox;
        public final RelativeLayout mainLayout;
        public final QMUIAlphaTextView nameView;
        public final QMUIAlphaTextView tagView;
        public final TextView newBadge;

        /**
         * Each lookup is cast to the view type the row layout must hold; a layout with a different
         * type at one of these ids fails here with ClassCastException.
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
     * Footer views whose visibility the footer branch of onBindViewHolder switches according to
     * footState.
     */
    public static final class FootViewHolder extends BaseHolder {
        public LinearLayout endLayout;
        public ProgressBar loadingBar;
        public TextView loadingText;

        public final LinearLayout getEndLayout() {
            return this.endLayout;
        }

        public final ProgressBar getLoadingBar() {
            return this.loadingBar;
        }

        public final TextView getLoadingText() {
            return this.loadingText;
        }

        protected FootViewHolder() {
            super(null);
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear as rows. The selection starts
     * empty and footState starts equal to stateLoading.
     */
    public VidIndexListAdapter(Activity ctx, ArrayList<HomeInfoModel.InfoBean.HjVideoBean> ty, int type) {
        this.context = ctx;
        this.videos = ty;
        this.type = type;
        this.selectedIds = new ArrayList<>();
        this.selectedVideos = new ArrayList<>();

        footState = 1;
        stateLoading = 1;
        stateIdle = 2;
        stateEnd = 3;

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

    public final ArrayList<Integer> getSelectedIds() {
        return this.selectedIds;
    }

    public final int getType() {
        return this.type;
    }

    public final ArrayList<HomeInfoModel.InfoBean.HjVideoBean> getVideos() {
        return this.videos;
    }

    /**
     * Dispatches on holder class. Item rows get content and listeners on every bind, and footer
     * rows only get their visibility set.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        if (holder instanceof VidIndexListAdapter.MovieHolder) {
            // Every bind syncs this row's checkbox to the selection. With allChecked true the row's
            // id and item are added to both lists unless already there; otherwise the checkbox
            // shows whether the row's id is selected.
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
                // This listener is replaced on each bind, so a recycled row always uses the
                // position from its latest bind. In select mode it flips the checkbox in code,
                // then adds or removes the item to match the new state. Otherwise it starts
                // VidInfoActivity with the item id as the "videoid" extra.
                @Override
                public final void onClick(View view) {
                    if (isSelectMode()) {
                        ((MovieHolder) holder).getCheckBox().setChecked(!((MovieHolder) holder).getCheckBox().isChecked());
                        if (((MovieHolder) holder).getCheckBox().isChecked()) {
                            ArrayList<Integer> ids = getSelectedIds();
                            HomeInfoModel.InfoBean.HjVideoBean video = getVideos().get(position);
                            ids.add(Integer.valueOf(video.getId()));
                            getSelectedVideos().add(getVideos().get(position));
                        } else {
                            ArrayList<Integer> ids = getSelectedIds();
                            HomeInfoModel.InfoBean.HjVideoBean video = getVideos().get(position);
                            // Integer.valueOf makes this call remove(Object), which deletes the id
                            // by value; a bare int would be taken as an index.
                            ids.remove(Integer.valueOf(video.getId()));
                            // Removes the first element equal to this item by equals().
                            getSelectedVideos().remove(getVideos().get(position));
                        }
                    } else {
                        Intent intent = new Intent(getContext(), VidInfoActivity.class);
                        HomeInfoModel.InfoBean.HjVideoBean video = getVideos().get(position);
                        intent.putExtra("videoid", video.getId());
                        getContext().startActivity(intent);
                    }

                }
            });
            final MovieHolder movieHolder = (MovieHolder) holder;
            movieHolder.getNameView().setText(this.videos.get(position).getName());
            TextView tagView;
            // For type 0, a non-empty tag is shown as it is. An empty tag falls back to the
            // finished string when state is 0; otherwise tvup is formatted with the state, so
            // state 12 fills 12 into that string.
            if (this.type == 0) {
                CharSequence tag = this.videos.get(position).getTag();
                if (tag.length() == 0) {
                    if (this.videos.get(position).getState() == 0) {
                        tagView = movieHolder.getTagView();
                        tagView.setText(this.context.getString(R.string.finished));
                    } else {
                        tagView = movieHolder.getTagView();
                        String format = this.context.getString(R.string.tvup);
                        Object[] args = new Object[]{this.videos.get(position).getState()};
                        // The one-element args array is copied and passed as the varargs, which
                        // formats the same as passing args itself.
                        String text = String.format(format, Arrays.copyOf(args, args.length));
                        tagView.setText(text);
                    }
                } else {
                    movieHolder.getTagView().setText(this.videos.get(position).getTag());
                }
            } else if (this.type == 2) {
                // State is shown one higher, so state 3 produces watched_to followed by 4.
                tagView = movieHolder.getTagView();
                tagView.setText(this.context.getString(R.string.watched_to) + String.valueOf(this.videos.get(position).getState() + 1));
            } else {
                // Only ever set to GONE. Because type is final, no row in this adapter needs the
                // view made visible again.
                movieHolder.getTagView().setVisibility(View.GONE);
            }

            // Glide ties the request to the activity, and loading into the recycled cover view
            // replaces any earlier request on that view, so a reused row does not keep a previous
            // item's image.
            RequestManager imageLoader = Glide.with(this.context);
            HomeInfoModel.InfoBean.HjVideoBean coverItem = this.videos.get(position);
            imageLoader.load(coverItem.getPic()).into(movieHolder.getCover());
            if (this.selectMode) {
                movieHolder.getCheckBox().setVisibility(View.VISIBLE);
            } else {
                movieHolder.getCheckBox().setVisibility(View.GONE);
            }

            ((MovieHolder) holder).getCheckBox().setOnClickListener(new View.OnClickListener() {
                // CheckBox has already toggled itself when onClick runs, so isChecked() gives the
                // new state, and both lists are brought in line with it.
                @Override
                public final void onClick(View view) {
                    if (((MovieHolder) holder).getCheckBox().isChecked()) {
                        ArrayList<Integer> ids = getSelectedIds();
                        HomeInfoModel.InfoBean.HjVideoBean video = getVideos().get(position);
                        ids.add(Integer.valueOf(video.getId()));
                        getSelectedVideos().add(getVideos().get(position));
                    } else {
                        ArrayList<Integer> ids = getSelectedIds();
                        HomeInfoModel.InfoBean.HjVideoBean video = getVideos().get(position);
                        ids.remove(Integer.valueOf(video.getId()));
                        getSelectedVideos().remove(getVideos().get(position));
                    }

                }
            });
            HomeInfoModel.InfoBean.HjVideoBean updateItem = this.videos.get(position);
            // The new badge is visible only when getIsupdate() returns 1.
            if (updateItem.getIsupdate() == 1) {
                movieHolder.getNewBadge().setVisibility(View.VISIBLE);
            } else {
                movieHolder.getNewBadge().setVisibility(View.GONE);
            }
        } else if (holder instanceof VidIndexListAdapter.FootViewHolder) {
            // Each known state sets all three views, so a reused footer carries no visibility from
            // an earlier state. A footState outside 1 to 3 leaves them unchanged.
            int state = this.footState;
            if (state == this.stateLoading) {
                ProgressBar loadingBar = ((FootViewHolder) holder).getLoadingBar();
                loadingBar.setVisibility(View.VISIBLE);
                TextView loadingText = ((FootViewHolder) holder).getLoadingText();
                loadingText.setVisibility(View.VISIBLE);
                LinearLayout endLayout = ((FootViewHolder) holder).getEndLayout();
                endLayout.setVisibility(View.GONE);
            } else if (state == this.stateIdle) {
                ProgressBar loadingBar = ((FootViewHolder) holder).getLoadingBar();
                loadingBar.setVisibility(View.GONE);
                TextView loadingText = ((FootViewHolder) holder).getLoadingText();
                loadingText.setVisibility(View.GONE);
                LinearLayout endLayout = ((FootViewHolder) holder).getEndLayout();
                endLayout.setVisibility(View.GONE);
            } else if (state == this.stateEnd) {
                ProgressBar loadingBar = ((FootViewHolder) holder).getLoadingBar();
                loadingBar.setVisibility(View.GONE);
                TextView loadingText = ((FootViewHolder) holder).getLoadingText();
                loadingText.setVisibility(View.GONE);
                LinearLayout endLayout = ((FootViewHolder) holder).getEndLayout();
                endLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Inflates item_video whatever the viewType, with attachToRoot false because RecyclerView
     * attaches the view itself. Every holder returned here is therefore a MovieHolder.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_video, parent, false);
        return new MovieHolder(itemView);
    }

    /**
     * The count is the size of the videos list.
     */
    @Override
    public int getItemCount() {
        return this.videos.size();
    }
}
