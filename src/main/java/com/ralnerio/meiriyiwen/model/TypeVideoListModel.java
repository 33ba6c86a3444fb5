/*
 * Models a response with an int code and an InfoBean whose single list, ty, holds
 * HomeInfoModel.InfoBean.HjVideoBean entries. TyBean is declared inside InfoBean, but ty does not
 * use it. Fields start at null or zero until setters or a deserializer fill them.
 */
package com.ralnerio.meiriyiwen.model;

import java.util.List;

public class TypeVideoListModel {
    /**
     * Defaults to 0 when never set, so a missing code reads as 0.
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

    public static class InfoBean {
        /**
         * Shares HjVideoBean with HomeInfoModel, so items from both responses have the same
         * fields, including ismanhua.
         */
        private List<HomeInfoModel.InfoBean.HjVideoBean> ty;




        public List<HomeInfoModel.InfoBean.HjVideoBean> getTy() {
            return ty;
        }

        /**
         * Stores the list reference without a copy, so later edits to that list show through
         * getTy.
         */
        public void setTy(List<HomeInfoModel.InfoBean.HjVideoBean> ty) {
            this.ty = ty;
        }


        /**
         * Has the HjVideoBean fields except ismanhua, plus selected and showCheck, two booleans
         * that start false and change only through their setters.
         */
        public static class TyBean {
            private String des;
            private int id;
            private int isupdate;
            private String name;
            private String pic;
            private boolean selected;
            private boolean showCheck;
            /**
             * Like isupdate, an int that defaults to 0 when never set.
             */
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

            public boolean isSelected() {
                return selected;
            }

            public boolean isShowCheck() {
                return showCheck;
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

            public void setName(String name) {
                this.name = name;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public void setShowCheck(boolean showCheck) {
                this.showCheck = showCheck;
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
