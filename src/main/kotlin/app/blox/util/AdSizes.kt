/*
 * Resolves which ad unit IDs and banner AdSize to use from an AdsConfiguration entry, where a
 * configured value always wins over a fallback. getBannerSize tries a named size first, then
 * explicit width and height, and finally an adaptive banner. The adaptive width comes from
 * getAdaptiveBannerWidth, which reads the default display's width and, when that is zero, the
 * width of the activity's window.
 */
package app.blox.util

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import androidx.core.hardware.display.DisplayManagerCompat
import app.font.DeviceFlags
import com.lordenex.blox.android.model.AdsConfiguration
import com.google.android.gms.ads.AdSize
import java.util.Locale

object AdSizes {

    @JvmStatic
    fun getBannerAdUnit(bannerAd: AdsConfiguration.BannerAd): String {
        val s = bannerAd.adUnit
        // A null or empty configured unit falls back to a default chosen by whether
        // DeviceFlags.isTablet is set.
        return if (s != null && s.isNotEmpty()) {
            s
        } else getBannerAdUnitId()
    }

    @JvmStatic
    fun getRewardAdUnit(rewardAd: AdsConfiguration.RewardAd): String {
        val s = rewardAd.adUnit
        // Unlike banners there is no fallback here, so a missing unit yields an empty string.
        return if (s != null && s.isNotEmpty()) {
            s
        } else ""
    }

    @JvmStatic
    fun getBannerSize(context: Context, bannerAd: AdsConfiguration.BannerAd): AdSize {
        // A 0x0 size means no named size matched, which covers a null or unrecognised name; the
        // name is lowercased first, so "Banner" still matches.
        var adSize = AdSize(0, 0)
        val size = bannerAd.adSize
        if (size != null) {
            when (size.lowercase(Locale.ROOT)) {
                "adaptive" -> adSize = getAdaptiveSize(context)
                "banner" -> adSize = AdSize.BANNER
                "leaderboard" -> adSize = AdSize.LEADERBOARD
            }
        }
        if (adSize.width != 0 && adSize.height != 0) return adSize

        // Fall back to the explicit dimensions, then to an adaptive banner
        var width = 0
        var height = 0
        // A non-numeric value is swallowed and leaves 0; if either dimension stays 0, the adaptive
        // size is used.
        bannerAd.bannerWidth?.let { try { width = it.toInt() } catch (e: Exception) { } }
        bannerAd.bannerHeight?.let { try { height = it.toInt() } catch (e: Exception) { } }
        return if (width != 0 && height != 0) AdSize(width, height) else getAdaptiveSize(context)
    }

    private fun getAdaptiveSize(context: Context): AdSize {
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, getAdaptiveBannerWidth(context))
    }

    private fun getAdaptiveBannerWidth(context: Context): Int {
        var screenWidth = getScreenWidthDp(context)
        // Zero means the display metrics gave no width; the fallback casts the context to
        // Activity, so it must be one or the cast throws.
        if (screenWidth == 0) screenWidth = getActivityWidthDp(context)
        // The banner takes 93% of the width, e.g. a 411 dp screen gives (411 × 0.93) = 382 dp.
        return (screenWidth.toFloat() * 0.93f).toInt()
    }

    private fun getActivityWidthDp(context: Context): Int {
        val display = (context as Activity).windowManager.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        return (metrics.widthPixels / metrics.density).toInt()
    }

    // Width of the default display in dp
    @JvmStatic
    fun getScreenWidthDp(context: Context): Int {
        val display = DisplayManagerCompat.getInstance(context).getDisplay(0)!!
        val displaySize = context.createDisplayContext(display).resources.displayMetrics
        return (displaySize.widthPixels / displaySize.density).toInt()
    }

    private fun getBannerAdUnitId(): String {
        return if (DeviceFlags.isTablet) "<BANNER_AD_UNIT_ID_A>" else "<BANNER_AD_UNIT_ID_B>"
    }
}
