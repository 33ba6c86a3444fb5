/*
 * Holds one decoded settings response as public fields without accessors. code, v and
 * newusernoadnums are Integer, so an absent value stays null rather than 0.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;

public class YcBean implements Serializable {

    /**
     * Only this class, not YuanchengDataAll, has a code field.
     */
    public Integer code;
    public String token;
    public Integer v;
    public String title;
    public  String des;
    public  String links;
    public  String exitad;
    public  String exitcustom;
    public  String exitcustomlink;
    public  String exitcustomtitle;
    public  String exitcustomdes;
    public  String forceupdate;
    public  String doa;
    public  String tpa;
    public  String uua;
    public  String uub;
    public Integer newusernoadnums;
    public String qqcode;
    public String sharecontent;
    public String region;
    public String secretId;
    public String secretKey;
    public String bucket;
    public String domincos;

}
