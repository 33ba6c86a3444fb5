/*
 * Holds settings as static fields, so every class reading them shares one copy that lasts until
 * the process ends. Each field shares its name with a public field of YcBean, which has all of
 * them plus code. A few fields start with built-in values, and the rest stay null until a setter
 * or a direct assignment fills them. Static getter and setter pairs exist for token, v, title,
 * links, des, doa, tpa, uua, uub, newusernoadnums and the exit and forceupdate fields. qqcode,
 * sharecontent, region, secretId, secretKey, bucket and domincos are reached only as public
 * fields.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;

public class YuanchengDataAll implements Serializable {

    public static String token="YOUR_API_TOKEN";
    /**
     * Starts null, so unboxing v to an int before setV is called throws NullPointerException;
     * newusernoadnums avoids that by starting at 7.
     */
    public static Integer v ;
    public static String title ;
    public static String links ="https://downloads.example/app/update.apk";
    /**
     * exitad, exitcustom and forceupdate all start as the same string, which stays in effect until
     * something replaces it.
     */
    public static String exitad = "guan";
    public static String exitcustom = "guan";
    public static String exitcustomlink ;
    public static String exitcustomtitle ;
    public static String exitcustomdes ;
    public static String forceupdate ="guan";
    public static String des ;
    public static String doa ;
    public static String tpa ;
    public static String uua ;
    public static String uub ;
    public static Integer newusernoadnums =7;
    public static String qqcode ;
    public static String sharecontent ;
    public static String region ;
    public static String secretId ;
    public static String secretKey ;
    public static String bucket ;
    /**
     * The comic image hosts ("a###b"), or "nobody" while there is no other line.
     */
    public static String domincos = "nobody";

    /**
     * No field is volatile and no accessor is synchronized, so a value set on one thread is
     * guaranteed visible on another only through some other happens-before link.
     */
    public static String getDes() {
        return des;
    }

    public static String getDoa() {
        return doa;
    }

    public static String getExitad() {
        return exitad;
    }

    public static String getExitcustom() {
        return exitcustom;
    }

    public static String getExitcustomdes() {
        return exitcustomdes;
    }

    public static String getExitcustomlink() {
        return exitcustomlink;
    }

    public static String getExitcustomtitle() {
        return exitcustomtitle;
    }

    public static String getForceupdate() {
        return forceupdate;
    }

    public static String getLinks() {
        return links;
    }

    public static Integer getNewusernoadnums() {
        return newusernoadnums;
    }

    public static String getTitle() {
        return title;
    }

    public static String getToken() {
        return token;
    }

    public static String getTpa() {
        return tpa;
    }

    public static String getUua() {
        return uua;
    }

    public static String getUub() {
        return uub;
    }

    public static Integer getV() {
        return v;
    }

    public static void setDes(String des) {
        YuanchengDataAll.des = des;
    }

    public static void setDoa(String doa) {
        YuanchengDataAll.doa = doa;
    }

    public static void setExitad(String exitad) {
        YuanchengDataAll.exitad = exitad;
    }

    public static void setExitcustom(String exitcustom) {
        YuanchengDataAll.exitcustom = exitcustom;
    }

    public static void setExitcustomdes(String exitcustomdes) {
        YuanchengDataAll.exitcustomdes = exitcustomdes;
    }

    public static void setExitcustomlink(String exitcustomlink) {
        YuanchengDataAll.exitcustomlink = exitcustomlink;
    }

    public static void setExitcustomtitle(String exitcustomtitle) {
        YuanchengDataAll.exitcustomtitle = exitcustomtitle;
    }

    public static void setForceupdate(String forceupdate) {
        YuanchengDataAll.forceupdate = forceupdate;
    }

    public static void setLinks(String links) {
        YuanchengDataAll.links = links;
    }

    /**
     * Accepts null; after that, getNewusernoadnums returns null and the default 7 is gone for the
     * rest of the process.
     */
    public static void setNewusernoadnums(Integer newusernoadnums) {
        YuanchengDataAll.newusernoadnums = newusernoadnums;
    }

    public static void setTitle(String title) {
        YuanchengDataAll.title = title;
    }

    public static void setToken(String token) {
        YuanchengDataAll.token = token;
    }

    public static void setTpa(String tpa) {
        YuanchengDataAll.tpa = tpa;
    }

    public static void setUua(String uua) {
        YuanchengDataAll.uua = uua;
    }

    public static void setUub(String uub) {
        YuanchengDataAll.uub = uub;
    }

    public static void setV(Integer v) {
        YuanchengDataAll.v = v;
    }
}
