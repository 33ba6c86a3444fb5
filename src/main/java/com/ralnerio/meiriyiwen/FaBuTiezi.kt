/*
 * Lets the user compose a post with a title, text, optional drive link and coin value, attach
 * images or one video, and submit it to the server. Four checkboxes act as a single-choice group:
 * each listener unchecks the others through resetTypeSelection and sets postType, and the fourth
 * also reveals the link and coin rows. Files picked with Matisse come back through
 * onActivityResult and are appended to selectedUris, which removePhoto can shrink and which the
 * grid adapter displays. On submit the picked files are resolved to paths, joined and sent with
 * the stored user details, and the reply code decides the toast and whether the screen closes.
 */
package com.ralnerio.meiriyiwen

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.zhihu.matisse.engine.impl.GlideEngine

import com.gyf.immersionbar.ImmersionBar
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.ralnerio.meiriyiwen.adapters.FabuPicsAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityFaBuTieziBinding
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.ralnerio.meiriyiwen.tool.ItemDecoration

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import network.ApiService
import network.RetrofitClient

import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import utils.AdHelper
import app.util.PrefsUtil

class FaBuTiezi : AppCompatActivity() {

    private lateinit var binding: ActivityFaBuTieziBinding
    /**
     * Request code handed to Matisse and matched again in onActivityResult, so only this picker's
     * result is consumed.
     */
    private val requestCode = 10086
    /**
     * Post category sent to the server; it starts at the value the first checkbox assigns, and
     * each checkbox listener overwrites it when that box becomes checked.
     */
    private var postType: Int = 17
    /**
     * Picked media in pick order; it is null only until onCreate creates the list, so any use
     * before that would fail on the !! accesses.
     */
    private var selectedUris: ArrayList<Uri>? = null
    private var picsAdapter: FabuPicsAdapter? = null

    /**
     * Removes the entry at position and redraws the grid; an index outside the list throws inside
     * the try, so the list and grid are left as they were.
     */
    fun removePhoto(position: Int) {
        try {
            selectedUris!!.removeAt(position)
            if (picsAdapter != null) {
                picsAdapter!!.notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFaBuTieziBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            statusBarDarkFont(true)
            init()
        }

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so only those versions draw the
        // layout under the status bar with dark icons; older versions keep the ImmersionBar setup
        // alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Storage access is asked for on every open; the outcome only decides whether a toast
        // appears, and nothing here blocks the picker.
        requestStoragePermission()

        binding.ivBack.setOnClickListener { finish() }

        // The type checked at tap time chooses the picker mode: with cb3 checked it allows one
        // video, otherwise up to 999 images, and either result arrives in onActivityResult under
        // requestCode.
        binding.ivUpbt.setOnClickListener {
            if (binding.cb3.isChecked) {
                Matisse.from(this@FaBuTiezi)
                    .choose(MimeType.ofVideo())
                    .countable(true)
                    .maxSelectable(1)
                    .showSingleMediaType(true)
                    .gridExpectedSize(380)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .showPreview(false)
                    .forResult(requestCode)
            } else {
                Matisse.from(this@FaBuTiezi)
                    .choose(MimeType.ofImage())
                    .countable(true)
                    .maxSelectable(999)
                    .showSingleMediaType(true)
                    .gridExpectedSize(380)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .showPreview(false)
                    .forResult(requestCode)
            }
        }

        // Only the checked transition acts; when resetTypeSelection unchecks the other boxes their
        // listeners receive false and do nothing, so the calls do not bounce back and forth.
        binding.cb1.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetTypeSelection(1)
                postType = 17
            }
        }
        binding.cb2.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetTypeSelection(2)
                postType = 18
            }
        }
        binding.cb3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetTypeSelection(3)
                postType = 19
            }
        }
        binding.cb4.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                resetTypeSelection(4)
                postType = 22
            }
        }

        binding.rcyPics.layoutManager = GridLayoutManager(this, 3)
        binding.rcyPics.addItemDecoration(ItemDecoration(25, 3, false))
        binding.rcyPics.setItemViewCacheSize(20)
        // This is the list later changed by removePhoto and onActivityResult, each of which calls
        // notifyDataSetChanged afterwards.
        selectedUris = ArrayList()
        picsAdapter = FabuPicsAdapter(this, selectedUris as List<Uri>)
        binding.rcyPics.adapter = picsAdapter

        binding.tvFabutiezi.setOnClickListener {
            val title = binding.etTitle.text.toString()
            val content = binding.etRlink.text.toString()
            val panlink = binding.etPanlink.text.toString()
            var coin = binding.etCoin.text.toString()
            if (coin.isEmpty()) {
                coin = "0"
            }

            // At least a title, some text or one picked file is required.
            if (title.isNotEmpty() || content.isNotEmpty() || selectedUris!!.isNotEmpty()) {
                // The link is required only for the cb4 category, the one whose selection shows
                // the link row.
                if (binding.cb4.isChecked && panlink.isEmpty()) {
                    Toast.makeText(this, "选择网盘板块，需要填写网盘链接", Toast.LENGTH_SHORT).show()
                } else {
                    // Uploaded file paths are joined with the "$#" separator
                    var resPath = ""
                    // Each Uri is resolved to a file path and appended; two picks give
                    // "pathA$#pathB", and with no picks resPath stays empty.
                    if (selectedUris!!.isNotEmpty()) {
                        for (uri in selectedUris!!) {
                            if (resPath.isEmpty()) {
                                resPath = AdHelper.getPathFromUri(this, uri)!!
                            } else {
                                resPath = resPath + "$#" + AdHelper.getPathFromUri(this, uri)!!
                            }
                        }
                    }

                    var img = ""
                    var video = ""
                    // The joined paths go into exactly one of img or video depending on whether
                    // cb3 is checked at submit time, and the other is sent empty; files picked
                    // earlier under another type are still in the list and are sent along.
                    if (binding.cb3.isChecked) {
                        video = resPath
                    } else {
                        img = resPath
                    }
                    // Stored user details, each read with an empty string as the default.
                    val usercode = PrefsUtil.getString("usercode", "", this)
                    val nicknamecode = PrefsUtil.getString("nicknamecode", "", this)
                    val nickpic = PrefsUtil.getString("nickpiccode", "", this)
                    // The call runs on an IO thread and its reply is handled on the main thread so
                    // the toasts and finish() can touch the UI; the arguments are positional and
                    // must stay in publishPost's parameter order.
                    RetrofitClient.retrofit().create(ApiService::class.java)
                        .publishPost(
                            "18",
                            YuanchengDataAll.token,
                            usercode,
                            nicknamecode,
                            postType.toString(),
                            "图集", content,
                            title,
                            img,
                            video,
                            panlink,
                            coin,
                            nickpic
                        )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Netcode> {
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(t: Netcode) {
                                // Only 200 closes the screen; 201 and every other code keep it
                                // open with the typed content and picks intact so the user can
                                // retry.
                                if (t.code == 200) {
                                    Toast.makeText(this@FaBuTiezi, "投稿成功，审核后发布", Toast.LENGTH_SHORT).show()
                                    finish()
                                } else if (t.code == 201) {
                                    Toast.makeText(
                                        this@FaBuTiezi,
                                        "投稿失败，无该账号，或账号封禁中",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                } else {
                                    Toast.makeText(this@FaBuTiezi, "投稿失败，稍后再试", Toast.LENGTH_SHORT).show()
                                }
                            }

                            override fun onError(e: Throwable) {}
                            override fun onComplete() {}
                        })
                }
            } else {
                Toast.makeText(this, "请写点内容或分享一个图片/视频", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Keeps the four checkboxes mutually exclusive: the box numbered activeCheckBoxId is left as
     * is and the other three are unchecked, while the link and coin rows are shown for 4 and
     * hidden for 1 to 3. Any other number changes nothing.
     */
    fun resetTypeSelection(activeCheckBoxId: Int) {
        when (activeCheckBoxId) {
            1 -> {
                binding.cb2.isChecked = false
                binding.cb3.isChecked = false
                binding.cb4.isChecked = false
                binding.llPanlink.visibility = View.GONE
                binding.llCoin.visibility = View.GONE
            }
            2 -> {
                binding.cb1.isChecked = false
                binding.cb3.isChecked = false
                binding.cb4.isChecked = false
                binding.llPanlink.visibility = View.GONE
                binding.llCoin.visibility = View.GONE
            }
            3 -> {
                binding.cb2.isChecked = false
                binding.cb1.isChecked = false
                binding.cb4.isChecked = false
                binding.llPanlink.visibility = View.GONE
                binding.llCoin.visibility = View.GONE
            }
            4 -> {
                binding.cb2.isChecked = false
                binding.cb3.isChecked = false
                binding.cb1.isChecked = false
                binding.llPanlink.visibility = View.VISIBLE
                binding.llCoin.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requests read and write storage access with constantRequest; both callbacks only show the
     * same reminder toast.
     */
    fun requestStoragePermission() {
        XXPermissions.with(this)
            .constantRequest()
            .permission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .request(object : OnPermission {
                override fun hasPermission(
                    granted: MutableList<String>,
                    all: Boolean
                ) {
                    // all is false when just part of the requested list was granted, which also
                    // earns the reminder.
                    if (!all) {
                        Toast.makeText(this@FaBuTiezi, "请授予存储权限以便上传图片和视频", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun noPermission(
                    denied: MutableList<String>,
                    never: Boolean
                ) {
                    Toast.makeText(this@FaBuTiezi, "请授予存储权限以便上传图片和视频", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * The requestCode parameter shadows the field, hence the comparison with this.requestCode. New
     * picks are appended, so repeated trips through the picker accumulate; a cancelled picker
     * returns a code other than RESULT_OK and leaves the list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            val uris = Matisse.obtainResult(data)
            selectedUris!!.addAll(uris)
            if (picsAdapter != null) {
                picsAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
