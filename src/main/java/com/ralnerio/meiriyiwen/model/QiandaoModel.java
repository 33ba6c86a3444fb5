/*
 * Plain data holder for a code, a qd string and a coin count, all public and nullable.
 */
package com.ralnerio.meiriyiwen.model;

public class QiandaoModel {

    public Integer code;
    public String qd;
    public Integer coin;
}
