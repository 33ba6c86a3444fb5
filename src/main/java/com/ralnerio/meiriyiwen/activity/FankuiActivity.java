/*
 * Feedback form for one video: it reads the video id and name from the "videoinfomm" extra,
 * prefills the name and a saved email, and on commit sends the description and email through
 * ApiService.submitFeedback. The request runs on the RxJava io scheduler and its result is handled
 * on the main thread, where the loading bar is hidden and a toast shown; code 200 also closes the
 * screen. Views are found through findCachedViewById, and all setup after the exit button sits in
 * one try block.
 */
package com.ralnerio.meiriyiwen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import network.RetrofitClient;
import network.ApiService;
import app.util.PrefsUtil;

import com.ralnerio.meiriyiwen.R;
import com.ralnerio.meiriyiwen.model.Netcode;
import com.ralnerio.meiriyiwen.model.YuanchengDataAll;

import io.reactivex.Observer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.List;

public final class FankuiActivity extends AppCompatActivity {
   public HashMap viewCache;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_fankui);
      RelativeLayout exitButton = (RelativeLayout)this.findCachedViewById(R.id.rl_exit);
      exitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View it) {
            FankuiActivity.this.finish();
         }
      });

      // Any exception during parsing or setup is swallowed here. A missing extra (checkNotNull) or
      // one without the separator (get(1) on a one-element list) skips the rest, so the form stays
      // unfilled and the commit button gets no listener, while the exit button still works.
      try {
         Intent intent = this.getIntent();
         String videoInfo = intent.getStringExtra("videoinfomm");
         Intrinsics.checkNotNull(videoInfo);
         // the extra holds the video id and the video name joined by "##$$##"
         List<String> vidinfo = StringsKt.split(videoInfo, new String[]{"##$$##"}, false, 0);
         String videoid = vidinfo.get(0);
         // With "42##$$##Title" the parts are "42" and "Title"; anything after a second separator
         // is ignored.
         String vidname = StringsKt.split(videoInfo, new String[]{"##$$##"}, false, 0).get(1);
         // Prefills the email stored under "emailcode"; the default "" leaves the field as laid
         // out.
         String savedEmail = PrefsUtil.getString("emailcode", "", this);
         if (savedEmail.length() > 0) {
            EditText emailInput = (EditText)this.findCachedViewById(R.id.videoemail);
            emailInput.setText(savedEmail);
         }

         if (vidname.length() > 0) {
            EditText nameInput = (EditText)this.findCachedViewById(R.id.videoname);
            nameInput.setText(vidname);
         }

         TextView commitButton = (TextView)this.findCachedViewById(R.id.tv_commit);
         commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               // Checks name, description and email in that order and stops at the first empty
               // one. Only emptiness is tested, so a single space counts as filled. The name must
               // be filled, but its text is not part of the request.
               EditText field = (EditText)FankuiActivity.this.findCachedViewById(R.id.videoname);
               boolean filled = field.getText().toString().length() > 0;
               boolean allFilled;
               if (!filled) {
                  allFilled = false;
               } else {
                  field = (EditText)FankuiActivity.this.findCachedViewById(R.id.videodes);
                  filled = field.getText().toString().length() > 0;
                  if (!filled) {
                     allFilled = false;
                  } else {
                     field = (EditText)FankuiActivity.this.findCachedViewById(R.id.videoemail);
                     filled = field.getText().toString().length() > 0;
                     if (!filled) {
                        allFilled = false;
                     } else {
                        allFilled = true;
                     }
                  }
               }

               if (allFilled) {
                  ProgressBar loading = (ProgressBar)FankuiActivity.this.findCachedViewById(R.id.pb_loading);
                  loading.setVisibility(View.VISIBLE);
                  // A new ApiService proxy is created on each tap from the shared Retrofit
                  // instance.
                  ApiService api = RetrofitClient.getRetrofit().create(ApiService.class);
                  String token = YuanchengDataAll.token;
                  EditText input = (EditText)FankuiActivity.this.findCachedViewById(R.id.videodes);
                  String description = input.getText().toString();
                  input = (EditText)FankuiActivity.this.findCachedViewById(R.id.videoemail);
                  // Sends the constant "15", the token, the video id, and the description and
                  // email joined by the same "##$$##" separator used in the extra, as in
                  // "description##$$##email".
                  api.submitFeedback("15", token, videoid, description + "##$$##" + input.getText().toString()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Netcode>() {
                     @Override
                     public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                     }

                     @Override
                     public void onNext(Netcode t) {
                        // Only code 200 shows the success toast and closes the screen; any other
                        // code hides the loading bar and shows the failure toast, and the form
                        // stays open.
                        if (t.getCode() == 200) {
                           Toast.makeText(FankuiActivity.this, FankuiActivity.this.getString(R.string.feedback_succ), Toast.LENGTH_SHORT).show();
                           FankuiActivity.this.finish();
                        } else {
                           ((ProgressBar)FankuiActivity.this.findCachedViewById(R.id.pb_loading)).setVisibility(View.GONE);
                           Toast.makeText(FankuiActivity.this, FankuiActivity.this.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                        }

                     }

                     @Override
                     public void onError(Throwable e) {
                        // Hides the loading bar and shows the failure toast; the inner try keeps
                        // any exception from this UI work from escaping the observer.
                        try {
                           ProgressBar progressBar = (ProgressBar)FankuiActivity.this.findCachedViewById(R.id.pb_loading);
                           progressBar.setVisibility(View.GONE);
                           Toast.makeText(FankuiActivity.this, FankuiActivity.this.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
                        } catch (Exception ignored) {
                        }

                     }

                     @Override
                     public void onComplete() {
                     }
                  });
                  return;
               } else {
                  // Shown when any of the three fields is empty; no request is sent and the
                  // loading bar stays hidden.
                  Toast.makeText(FankuiActivity.this, FankuiActivity.this.getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
               }
            }
         });
      } catch (Exception ignored) {
      }

   }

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
