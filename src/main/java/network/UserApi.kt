/*
 * Declares account, favourite, history and danmaku endpoints in the same Retrofit style as
 * ApiService. The account calls parse into TUModel, whose Integer fields stay null when a reply
 * omits them, and the two list calls reuse the catalogue's TypeVideoListModel.
 */
package network

import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.TUModel
import com.ralnerio.meiriyiwen.model.TypeVideoListModel
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Accounts, favourites, watch history and danmaku. */
interface UserApi {

    /**
     * Sends only ver and token, with no email or password.
     */
    @FormUrlEncoded
    @POST("api/user/anon")
    fun getUserCode(@Field("ver") ver: String, @Field("token") token: String): Observable<TUModel>

    @FormUrlEncoded
    @POST("api/user/login")
    fun login(@Field("ver") ver: String, @Field("token") token: String, @Field("email") email: String, @Field("pwd") pwd: String): Observable<TUModel>

    /**
     * Same path as registerWithUcode but without the ucode field.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    fun register(@Field("ver") ver: String, @Field("token") token: String, @Field("email") email: String, @Field("pwd") pwd: String): Observable<TUModel>

    @FormUrlEncoded
    @POST("api/user/register")
    fun registerWithUcode(@Field("ver") ver: String, @Field("token") token: String, @Field("email") email: String, @Field("pwd") pwd: String, @Field("ucode") ucode: String): Observable<TUModel>

    /**
     * page and size are Strings, e.g. "1" and "20", unlike the Int paging of
     * ApiService.searchVideoList.
     */
    @GET("api/fav/list")
    fun getFavList(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("page") page: String, @Query("size") size: String): Observable<TypeVideoListModel>

    /**
     * ids is one String for however many favourites are removed.
     */
    @FormUrlEncoded
    @POST("api/fav/delete")
    fun deleteFavs(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("ids") ids: String): Observable<Netcode>

    /**
     * Same shape as getFavList on the history path.
     */
    @GET("api/history/list")
    fun getHistoryList(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String, @Query("page") page: String, @Query("size") size: String): Observable<TypeVideoListModel>

    /**
     * Mirrors deleteFavs for history entries.
     */
    @FormUrlEncoded
    @POST("api/history/delete")
    fun deleteHistory(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("ids") ids: String): Observable<Netcode>

    /** The danmaku of one episode, as the AcFun danmaku parser reads them. */
    @GET("api/danmaku/list")
    fun getDanmaku(@Query("ver") ver: String, @Query("token") token: String, @Query("vid") vid: String, @Query("cpos") cpos: String): Observable<ResponseBody>

    /**
     * All ten fields are Strings, so the caller turns time, mode, size and color into text first.
     */
    @FormUrlEncoded
    @POST("api/danmaku/send")
    fun sendDanmaku(@Field("ver") ver: String, @Field("token") token: String, @Field("ucode") ucode: String, @Field("vid") vid: String, @Field("cpos") cpos: String, @Field("time") time: String, @Field("mode") mode: String, @Field("size") size: String, @Field("color") color: String, @Field("text") text: String): Observable<Netcode>
}
