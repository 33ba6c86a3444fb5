package network

import com.ralnerio.meiriyiwen.model.MsgRpModel
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/** Replies to the user's posts and comments. */
interface MessageApi {

    @GET("api/msg/list")
    fun getMessages(@Query("ver") ver: String, @Query("token") token: String, @Query("ucode") ucode: String): Observable<MsgRpModel>
}
