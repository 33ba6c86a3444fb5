/*
 * Nested holder of a code plus info.pd, where pd carries two strings, rlink and num; num is typed
 * String, so it needs parsing before any numeric use.
 */
package com.ralnerio.meiriyiwen.model;

public class Manhuaimgcode {

    public Integer code;
    public InfoDTO info;

    public static class InfoDTO {
        public PdDTO pd;

        public static class PdDTO {
            public String rlink;
            public String num;
        }
    }
}
