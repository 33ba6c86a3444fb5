/*
 * Holds three strings, des, links and title, and a number v, all set and read through plain
 * accessors with no validation.
 */
package com.ralnerio.meiriyiwen.model;

public class BanbenBean {
    private String des;
    private String links;
    private String title;
    private Integer v;

    public String getDes() {
        return des;
    }

    public String getLinks() {
        return links;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unboxes the Integer field, so v must have been filled by setV or a deserializer before this
     * is called.
     */
    public int getV() {
        return v;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setV(int v) {
        this.v = v;
    }
}
