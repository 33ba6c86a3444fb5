/*
 * Shows one post's detail screen as a single RecyclerView list: an author row, a text row, a video
 * row, one row per picture, a net-disk link row and a comments row. getItemViewType derives each
 * row's type from its position and picCount, and every bind reads the one tiezi model passed in.
 * The video row drives the ExoPlayer passed to the constructor. The link row asks ApiService2
 * whether the current user has already paid, and otherwise arms a coin-unlock click that goes
 * through changeCoin. The comments row builds a nested PlunsAdapter through showPlun with page 0,
 * and that call must happen before loadPlun with a later page can append anything.
 */
package com.ralnerio.meiriyiwen.adapters

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.anythink.nativead.api.ATNativeAdView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.ui.PlayerView
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.TieziInfoActivity
import com.ralnerio.meiriyiwen.activitys.LoginActivity
import com.ralnerio.meiriyiwen.model.Coincode
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.PlunModel
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import cc.shinichi.library.ImagePreview
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.regex.Matcher
import network.ApiService
import network.ApiService2
import network.RetrofitClient
import utils.AdHelper
import app.util.PrefsUtil

class NewTieziAdapter(
    private val activity: TieziInfoActivity,
    private val tiezi: TieziModel.InfoDTO?,
    private var player: ExoPlayer?,
    private val picCount: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by showPlun for page 0. Later pages append to plunList and refresh plunsAdapter.
     * Because results is cast rather than copied, plunList is the same list object that was passed
     * in, for example tiezi.plun.
     */
    private var plunsAdapter: PlunsAdapter? = null
    private var plunList: ArrayList<TieziModel.InfoDTO.PlunDTO>? = null
    /**
     * Captured when the comments row is bound, and stays null until then. They are exposed through
     * getNoPlunView and getPlunRecycler.
     */
    private var noPlunView: TextView?=null
    private var plunRecycler: RecyclerView?=null
    /**
     * Holds the author avatar, nickname and post-time views for position 0.
     */
    class UserHolder(itemView: View) : BaseHolder(itemView){
        val nickPic:ImageView
        val nickName:TextView
        val addTime:TextView



        init {
            nickPic=  itemView.findViewById(R.id.nickpic)
            nickName=  itemView.findViewById(R.id.tv_nickname)
            addTime= itemView.findViewById(R.id.addtime)


        }
    }

    class ContentHolder(itemView: View) : BaseHolder(itemView){
        val contentView: TextView

        init {
            contentView =itemView.findViewById(R.id.tv_content)

        }
    }

    /**
     * Holds the video row: the container that is shown when a video exists, the player surface, a
     * buffering spinner and a top bar that is hidden once playback starts.
     */
    class VideoHolder(itemView: View) : BaseHolder(itemView){
       val videoLayout: RelativeLayout
       val playerView: PlayerView
       val loadingBar: ProgressBar
       val topBar: RelativeLayout



        init {
            videoLayout =itemView.findViewById(R.id.rl_video)
            playerView =itemView.findViewById(R.id.tzplayer)
            loadingBar =itemView.findViewById(R.id.pb_loading)
            topBar=itemView.findViewById(R.id.rl_topbar)

        }
    }

    /**
     * Holds a single picture and its caption view. One of these is created for each picture
     * position.
     */
    class PicHolder(itemView: View) : BaseHolder(itemView){
        val picView: ImageView
        val picName: TextView


        init {
            picView =itemView.findViewById(R.id.iv_img)
            picName=itemView.findViewById(R.id.tv_picname)

        }
    }
    /**
     * Holds the net-disk link row: the outer layout that is hidden when there is no link, the link
     * text and the coin-price label.
     */
    class PanLinkHolder(itemView: View) : BaseHolder(itemView){
       val panLayout:RelativeLayout
       val panLinkView:TextView
       val coinView:TextView


        init {
            panLayout =itemView.findViewById(R.id.rl_wangpan)
            panLinkView =itemView.findViewById(R.id.tv_panlink)
            coinView =itemView.findViewById(R.id.tv_paycoin)

        }
    }

    /**
     * Holds the comments row: a native ad container, a refresh layout, the nested comment list and
     * the label shown when there are no comments.
     */
    class PlunHolder(itemView: View) : BaseHolder(itemView){

       val adContainer: ATNativeAdView
       val refreshLayout: SmartRefreshLayout
       val plunRecycler: RecyclerView
        val noPlunView:TextView

        init {
            adContainer =itemView.findViewById(R.id.bannerContainer2)
            noPlunView=itemView.findViewById(R.id.tv_nopinglun)
            refreshLayout =itemView.findViewById(R.id.smf_plun)
            plunRecycler =itemView.findViewById(R.id.rcy_pl_list)

        }
    }



    fun getContext():TieziInfoActivity{
        return activity
    }

    /**
     * Returns null until the comments row has been bound at least once.
     */
    fun getPlunRecycler():RecyclerView?{
        return plunRecycler
    }

    fun getNoPlunView():TextView?{
      return noPlunView
    }

    fun getTiezi():TieziModel.InfoDTO?{
     return tiezi
    }

     /**
      * Inflates the layout that matches the view type. getItemViewType only returns the six
      * constants, so one of the first six branches is always taken.
      */
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        return when (viewType) {
            TIEZI_INFO_TOP -> {
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_user,
                    parent,
                    false
                )
                UserHolder(view)
            }

            TIEZI_INFO_CONTENT->{
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_content,
                    parent,
                    false
                )
                ContentHolder(view)
            }

            TIEZI_INFO_VIDEO->{
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_video,
                    parent,
                    false
                )
                VideoHolder(view)
            }

            TIEZI_INFO_PIC->{
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_pic,
                    parent,
                    false
                )
                PicHolder(view)
            }

            TIEZI_INFO_WP->{
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_wp,
                    parent,
                    false
                )
                PanLinkHolder(view)
            }

            TIEZI_INFO_PL->{
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_pl,
                    parent,
                    false
                )
                PlunHolder(view)
            }




            else -> {
                view = LayoutInflater.from(activity).inflate(
                    R.layout.item_tiezi_info_user,
                    parent,
                    false
                )
                PlunHolder(view)
            }
        }

    }
      /**
       * Copies the link label's current text to the clipboard and shows a toast. It returns true,
       * consuming the long press, only when the text is non-empty. Otherwise it returns false and
       * nothing is copied.
       */
      private fun copyPanLink(holder: PanLinkHolder,  view: View): Boolean {
        val text: CharSequence = holder.panLinkView.text.toString()
        if (text.length > 0) {
            val  clipboard:ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("panlink",  text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity,"已复制内容",Toast.LENGTH_SHORT).show()
            return true
        }
        return false
    }

    /**
     * Finds the first URL-shaped substring in the raw panlink, so surrounding words are ignored,
     * and opens it with ACTION_VIEW. If nothing matches, nothing happens. If no app can handle the
     * intent, the exception is swallowed.
     */
    private fun openPanLink(view: View) {
        val matcher: Matcher = Patterns.WEB_URL.matcher(tiezi!!.tzinfo.panlink)
        if (matcher.find()) {
            val intent = Intent()
            intent.data = Uri.parse(matcher.group())
            intent.action = Intent.ACTION_VIEW
            try {
                activity.startActivity(intent)
            } catch (e:Exception){

            }
        }
    }

    /**
     * Opens a full-screen preview over the whole picture list, starting at the tapped picture.
     */
    private fun openPic(position: Int, picsList: ArrayList<String>, view: View) {
        // the first picture sits at adapter position 3
        ImagePreview.getInstance().setContext(activity).setIndex(position - 3).setImageList(picsList).start()
    }


    /**
     * Five fixed rows plus one per picture. For example, picCount 2 gives 7 rows.
     */
    override fun getItemCount(): Int {
        return picCount+5
    }

    /**
     * With picCount 2: position 0 is the author, 1 is content, 2 is video, 3 and 4 are pictures, 5
     * is the link and 6 is comments. With picCount 0, position 3 is the link and position 4 is
     * comments, so no picture row exists.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TIEZI_INFO_TOP
        } else if (position == 1) {

            return TIEZI_INFO_CONTENT
        } else if (position == 2) {
            return TIEZI_INFO_VIDEO

        }else if (position == picCount+4) {
            return TIEZI_INFO_PL

        }else if (position == picCount+3) {
            return TIEZI_INFO_WP

        }
        else{
            return TIEZI_INFO_PIC
        }
    }

    /**
     * Requests one page of comments for this post. Only a 200 code with a non-empty list reaches
     * showPlun. Empty pages, other codes, parse exceptions and network errors all leave the list
     * unchanged without any message.
     */
    fun loadPlun(noPlunView:TextView,page:Int,plunRecycler:RecyclerView){
        val apiService = RetrofitClient.getRetrofit().create(ApiService::class.java)
        apiService.getPlunList("18", YuanchengDataAll.token, tiezi!!.tzinfo.id.toString(),"1",page.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PlunModel> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(result: PlunModel) {
                    try {
                        if (result!!.code != null && result!!.code!!.toInt()==200){
                            if (result!!.info!=null){
                                if (result!!.info!!.plun!=null){
                                    if (result!!.info!!.plun!!.size>0){
                                        showPlun(noPlunView,page,plunRecycler,result!!.info!!.plun!!,tiezi!!.tzinfo.id.toString())
                                    }
                                }
                            }
                        }

                    }catch (e:Exception){

                    }
                }
                override fun onError(e: Throwable) {

                }
                override fun onComplete() {}
            })
    }

    /**
     * For page 0, it installs a fresh layout manager and PlunsAdapter over results. The "no
     * comments" label is hidden only when results has entries, and is otherwise left as it was.
     * For any other page, it appends and refreshes only when an earlier page-0 call has left a
     * non-empty list and an adapter. Exceptions are swallowed.
     */
    fun showPlun(noPlunView:TextView,page:Int,plunRecycler:RecyclerView,results: List<TieziModel.InfoDTO.PlunDTO>,tieziId:String){
        try {
            if (page==0){

                plunRecycler.layoutManager = LinearLayoutManager(activity)
                plunList = results as ArrayList<TieziModel.InfoDTO.PlunDTO>
                plunsAdapter = PlunsAdapter(
                    activity,
                    plunList!!,
                    tieziId,"1"
                )
                plunRecycler.adapter = plunsAdapter
                if (results.isNotEmpty()){
                    noPlunView.visibility=View.GONE
                }
            }else{
               if (plunList!=null){
                   if (!plunList!!.isEmpty() && plunsAdapter!=null){
                       plunList!!.addAll(results)
                       plunsAdapter!!.notifyDataSetChanged()
                   }
               }
            }

        }catch (e:Exception){

        }
    }

    /**
     * Dispatches on the holder's class. Every branch reads from tiezi, so a null tiezi either
     * throws or is caught, depending on the branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is UserHolder) {
            try {
                holder.nickName.text = tiezi!!.tzinfo.author
                // addtime is treated as seconds: it is truncated to Int and "000" is appended to
                // make milliseconds. For example, addtime 12 becomes 12000 ms before formatting.
                // Any failure here, including in Glide, is swallowed.
                holder.addTime.text = AdHelper.formatTime(
                    java.lang.Long.parseLong(
                        tiezi.tzinfo.addtime.toInt().toString()+"000"
                    ),
                    "yyyy-MM-dd HH:mm"
                )
                Glide.with(activity).load(tiezi.tzinfo.nickpic).into(holder.nickPic)
            }catch (e:Exception){

            }
        }else if (holder is ContentHolder) {
            // An empty content string hides the text view instead of showing a blank row.
            if (tiezi!!.tzinfo.content.isNotEmpty()) {
                holder.contentView.text = tiezi.tzinfo.content
            } else {
                holder.contentView.visibility = View.GONE
            }
        } else if (holder is VideoHolder) {
            // When a video URL exists, the shared player is attached to this row's view, loaded
            // with the URL, prepared and started right away. The listener shows the spinner while
            // the player is buffering and hides it once the player is ready or playing.
            if (tiezi!!.tzinfo.video.isNotEmpty()) {
                holder.videoLayout.visibility=View.VISIBLE
                holder.playerView.player = player

                val videoUrl: String = tiezi.tzinfo.video

                val mediaItem: MediaItem = MediaItem.Builder()
                    .setUri(videoUrl).build()

               val listener:Player.Listener = object : Player.Listener{
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        super.onIsPlayingChanged(isPlaying)
                        if (isPlaying){
                            holder.loadingBar.visibility=View.GONE

                        }

                    }

                    override fun onPlaybackStateChanged(state: Int) {
                        super.onPlaybackStateChanged(state)
                        if (state == Player.STATE_BUFFERING){
                            holder.loadingBar.visibility=View.VISIBLE
                        }else if (state == Player.STATE_READY){
                            holder.loadingBar.visibility=View.GONE
                        }
                    }


                }
                player!!.addListener(listener)



                player!!.setMediaItem(mediaItem)

                player!!.prepare()
                player!!.play()
                // The top bar is hidden as soon as playback has been requested.
                holder.topBar.visibility=View.GONE
            }
        } else if (holder is PicHolder){
            // Pictures are bound only when the post has no video. The pics string is split on
            // "$#". For example, "a$#b" gives ["a","b"], so position 4 loads "b". A string without
            // the delimiter counts as a single picture.
            if (tiezi!!.tzinfo.video.isEmpty()) {
                val picsList: ArrayList<String> = ArrayList<String>()
                if (tiezi.tzinfo.pics.contains("$#")){
                    picsList.addAll(tiezi.tzinfo.pics.split("$#"))
                }else{
                    picsList.add(tiezi.tzinfo.pics)
                }
                // A placeholder drawable is shown while loading. The decoded image is limited to
                // 1200 px wide and keeps its original height.
                val requestOptions: RequestOptions =
                    RequestOptions().placeholder(R.drawable.loadinggif)
                Glide.with(activity)
                    .load(picsList.get(position - 3))
                    .apply(requestOptions)
                    .override(1200, Target.SIZE_ORIGINAL)
                    .into(holder.picView)
                // Passes the adapter position, not the picture index. openPic subtracts the offset
                // itself.
                holder.picView.setOnClickListener { view ->
                    openPic(position,picsList, view)
                }

            }
        } else if (holder is PanLinkHolder) {
            // A non-empty link is shown trimmed: a tap opens it and a long press copies it. An
            // empty link hides the whole row.
            if (tiezi!!.tzinfo.panlink.isNotEmpty()){
                holder.panLinkView.text = tiezi.tzinfo.panlink.trim()
                holder.panLinkView.setOnClickListener {
                    openPanLink(it)
                }
                holder.panLinkView.setOnLongClickListener {
                    copyPanLink(holder,it)

                }
                // A needcoin of 0 means the link is free, so the price label is hidden. Any other
                // value, including null, shows the price and checks with the server whether this
                // user has already paid.
                if (tiezi.tzinfo.needcoin!=null && tiezi.tzinfo.needcoin.toInt()==0){
                     holder.coinView.visibility=View.GONE
                }else{
                    holder.coinView.visibility=View.VISIBLE
                    holder.coinView.text = "点击消耗金币"+tiezi.tzinfo.needcoin+"，查看网盘链接"

                    // The activity is told before the paid-status request goes out. afterCoinPay
                    // is called only when the server answers with code 200.
                    activity.beforeCoinPay()
                    val ucode:String= PrefsUtil.getString("usercode","", activity)
                    val apiService = RetrofitClient.getRetrofit().create(ApiService2::class.java)
                    apiService.checkPanLinkPaid("18", YuanchengDataAll.token,ucode,tiezi.tzinfo.id.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Observer<Netcode> {
                            override fun onSubscribe(d: Disposable) {}
                            // A 200 code hides the price and calls afterCoinPay. Any other code
                            // makes the price label clickable for unlocking, so the label has no
                            // click action until this response arrives. Errors leave the label
                            // inert.
                            override fun onNext(result: Netcode) {
                                try {
                                    if (result.code==200){
                                        holder.coinView.visibility=View.GONE
                                        activity.afterCoinPay()
                                    }else{
                                        holder.coinView.setOnClickListener {
                                            onUnlockClick(holder,it)
                                        }
                                    }
                                }catch (e:Exception){

                                }
                            }
                            override fun onError(e: Throwable) {

                            }
                            override fun onComplete() {}
                        })
                }

            }else{
                holder.panLayout.visibility=View.GONE
            }
        }  else if (holder is PlunHolder) {
            try {
                activity.showNativeAd(holder.adContainer, -1)
                plunRecycler=holder.plunRecycler
                noPlunView=holder.noPlunView
                showPlun(holder.noPlunView,0,holder.plunRecycler,tiezi!!.plun,tiezi.tzinfo.id.toString())
            }catch (e:Exception){

            }
        }


    }

    /**
     * Without a stored usercode, this opens LoginActivity instead of paying. Otherwise it asks
     * changeCoin to spend needcoin. Code 200 stores the returned balance under "coincode", hides
     * the price, rewards the author, records the link access and calls afterCoinPay. Code 201
     * shows a not-enough-points toast. Other codes and errors do nothing.
     */
    private fun onUnlockClick(holder: PanLinkHolder, view: View) {
        val ucode:String= PrefsUtil.getString("usercode","",   activity )
        if(ucode.isNotEmpty()){
            val apiService = RetrofitClient.getRetrofit().create(ApiService2::class.java)
            apiService.changeCoin("18", YuanchengDataAll.token,"0",tiezi!!.tzinfo.needcoin.toString(),ucode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Coincode> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onNext(result: Coincode) {
                        try {
                            if (result!!.code==200){
                                PrefsUtil.putString("coincode",result.coin.toString(), activity)
                                holder.coinView.visibility=View.GONE
                                // The author's share is 80 percent, rounded down. For example,
                                // needcoin 25 gives 20.0, which becomes 20, and needcoin 3 gives
                                // 2.4, which becomes 2.
                                var priceii:Int=(tiezi!!.tzinfo.needcoin.toInt()*0.8).toInt()
                                AdHelper.rewardAuthor(activity,1,priceii,tiezi.tzinfo.authorUcode)
                                //提交链接访问记录
                                AdHelper.submitLinkRecord(activity,tiezi.tzinfo.id.toString(),tiezi.tzinfo.panlink,ucode)
                                activity.afterCoinPay()

                            }else if (result!!.code==201){
                                Toast.makeText(activity,"积分不足,去看广告获取积分吧",0).show()

                            }

                        }catch (e:Exception){

                        }
                    }
                    override fun onError(e: Throwable) {

                    }
                    override fun onComplete() {}
                })
        }else{
            activity.startActivity(
                Intent(activity, LoginActivity::class.java))
        }


    }

    /**
     * View-type constants. They only need to be distinct from each other, because getItemViewType
     * maps positions to them and onCreateViewHolder maps them back to layouts.
     */
    companion object {
        private const val TIEZI_INFO_TOP = 0
        private const val TIEZI_INFO_CONTENT = 1
        private const val TIEZI_INFO_VIDEO = 2
        private const val TIEZI_INFO_PIC = 3
        private const val TIEZI_INFO_WP = 4
        private const val TIEZI_INFO_PL = 5
    }

    }
