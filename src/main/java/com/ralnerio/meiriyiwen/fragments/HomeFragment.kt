/*
 * Hosts the home screen, with three tabs tied to a pager and a search icon that opens SoActivity.
 * The view binding is created in onCreateView and then used in onViewCreated to wire the tabs, the
 * pages and the search click.
 */
package com.ralnerio.meiriyiwen.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralnerio.meiriyiwen.activitys.SoActivity
import com.ralnerio.meiriyiwen.databinding.FragmentHomeBinding
import com.ralnerio.meiriyiwen.fragments.home.FenleiFragment
import com.ralnerio.meiriyiwen.fragments.home.OneHomeFragment
import com.ralnerio.meiriyiwen.fragments.home.TwoHomeFragment

class HomeFragment : Fragment() {

    /**
     * Set in onCreateView; every binding!! access here depends on that having already run.
     */
    private var binding: FragmentHomeBinding? = null

    //搜索按钮
    private fun onSearchClick(it: View) {
        startActivity(
            Intent(
                activity,
                SoActivity::class.java
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Titles match the pages by index, so the first title labels OneHomeFragment and the third
        // labels FenleiFragment.
        val titles = arrayOf("影视", "漫画", "分类")

        // 创建不同的 Fragment
        val fragments = ArrayList<Fragment>()
        // There are three pages, so an offscreen limit of 2 keeps every page alive whichever tab
        // is shown.
        fragments.add(OneHomeFragment())
        fragments.add(TwoHomeFragment())
        fragments.add(FenleiFragment())

        // 设置 OffScreenPageLimit 为 2
        binding!!.homePager.offscreenPageLimit = 2

        // 设置 Tab 和 ViewPager 的关联
        binding!!.tabLayout.setViewPager(binding!!.homePager, titles, activity, fragments)

        //搜索按钮
        binding!!.searchImage.setOnClickListener {
            // Starts the search screen from the hosting activity each time the icon is tapped.
            onSearchClick(it)
        }
    }
}
