/*
 * Nested data holders in which info carries two lists, newup and banner. NewupDTO is also the item
 * type of MoreInfoModel's newup list, so changing its fields changes both models. Every field is
 * public and boxed, so any list or value may be null.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class OneInfoModel {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public List<NewupDTO> newup;
        public List<BannerDTO> banner;

        public static class NewupDTO {
            public Integer id;
            public String name;
            public String des;
            public String pic;
            public Integer state;
            public String tag;
            public Integer isupdate;
        }

        public static class BannerDTO {
            public Integer id;
            public String name;
            public String des;
            /**
             * BannerDTO names its picture field spic, while NewupDTO uses pic.
             */
            public String spic;
            public Integer state;
        }
    }
}
