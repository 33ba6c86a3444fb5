/*
 * Inflates the home layout, then fills its ViewPager with one child fragment per entry of the
 * home_tabs string array and links the SlidingTabLayout to the pager with those same titles.
 */
package com.ralnerio.meiriyiwen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.ralnerio.meiriyiwen.R

/**
 * Home page of MainActivity: the five channel tabs, page n being HomePageNewXFragment(n), which
 * loads getHomeInfo for 0 and getHomeInfoPage1..4 for 1 to 4.
 */
class HomePageNewFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_page_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titles = resources.getStringArray(R.array.home_tabs)
        val pager = view.findViewById<ViewPager>(R.id.vp_home_new)
        // childFragmentManager keeps the pages nested in this fragment; with
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed while the others
        // stay started.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return HomePageNewXFragment(position)
            }

            override fun getCount(): Int {
                // The page count comes from the title array, so adding a tab title adds a page,
                // and getItem must accept every index below it.
                return titles.size
            }
        }
        view.findViewById<SlidingTabLayout>(R.id.tab_home_new).setViewPager(pager, titles)
    }
}
