/*
 * Builds a tabbed screen of four MainZooeFragment pages, each made with its own numeric argument
 * and joined to the view pager through the tab strip. A publish button opens the post editor or
 * the login screen, based on the stored user fields at tap time.
 */
package com.ralnerio.meiriyiwen.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralnerio.meiriyiwen.FaBuTiezi
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.databinding.FragmentZooeBinding
import com.ralnerio.meiriyiwen.fragments.zooe.MainZooeFragment
import app.util.PrefsUtil

class ZooeFragment : Fragment() {

    private var _binding: FragmentZooeBinding? = null //viewBinding
    /**
     * Throws if read before onCreateView has set _binding.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentZooeBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Titles are matched to pages by index, so this array and fragmentList must keep the same
        // length and order.
        val titleList = arrayOf("主街道", "图片", "视频", "网盘")

        val fragmentList = ArrayList<Fragment>()
        // A new set of page fragments is built on each onViewCreated.
        fragmentList.add(MainZooeFragment(0))//文章的
        fragmentList.add(MainZooeFragment(18))//图片的
        fragmentList.add(MainZooeFragment(19))//视频的
        fragmentList.add(MainZooeFragment(22))//网盘的


        //回调viewPager
        binding.zooeTab.setViewPager(
            binding.vpzooe,
            titleList,
            activity,
            fragmentList
        )
        binding.ivFabu.setOnClickListener { this.publish(it) }
    }

    private fun publish(it: View?) {
        // The prefs are read again on each tap, so a login made elsewhere counts at once. Both the
        // user code and the nickname must be non-empty to open the editor.
        val userCode = PrefsUtil.getString("usercode", "", context)
        val nickname = PrefsUtil.getString("nicknamecode", "", context)
        if (userCode.isNotEmpty() && nickname.isNotEmpty()) {
            val intent = Intent(context, FaBuTiezi::class.java)
            requireActivity().startActivity(intent)
        } else {
            val intent = Intent(context, LoginActivity::class.java)
            startActivity(intent)
        }

    }

}
