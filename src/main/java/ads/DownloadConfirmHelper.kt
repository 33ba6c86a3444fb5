package ads

import androidx.appcompat.app.AlertDialog
import com.qq.e.comm.compliance.DownloadConfirmListener

/**
 * The app's own confirmation before an ad starts an app download. Off by default: the ad SDK then
 * asks in its own way.
 */
object DownloadConfirmHelper {
    var useCustomDialog = false

    val confirmListener = DownloadConfirmListener { activity, _, _, callBack ->
        AlertDialog.Builder(activity)
            .setTitle("下载确认")
            .setMessage("广告将下载一个应用，是否继续？")
            .setPositiveButton("下载") { _, _ -> callBack.onConfirm() }
            .setNegativeButton("取消") { _, _ -> callBack.onCancel() }
            .setOnCancelListener { callBack.onCancel() }
            .show()
    }
}
