/*
 * Serializable nested data holders with public fields only: a code plus an info object whose wens
 * list holds entries with an Integer id and title, pic and outline strings.
 */
package com.ralnerio.meiriyiwen.modele;

import java.io.Serializable;
import java.util.List;

public class WenzBean implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable {
        public List<WensBean> wens;

        public static class WensBean implements Serializable {
            public Integer id;
            public String title;
            public String pic;
            public String outline;
        }
    }
}
