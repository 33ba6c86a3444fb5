/*
 * Converts between dp and pixels using the display density, reads the screen size and builds
 * bottom-centred RelativeLayout params. It also detaches a view from its parent. getScreenWidthDp
 * feeds getScreenWidth into px2dip, and createBottomLayoutParams uses dpToPx for its margin.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

object ScreenUtils {

    // dp转px
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 is 28.0, so the result is 28.
        return (dp * scale + 0.5f).toInt()
    }

    // 生成底部居中的LayoutParams
    fun createBottomLayoutParams(context: Context): RelativeLayout.LayoutParams {
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // A 6dp gap below the view, converted with dpToPx; at density 3 this is 18 pixels.
        layoutParams.bottomMargin = dpToPx(context, 6f)
        return layoutParams
    }

    // 获取屏幕宽度
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    // 获取屏幕高度
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }

    // 屏幕宽度(dp)
    fun getScreenWidthDp(context: Context): Float {
        return px2dip(context, getScreenWidth(context))
    }

    // px转dp
    fun px2dip(context: Context, pxValue: Int): Float {
        // No rounding is done, so the dp can be fractional: 1080px at density 2.75 gives about
        // 392.7.
        return pxValue / context.resources.displayMetrics.density
    }

    // 从父布局中移除
    @JvmStatic
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
