/*
 * Holds a response code and an info object whose single reallink string is public and also
 * reachable through its getter and setter.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;

public class jiexicode implements Serializable {

    public Integer code;
    public InfoBean info;

    public static class InfoBean implements Serializable{

        public String reallink;

        public String getReallink() {
            return reallink;
        }

        public void setReallink(String reallink) {
            this.reallink = reallink;
        }
    }
}
