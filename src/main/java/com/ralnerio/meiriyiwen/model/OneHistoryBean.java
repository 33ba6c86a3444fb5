/*
 * Wraps an int code and an InfoBean that holds two strings, pos and timed. Both classes are
 * Serializable, so the whole object can be written with Java serialization. Values come only
 * through the constructors or setters, with no checks.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;

public class OneHistoryBean implements Serializable {
    private int code;
    private InfoBean info;


    public OneHistoryBean(int code, InfoBean info) {
        this.code = code;
        this.info = info;
    }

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
     * Must be Serializable too because the outer class keeps it in a serialized field; pos and
     * timed stay strings, so numeric use needs a parse.
     */
    public static class InfoBean implements Serializable {
        private String pos;
        private String timed;

        public InfoBean(String pos, String timed) {
            this.pos = pos;
            this.timed = timed;
        }

        public String getPos() {
            return pos;
        }

        public String getTimed() {
            return timed;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setTimed(String timed) {
            this.timed = timed;
        }
    }
}
