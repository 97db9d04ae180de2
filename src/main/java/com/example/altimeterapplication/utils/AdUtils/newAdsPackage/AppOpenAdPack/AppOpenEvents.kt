/*
 * Enumerates four app-open ad events: loaded, failed to load, dismissed and showed.
 */
package com.example.altimeterapplication.utils.AdUtils.newAdsPackage.AppOpenAdPack

enum class AppOpenEvents {

    AD_LOADED,
    AD_FAILED,
    AD_DISMISSED,
    AD_SHOWED;

}
