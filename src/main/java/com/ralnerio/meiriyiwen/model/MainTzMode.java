/*
 * Nested data holders: a top-level code plus info, whose datas list holds one DatasDTO per entry
 * with id, text, link and media fields. Every field is public and boxed with no initial value, so
 * each level can be null before datas is read.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class MainTzMode {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public List<DatasDTO> datas;

        public static class DatasDTO {
            public Integer id;
            public String title;
            public String author;
            public String pic;
            public Integer addtime;
            public String content;
            public String panlink;
            public String nickpic;
            public String keyword;
            public String video;
        }
    }
}
