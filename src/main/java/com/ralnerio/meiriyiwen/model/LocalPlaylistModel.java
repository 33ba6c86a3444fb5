/*
 * Pairs a list of LocalVidModel entries with a position vpos; both classes are Serializable, so
 * the pair can go through Java serialization together.
 */
package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class LocalPlaylistModel implements Serializable {
    private ArrayList<LocalVidModel> alist;
    private Integer vpos;
    /**
     * Rejects a null list and keeps the caller's list itself; the int vpos is boxed, though
     * setVpos can later set it to null.
     */
    public LocalPlaylistModel(int vpos, ArrayList<LocalVidModel> alist) {
        Intrinsics.checkNotNullParameter(alist, "alist");
        this.alist = alist;
        this.vpos = vpos;
    }
    public final ArrayList<LocalVidModel> getAlist() {
        return this.alist;
    }
    public final Integer getVpos() {
        return this.vpos;
    }

    public final void setAlist(ArrayList<LocalVidModel> alist) {
        this.alist = alist;
    }

    public final void setVpos(Integer vpos) {
        this.vpos = vpos;
    }
}
