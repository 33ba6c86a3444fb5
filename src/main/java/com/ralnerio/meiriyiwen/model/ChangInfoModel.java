/*
 * Plain data holder for a code, a picavg string and a coin count, all public and nullable.
 */
package com.ralnerio.meiriyiwen.model;

public class ChangInfoModel {

    public Integer code;
    public String picavg;
    public Integer coin;
}
