/*
 * Holds two strings, C and m, each with a plain getter and setter and no checks on the values.
 */
package com.ralnerio.meiriyiwen.model;

public class AcfunDmBean {
    private String C;
    private String m;
    public String getC() {
        return C;
    }
    public String getM() {
        return m;
    }
    public void setC(String c) {
        this.C = c;
    }
    public void setM(String m) {
        this.m = m;
    }
}
