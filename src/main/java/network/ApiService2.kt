/*
 * Declares a second set of server endpoints in the same Retrofit style as ApiService: GET
 * arguments go in the query, @FormUrlEncoded POST arguments in a form body, and Gson parses each
 * reply into the named model. Every argument here is a String, page and size included.
 */
package network

import com.ralnerio.meiriyiwen.model.Coincode
import com.ralnerio.meiriyiwen.model.Manhuaimgcode
import com.ralnerio.meiriyiwen.model.MyTieziModel
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.QiandaoModel
import com.ralnerio.meiriyiwen.model.SvideoModel
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Comic pages, reading and playing progress, the user's posts, coins and short videos. */
interface ApiService2 {

    /**
     * pos travels as text, so a caller holding an Int converts it first, e.g. 0 to "0".
     */
    @GET("api/comic/page")
    fun getManhuaImgCode(@Query("ver") ver: String, @Query("token") token: String, @Query("vid") vid: String, @Query("pos") pos: String): Observable<Manhuaimgcode>

    /**
     * If the server returns what was saved, PidAdapter reads pos with toIntOrNull and timed with
     * toLongOrNull, so non-numeric values end up as no marked episode and a resume time of 0.
     */
    @FormUrlEncoded
    @POST("api/history/save")
    fun uploadProgress(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("vname") vname: String, @Field("pic") pic: String, @Field("pos") pos: String, @Field("timed") timed: String, @Field("type") type: String): Observable<Netcode>

    /**
     * Same request as uploadProgress.
     */
    @FormUrlEncoded
    @POST("api/history/save")
    fun saveHistory(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("vname") vname: String, @Field("pic") pic: String, @Field("pos") pos: String, @Field("timed") timed: String, @Field("type") type: String): Observable<Netcode>

    @GET("api/tiezi/mine")
    fun getMyTiezi(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("page") page: String): Observable<MyTieziModel>

    /**
     * ids is one String for however many posts are removed.
     */
    @FormUrlEncoded
    @POST("api/tiezi/delete")
    fun deleteTiezi(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("ids") ids: String): Observable<Netcode>

    /** 200 when the user may see the post's link (paid for it or wrote it). */
    @GET("api/tiezi/paid")
    fun checkPanLinkPaid(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("tzid") tzid: String): Observable<Netcode>

    /** Records that the user paid to see the post's link. */
    @FormUrlEncoded
    @POST("api/tiezi/paid")
    fun recordPanLinkPaid(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("tzid") tzid: String, @Field("panlink") panlink: String): Observable<Netcode>

    /** op "1" adds coins, "0" spends them (201 when too few). */
    @FormUrlEncoded
    @POST("api/coin/change")
    fun changeCoin(@Field("ver") ver: String, @Field("token") token: String, @Field("op") op: String, @Field("coin") coin: String, @Field("ucode") ucode: String): Observable<Coincode>

    /**
     * Parses into QiandaoModel rather than Netcode.
     */
    @FormUrlEncoded
    @POST("api/user/checkin")
    fun checkIn(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String): Observable<QiandaoModel>

    /**
     * Shares its name with ApiService.getVideoList but calls api/svideo/list with String paging
     * and returns SvideoModel; which one runs depends on the interface instance it is called on.
     */
    @GET("api/svideo/list")
    fun getVideoList(@Query("ver") ver: String, @Query("token") token: String, @Query("page") page: String, @Query("size") size: String): Observable<SvideoModel>
}
