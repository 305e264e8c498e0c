/*
 * Exposes one shared LiveData of the ads configuration that loads itself when it gains an active
 * observer and resets to null when it loses its last one. onActive calls requestAds, which
 * launches a coroutine that publishes the result of requestAdsConfiguration. The companion holds
 * the single instance, created on first access to loader, and a configuration field that outlives
 * each load.
 */
package com.lordenex.blox.android.managers

import androidx.lifecycle.LiveData
import com.lordenex.blox.android.model.AdsConfiguration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AdsConfigurationLoader private constructor() : LiveData<AdsConfiguration>(), CoroutineScope {
    /**
     * Main.immediate keeps the coroutine on the main thread, where LiveData values must be set,
     * and starts it at once when already there.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate

    override fun onActive() {
        super.onActive()
        requestAds()
    }

    override fun onInactive() {
        super.onInactive()
        value = null
    }

    fun requestAds() {
        launch {
            val adsConfiguration = requestAdsConfiguration()
            value = adsConfiguration
        }
    }

    companion object {
        private lateinit var sInstance: AdsConfigurationLoader

        private lateinit var adsConfiguration: AdsConfiguration

        @JvmStatic
        val loader: AdsConfigurationLoader
            get() {
                if (!::sInstance.isInitialized) {
                    sInstance = AdsConfigurationLoader()
                }
                return sInstance
            }

        // Prefers the cached configuration and falls back to the bundled asset
        private suspend fun requestAdsConfiguration(): AdsConfiguration {
            if (BloxUserManager.hasCachedAdsConfig()) {
                adsConfiguration = BloxUserManager.getAdsConfigurationFromCache()
            }
            // Reached only when there is no cache and no earlier load set the field, so the asset
            // is read at most once; later loads without a cache reuse the last value.
            if (!::adsConfiguration.isInitialized) {
                adsConfiguration = BloxUserManager.getAdsConfigurationFromAsset()
            }
            return adsConfiguration
        }
    }
}
