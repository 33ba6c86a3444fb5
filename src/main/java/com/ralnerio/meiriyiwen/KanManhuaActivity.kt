/*
 * Shows one comic chapter as a vertical list of images, taking the series and chapter from the
 * shared PidStateModel (vid, cpos, plays). loadPage requests the chapter's image code on an io
 * thread and handles the reply on the main thread. A successful reply goes to loadImages, which
 * turns rlink into a list of URLs and hands it to ManhuaPicsAdapter. The next and previous buttons
 * change PidStateModel.cpos in place and call loadPage again. onPause uploads the chapter reached
 * through saveProgress.
 */
package com.ralnerio.meiriyiwen

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.ralnerio.meiriyiwen.adapters.ManhuaPicsAdapter
import com.ralnerio.meiriyiwen.databinding.ActivityKanManhuaBinding
import com.ralnerio.meiriyiwen.model.Manhuaimgcode
import com.ralnerio.meiriyiwen.model.Netcode
import com.ralnerio.meiriyiwen.model.PidStateModel
import com.ralnerio.meiriyiwen.model.YuanchengDataAll
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.net.URI
import java.util.ArrayList
import network.RetrofitClient
import network.ApiService2
import app.util.AesUtil
import app.util.PrefsUtil

class KanManhuaActivity : AppCompatActivity() {
    lateinit var binding: ActivityKanManhuaBinding
    /**
     * True once toggleBars has hidden topBar and bottomBar. Each toggleBars call acts on the old
     * value and then flips it, so the first call hides the bars.
     */
    var barsHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKanManhuaBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ImmersionBar.with(this, false).apply {
            transparentStatusBar()
            init()
        }

        // The first load uses whatever vid and cpos PidStateModel holds when the activity is
        // created.
        loadPage(PidStateModel.vid, PidStateModel.cpos)

        binding.backButton.setOnClickListener { finish() }
        binding.nextButton.setOnClickListener {
            // Stops at the last chapter, where cpos + 1 would be past the end of plays. plays must
            // be non-null here, or the !! throws inside the click handler.
            if (PidStateModel.cpos + 1 >= PidStateModel.plays!!.size) {
                Toast.makeText(this, "没有下一话了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The prefix ++ writes the new index into PidStateModel.cpos before the call, so the
            // stored position and the loaded chapter match. With cpos 2 and five plays, index 3
            // loads.
            loadPage(PidStateModel.vid, ++PidStateModel.cpos)
        }
        binding.prevButton.setOnClickListener {
            // At cpos 0 the next index would be -1, so the shared value is left unchanged and a
            // toast is shown.
            if (PidStateModel.cpos - 1 < 0) {
                Toast.makeText(this, "没有上一话了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            loadPage(PidStateModel.vid, --PidStateModel.cpos)
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause, including the one that follows finish, tries to upload the current chapter.
        saveProgress()
    }

    fun toggleBars() {
        if (!barsHidden) {
            binding.topBar.visibility = View.GONE
            binding.bottomBar.visibility = View.GONE
        } else {
            binding.topBar.visibility = View.VISIBLE
            binding.bottomBar.visibility = View.VISIBLE
        }
        barsHidden = !barsHidden
    }

    /**
     * Results are delivered on the main thread, so onNext and onError can touch binding views
     * directly.
     */
    fun loadPage(vid: Int, pos: Int) {
        RetrofitClient.getRetrofit().create(ApiService2::class.java)
            .getManhuaImgCode("18", YuanchengDataAll.token, vid.toString(), pos.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Manhuaimgcode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(manhua: Manhuaimgcode) {
                    // Only code 200 with a non-empty rlink renders. Other codes are ignored, so
                    // loadingView stays visible; an error hides it and says the load failed.
                    if (manhua.code == 200 && manhua.info.pd.rlink.isNotEmpty()) {
                        loadImages(manhua.info.pd)
                    }
                }
                override fun onError(e: Throwable) {
                    binding.loadingView.visibility = View.GONE
                    Toast.makeText(this@KanManhuaActivity, R.string.load_failed, Toast.LENGTH_SHORT).show()
                }
                override fun onComplete() {}
            })
    }

    /**
     * Uploads vid, vname, pic and cpos for the stored user. Nothing is sent when no usercode is
     * stored or cpos is 0. The reply and any network error are ignored.
     */
    fun saveProgress() {
        try {
            val userCode = PrefsUtil.getString("usercode", "", this)
            if (userCode.isEmpty()) return
            val vid = PidStateModel.vid
            val vname = PidStateModel.vname
            val pic = PidStateModel.pic
            val cpos = PidStateModel.cpos
            if (cpos == 0) return
            // The catch below swallows everything, including the NullPointerException from vname!! or
            // pic!!, so a failed save never interrupts onPause.
            RetrofitClient.getRetrofit().create(ApiService2::class.java)
                .uploadProgress("18", YuanchengDataAll.token, userCode, vid.toString(), vname!!, pic!!, cpos.toString(), "0", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Netcode> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(res: Netcode) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
        } catch (e: Exception) {
        }
    }

    // Swaps the host of every image URL for the given domain
    fun replaceDomain(list: List<String>, domain: String): ArrayList<String> {
        val host = domain.removePrefix("http://").removePrefix("https://").removeSuffix("/")
        val links = list.map { s ->
            val uri = URI(s)
            // Only the host is replaced. Scheme, path, query and fragment come from the original
            // link. URI(s) throws URISyntaxException for a link it cannot parse.
            URI(uri.scheme, host, uri.path, uri.query, uri.fragment).toString()
        }
        return ArrayList(links)
    }

    fun loadImages(pd: Manhuaimgcode.InfoDTO.PdDTO) {
        // Called only from loadPage's onNext. Each call replaces the layout manager and the
        // adapter, so a new chapter discards the previous list.
        binding.loadingView.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // rlink is passed through AesUtil.decrypt. The result holds one link, or several joined by
        // "**@**".
        var reallink = AesUtil.decrypt(pd.rlink)
        var all = ArrayList<String>()
        // Splitting "a**@**b" gives [a, b]. A result without the separator becomes a one-item
        // list.
        if (reallink.contains("**@**")) {
            all = ArrayList(reallink.split("**@**"))
        } else {
            all.add(reallink)
        }
        // "nobody" marks that no domain is stored. It is both the getString default and the value
        // left when the read throws; in either case the links are used unchanged.
        var domain = "nobody"
        try {
            domain = PrefsUtil.getString("domincode", "nobody", this)
        } catch (e: Exception) {
        }
        if (domain != "nobody") {
            all = replaceDomain(all, domain)
        }
        binding.recyclerView.adapter = ManhuaPicsAdapter(this, all)
        binding.numText.text = pd.num
    }

    /**
     * Sets both bars visible without changing barsHidden, unlike toggleBars.
     */
    fun showBars() {
        binding.topBar.visibility = View.VISIBLE
        binding.bottomBar.visibility = View.VISIBLE
    }
}
