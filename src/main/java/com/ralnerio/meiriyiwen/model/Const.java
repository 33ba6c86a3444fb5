/*
 * Gathers fixed strings in one place: key-like names such as usercode and noads, web addresses for
 * an API and several pages, a store link, short numeric strings, and ids grouped under the csj, ir
 * and ylh prefixes. Every String field is a compile-time constant, so classes that read one get
 * its value inlined when they compile. The class has no instance members, and its Companion holds
 * no state.
 */
package com.ralnerio.meiriyiwen.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Const {
    public static final String usercode = "usercode";
    public static final String emailcode = "emailcode";
    public static final String danmuswitchcode = "danmuswitch";
    public static final String noticesp = "noticespp";
    public static final String sp_context = "videospp";
    public static final String timesp = "kboxtime";
    public static final String url = "https://api.videoapi.example/";
    public static final String playstoreurl = "https://play.google.com/store/apps/details?id=com.example.videoapp";
    /**
     * A number kept as text, so any numeric comparison has to parse it first; qudaomingcheng is
     * held the same way.
     */
    public static final String version_url = "15";
    public static final String yssuurl = "http://www.appsite.example/pri.html";
    public static final String askhtml = "http://www.appsite.example/ask.html";
    public static final String contectus = "http://www.appsite.example/lxwm.html";
    public static final String ycnoadsnum = "ycnoadsnum";
    public static final String noads = "noads";
    public static final String qudaomingcheng = "2";
    public static final String csj_appid = "YOUR_CSJ_APP_ID";
    public static final String csj_bannerid = "YOUR_CSJ_BANNER_ID";
    public static final String csj_cy001 = "YOUR_CSJ_CY001_ID";
    public static final String csj_jl001 = "YOUR_CSJ_JL001_ID";
    public static final String csj_kaipid = "YOUR_CSJ_KAIP_ID";
    public static final String csj_jlexit001 = "YOUR_CSJ_JLEXIT001_ID";
    public static final String ir_appkey = "YOUR_IR_APP_KEY";
    public static final String ir_bannerid = "YOUR_IR_BANNER_ID";
    public static final String ir_insrtid = "YOUR_IR_INSRT_ID";
    public static final String ir_rewardid = "YOUR_IR_REWARD_ID";
    public static final String ylh_jlvideo_01 = "YOUR_YLH_JLVIDEO_01_ID";
    public static final String ylh_kaiping = "YOUR_YLH_KAIPING_ID";
    /**
     * The single Companion instance is built with a null marker, and that constructor ignores the
     * marker and only chains to the private no-arg one.
     */
    public static final Companion Companion = new Companion(null);
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
