/*
 * Models a response holding an int code and an InfoBean payload. The payload groups one list of
 * BannerBean items and six lists of HjVideoBean items, each list with its own getter and setter.
 * HjVideoBean is also the element type of TypeVideoListModel's list, so a field change here
 * reaches both responses. No constructor fills anything: lists stay null and numbers stay zero
 * until a setter or a deserializer sets them.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class HomeInfoModel {
    /**
     * Stays 0 if never set, so a missing code can't be told apart from an explicit 0.
     */
    private int code;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * Payload of the response; the six HjVideoBean lists share one element type, so the same code
     * can read any of them.
     */
    public static class InfoBean {
        /**
         * Null rather than empty when the banner list was never set, so check it before iterating.
         */
        private List<BannerBean> banner;
        private List<HjVideoBean> hhj;
        private List<HjVideoBean> hhy;
        private List<HjVideoBean> hhz;
        private List<HjVideoBean> hother;
        private List<HjVideoBean> newup;
        private List<HjVideoBean> top;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<HjVideoBean> getHhj() {
            return hhj;
        }

        public List<HjVideoBean> getHhy() {
            return hhy;
        }

        public List<HjVideoBean> getHhz() {
            return hhz;
        }

        public List<HjVideoBean> getHother() {
            return hother;
        }

        public List<HjVideoBean> getNewup() {
            return newup;
        }

        public List<HjVideoBean> getTop() {
            return top;
        }

        /**
         * The setters keep the given list reference as is, so later changes to that list show
         * through the getters.
         */
        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public void setHhj(List<HjVideoBean> hhj) {
            this.hhj = hhj;
        }

        public void setHhy(List<HjVideoBean> hhy) {
            this.hhy = hhy;
        }

        public void setHhz(List<HjVideoBean> hhz) {
            this.hhz = hhz;
        }

        public void setHother(List<HjVideoBean> hother) {
            this.hother = hother;
        }

        public void setNewup(List<HjVideoBean> newup) {
            this.newup = newup;
        }

        public void setTop(List<HjVideoBean> top) {
            this.top = top;
        }

        /**
         * A banner entry whose image field is spic, not pic as in HjVideoBean; it also lacks
         * isupdate, ismanhua and tag.
         */
        public static class BannerBean {
            private String des;
            private int id;
            private String name;
            private String spic;
            private int state;

            public String getDes() {
                return des;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getSpic() {
                return spic;
            }

            public int getState() {
                return state;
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

            public void setSpic(String spic) {
                this.spic = spic;
            }

            public void setState(int state) {
                this.state = state;
            }
        }

        /**
         * A video entry shared with TypeVideoListModel; isupdate, ismanhua and state are ints, not
         * booleans, so callers compare them against numbers.
         */
        public static class HjVideoBean {
            private String des;
            private int id;
            /**
             * Defaults to 0 when absent, as ismanhua and state do.
             */
            private int isupdate;
            private int ismanhua;
            private String name;
            private String pic;
            private int state;
            private String tag;

            public String getDes() {
                return des;
            }

            public int getId() {
                return id;
            }

            public int getIsupdate() {
                return isupdate;
            }

            public int getIsmanhua() {
                return ismanhua;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public int getState() {
                return state;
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

            public void setIsupdate(int isupdate) {
                this.isupdate = isupdate;
            }

            public void setIsmanhua(int ismanhua) {
                this.ismanhua = ismanhua;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setState(int state) {
                this.state = state;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }
        }
    }
}
