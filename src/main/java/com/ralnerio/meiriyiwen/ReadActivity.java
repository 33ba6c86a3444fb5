/*
 * Shows one entry fetched by id. onCreate reads the id from the launching intent, wires the back
 * button and pull-to-refresh, and calls loadWen. loadWen runs the request off the main thread and
 * delivers the result on it. A 200 response goes to bindWenBody, which fills the title, author,
 * HTML body and header image. A failure shows a retry view that calls loadWen again. The refresh
 * spinner is switched on before each request and off on completion or error, and view lookups go
 * through findCachedViewById, which remembers each view after its first lookup.
 */
package com.ralnerio.meiriyiwen;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.ralnerio.meiriyiwen.modele.WenBodyBean;
import com.qmuiteam.qmui.widget.QMUIEmptyView;

import network.RetrofitClient;
import network.ApiService;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class ReadActivity extends AppCompatActivity {
    /**
     * Caches views by id. It is filled lazily by findCachedViewById.
     */
    public HashMap viewCache;

    /**
     * Id to fetch: it is 4 until onCreate overwrites it from the intent, and it is read again on
     * each pull-to-refresh so that a refresh fetches the same id.
     */
    public int wenId = 4;

    public final int getWenId() {
        return wenId;
    }

    /**
     * Only the first entry of info.wen is shown. Any exception, such as from an empty list or a
     * null field, is swallowed and leaves the remaining views as they were; the empty view has
     * already been hidden by then.
     */
    public final void bindWenBody(final WenBodyBean wenBodyBean) {
        try {
            ((QMUIEmptyView) findCachedViewById(R.id.qemptywen)).hide();
            TextView titleView = (TextView) findCachedViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "tv_title");
            titleView.setText(wenBodyBean.info.wen.get(0).title);
            TextView authorView = (TextView) findCachedViewById(R.id.tv_author);
            Intrinsics.checkNotNullExpressionValue(authorView, "tv_author");
            authorView.setText(wenBodyBean.info.wen.get(0).author);
            TextView bodyView = (TextView) findCachedViewById(R.id.tv_body);
            Intrinsics.checkNotNullExpressionValue(bodyView, "tv_body");
            // This two-argument overload needs API 24 or later.
            bodyView.setText(Html.fromHtml(wenBodyBean.info.wen.get(0).body, Html.FROM_HTML_MODE_LEGACY));
            Glide.with(this).load(wenBodyBean.info.wen.get(0).pic
            ).into((ImageView) findCachedViewById(R.id.iv_toppic));
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCreate( Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_read);
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        ((ImageView) findCachedViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        // A missing extra falls back to 4, the same default as the field.
        wenId = getIntent().getIntExtra("wenid", 4);
        ((SwipeRefreshLayout) findCachedViewById(R.id.swrefreshwen)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                loadWen(getWenId());
            }
        });
        loadWen(wenId);
    }

    public final void loadWen(final int id) {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.swrefreshwen);
        Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swrefreshwen");
        swipeRefreshLayout.setRefreshing(true);
        // The request is subscribed on the IO scheduler and observed on the main thread, so every
        // callback below may touch views; onSubscribe only checks the Disposable for null and does
        // not keep it.
        RetrofitClient.INSTANCE.getRetrofit().create(ApiService.class).fetchWen(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WenBodyBean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                Intrinsics.checkNotNullParameter(disposable, "d");
            }

            @Override
            public void onNext(WenBodyBean t) {
                Intrinsics.checkNotNullParameter(t, "t");
                Integer code = t.code;
                // A null or non-200 code binds nothing; onComplete still stops the spinner, and
                // any earlier content or error view stays on screen.
                if (code != null && code.intValue() == 200) {
                    bindWenBody(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "e");
                try {
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.swrefreshwen);
                    Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swrefreshwen");
                    swipeRefreshLayout.setRefreshing(false);
                    ((QMUIEmptyView) findCachedViewById(R.id.qemptywen)).show(false, "", "加载失败", "点击重试", new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {

                            loadWen(id);
                        }
                    });
                } catch (Exception e2) {
                }
            }

            public void onComplete() {
                // Guarded against a missing view here, while onError relies on its try block
                // instead.
                if (findCachedViewById(R.id.swrefreshwen) != null) {
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findCachedViewById(R.id.swrefreshwen);
                    Intrinsics.checkNotNullExpressionValue(swipeRefreshLayout, "swrefreshwen");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Returns the cached view for the id, otherwise looks it up and stores it. A lookup that finds
     * nothing stores null, and because get then returns null, the next call searches again.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view != null) {
            return view;
        }
        View found = findViewById(i);
        this.viewCache.put(i, found);
        return found;
    }
}
