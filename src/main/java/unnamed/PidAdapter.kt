package unnamed

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.ralnerio.meiriyiwen.KanManhuaActivity
import com.ralnerio.meiriyiwen.OnlinePlayerActivity
import com.ralnerio.meiriyiwen.R
import com.ralnerio.meiriyiwen.model.OneHistoryBean
import com.ralnerio.meiriyiwen.model.PidModel
import com.ralnerio.meiriyiwen.model.PidStateModel
import com.ralnerio.meiriyiwen.model.VinfoBean

/**
 * The episode (or chapter) grid of a detail screen, one button per link of the first play source.
 * The user's last position from the history is marked. A tap opens the episode in
 * OnlinePlayerActivity ("pmodel", request 213, resuming at the saved time when it is the last
 * watched one) or, for a comic (index 1), the chapter in KanManhuaActivity (request 214), which
 * reads its chapter from PidStateModel.
 */
class PidAdapter(
    private val activity: Activity,
    private val plays: ArrayList<VinfoBean.InfoBean.PdBean.LinkBeanX>,
    private val vid: Int,
    private val vname: String,
    private val pic: String,
    private val vnote: String,
    private val vsubid: String,
    private val oname: String,
    private val index: Int = 0
) : RecyclerView.Adapter<PidAdapter.Holder>() {
    private var history: OneHistoryBean? = null

    fun setHistory(history: OneHistoryBean) {
        this.history = history
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val button: QMUIRoundButton = view.findViewById(R.id.bt_num)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_play_bt, parent, false))

    override fun getItemCount(): Int = plays.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val last = history?.info?.pos?.toIntOrNull() == position
        holder.button.text = plays[position].num
        holder.button.setBackgroundColor(
            ContextCompat.getColor(activity, if (last) R.color.colorPrimaryDark else R.color.white)
        )
        holder.button.setTextColor(
            ContextCompat.getColor(activity, if (last) R.color.white else R.color.black)
        )
        val histime = if (last) history!!.info.timed.toLongOrNull() ?: 0L else 0L
        holder.button.setOnClickListener { open(position, histime) }
    }

    private fun open(position: Int, histime: Long) {
        if (index == 1) {
            PidStateModel.plays = plays
            PidStateModel.cpos = position
            PidStateModel.vid = vid
            PidStateModel.vname = vname
            PidStateModel.pic = pic
            PidStateModel.histime = histime
            PidStateModel.vnote = vnote
            PidStateModel.vsubid = vsubid
            PidStateModel.oname = oname
            activity.startActivityForResult(Intent(activity, KanManhuaActivity::class.java), 214)
        } else {
            val intent = Intent(activity, OnlinePlayerActivity::class.java)
            intent.putExtra("pmodel", PidModel(plays, position, vid, vname, pic, histime, vnote, vsubid, oname))
            activity.startActivityForResult(intent, 213)
        }
    }
}
