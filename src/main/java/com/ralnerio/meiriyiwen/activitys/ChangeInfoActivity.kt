/*
 * Edits the user's profile. onCreate asks for storage permission, fills the nickname and avatar
 * from PrefsUtil, and wires the avatar to a single-image Matisse picker whose result returns in
 * onActivityResult. Submitting sends the nickname, description and avatar through
 * ApiService.changeInfo. On code 200, SaveInfoObserver writes the new nickname and avatar to
 * PrefsUtil and closes the screen. avatarUrl holds the saved picture until submit replaces it with
 * the picked file's path, and the observer reads it back through getAvatarUrl.
 */
package com.ralnerio.meiriyiwen.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ralnerio.meiriyiwen.databinding.ActivityChangeInfoBinding
import com.ralnerio.meiriyiwen.model.ChangInfoModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

import utils.AdHelper
import app.util.PrefsUtil

import com.zhihu.matisse.MimeType
import com.zhihu.matisse.Matisse

import com.zhihu.matisse.engine.impl.GlideEngine

class ChangeInfoActivity : AppCompatActivity() {
    lateinit var binding: ActivityChangeInfoBinding
    /**
     * Shared by the Matisse request and the check in onActivityResult.
     */
    val requestCode = 10086
    var avatarUri: Uri? = null
    /**
     * Starts as the saved nickpiccode value and is overwritten only on submit, when an image was
     * picked.
     */
    private var avatarUrl = ""
    /**
     * Both outcome callbacks only show a toast; the screen works the same whether or not access is
     * granted.
     */
    private fun requestStoragePermission() {
        XXPermissions.with(this).constantRequest().permission(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).request(object :
            OnPermission {
            override fun hasPermission(granted: MutableList<String>, isAll: Boolean) {
                // 授予了部分权限或全部权限
                if (!isAll) {
                    Toast.makeText(this@ChangeInfoActivity, "请授予存储权限以便上传图片和视频", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun noPermission(denied: MutableList<String>, quick: Boolean) {
                // 权限被拒绝

                Toast.makeText(this@ChangeInfoActivity, "请授予存储权限以便上传图片和视频", Toast.LENGTH_SHORT)
                    .show()
            }

        })
    }

    fun getAvatarUrl(): String {
        return avatarUrl
    }

    /**
     * Only the first picked Uri is kept, since the picker allows one, and it is shown as a
     * preview; avatarUrl is left for submit to update.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (Matisse.obtainResult(data).size > 0) {
                avatarUri = Matisse.obtainResult(data)[0]
                Glide.with(this@ChangeInfoActivity).load(avatarUri).into(binding.ivTouxiang)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangeInfoBinding.inflate(
            layoutInflater
        )
        setContentView(binding.getRoot())
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }
        requestStoragePermission()

        binding.rlExit.setOnClickListener(
            View.OnClickListener { finish() })
        binding.ivTouxiang.setOnClickListener(
            View.OnClickListener {
                Matisse.from(this@ChangeInfoActivity).choose(MimeType.ofImage()).countable(true).maxSelectable(1).showSingleMediaType(true)
                    .gridExpectedSize(380).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f)
                    .imageEngine(
                        GlideEngine()
                    ).showPreview(false).forResult(requestCode)
            })
        // Missing keys read as empty strings, and these values go into the request unchanged.
        val usercode = PrefsUtil.getString("usercode", "", this)
        val emailcode = PrefsUtil.getString("emailcode", "", this)
        val savedNickname = PrefsUtil.getString("nicknamecode", "", this)
        val nickpic = PrefsUtil.getString("nickpiccode", "", this)
        avatarUrl = nickpic
        binding.etNickname.setText(savedNickname)

        Glide.with(this@ChangeInfoActivity).load(nickpic).into(binding.ivTouxiang)

        // An empty nickname stops with a toast; the description may be empty. With a picked image,
        // the server receives its local path from AdHelper.getPathFromUri; otherwise it receives
        // the saved picture value.
        binding.tvTijiao.setOnClickListener(
            View.OnClickListener {
                val nickname = binding.etNickname.getText().toString()
                val des = binding.etDes.getText().toString()
                if (nickname.length > 0
                ) {
                    if (avatarUri != null
                    ) {
                        avatarUrl = AdHelper.getPathFromUri(this@ChangeInfoActivity, avatarUri!!).toString()
                    }
                    val apiManager = RetrofitClient.getInstance().create(ApiService::class.java)
                    apiManager.changeInfo(
                        "18",
                        YuanchengDataAll.token,
                        emailcode,
                        usercode,
                        nickname,
                        avatarUrl,
                        "",
                        des
                    ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveInfoObserver(nickname, this@ChangeInfoActivity))
                } else {
                    Toast.makeText(this@ChangeInfoActivity, "写点东西咩~", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * A null or non-200 code shows a failure toast and keeps the screen open. On 200, the nickname
     * and the avatarUrl that was sent are saved so the next open shows them, then the activity
     * finishes. onError ignores failures, so the screen stays as it is.
     */
    private inner class SaveInfoObserver(
        val nickname: String,
        val activity: ChangeInfoActivity
    ) : Observer<ChangInfoModel> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: ChangInfoModel) {
            if (t.code == null || t.code != 200) {
                Toast.makeText(activity, "修改信息失败，稍后再试", Toast.LENGTH_SHORT).show()
            } else {
                PrefsUtil.putString(
                    "nicknamecode", nickname, activity
                )
                PrefsUtil.putString(
                    "nickpiccode",
                    activity.getAvatarUrl(), activity
                )
                Toast.makeText(activity, "修改信息成功，审核后发布", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
        }

        override fun onError(e: Throwable) {}
        override fun onComplete() {}
    }
}
