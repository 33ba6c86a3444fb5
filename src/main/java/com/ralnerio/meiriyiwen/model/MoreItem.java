package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class MoreItem implements Serializable {
    private String titlename;
    private Integer typea;

    /**
     * typea arrives as an int, so getTypea is non-null until setTypea(null) is called.
     */
    public MoreItem(String titlename, int typea) {
        Intrinsics.checkNotNullParameter(titlename, "titlename");
        this.titlename = titlename;
        this.typea = typea;
    }
    public final String getTitlename() {
        return this.titlename;
    }
    public final Integer getTypea() {
        return this.typea;
    }
    public final void setTitlename(String titlename) {
        // This is the only setter in these models that passes its argument to Intrinsics.checkNotNullParameter,
        // matching the constructor; setTypea does not.
        Intrinsics.checkNotNullParameter(titlename, "<set-?>");
        this.titlename = titlename;
    }

    public final void setTypea(Integer typea) {
        this.typea = typea;
    }
}
