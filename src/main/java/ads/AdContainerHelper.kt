package ads

import android.view.ViewGroup

/**
 * Clears a splash-ad container once the ad is dismissed, so no ad view stays behind.
 */
object AdContainerHelper {
    fun clear(container: ViewGroup) {
        container.removeAllViews()
    }
}
