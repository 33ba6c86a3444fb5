/*
 * Queues offline downloads in the ExoPlayer download service for each episode the user selected.
 * Each item's stored URL is AES-encrypted. For sources whose name matches a fixed list, the
 * decrypted URL is first sent to a parsing API and the real link it returns is downloaded; for
 * other sources, the decrypted URL is downloaded directly. The download id is namePrefix followed
 * by the item's file name. Failures in the parsing step are reported with a toast.
 */
package app.util;

import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.ralnerio.meiriyiwen.activity.VidInfoActivity;
import com.ralnerio.meiriyiwen.exodownutils.DemoDownloadService;
import com.ralnerio.meiriyiwen.model.ToDownListBean;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;
import com.ralnerio.meiriyiwen.model.jiexicode;

import network.RetrofitClient;
import network.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public final class DownloadHelper {
    public final VidInfoActivity activity;
    public final ArrayList<ToDownListBean> selectedItems;
    public final String namePrefix;

    public DownloadHelper(VidInfoActivity vidInfoActivity, ArrayList<ToDownListBean> dselectlist, String vName) {
        this.activity = vidInfoActivity;
        this.selectedItems = dselectlist;
        this.namePrefix = vName;
    }

    public final void downloadForSite(String oname) {
        // oname is the same for every item, so the whole selection takes one branch. Matching is
        // by substring, so any name that contains one of these fragments goes through the parser.
        for (ToDownListBean item : selectedItems) {
            // 这些来源需要先通过接口解析出真实地址
            if (oname.contains("youku") ||
                    oname.contains("mgtv") ||
                    oname.contains("qiyi") ||
                    oname.contains("qq") ||
                    oname.contains("bilibili") ||
                    oname.contains("renrenmi") ||
                    oname.contains("xigua") ||
                    oname.contains("le") ||
                    oname.contains("ltnb")) {
                resolveAndDownload(item);
            } else {
                String fileName = namePrefix + item.getFilename();
                Uri uri = Uri.parse(AesUtil.decrypt(item.getUrl()));
                // The file name doubles as the request id, so two items with the same prefixed
                // name map to the same download id.
                DownloadRequest request = new DownloadRequest.Builder(fileName, uri).build();
                // The final false starts the download service as a normal service, not a
                // foreground one.
                DownloadService.sendAddDownload(activity, DemoDownloadService.class, request, false);
            }
        }
    }

    public final void resolveAndDownload(ToDownListBean item) {
        // One parse request is made per item. It runs on an IO thread and delivers its result on
        // the main thread, which the toasts and the service start in the callbacks need.
        RetrofitClient.getRetrofit().create(ApiService.class).parseUrl("15", YuanchengDataAll.token, AesUtil.decrypt(item.getUrl())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<jiexicode>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(jiexicode t) {
                Integer code = t.code;
                // Only a non-null code equal to 200 counts as success. The null check comes first
                // because comparing the Integer with 200 unboxes it.
                if (code != null && code == 200) {
                    String filename = namePrefix + item.getFilename();
                    String reallink = t.info.reallink;
                    Uri uri = Uri.parse(reallink);
                    DownloadRequest request = new DownloadRequest.Builder(filename, uri).build();
                    DownloadService.sendAddDownload(activity, DemoDownloadService.class, request, false);
                } else {
                    Toast.makeText(activity, "解析失败，请尝试在线观看，或联系我们", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(activity, "解析失败，请尝试在线观看，或联系我们", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
