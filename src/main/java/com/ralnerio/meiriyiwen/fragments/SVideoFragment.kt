/*
 * Shows a paged, vertically snapping short-video feed backed by an ExoPlayer instance supplied
 * from outside. loadPage fetches a page on an IO thread and passes non-empty results to showVideos
 * on the main thread. The page counter decides what showVideos does: page 0 sets up the
 * RecyclerView, the SVideoAdapter and a player listener, and later pages are appended to the same
 * item list. Pull-up load-more in the refresh layout advances the counter, and onPause pauses
 * playback through the adapter.
 */
package com.ralnerio.meiriyiwen.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.ralnerio.meiriyiwen.adapters.SVideoAdapter
import com.ralnerio.meiriyiwen.databinding.FragmentSVideoBinding
import com.ralnerio.meiriyiwen.model.SvideoModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService2
import network.RetrofitClient
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * The player comes from the caller and is passed to the adapter, and the listener registered in
 * showVideos is attached to it.
 */
class SVideoFragment(
    private val exoPlayer: SimpleExoPlayer
) : Fragment() {

    /**
     * Zero-based; onLoadMore increments it before each request, and showVideos reads it to choose
     * between first setup and appending.
     */
    private var page = 0
    private var binding: FragmentSVideoBinding? = null
    var adapter: SVideoAdapter? = null
        private set
    /**
     * The first page's list, passed to the adapter; later pages are appended to this list.
     */
    private var items: ArrayList<SvideoModel.InfoDTO.TyDTO>? = null


    //加载下一页数据
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The pre-increment updates the field first, so the first load-more requests page 1.
        loadPage(++page)
        // Ends the footer animation after 50 ms without waiting for the response.
        binding!!.refreshLayout.finishLoadMore(50)
    }


    private fun loadPage(page: Int) {
        val service = RetrofitClient.retrofit().create(ApiService2::class.java)
        service.getVideoList(
            "18",
            YuanchengDataAll.token,
            page.toString(),
            "10",
        )
            .subscribeOn(Schedulers.io()) // 在子线程发起网络请求
            .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
            .subscribe(object : Observer<SvideoModel?> {
                override fun onSubscribe(d: Disposable) {}
                // Only code 200 with a non-empty list reaches showVideos; other responses, and
                // exceptions such as a missing info field, change nothing.
                override fun onNext(info: SvideoModel) {
                    try {
                        val code = info.code
                        if (code == 200) {
                            if (info.info.ty.size > 0) {
                                showVideos(info.info.ty)
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                }

                // Network errors leave the screen as it is, including the loading bar if the first
                // page fails.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }


    /**
     * Must run after onCreateView, because it dereferences the binding; any exception inside is
     * caught and leaves the list as it was.
     */
    fun showVideos(videos: List<SvideoModel.InfoDTO.TyDTO>) {
        try {
            // Hidden on every successful page, so the bar only covers the wait for the first load.
            binding!!.loadingBar.visibility = View.GONE
            if (binding!!.videoList != null) {
                // Snap helper and layout manager are attached only once, with the first page.
                if (page == 0) {
                    binding!!.videoList.layoutManager = LinearLayoutManager(activity)
                    PagerSnapHelper().attachToRecyclerView(binding!!.videoList)
                    //不回收 item 视图
                    binding!!.videoList.recycledViewPool.setMaxRecycledViews(0, 0)
                    // The cast needs the response list to be an ArrayList at runtime; a
                    // ClassCastException here is swallowed by the outer catch, and no feed is
                    // shown.
                    items = videos as ArrayList<SvideoModel.InfoDTO.TyDTO>
                    adapter = SVideoAdapter(requireActivity() , exoPlayer, items!!)
                    binding!!.videoList.adapter = adapter


                    // 监听播放状态变化
                    exoPlayer.addListener(object : Player.Listener {
                        // Hides the controller once the first frame of a video has been drawn.
                        override fun onRenderedFirstFrame() {
                            super.onRenderedFirstFrame()
                            adapter?.onControllerVisibilityChanged(false)
                        }

                        override fun onIsPlayingChanged(isPlaying: Boolean) {
                            super.onIsPlayingChanged(isPlaying)
                            if (isPlaying) {
                                adapter?.setLoadingVisible(false)
                            }
                        }

                        // The play button follows playWhenReady: it is shown when playback is
                        // paused or not requested, and hidden otherwise.
                        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                            super.onPlayerStateChanged(playWhenReady, playbackState)
                            if (!playWhenReady) {
                                adapter?.setPlayButtonVisible(true) // 显示播放按钮
                            } else {
                                adapter?.setPlayButtonVisible(false) // 隐藏播放按钮
                            }
                        }

                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            // Buffering shows the spinner, ready hides both the spinner and the
                            // play button, and ended shows the play button; STATE_IDLE changes
                            // nothing.
                            when (playbackState) {
                                Player.STATE_BUFFERING -> {
                                    adapter?.setLoadingVisible(true) // 显示加载动画
                                }

                                Player.STATE_READY -> {
                                    adapter?.setLoadingVisible(false) // 隐藏加载动画
                                    adapter?.setPlayButtonVisible(false) // 隐藏播放按钮
                                }

                                Player.STATE_ENDED -> {
                                    adapter?.setPlayButtonVisible(true) // 显示播放按钮
                                }
                            }
                        }
                    })
                } else {
                    // A later page is appended only if the first page already filled items and
                    // created the adapter; otherwise it is dropped.
                    if (!items!!.isEmpty() && adapter != null) {
                        items!!.addAll(videos)
                        // Rebinds every row, not only the appended range.
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        } catch (ignored: Exception) {
        }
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
        binding = FragmentSVideoBinding.inflate(inflater, container, false)
        return binding!!.root
    }


    /**
     * Pauses the shared player through the adapter whenever the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        adapter?.pausePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only pull-up loading is enabled, and auto load-more is off, so the next page loads only
        // when the user drags up past the last item.
        binding!!.refreshLayout.setEnableRefresh(false)
        binding!!.refreshLayout.setEnableLoadMore(true)
        binding!!.refreshLayout.setEnableAutoLoadMore(false)

        binding!!.refreshLayout.setOnLoadMoreListener {
            onLoadMore(it)
        }
        // The field page is still 0, so this response takes the setup branch in showVideos.
        loadPage(0)

    }



}
