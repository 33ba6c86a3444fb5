/*
 * Keeps one process-wide static flag that starts true and that any caller can read or change.
 */
package com.ralnerio.meiriyiwen.model;

public class DataAll {
    private static boolean danmuswitch=true;

    public static boolean isDanmuswitch() {
        return danmuswitch;
    }

    public static void setDanmuswitch(boolean danmuswitch) {
        DataAll.danmuswitch = danmuswitch;
    }
}
