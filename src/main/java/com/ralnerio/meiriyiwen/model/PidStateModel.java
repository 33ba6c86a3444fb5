/*
 * Every field is static and so shared by all instances; Java serialization skips static fields, so
 * a serialized instance carries none of these values.
 */
package com.ralnerio.meiriyiwen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PidStateModel implements Serializable {
    public static int vid,cpos;
    public static Long histime;
    public static String vnote,vsubid,vname,oname,pic;
    public static ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX> plays;
}
