/*
 * Carries every PlayBean field, namely plays, cpos, vid, vname, pic and histime, plus three more
 * strings: vnote, vsubid and oname. It follows the same accessor pattern and is Serializable, so
 * it can be passed or stored as one object.
 */
package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;

public final class PidModel implements Serializable {
    /**
     * Stored by reference, so a later change to the caller's list also changes what getPlays
     * returns.
     */
    private ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays;
    /**
     * Boxed from the constructor's int arguments; only the setters can make cpos, vid or histime
     * null, and unboxing them after that throws NullPointerException.
     */
    private Integer cpos;
    private Integer vid;
    private String vname;
    private String pic;
    private Long histime;
    private String vnote;
    private String vsubid;
    private String oname;

    /**
     * Example: new PidModel(list, 3, 42, ...) stores cpos as Integer 3 and vid as Integer 42;
     * histime is boxed to Long the same way.
     */
    public PidModel(ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays, int cpos, int vid, String vname, String pic, long histime, String vnote, String vsubid, String oname) {
        // Every reference argument goes through Intrinsics.checkNotNullParameter, including the three strings PlayBean
        // lacks; none of the setters make that call.
        Intrinsics.checkNotNullParameter(plays, "plays");
        Intrinsics.checkNotNullParameter(vname, "vname");
        Intrinsics.checkNotNullParameter(pic, "pic");
        Intrinsics.checkNotNullParameter(vnote, "vnote");
        Intrinsics.checkNotNullParameter(vsubid, "vsubid");
        Intrinsics.checkNotNullParameter(oname, "oname");
        this.plays = plays;
        this.cpos = cpos;
        this.vid = vid;
        this.vname = vname;
        this.pic = pic;
        this.histime = histime;
        this.vnote = vnote;
        this.vsubid = vsubid;
        this.oname = oname;
    }

    public final Integer getCpos() {
        return this.cpos;
    }

    public final Long getHistime() {
        return this.histime;
    }

    public final String getOname() {
        return this.oname;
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


    public final String getVnote() {
        return this.vnote;
    }


    public final String getVsubid() {
        return this.vsubid;
    }

    /**
     * Accepts null, unlike the constructor's int cpos.
     */
    public final void setCpos(Integer cpos) {
        this.cpos = cpos;
    }

    public final void setHistime(Long histime) {
        this.histime = histime;
    }

    public final void setOname(String oname) {
        this.oname = oname;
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

    /**
     * Takes null without a check, although the constructor rejects a null vname.
     */
    public final void setVname(String vname) {
        this.vname = vname;
    }

    public final void setVnote(String vnote) {
        this.vnote = vnote;
    }

    public final void setVsubid(String vsubid) {
        this.vsubid = vsubid;
    }
}
