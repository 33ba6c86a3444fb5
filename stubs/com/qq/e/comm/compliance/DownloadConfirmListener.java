// Stand-in for the Tencent GDT (com.qq.e) ad SDK: the app's own confirmation before an ad starts
// an app download. The test ads start no download, so nothing calls it.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
