/*
 * Pairs a position pos with a list of TvFileBean.TvFileInfo entries, carried together as one
 * Serializable object.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class XplayListModel implements Serializable {
    public int pos;//播放到第几集
    public ArrayList<TvFileBean.TvFileInfo> tvFileInfos;

    /**
     * Keeps the given list by reference, so later changes to that list show up here. pos is not
     * checked against the list's size.
     */
    public XplayListModel(int pos, ArrayList<TvFileBean.TvFileInfo> tvFileInfos) {
        this.pos = pos;
        this.tvFileInfos = tvFileInfos;
    }

    public int getPos() {
        return pos;
    }

    public ArrayList<TvFileBean.TvFileInfo> getTvFileInfos() {
        return tvFileInfos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTvFileInfos(ArrayList<TvFileBean.TvFileInfo> tvFileInfos) {
        this.tvFileInfos = tvFileInfos;
    }

}
