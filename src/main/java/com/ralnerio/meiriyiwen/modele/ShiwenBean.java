/*
 * Serializable nested data holders with public fields only: a code plus an info object whose shis
 * list holds entries with title, pic, outline and content strings.
 */
package com.ralnerio.meiriyiwen.modele;

import java.io.Serializable;
import java.util.List;

public class ShiwenBean implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable {
        public List<ShisBean> shis;

        public static class ShisBean implements Serializable {
            public String title;
            public String pic;
            public String outline;
            public String content;
        }
    }
}
