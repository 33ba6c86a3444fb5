/*
 * Lists one item's comments page by page, lets a signed-in user post a reply through a dialog, and
 * sends a like. onViewCreated loads page 0 through loadComments, which on code 200 hands the list
 * to setComments. Each load-more raises pageIndex and calls loadComments again; setComments builds
 * the adapter on page 0 and appends to the same list after that. The comment, reply and like
 * requests all send "18", the token in YuanchengDataAll and tiezi's v_id. ReplyDialog reaches back
 * into the fragment for tiezi and the host activity.
 */
package com.ralnerio.meiriyiwen.fragments.manhua

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.kongzue.dialogx.interfaces.OnBindView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.adapters.PlunsAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentManhuaPlBinding
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.PlunModel
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.PopTip

/**
 * Shows and posts comments for one item, with a like button. The host passes the item whose v_id
 * all requests use. The item is also kept in the arguments, so a fragment that the system recreates
 * through the no-argument path reads it back there, and takes its activity as the host.
 */
class ManhuaPlFragment(manHuaActivity: Activity? = null, tiezi: VinfoBean? = null): Fragment() {
    /**
     * The constructor argument wins. Otherwise requireActivity is used, so a first read before the
     * fragment is attached throws.
     */
    val manHuaActivity: Activity by lazy { manHuaActivity ?: requireActivity() }
    /**
     * requireArguments throws if no bundle was set, and the cast fails if the "tiezi" key is
     * missing.
     */
    val tiezi: VinfoBean by lazy { tiezi ?: requireArguments().getSerializable("tiezi") as VinfoBean }

    init {
        // When no tiezi is passed, the arguments stay unset. The fragment then relies on a bundle
        // supplied from outside, or reading tiezi throws.
        if (tiezi != null) arguments = bundleOf("tiezi" to tiezi)
    }

    /**
     * This is the page number sent to getComments. Page 0 makes setComments rebuild the adapter.
     * It only grows and is never reset here.
     */
    var pageIndex = 0
    private lateinit var adapter: PlunsAdapter
    /**
     * The adapter is built on this same list, so pages appended to it later show up after
     * notifyDataSetChanged.
     */
    private lateinit var comments: ArrayList<TieziModel.InfoDTO.PlunDTO>

    private var _binding: FragmentManhuaPlBinding? = null

    /**
     * This throws before onCreateView has set _binding.
     */
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentManhuaPlBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each load-more raises pageIndex before loading, so the page 0 load below is followed by
        // pages 1, 2 and so on. The animation closes after 1500 ms whether or not the response has
        // arrived.
        binding.commentRefreshLayout.setOnLoadMoreListener { refreshLayout ->
            pageIndex++
            loadComments()
            // 完成刷新
            binding.commentRefreshLayout.finishLoadMore(1500) // 1.5 秒后关闭刷新动画
        }

        loadComments()

        binding.commentText.setOnClickListener{
            val userCode = PrefsUtil.getString(
                "usercode",
                "",
                context
            )

            val nickname = PrefsUtil.getString(
                "nicknamecode",
                "",
                context
            )

            val nickpic = PrefsUtil.getString(
                "nickpiccode",
                "",
                context
            )

            // A reply needs both usercode and nicknamecode in prefs, and a missing one opens
            // LoginActivity. nickpic may be empty and is passed on as is.
            if(userCode.isNotEmpty()){
                if(nickname.isNotEmpty()){
                    val dialog = CustomDialog.show(
                        ReplyDialog(
                            userCode,
                            nickpic,
                            nickname,
                            this,
                            R.layout.layout_custom_reply
                        )
                    )
                    dialog.setCancelable(false)
                }else{
                    startActivity(Intent(context, LoginActivity::class.java))
                }
            }else{
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }

        // The like handler parses this text back as an Int and adds one, so it has to stay a plain
        // integer string.
        binding.countText.text = tiezi.info.ifX.v_douban.toInt().toString()

        // The icon, count and colour change at once, without waiting for the request. The like is
        // sent with isTiezi "0".
        binding.likeIcon.setOnClickListener {
            binding.likeIcon.setImageDrawable(
                manHuaActivity.getDrawable(R.drawable.ic_zaned))
            sendLike(PrefsUtil.getString(
                "usercode",
                "",
                context
            ), tiezi.info.ifX.v_id, "0")
            // For example, "12" becomes "13".
            binding.countText.text = (binding.countText.text.toString().toInt() + 1).toString()
            binding.countText.setTextColor(Color.parseColor("#FFBB86FC"))
        }


    }

    /**
     * The user fields are read when commentText is tapped and stay fixed for the life of this
     * dialog. The fragment reference supplies tiezi and the activity used for toasts and the
     * keyboard.
     */
    private class ReplyDialog(val userCode: String, val nickpic: String, val nickname: String, val fragment: ManhuaPlFragment, layoutId: Int): OnBindView<CustomDialog>(layoutId) {
        override fun onBind(dialog: CustomDialog, v: View) {
            val replyButton = v.findViewById<TextView>(R.id.btn_reply_commit)
            val replyEdit = v.findViewById<EditText>(R.id.edit_reply_commit)
            replyButton.setOnClickListener {
                // The dialog closes before the text is checked, since it cannot be cancelled
                // otherwise. The review notice waits for the server to take the comment.
                dialog.dismiss()
                if(replyEdit.text.toString().isNotEmpty()){
                    val apiService =
                        RetrofitClient.getRetrofit().create(ApiService::class.java)
                    // After the fixed code and token, the arguments are user code, avatar,
                    // nickname, reply text, item v_id and two fixed "0" values, in that order.
                    apiService.postComment("18", YuanchengDataAll.token, userCode, nickpic, nickname, replyEdit.text.toString(), fragment.tiezi.info.ifX.v_id.toString(), "0", "0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ReplyObserver(fragment.manHuaActivity))
                }else{
                    Toast.makeText(fragment.manHuaActivity, "请输入有效内容", Toast.LENGTH_SHORT).show()
                }
            }

            replyEdit.postDelayed({ AdHelper.showSoftInput(replyEdit, fragment.manHuaActivity)}, 300)
        }

        /**
         * Code 200 shows the review notice. Other codes and errors say the comment was not sent.
         */
        private class ReplyObserver(val activity: Activity): Observer<Netcode> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Netcode) {
                if (t.code == 200) PopTip.show("已发表评论，审核后展示")
                else Toast.makeText(activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
            }

            override fun onError(e: Throwable) {
                Toast.makeText(activity, R.string.feedback_fail, Toast.LENGTH_SHORT).show()
            }

            override fun onComplete() {

            }
        }

    }

    /**
     * Results and errors are discarded, so the count raised in the click handler stays as it is
     * whatever the server answers.
     */
    private class LikeObserver(): Observer<Netcode> {
        override fun onSubscribe(d: Disposable) {
        }

        override fun onNext(t: Netcode) {
            t.code
        }

        override fun onError(e: Throwable) {

        }

        override fun onComplete() {

        }
    }

    /**
     * The page-0 branch replaces the list and the adapter, and later pages append. A list that is
     * not an ArrayList makes the cast throw; the catch swallows it and nothing is shown.
     */
    fun setComments(comments: List<TieziModel.InfoDTO.PlunDTO>, tieziId: String) {
        try {
            if (binding.commentList != null) {
                if (pageIndex == 0) {
                    binding.commentList.layoutManager = LinearLayoutManager(activity);
                    // 添加评论列表的 Adapter
                    this.comments = comments as ArrayList<TieziModel.InfoDTO.PlunDTO>
                    adapter = PlunsAdapter(manHuaActivity, this.comments, tieziId, "0")
                    binding.commentList.adapter = adapter
                    binding.commentList.setItemViewCacheSize(20)
                    binding.commentList.setHasFixedSize(true)
                } else {
                    // Appending needs a non-empty current list, a built adapter and a non-empty
                    // new page. If page 0 came back empty, no later page is ever added, and an
                    // empty later page changes nothing.
                    if (this.comments.isNotEmpty() && ::adapter.isInitialized && comments.isNotEmpty()) {
                        this.comments.addAll(comments)
                        // The whole list is rebound, not only the new rows.
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }catch (_:Exception){

        }

    }

    private fun loadComments() {
        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        // The fourth argument is a fixed "0". The current pageIndex picks the page.
        apiService.getComments("18", YuanchengDataAll.token, tiezi.info.ifX.v_id.toString(), "0", pageIndex.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PlunModel> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: PlunModel) {
                    val code = t.code
                    // Only code 200 updates the list. A null code, other codes and errors leave it
                    // unchanged with no message.
                    if (code != null) {
                        when(code){
                            200 -> {
                                setComments(t.info.plun, tiezi.info.ifX.v_id.toString())
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

            })
    }

    /**
     * ucode!! throws on null, while an empty string is still sent. The fifth argument is a fixed
     * "1".
     */
    private fun sendLike(ucode: String?, vid: Int, isTiezi: String) {
        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        apiService.like("18", YuanchengDataAll.token, vid.toString(), isTiezi, "1", ucode!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LikeObserver())
    }

}
