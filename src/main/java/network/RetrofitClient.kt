package network

import com.ralnerio.meiriyiwen.model.Const
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one Retrofit client of the app. Its base URL is Const.url, unless the system property
 * "api.baseUrl" is set (tests and the start command point it at the server stand-in).
 * Callers reach it as getRetrofit(), retrofit(), the retrofit property, getInstance() or instance.
 */
object RetrofitClient {

    private var built: Retrofit? = null
    private var builtUrl: String? = null

    @JvmStatic
    fun baseUrl(): String {
        val url = System.getProperty("api.baseUrl") ?: Const.url
        return if (url.endsWith("/")) url else "$url/"
    }

    @JvmStatic
    @Synchronized
    fun getRetrofit(): Retrofit {
        val url = baseUrl()
        if (built == null || builtUrl != url) {
            built = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            builtUrl = url
        }
        return built!!
    }

    @JvmStatic
    fun retrofit(): Retrofit = getRetrofit()

    val retrofit: Retrofit
        @JvmName("retrofitValue") get() = getRetrofit()

    @JvmStatic
    fun getInstance(): RetrofitClient = this

    val instance: RetrofitClient
        @JvmName("instanceValue") get() = this

    fun <T> create(service: Class<T>): T = getRetrofit().create(service)
}
