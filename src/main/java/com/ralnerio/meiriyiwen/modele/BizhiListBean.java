/*
 * Serializable nested data holders with public fields only: a code, an info object, and its pic
 * list of entries carrying picid, title, numpic and pic.
 */
package com.ralnerio.meiriyiwen.modele;

import java.io.Serializable;
import java.util.List;

public class BizhiListBean implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable {
        public List<PicBean> pic;

        public static class PicBean implements Serializable {
            public Integer picid;
            public String title;
            public String numpic;
            public String pic;
        }
    }
}
