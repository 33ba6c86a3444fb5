package ads

import com.qq.e.ads.splash.SplashAD

/**
 * Settings applied to a loaded splash ad just before it is shown. The splash needs none beyond
 * those SplashActivity sets itself (logo, download confirmation).
 */
object SplashAdHelper {
    fun configure(splashAD: SplashAD) {
    }
}
