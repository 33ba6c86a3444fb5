/*
 * Helpers for the community screens that keep no state of their own beyond the values they store
 * through PrefsUtil. The reward-ad quota rests on two preference keys, a date and a count.
 * canWatchRewardAd reads them through rewardAdsToday, and addCoins raises them through
 * countRewardAd only after the server confirms a coin change. addCoins, rewardAuthor and
 * submitLinkRecord send their request on the IO scheduler and handle the reply on the main thread.
 * getPathFromUri turns a picked Uri into a file path, copying the data into the cache directory
 * when the provider gives no path.
 */
package utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import app.util.PrefsUtil
import com.ralnerio.meiriyiwen.model.Coincode
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import network.ApiService2
import network.RetrofitClient
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The community screens' shared helpers: time text, the soft keyboard, the daily reward-ad quota,
 * coins kept by the server, the QQ group link and picked images.
 */
object AdHelper {

    // 每日可获得积分的激励广告次数
    private const val DAILY_AD_LIMIT = 10

    // 时间戳(毫秒)转日期文字
    fun formatTime(time: Long, pattern: String): String {
        // A new formatter is made on each call, so callers on different threads share none; the
        // date uses the default time zone, which decides where the ad quota's day begins.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    // 弹出软键盘
    fun showSoftInput(view: View, context: Context) {
        // Focus comes first because the input method shows the keyboard for the focused view;
        // SHOW_IMPLICIT is a request that the system may decline.
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    // 今日激励广告次数是否未满
    fun canWatchRewardAd(activity: Activity): Boolean {
        // Ads are allowed while today's count is 0 through 9; the tenth counted ad uses up the
        // day, and a new date starts again from 0.
        return rewardAdsToday(activity) < DAILY_AD_LIMIT
    }

    // 今日已看的激励广告次数（日期不是今天时为0）
    private fun rewardAdsToday(context: Context): Int {
        val today = formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        // A stored date other than today, or no date at all (default empty), means no ad has been
        // counted today, so yesterday's count of 10 reads as 0 without being cleared.
        if (PrefsUtil.getString("adcoindate", "", context) != today) return 0
        return PrefsUtil.getString("adcoinnum", "0", context).toInt()
    }

    // 服务器上改变某人的积分
    private fun changeCoin(op: Int, coin: Int, ucode: String) =
        RetrofitClient.getRetrofit().create(ApiService2::class.java)
            .changeCoin("18", YuanchengDataAll.token, op.toString(), coin.toString(), ucode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    // 看完激励广告：服务器给本人加积分，显示并保存新的积分
    fun addCoins(activity: Activity, op: Int, coin: Int, coinText: TextView) {
        val ucode = PrefsUtil.getString("usercode", "", activity)
        // With no stored user code, nothing is sent and the ad is not counted.
        if (ucode.isEmpty()) return
        // The request goes out when it is subscribed here; the reply arrives on the main thread,
        // so onNext may change coinText.
        changeCoin(op, coin, ucode)
            .subscribe(object : Observer<Coincode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Coincode) {
                    // Only code 200 counts the ad and updates the coins; any other reply leaves
                    // the quota and the text as they were.
                    if (t.code != 200) return
                    countRewardAd(activity)
                    PrefsUtil.putString("coincode", t.coin.toString(), activity)
                    val old = coinText.text.toString()
                    val number = Regex("\\d+")
                    // For example, "积分 12" with a new total of 14 becomes "积分 14", because only
                    // the first run of digits is replaced; text with no digits, such as "积分",
                    // becomes "14积分".
                    coinText.text = if (number.containsMatchIn(old)) old.replaceFirst(number, t.coin.toString()) else t.coin.toString() + old
                    // The toast shows the amount that was asked for, while the text shows the
                    // total returned by the server.
                    Toast.makeText(activity, "+$coin", Toast.LENGTH_SHORT).show()
                }
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * The count is read before today's date is written, so the first ad on a new day stores 1
     * rather than the old day's count plus one.
     */
    private fun countRewardAd(context: Context) {
        val count = rewardAdsToday(context)
        PrefsUtil.putString("adcoindate", formatTime(System.currentTimeMillis(), "yyyy-MM-dd"), context)
        PrefsUtil.putString("adcoinnum", (count + 1).toString(), context)
    }

    // 付费查看网盘链接后，作者得到分成
    fun rewardAuthor(activity: Activity, op: Int, coin: Int, authorUcode: String) {
        // The author's code is used as given, and the reply is not read, so the caller gets no
        // sign of the outcome.
        changeCoin(op, coin, authorUcode)
            .subscribe(object : Observer<Coincode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Coincode) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // 提交网盘链接的付费记录，之后查看不再扣积分
    fun submitLinkRecord(activity: Activity, tzid: String, panlink: String, ucode: String) {
        RetrofitClient.getRetrofit().create(ApiService2::class.java)
            .recordPanLinkPaid("18", YuanchengDataAll.token, ucode, tzid, panlink)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Netcode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Netcode) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    // 加入QQ群
    fun joinQq(activity: Activity, key: String?) {
        val intent = Intent()
        // The key is appended as it is to an already-encoded URL inside the QQ deep link.
        intent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D$key")
        try {
            // With no app to handle the scheme, startActivity throws ActivityNotFoundException,
            // and the catch turns that into a toast.
            activity.startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(activity, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show()
        }
    }

    // 选中图片的Uri转文件路径；取不到路径时复制到应用缓存
    fun getPathFromUri(context: Context, uri: Uri): String? {
        // A file Uri already carries its path.
        if ("file" == uri.scheme) return uri.path
        try {
            // The provider is asked for its DATA column. A missing column (index -1), an empty
            // cursor or a null value falls through to the copy, and any exception from the query
            // falls through the same way.
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                val index = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && c.moveToFirst() && !c.isNull(index)) return c.getString(index)
            }
        } catch (e: Exception) {
        }
        return try {
            // For example, a Uri ending in "media/42" gives cacheDir/pick_<millis>_42, and a Uri
            // with no last segment gives a name ending in _img. The time prefix keeps separate
            // picks of one Uri in separate files.
            val file = File(context.cacheDir, "pick_" + System.currentTimeMillis() + "_" + (uri.lastPathSegment ?: "img").substringAfterLast('/'))
            // A null stream throws at !!, and the catch turns that into a null result, as it does
            // for any read or write failure.
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }
}
