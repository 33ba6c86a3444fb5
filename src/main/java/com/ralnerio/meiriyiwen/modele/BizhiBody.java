/*
 * Serializable nested data holders with public fields only: a status code plus an info object
 * whose pic list holds entries with picbody and title strings.
 */
package com.ralnerio.meiriyiwen.modele;

import java.io.Serializable;
import java.util.List;

public class BizhiBody implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable {
        public List<PicBean> pic;

        public static class PicBean implements Serializable {
            public String picbody;
            public String title;
        }
    }
}
