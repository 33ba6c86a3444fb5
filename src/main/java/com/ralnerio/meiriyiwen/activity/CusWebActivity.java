/*
 * Shows the URL from the "weburl" extra in a full-screen WebView with an exit button, and closes
 * itself when the page loads either of two fixed portal addresses. The WebViewClient and settings
 * are applied before loadUrl, so the first page already uses them. Every view lookup goes through
 * findCachedViewById.
 */
package com.ralnerio.meiriyiwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralnerio.meiriyiwen.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class CusWebActivity extends AppCompatActivity {
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_cus_web);
      Intent intent = this.getIntent();
      String weburl = intent.getStringExtra("weburl");
      RelativeLayout exitButton = (RelativeLayout)this.findCachedViewById(R.id.rl_exit);
      exitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            CusWebActivity.this.finish();
         }
      });
      WebView webView = (WebView)this.findCachedViewById(R.id.webcus);
      webView.setWebViewClient(new WebViewClient() {
         @Override
         public void onLoadResource(WebView view, String url) {
            // leaving to the portal home or login page closes this screen
            if (Intrinsics.areEqual(url, "http://portal.example/") || Intrinsics.areEqual(url, "https://portal.example/login.php")) {
               CusWebActivity.this.finish();
            }

         }

         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is hidden on the first finished page and never shown again for later
            // navigations.
            ProgressBar progressBar = (ProgressBar)CusWebActivity.this.findCachedViewById(R.id.pb_load);
            progressBar.setVisibility(View.GONE);
         }
      });
      WebView settingsView = (WebView)this.findCachedViewById(R.id.webcus);
      WebSettings settings = settingsView.getSettings();
      // Every load goes to the network.
      settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
      settingsView.getSettings().setJavaScriptEnabled(true);
      // Throws NullPointerException if the activity was started without a "weburl" extra, and
      // nothing here catches it.
      Intrinsics.checkNotNull(weburl);
      ((WebView)this.findCachedViewById(R.id.webcus)).loadUrl(weburl);
   }

   /**
    * Looks each id up once with findViewById and keeps the result in a lazily created map keyed by
    * the boxed id. A null result is stored too, but get then returns null, so the lookup simply
    * repeats next time. Cached views stay valid because setContentView runs only once, in
    * onCreate.
    */
   public View findCachedViewById(int viewId) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this.viewCache.put(viewId, view);
      }

      return view;
   }
}
