/*
 * Declares one callback, showIntersititalAd, that an implementer supplies to show an interstitial
 * ad.
 */
package com.example.smartswitch

interface InterstitialAdsImpl {
    fun showIntersititalAd()
}
