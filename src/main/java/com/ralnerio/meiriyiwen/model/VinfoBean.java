/*
 * Describes one video-detail response as Gson reads it from JSON: an int code plus an info tree.
 * The tree holds three lists, mr, pd and vd, and one if object, which is mapped to ifX. mr entries
 * carry an id with name, tag, des and pic strings. pd and vd entries each name a group through
 * oname and hold numbered link entries, rlink for pd and dlink for vd. The if object carries the
 * title's descriptive fields, and every type implements Serializable, so a parsed tree can pass
 * through Java serialization as one object graph.
 */
package com.ralnerio.meiriyiwen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Neither this class nor its nested classes declare serialVersionUID, so each gets one derived
 * from its own shape. Changing a class's fields or methods stops copies serialized before the
 * change from being read back.
 */
public class VinfoBean implements Serializable {

    /**
     * Stays 0 when the JSON has no code key, since Gson assigns only the keys it finds; no value
     * of code is checked here.
     */
    private int code;
    /**
     * Null when the response has no info key, so callers must check it before reading any of the
     * lists.
     */
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Gson writes fields by reflection instead of calling setters, so anything added to a setter
     * here runs only when app code calls it, never while parsing.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Each list field stays null, not empty, when its key is absent; a present JSON array is
     * filled into an ArrayList, which keeps the tree serializable.
     */
    public static class InfoBean implements Serializable {

        private List<MrBean> mr;

        private List<PdBean> pd;

        private List<VdBean> vd;

        // "if" is a Java keyword, so the JSON key is mapped explicitly
        @SerializedName("if")
        private IfBean ifX;

        /**
         * The accessors follow the Java name ifX, while Gson, both reading and writing, uses the
         * key if given by the annotation.
         */
        public IfBean getIfX() {
            return ifX;
        }

        public List<MrBean> getMr() {
            return mr;
        }

        public List<PdBean> getPd() {
            return pd;
        }

        public List<VdBean> getVd() {
            return vd;
        }

        public void setIfX(IfBean ifX) {
            this.ifX = ifX;
        }

        public void setMr(List<MrBean> mr) {
            this.mr = mr;
        }

        public void setPd(List<PdBean> pd) {
            this.pd = pd;
        }

        public void setVd(List<VdBean> vd) {
            this.vd = vd;
        }

        /**
         * A flat entry with an int id and four strings: a missing id reads as 0, and missing
         * strings read as null.
         */
        public static class MrBean implements Serializable {
            private int id;
            private String des;
            private String pic;
            private String name;
            private String tag;

            public String getDes() {
                return des;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getTag() {
                return tag;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }

        /**
         * Same shape as VdBean, except that its link entries hold rlink instead of dlink, so Gson
         * reads each list into its own entry type.
         */
        public static class PdBean implements Serializable {
            private String oname;

            /**
             * Entries keep the JSON array order; nothing here sorts them or checks num for gaps or
             * duplicates.
             */
            private List<LinkBeanX> link;

            public List<LinkBeanX> getLink() {
                return link;
            }

            public String getOname() {
                return oname;
            }

            public void setLink(List<LinkBeanX> link) {
                this.link = link;
            }

            public void setOname(String oname) {
                this.oname = oname;
            }

            /**
             * Serializable like PdBean, so a single entry can also be serialized apart from its
             * parent. num is a String, so non-numeric values in that key still parse.
             */
            public static class LinkBeanX implements Serializable {
                private String num;
                private String rlink;

                public String getNum() {
                    return num;
                }

                public String getRlink() {
                    return rlink;
                }

                public void setNum(String num) {
                    this.num = num;
                }

                public void setRlink(String rlink) {
                    this.rlink = rlink;
                }
            }
        }

        /**
         * Mirrors PdBean, but each entry's address is read from the dlink key.
         */
        public static class VdBean implements Serializable {
            private String oname;

            private List<LinkBean> link;

            public List<LinkBean> getLink() {
                return link;
            }

            public String getOname() {
                return oname;
            }

            public void setLink(List<LinkBean> link) {
                this.link = link;
            }

            public void setOname(String oname) {
                this.oname = oname;
            }

            /**
             * Serializable on its own as well as within VdBean, like LinkBeanX; num is likewise kept
             * as a String.
             */
            public static class LinkBean implements Serializable {
                private String num;
                private String dlink;

                public String getDlink() {
                    return dlink;
                }

                public String getNum() {
                    return num;
                }

                public void setDlink(String dlink) {
                    this.dlink = dlink;
                }

                public void setNum(String num) {
                    this.num = num;
                }
            }
        }

        public static class IfBean implements Serializable {
            /**
             * Every int field here reads as 0 when its key is absent or null, so 0 cannot be told
             * apart from a missing value.
             */
            private int isupdate;
            private String v_actor;
            /**
             * Read as int, so a number above 2147483647 in the JSON makes Gson throw instead of
             * wrapping around.
             */
            private int v_addtime;
            private String v_company;
            private String v_des;
            private String v_director;
            /**
             * Kept as double so a fractional value such as 7.5 parses. A quoted number also
             * parses, but a non-numeric string makes Gson throw.
             */
            private double v_douban;
            private int v_id;
            private String v_lang;
            private String v_longtxt;
            private String v_name;
            private String v_nickname;
            private String v_note;
            private String v_pic;
            private String v_publisharea;
            private int v_publishyear;
            private String v_reek;
            private String v_spic;
            private int v_state;
            /**
             * Unlike v_publishyear and v_state, v_total is a String, so any text in that key is
             * kept as is rather than parsed.
             */
            private String v_total;

            public int getIsupdate() {
                return isupdate;
            }

            public String getV_actor() {
                return v_actor;
            }

            public int getV_addtime() {
                return v_addtime;
            }

            public String getV_company() {
                return v_company;
            }

            public String getV_des() {
                return v_des;
            }

            public String getV_director() {
                return v_director;
            }

            public double getV_douban() {
                return v_douban;
            }

            public int getV_id() {
                return v_id;
            }

            public String getV_lang() {
                return v_lang;
            }

            public String getV_longtxt() {
                return v_longtxt;
            }

            public String getV_name() {
                return v_name;
            }

            public String getV_nickname() {
                return v_nickname;
            }

            public String getV_note() {
                return v_note;
            }

            public String getV_pic() {
                return v_pic;
            }

            public String getV_publisharea() {
                return v_publisharea;
            }

            public int getV_publishyear() {
                return v_publishyear;
            }

            public String getV_reek() {
                return v_reek;
            }

            public String getV_spic() {
                return v_spic;
            }

            public int getV_state() {
                return v_state;
            }

            public String getV_total() {
                return v_total;
            }

            public void setIsupdate(int isupdate) {
                this.isupdate = isupdate;
            }

            public void setV_actor(String v_actor) {
                this.v_actor = v_actor;
            }

            public void setV_addtime(int v_addtime) {
                this.v_addtime = v_addtime;
            }

            public void setV_company(String v_company) {
                this.v_company = v_company;
            }

            public void setV_des(String v_des) {
                this.v_des = v_des;
            }

            public void setV_director(String v_director) {
                this.v_director = v_director;
            }

            public void setV_douban(double v_douban) {
                this.v_douban = v_douban;
            }

            public void setV_id(int v_id) {
                this.v_id = v_id;
            }

            public void setV_lang(String v_lang) {
                this.v_lang = v_lang;
            }

            public void setV_longtxt(String v_longtxt) {
                this.v_longtxt = v_longtxt;
            }

            public void setV_name(String v_name) {
                this.v_name = v_name;
            }

            public void setV_nickname(String v_nickname) {
                this.v_nickname = v_nickname;
            }

            public void setV_note(String v_note) {
                this.v_note = v_note;
            }

            public void setV_pic(String v_pic) {
                this.v_pic = v_pic;
            }

            public void setV_publisharea(String v_publisharea) {
                this.v_publisharea = v_publisharea;
            }

            public void setV_publishyear(int v_publishyear) {
                this.v_publishyear = v_publishyear;
            }

            public void setV_reek(String v_reek) {
                this.v_reek = v_reek;
            }

            public void setV_spic(String v_spic) {
                this.v_spic = v_spic;
            }

            public void setV_state(int v_state) {
                this.v_state = v_state;
            }

            public void setV_total(String v_total) {
                this.v_total = v_total;
            }
        }
    }
}
