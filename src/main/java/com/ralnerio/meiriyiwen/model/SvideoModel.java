/*
 * Nested holder of a code plus info.ty, a list of TyDTO items. TyDTO exposes each of its five
 * fields both directly as a public field and through a getter and a setter; the accessors read and
 * write those same fields with no checks, so both ways of access always agree.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class SvideoModel {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public List<TyDTO> ty;

        public static class TyDTO {
            public Integer id;
            public String name;

            public String getBody() {
                return body;
            }

            public Integer getId() {
                return id;
            }

            /**
             * Returns the boxed count, so unboxing it to int while it is unset throws
             * NullPointerException.
             */
            public Integer getLikenum() {
                return likenum;
            }

            public String getName() {
                return name;
            }

            public String getVideolink() {
                return videolink;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setLikenum(Integer likenum) {
                this.likenum = likenum;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVideolink(String videolink) {
                this.videolink = videolink;
            }

            public String body;
            public Integer likenum;
            public String videolink;
        }
    }
}
