package com.ralnerio.meiriyiwen.alladapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.android.exoplayer2.offline.Download;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.activity.DownItemActivity;
import com.ralnerio.meiriyiwen.activity.LocalPlayActivity;
import com.ralnerio.meiriyiwen.model.LocalPlaylistModel;
import com.ralnerio.meiriyiwen.model.LocalVidModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import online.osslab.CircleProgressBar;

/**
 * Adapter over a list of Download entries. In edit mode, tapping a row toggles its selection.
 * Otherwise, tapping a completed row opens LocalPlayActivity with a playlist built from all
 * such rows.
 */
public final class LocalVidAdapter extends RecyclerView.Adapter<BaseHolder> {
    public final DownItemActivity context;

    /**
     * The caller's list is stored as is, not copied, so the item count and every bind read
     * whatever the caller has put in it.
     */
    public final ArrayList<Download> items;

    public LocalVidAdapter(DownItemActivity context, ArrayList<Download> alist) {
        super();
        this.context = context;
        this.items = alist;
        this.selectedIds = new ArrayList<>();
    }

    public final DownItemActivity getContext() {
        return this.context;
    }

    public final ArrayList<Download> getItems() {
        return this.items;
    }


    /**
     * Collects the request id of each row ticked by a tap. remove() drops only the first equal
     * entry.
     */
    public ArrayList<String> selectedIds;

    public final ArrayList<String> getSelectedIds() {
        return this.selectedIds;
    }

    public boolean editMode;

    public final boolean isEditMode() {
        return this.editMode;
    }

    public final void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean allSelected;

    public final boolean isAllSelected() {
        return this.allSelected;
    }

    public final void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated layout must contain rl_total, tv_num, rb_fav and qpbar, which
        // MovieItemHolder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.item_local_vid, parent, false);
        return new LocalVidAdapter.MovieItemHolder(view);
    }


    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        if (holder instanceof LocalVidAdapter.MovieItemHolder) {
            MovieItemHolder holders = (LocalVidAdapter.MovieItemHolder) holder;
            // The row label is the same request id later used as the selection id and the playlist
            // match key.
            holders.getNumText().setText(this.items.get(position).request.id);
            if (this.items.get(position).state != Download.STATE_COMPLETED) {
                holders.getProgressBar().setVisibility(View.VISIBLE);
                CircleProgressBar progressBar = holders.getProgressBar();
                Download download = this.items.get(position);
                progressBar.setProgress(download.getPercentDownloaded());
            } else {
                holders.getProgressBar().setVisibility(View.GONE);
            }

            if (this.editMode) {
                holders.getFavView().setVisibility(View.VISIBLE);
            } else {
                holders.getFavView().setVisibility(View.INVISIBLE);
            }

            // the tag holds the selection state: "t" selected, "f" not selected
            if (this.allSelected || this.selectedIds.contains(this.items.get(position).request.id)) {
                // The tag and the image are always set together, so the click handlers can read
                // the state back from the tag alone.
                holders.getFavView().setTag("t");
                Glide.with(this.context).load(R.drawable.ic_fav_checked).into(holders.getFavView());
            } else {
                holders.getFavView().setTag("f");
                Glide.with(this.context).load(R.drawable.ic_fav_unchecked).into(holders.getFavView());
            }

            // In edit mode this does the same toggle as a tap on the checkbox. Outside edit mode,
            // a tap on a row that is not completed does nothing.
            holders.getTotalLayout().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {

                    if (LocalVidAdapter.this.isEditMode()) {
                        if ("f".equals(holders.getFavView().getTag())) {
                            holders.getFavView().setTag("t");
                            Glide.with(context).load(R.drawable.ic_fav_checked).into(holders.getFavView());
                            LocalVidAdapter.this.getSelectedIds().add(LocalVidAdapter.this.getItems().get(position).request.id);
                        } else {
                            holders.getFavView().setTag("f");
                            Glide.with(context).load(R.drawable.ic_fav_unchecked).into(holders.getFavView());
                            LocalVidAdapter.this.getSelectedIds().remove(LocalVidAdapter.this.getItems().get(position).request.id);
                        }

                    } else if (LocalVidAdapter.this.getItems().get(position).state == Download.STATE_COMPLETED) {
                        // build a playlist of all finished downloads, starting at the tapped one
                        ArrayList<LocalVidModel> playlistItems = new ArrayList<>();


                        // This counts only completed rows, so index ends up as the tapped row's place
                        // in the playlist, not its adapter position. For example, with rows completed,
                        // stopped, completed, tapping row 2 gives index 1 in a two-entry playlist.
                        int completedIndex = 0;

                        int index = completedIndex;
                        Iterator iterator = LocalVidAdapter.this.getItems().iterator();

                        while (iterator.hasNext()) {
                            Download download = (Download) iterator.next();
                            if (download.state == Download.STATE_COMPLETED) {
                                String id = download.request.id;
                                String uri = download.request.uri.toString();
                                playlistItems.add(new LocalVidModel(id, uri));
                                // Rows are matched by their request id. If two rows share one, the
                                // later row's place wins.
                                if (Objects.equals(download.request.id, LocalVidAdapter.this.getItems().get(position).request.id)) {
                                    index = completedIndex;
                                }

                                ++completedIndex;
                            }
                        }
                        LocalPlaylistModel playlist = new LocalPlaylistModel(index, playlistItems);
                        DownItemActivity activity = LocalVidAdapter.this.getContext();
                        Intent intent = new Intent(activity, LocalPlayActivity.class);
                        intent.putExtra("localvidid", playlist);
                        // The result comes back to the activity's onActivityResult with request
                        // code 216.
                        LocalVidAdapter.this.getContext().startActivityForResult(intent, 216);

                    }
                }
            }));
            // This repeats the row handler's toggle: it flips the "t"/"f" tag, swaps the image and
            // adds or removes the request id.
            holders.getFavView().setOnClickListener((new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if ("f".equals(holders.getFavView().getTag())) {
                        holders.getFavView().setTag("t");
                        Glide.with(context).load(R.drawable.ic_fav_checked).into(holders.getFavView());
                        LocalVidAdapter.this.getSelectedIds().add(LocalVidAdapter.this.getItems().get(position).request.id);
                    } else {
                        holders.getFavView().setTag("f");
                        Glide.with(context).load(R.drawable.ic_fav_unchecked).into(holders.getFavView());
                        LocalVidAdapter.this.getSelectedIds().remove(LocalVidAdapter.this.getItems().get(position).request.id);
                    }

                }
            }));
        }

    }


    /**
     * Holds the four views of one row. Each cast assumes the id is found in the layout inflated by
     * onCreateViewHolder.
     */
    public static final class MovieItemHolder extends BaseHolder {
        public final RelativeLayout totalLayout;

        public final RelativeLayout getTotalLayout() {
            return this.totalLayout;
        }

        public final TextView numText;

        public final TextView getNumText() {
            return this.numText;
        }

        public final ImageView favView;

        public final ImageView getFavView() {
            return this.favView;
        }

        public final CircleProgressBar progressBar;

        public final CircleProgressBar getProgressBar() {
            return this.progressBar;
        }

        public MovieItemHolder(View view) {
            super(view);
            View child = view.findViewById(R.id.rl_total);
            this.totalLayout = (RelativeLayout) child;
            child = view.findViewById(R.id.tv_num);
            this.numText = (TextView) child;
            child = view.findViewById(R.id.rb_fav);
            this.favView = (ImageView) child;
            child = view.findViewById(R.id.qpbar);
            this.progressBar = (CircleProgressBar) child;
        }
    }
}
