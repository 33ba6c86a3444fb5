package com.ralnerio.meiriyiwen.model;

/**
 * The plain answer of a server write: 200 ok, 201 already done / not enough, other codes fail.
 */
public class Netcode {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
