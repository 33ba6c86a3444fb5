package com.ralnerio.meiriyiwen.fragments.manhua

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.ralnerio.meiriyiwen.databinding.FragmentMuluBinding
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.tool.ItemDecoration
import unnamed.PidAdapter

/**
 * The catalogue of one title. The title and index are also kept in the arguments, so a fragment that
 * the system recreates through the no-argument path reads them back there.
 */
class MuluFragment(context: Context? = null, vinfo: VinfoBean? = null, index: Int = 0): Fragment() {
    private val vinfo: VinfoBean by lazy { vinfo ?: requireArguments().getSerializable("vinfo") as VinfoBean }
    private val index: Int get() = requireArguments().getInt("index")

    init {
        if (vinfo != null) arguments = bundleOf("vinfo" to vinfo, "index" to index)
    }

    private var _binding: FragmentMuluBinding? = null
    private var adapter: PidAdapter? = null

    /**
     * Throws if read before onCreateView assigns _binding.
     */
    private val binding get() = _binding!!

    /**
     * Does nothing if called before onViewCreated creates the adapter, since that exception is
     * caught.
     */
    fun addHistory(t: OneHistoryBean) {
        try {
            adapter!!.setHistory(t)
            adapter!!.notifyDataSetChanged()
        }catch (_: Exception){

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMuluBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 创建 4 列的 GridLayoutManager
        val layoutManager = GridLayoutManager(context, 4)

        // 设置 RecyclerView 的布局管理器
        binding.catalogList.layoutManager = layoutManager

        // Uses only the first pd entry. An empty pd, or a link list that is not an ArrayList,
        // throws here. The host is ManHuaActivity or ManHuaoldActivity.
        adapter = PidAdapter(requireActivity(),
            (vinfo.info.pd[0] as VinfoBean.InfoBean.PdBean).link as ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX>,
            vinfo.info.ifX.v_id,
            vinfo.info.ifX.v_name,
            vinfo.info.ifX.v_pic,
            vinfo.info.ifX.v_note,
            vinfo.info.ifX.v_nickname,
            (vinfo.info.pd[0] as VinfoBean.InfoBean.PdBean).oname,
            index
        )
        binding.catalogList.adapter = adapter

        binding.catalogList.addItemDecoration(ItemDecoration(20, 4, true))
    }
}
