/*
 * Bundles a link list with cpos, vid, vname, pic and histime in one Serializable object; PidModel
 * has the same six fields plus three more strings.
 */
package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class PlayBean implements Serializable {
    /**
     * The caller's list itself is kept, so later changes to it show up here.
     */
    private ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays;
    private Integer cpos ;
    private Integer vid;
    private String vname;
    private String pic;
    private Long histime;
    /**
     * Only plays, vname and pic are checked for null; the three numbers arrive as primitives and
     * are boxed, so for example cpos 0 becomes Integer 0.
     */
    public PlayBean(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays, int cpos, int vid, String vname, String pic, long histime) {
        Intrinsics.checkNotNullParameter(plays, "plays");
        Intrinsics.checkNotNullParameter(vname, "vname");
        Intrinsics.checkNotNullParameter(pic, "pic");
        this.plays = plays;
        this.cpos = cpos;
        this.vid = vid;
        this.vname = vname;
        this.pic = pic;
        this.histime = histime;
    }

    public final Integer getCpos() {
        return this.cpos;
    }

    public final Long getHistime() {
        return this.histime;
    }

    public final String getPic() {
        return this.pic;
    }

    public final ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> getPlays() {
        return this.plays;
    }

    public final Integer getVid() {
        return this.vid;
    }

    public final String getVname() {
        return this.vname;
    }

    /**
     * Unlike the constructor, the setters take null for any field, so getCpos, getVid and
     * getHistime may return null afterwards.
     */
    public final void setCpos(Integer cpos) {
        this.cpos = cpos;
    }

    public final void setHistime(Long histime) {
        this.histime = histime;
    }

    public final void setPic(String pic) {
        this.pic = pic;
    }

    public final void setPlays(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays) {
        this.plays = plays;
    }

    public final void setVid(Integer vid) {
        this.vid = vid;
    }

    public final void setVname(String vname) {
        this.vname = vname;
    }
}
