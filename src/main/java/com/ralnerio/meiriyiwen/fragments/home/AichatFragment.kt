/*
 * Runs the AI chat screen: a RecyclerView that shows an in-memory list of AiChatModel entries, and
 * a reply button that opens CustomReplyDialog. onViewCreated builds the list, layout manager and
 * adapter, and only then can addMessage work. addMessage adds to that list, refreshes the adapter
 * and scrolls to the newest entry. The dialog and both reply observers report back through
 * addMessage, and the dialog reads and updates replyCount and adWatched to decide whether to send
 * an image request.
 */
package com.ralnerio.meiriyiwen.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.adapters.AiMsgAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentAichatBinding
import com.ralnerio.meiriyiwen.model.AiChatModel
import com.kongzue.dialogx.dialogs.CustomDialog

class AichatFragment : Fragment() {

    /**
     * Public because CustomReplyDialog reads it when it gates image requests.
     */
    var adWatched: Boolean = false

    private var layoutManager: LinearLayoutManager? = null

    private var messages: ArrayList<AiChatModel>? = null

    private var chatId: String = "YOUR_CHAT_ID"



    /**
     * Stops a second greeting while this instance lives. messages is rebuilt in every
     * onViewCreated, so a recreated view starts with an empty list and no greeting.
     */
    private var greeted: Boolean = false

    /**
     * Counts image requests only. CustomReplyDialog raises it before each gate check.
     */
    var replyCount: Int = 0

    private var adapter: AiMsgAdapter? = null

    private var _binding: FragmentAichatBinding? = null

    /**
     * Valid only after onCreateView has assigned _binding; before that the !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentAichatBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        messages = ArrayList()
        layoutManager = LinearLayoutManager(activity)

        binding.rcyAilist.layoutManager = layoutManager
        // Makes a short chat sit at the bottom of the list, as new messages do.
        layoutManager!!.stackFromEnd = true

        adapter =
            AiMsgAdapter(
                requireActivity(),
                messages!!
            )
        binding.rcyAilist.adapter = adapter

        binding.rcyAilist.setItemViewCacheSize(20)
        binding.rcyAilist.setHasFixedSize(true)

        // The greeting is shown as an AI message and tells the user how to request an image with
        // the 创建图片 prefix.
        if (!greeted) {
            addMessage(
                "请输入一些内容，我将回答你的问题。想要生成图片，输入，创建图片:图片描述，例如，创建图片：安静的，稻田，夏天，风，萤火虫，叮咚，油画",
                true
            )
            greeted = true
        }

        binding.rlRepay.setOnClickListener { showReplyDialog() }

        // Any exception is swallowed so that view setup still finishes.
        try {
            loadHistory()
            loadAds()
        } catch (_: Exception) { }
    }

    private fun loadHistory() {
    }

    private fun loadAds() {
    }

    private fun showReplyDialog() {
        val dialog = CustomDialog.show(CustomReplyDialog(this, R.layout.layout_custom_reply))
        // The dialog cannot be dismissed from outside; its commit button is what closes it.
        dialog.setCancelable(false)
    }

    /**
     * Callers pass fromAi true for replies and notices shown by this screen, false for the user's
     * own text. Any failure is swallowed, so a call before onViewCreated drops the message.
     */
    fun addMessage(text: String?, fromAi: Boolean) {
        try {
            messages!!.add(AiChatModel(fromAi, text))
            adapter!!.notifyDataSetChanged()
            // Targets the last index: with 3 items this is position 2. The list is never empty
            // here because an item was just added.
            layoutManager!!.scrollToPositionWithOffset(adapter!!.itemCount - 1, Int.MIN_VALUE)
        } catch (_: Exception) { }
    }


    fun showRewardAd() {
    }
}
