/*
 * Holds two strings, vname and vuri, in a Serializable object that rejects null for either at
 * construction; the setters may replace them afterwards.
 */
package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class LocalVidModel implements Serializable {
    private String vname;
    private String vuri;
  /**
   * Checks vname first, so when both arguments are null the failure names vname.
   */
  public LocalVidModel(String vname, String vuri) {
        Intrinsics.checkNotNullParameter(vname, "vname");
        Intrinsics.checkNotNullParameter(vuri, "vuri");
        this.vname = vname;
        this.vuri = vuri;
    }
    public final String getVname() {
        return this.vname;
    }
    public final String getVuri() {
        return this.vuri;
    }

    /**
     * Unlike the constructor, these setters make no Intrinsics.checkNotNullParameter call on their argument.
     */
    public final void setVname(String vname) {
        this.vname = vname;
    }

    public final void setVuri(String vuri) {
        this.vuri = vuri;
    }
}
