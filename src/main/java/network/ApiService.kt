/*
 * Declares the app's server endpoints as a Retrofit interface, which Retrofit implements at run
 * time from the annotations. A GET method puts its arguments in the query string, and a
 * @FormUrlEncoded POST sends them as a form body; Gson parses each JSON reply into the named model
 * class. Paths have no leading slash, so they resolve under the base URL's path, which
 * RetrofitClient.baseUrl always ends with "/". Calling a method only builds a cold Observable:
 * nothing is sent until it is subscribed, and each subscription sends the request again. An HTTP
 * error status reaches the subscriber as an error, not as a model.
 */
package network

import com.ralnerio.meiriyiwen.model.Aichatcode
import com.ralnerio.meiriyiwen.model.ChangInfoModel
import com.ralnerio.meiriyiwen.model.Coincode
import com.ralnerio.meiriyiwen.model.HomeInfoModel
import com.ralnerio.meiriyiwen.model.MainTzMode
import com.ralnerio.meiriyiwen.model.MoreInfoModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.OneInfoModel
import com.ralnerio.meiriyiwen.model.PhbVidcode
import com.ralnerio.meiriyiwen.model.PlunModel
import com.ralnerio.meiriyiwen.model.TieziModel
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import com.ralnerio.meiriyiwen.model.TypelistModel
import com.ralnerio.meiriyiwen.model.VinfoBean
import com.ralnerio.meiriyiwen.model.YcBean
import com.ralnerio.meiriyiwen.model.jiexicode
import com.ralnerio.meiriyiwen.modele.BizhiBody
import com.ralnerio.meiriyiwen.modele.BizhiListBean
import com.ralnerio.meiriyiwen.modele.ShiwenBean
import com.ralnerio.meiriyiwen.modele.WenBodyBean
import com.ralnerio.meiriyiwen.modele.WenzBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's main server calls. The first argument is the app generation ("15", "17", "18"),
 * the second the app token; methods of the same path are the names different screens call it by.
 */
interface ApiService {

    // config
    @GET("api/config")
    fun getConfig(@Query("ver") ver: String, @Query("token") token: String): Observable<YcBean>

    /**
     * Same path as the method above but without the token, so the query carries only ver.
     */
    @GET("api/config")
    fun getConfig(@Query("ver") ver: String): Observable<YcBean>

    /**
     * Sends exactly the same request as getConfig(ver); only the name differs.
     */
    @GET("api/config")
    fun getUpdateInfo(@Query("ver") ver: String): Observable<YcBean>

    // catalogue
    @GET("api/home")
    fun getHomeInfo(@Query("ver") ver: String, @Query("token") token: String): Observable<HomeInfoModel>

    @GET("api/home?tab=1")
    fun getHomeInfoPage1(@Query("ver") ver: String, @Query("token") token: String): Observable<HomeInfoModel>

    @GET("api/home?tab=2")
    fun getHomeInfoPage2(@Query("ver") ver: String, @Query("token") token: String): Observable<HomeInfoModel>

    @GET("api/home?tab=3")
    fun getHomeInfoPage3(@Query("ver") ver: String, @Query("token") token: String): Observable<HomeInfoModel>

    @GET("api/home?tab=4")
    fun getHomeInfoPage4(@Query("ver") ver: String, @Query("token") token: String): Observable<HomeInfoModel>

    /**
     * This and getTwoHomeInfo call different paths but both parse into OneInfoModel, so a change
     * to that class affects both replies.
     */
    @GET("api/home/one")
    fun getOneHomeInfo(@Query("ver") ver: String, @Query("token") token: String): Observable<OneInfoModel>

    @GET("api/home/two")
    fun getTwoHomeInfo(@Query("ver") ver: String, @Query("token") token: String): Observable<OneInfoModel>

    /** kind "1": videos, "2": comics. */
    @GET("api/home/more")
    fun getMoreInfo(@Query("ver") ver: String, @Query("token") token: String, @Query("kind") kind: String, @Query("page") page: String): Observable<MoreInfoModel>

    /**
     * Sends neither ver nor token; each TypeDTO in the reply serves directly as a tab entry, since
     * getTabTitle returns its name and both icon getters return 0.
     */
    @GET("api/type/list")
    fun getTypeList(): Observable<TypelistModel>

    /**
     * Every filter is a non-null String that Retrofit sends even when empty, as "plot=", while the
     * Int page and size become text, so page 2 of 20 gives page=2&size=20.
     */
    @GET("api/vod/filter")
    fun getVideoList(@Query("ver") ver: String, @Query("token") token: String, @Query("type") type: String, @Query("plot") plot: String, @Query("state") state: String, @Query("sort") sort: String, @Query("year") year: String, @Query("page") page: Int, @Query("size") size: Int): Observable<TypeVideoListModel>

    /**
     * Identical request to getVideoList.
     */
    @GET("api/vod/filter")
    fun getTypeVideos(@Query("ver") ver: String, @Query("token") token: String, @Query("type") type: String, @Query("plot") plot: String, @Query("state") state: String, @Query("sort") sort: String, @Query("year") year: String, @Query("page") page: Int, @Query("size") size: Int): Observable<TypeVideoListModel>

    /**
     * Identical request to getVideoList as well.
     */
    @GET("api/vod/filter")
    fun getTypeVideoList(@Query("ver") ver: String, @Query("token") token: String, @Query("type") type: String, @Query("plot") plot: String, @Query("state") state: String, @Query("sort") sort: String, @Query("year") year: String, @Query("page") page: Int, @Query("size") size: Int): Observable<TypeVideoListModel>

    /**
     * Retrofit percent-encodes the keyword, so spaces or "&" in it stay inside the one keyword
     * parameter.
     */
    @GET("api/vod/search")
    fun searchVideoList(@Query("ver") ver: String, @Query("token") token: String, @Query("keyword") keyword: String, @Query("page") page: Int, @Query("size") size: Int): Observable<TypeVideoListModel>

    // the ranking page (PhbFragment)
    @GET("api/vod/rank")
    fun getPhbList(@Query("ver") ver: String, @Query("token") token: String): Observable<PhbVidcode>

    /**
     * getManhuaInfo and detail below send exactly this request.
     */
    @GET("api/vod/detail")
    fun getVideoInfo(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<VinfoBean>

    @GET("api/vod/detail")
    fun getManhuaInfo(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<VinfoBean>

    @GET("api/vod/detail")
    fun detail(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<VinfoBean>

    /** The same item read as a comic: its chapters. */
    @GET("api/vod/detail?serial=1")
    fun getManhuaInfoMode(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<VinfoBean>

    /**
     * Same request as getManhuaInfoMode, with serial=1 fixed in the path before ver, token and id.
     */
    @GET("api/vod/detail?serial=1")
    fun detailSerial(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<VinfoBean>

    /**
     * Unlike the String ids elsewhere, id is an Int, sent as its decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("api/vod/view")
    fun reportVideoView(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: Int): Observable<Netcode>

    /**
     * The url is percent-encoded as one query value, so a link carrying its own "?" and "&" does
     * not split into extra parameters.
     */
    @GET("api/vod/parse")
    fun parseUrl(@Query("ver") ver: String, @Query("token") token: String, @Query("url") url: String): Observable<jiexicode>

    // comments and likes (istiezi "1": a post, "0": a video or comic; pid: the comment replied to)
    @FormUrlEncoded
    @POST("api/comment/add")
    fun addComment(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("nickpic") nickpic: String, @Field("nickname") nickname: String, @Field("msg") msg: String, @Field("vid") vid: String, @Field("istiezi") istiezi: String, @Field("pid") pid: String): Observable<Netcode>

    /**
     * Same form post as addComment; all nine fields are non-null Strings, so every caller must
     * pass a value for each.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    fun postComment(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("nickpic") nickpic: String, @Field("nickname") nickname: String, @Field("msg") msg: String, @Field("vid") vid: String, @Field("istiezi") istiezi: String, @Field("pid") pid: String): Observable<Netcode>

    /**
     * Same request as addComment.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    fun comment(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("nickpic") nickpic: String, @Field("nickname") nickname: String, @Field("msg") msg: String, @Field("vid") vid: String, @Field("istiezi") istiezi: String, @Field("pid") pid: String): Observable<Netcode>

    /**
     * Same request as addComment; whether it lands as a reply depends only on the pid the caller
     * passes.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    fun reply(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("nickpic") nickpic: String, @Field("nickname") nickname: String, @Field("msg") msg: String, @Field("vid") vid: String, @Field("istiezi") istiezi: String, @Field("pid") pid: String): Observable<Netcode>

    /**
     * Same request as addComment.
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    fun addPlun(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("nickpic") nickpic: String, @Field("nickname") nickname: String, @Field("msg") msg: String, @Field("vid") vid: String, @Field("istiezi") istiezi: String, @Field("pid") pid: String): Observable<Netcode>

    /**
     * page is a String here, unlike the Int page of the catalogue calls, so the caller formats it,
     * e.g. "1".
     */
    @GET("api/comment/list")
    fun getPlunList(@Query("ver") ver: String, @Query("token") token: String, @Query("vid") vid: String, @Query("istiezi") istiezi: String, @Query("page") page: String): Observable<PlunModel>

    /**
     * Same request as getPlunList.
     */
    @GET("api/comment/list")
    fun getComments(@Query("ver") ver: String, @Query("token") token: String, @Query("vid") vid: String, @Query("istiezi") istiezi: String, @Query("page") page: String): Observable<PlunModel>

    /** A like of a post or an item, counted once per user (201 on a repeat). */
    @FormUrlEncoded
    @POST("api/like")
    fun like(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: String, @Field("istiezi") istiezi: String, @Field("op") op: String, @Field("ucode") ucode: String): Observable<Netcode>

    /**
     * Same request as the six-argument like.
     */
    @FormUrlEncoded
    @POST("api/like")
    fun sendLike(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: String, @Field("istiezi") istiezi: String, @Field("op") op: String, @Field("ucode") ucode: String): Observable<Netcode>

    /** A like of a comment, counted once per user. */
    @FormUrlEncoded
    @POST("api/comment/like")
    fun like(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: String, @Field("ucode") ucode: String, @Field("op") op: String): Observable<Netcode>

    /**
     * Same request as the five-argument like. Kotlin picks between the two like overloads by
     * argument count alone, so five strings post to api/comment/like and six to api/like, and the
     * positional order differs: ucode comes before op here but last there.
     */
    @FormUrlEncoded
    @POST("api/comment/like")
    fun agreePlun(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: String, @Field("ucode") ucode: String, @Field("op") op: String): Observable<Netcode>

    // feedback and reports
    @FormUrlEncoded
    @POST("api/feedback")
    fun submitFeedback(@Field("ver") ver: String, @Field("token") token: String, @Field("vid") vid: String, @Field("content") content: String): Observable<Netcode>

    /**
     * Same request as submitFeedback.
     */
    @FormUrlEncoded
    @POST("api/feedback")
    fun feedback(@Field("ver") ver: String, @Field("token") token: String, @Field("vid") vid: String, @Field("content") content: String): Observable<Netcode>

    /**
     * Gson keeps only the code of the reply, since Netcode has no other field.
     */
    @FormUrlEncoded
    @POST("api/tiezi/report")
    fun reportPost(@Field("ver") ver: String, @Field("token") token: String, @Field("id") id: String, @Field("reason") reason: String): Observable<Netcode>

    // favourites and history (type "2": a comic)
    @FormUrlEncoded
    @POST("api/fav/add")
    fun addFavorite(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("vname") vname: String, @Field("vpic") vpic: String, @Field("type") type: String): Observable<Netcode>

    /**
     * This overload leaves out the type field entirely, so the form has no type key rather than an
     * empty one; it is chosen over the seven-argument form by argument count.
     */
    @FormUrlEncoded
    @POST("api/fav/add")
    fun addFavorite(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("vname") vname: String, @Field("vpic") vpic: String): Observable<Netcode>

    /**
     * Same request as the seven-argument addFavorite.
     */
    @FormUrlEncoded
    @POST("api/fav/add")
    fun favorite(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("vname") vname: String, @Field("vpic") vpic: String, @Field("type") type: String): Observable<Netcode>

    /**
     * PidAdapter reads this reply: info.pos parsed as an Int marks the button at that index, so
     * "3" marks the fourth, and info.timed parsed as a Long is the resume time; a non-numeric pos
     * marks none, and a non-numeric timed resumes at 0.
     */
    @GET("api/history/one")
    fun getOneHistory(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("vid") vid: String): Observable<OneHistoryBean>

    /**
     * Same request as getOneHistory.
     */
    @GET("api/history/one")
    fun getReadHistory(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("vid") vid: String): Observable<OneHistoryBean>

    /**
     * Same request as getOneHistory.
     */
    @GET("api/history/one")
    fun history(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("vid") vid: String): Observable<OneHistoryBean>

    // forum posts and short videos
    @FormUrlEncoded
    @POST("api/tiezi/publish")
    fun publishPost(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("author") author: String, @Field("type") type: String, @Field("keyword") keyword: String, @Field("content") content: String, @Field("title") title: String, @Field("pics") pics: String, @Field("video") video: String, @Field("panlink") panlink: String, @Field("needcoin") needcoin: String, @Field("nickpic") nickpic: String): Observable<Netcode>

    /** type: the section (0 = all); sort 0 = newest reply, 1 = newest post. */
    @GET("api/tiezi/list")
    fun getMainTiezi(@Query("ver") ver: String, @Query("token") token: String, @Query("page") page: String, @Query("type") type: String, @Query("sort") sort: String): Observable<MainTzMode>

    /**
     * Takes one id and no page, unlike the paged list call above.
     */
    @GET("api/tiezi/info")
    fun getTieziInfo(@Query("ver") ver: String, @Query("token") token: String, @Query("id") id: String): Observable<TieziModel>

    /**
     * Carries no ucode; author is plain text from the caller.
     */
    @FormUrlEncoded
    @POST("api/svideo/publish")
    fun publishShortVideo(@Field("ver") ver: String, @Field("token") token: String, @Field("title") title: String, @Field("author") author: String, @Field("videolink") videolink: String): Observable<Netcode>

    // user, coins, AI chat
    @FormUrlEncoded
    @POST("api/user/profile")
    fun changeInfo(@Field("ver") ver: String, @Field("token") token: String, @Field("email") email: String, @Field("ucode") ucode: String, @Field("nickname") nickname: String, @Field("nickpic") nickpic: String, @Field("extra") extra: String, @Field("des") des: String): Observable<ChangInfoModel>

    /**
     * Returns a bare Netcode, while exchangeCoin below, which also sends a receipt, parses into
     * Coincode.
     */
    @FormUrlEncoded
    @POST("api/coin/receipt")
    fun uploadReceiptCode(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("receipt") receipt: String): Observable<Netcode>

    @FormUrlEncoded
    @POST("api/coin/exchange")
    fun exchangeCoin(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("coin") coin: String, @Field("receipt") receipt: String): Observable<Coincode>

    /**
     * The form carries ver, token and the message only, with no ucode.
     */
    @FormUrlEncoded
    @POST("api/chat")
    fun chat(@Field("ver") ver: String, @Field("token") token: String, @Field("msg") msg: String): Observable<Aichatcode>

    // articles, poems, wallpapers
    @GET("api/wen/list")
    fun getWens(@Query("page") page: Int, @Query("size") size: Int): Observable<WenzBean>

    /**
     * The content calls from getWens to the end send no ver or token, and their ids, pages and
     * sizes are Ints.
     */
    @GET("api/wen/detail")
    fun fetchWen(@Query("id") id: Int): Observable<WenBodyBean>

    /**
     * Uses start where the other lists use page, so the two are not interchangeable.
     */
    @GET("api/shi/list")
    fun getShiwen(@Query("start") start: Int, @Query("size") size: Int): Observable<ShiwenBean>

    @GET("api/bizhi/list")
    fun getBizhiList(@Query("page") page: Int, @Query("size") size: Int): Observable<BizhiListBean>

    /**
     * Fetches one item by its Int id into BizhiBody.
     */
    @GET("api/bizhi/detail")
    fun getBizhi(@Query("id") id: Int): Observable<BizhiBody>
}
