/*
 * Nested holder of a code plus info, which pairs one tzinfo record with a plun list. PlunDTO
 * refers to itself through secpluns, so entries can nest to any depth and a reader has to recurse
 * until a list is null or empty. Every field is public and boxed, so any value may be null.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class TieziModel {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public TzinfoDTO tzinfo;
        public List<PlunDTO> plun;

        public static class TzinfoDTO {
            public Integer id;
            public String title;
            public String authorUcode;
            public String author;
            public String nickpic;
            public Integer agree;
            public Integer needcoin;
            public String panlink;
            public String pics;
            public String content;
            public String keyword;
            public String video;
            public Integer addtime;
        }

        public static class PlunDTO {
            public Integer id;
            public String username;
            public String msg;
            public Integer dtime;
            public Integer replay;
            public String pic;
            public Integer agree;
            /**
             * Element type is PlunDTO itself, so each nested entry has the same fields and may
             * hold its own secpluns list.
             */
            public List<PlunDTO> secpluns;
            public Integer hasreplay;

            public static class SecplunsDTO {
                public Integer id;
                public String username;
                public String msg;
                public Integer dtime;
                public Integer replay;
                public String pic;
                /**
                 * Refers to SecplunsDTO itself, giving the same open-ended nesting as
                 * PlunDTO.secpluns.
                 */
                public List<SecplunsDTO> secpluns;
                public Integer hasreplay;
            }
        }
    }
}
