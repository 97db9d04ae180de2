package com.example.smartswitch.ads.AppOpenAdPack

import android.app.Activity
import com.example.altimeterapplication.utils.AdUtils.newAdsPackage.AppOpenAdPack.AppOpenEvents
import com.example.smartswitch.BaseApp
import com.example.smartswitch.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import org.greenrobot.eventbus.EventBus

/**
 * Loads an app-open ad as soon as it is created and reports each stage through EventBus. A loaded
 * ad is shown over the activity unless the splash's time is already up.
 */
class AppOpenManagerSplash(private val baseApp: BaseApp, private val activity: Activity) {

    companion object {
        var isTimeUpSplash = false
    }

    init {
        AppOpenAd.load(
            baseApp,
            baseApp.getString(R.string.app_open_ad_unit_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    EventBus.getDefault().post(AppOpenEvents.AD_LOADED)
                    if (!isTimeUpSplash) {
                        showAd(ad)
                    }
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    EventBus.getDefault().post(AppOpenEvents.AD_FAILED)
                }
            })
    }

    private fun showAd(ad: AppOpenAd) {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                EventBus.getDefault().post(AppOpenEvents.AD_SHOWED)
            }

            override fun onAdDismissedFullScreenContent() {
                EventBus.getDefault().post(AppOpenEvents.AD_DISMISSED)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                EventBus.getDefault().post(AppOpenEvents.AD_FAILED)
            }
        }
        ad.show(activity)
    }
}
