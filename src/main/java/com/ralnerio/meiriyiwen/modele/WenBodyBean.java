/*
 * Serializable nested data holders with public fields only: a code plus an info object whose wen
 * list holds entries with title, pic, author and body strings.
 */
package com.ralnerio.meiriyiwen.modele;

import java.io.Serializable;
import java.util.List;

public class WenBodyBean implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable {
        public List<WenBean> wen;

        public static class WenBean implements Serializable {
            public String title;
            public String pic;
            public String author;
            public String body;

        }
    }
}
