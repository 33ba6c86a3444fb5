/*
 * Holds filename, url and other for one entry as public fields that also have getters and setters;
 * the class is not Serializable.
 */
package com.ralnerio.meiriyiwen.model;

public class ToDownListBean {
    public String filename;
    public String url;
    public String other;

    /**
     * Stores the three strings as given, with no null checks.
     */
    public ToDownListBean(String filename, String url, String other) {
        this.filename = filename;
        this.url = url;
        this.other = other;
    }

    public String getFilename() {
        return filename;
    }

    public String getOther() {
        return other;
    }

    public String getUrl() {
        return url;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
