/*
 * Sets up process-wide state when the app starts: attachBaseContext stores the application in a
 * static field, then onCreate initialises the dialog library, installs the default refresh header
 * and footer, and starts the ad SDK. The int state, written by setState and read by isIdle, is the
 * only mutable instance state, and 0 means idle.
 */
package com.ralnerio.meiriyiwen;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.kongzue.dialogx.DialogX;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyApplication extends Application {
    /**
     * Set in attachBaseContext, which runs before onCreate, so getAppContext returns this
     * application from onCreate on and null before attachment.
     */
    public static Context appContext;
    public int state = 0;
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appContext=this;
    }
    /**
     * Returns true only for state 0; after setState(1), for example, it returns false until
     * setState(0).
     */
    public Boolean isIdle() {
        if(state==0){
            return  true;
        }
        return false;
    }
    public final void initAdSdk() {
        // Both callbacks are empty, so neither success nor failure of initialisation is acted on.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .useTextureView(false)
                        .appName("mrwz")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .directDownloadNetworkType(4, 6)
                        .supportMultiProcess(false) //是否支持多进程
                        .build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        // 穿山甲sdk初始化成功
                    }
                    @Override
                    public void fail(int i, String s) {
                        //穿山甲sdk初始化失败
                    }
                }
        );
    }

    public void setState(int i) {
        state=i;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DialogX.init(this);
        // 默认的header和footer：没有它们时finishRefresh/finishLoadMore不会结束刷新/加载状态
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        initAdSdk();
    }

}
