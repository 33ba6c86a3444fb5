/*
 * Plain data holder of two public, nullable Integer fields, code and coin, with no behaviour.
 */
package com.ralnerio.meiriyiwen.model;

public class Coincode {

    public Integer code;
    public Integer coin;
}
