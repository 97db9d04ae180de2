package com.example.smartswitch.billing

import android.content.Context

/**
 * Keeps the paid plan ("monthly", "biannual" or "yearly") that a completed purchase stored; empty
 * means unpaid.
 */
object PrefUtil {
    private const val PREF_NAME = "billing"
    private const val KEY_PLAN = "premium_plan"
    private val plans = listOf("monthly", "biannual", "yearly")

    fun isPremium(context: Context): Boolean = getPremiumString(context) in plans

    fun getPremiumString(context: Context): String =
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(KEY_PLAN, "") ?: ""

    fun setPremiumString(context: Context, plan: String) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(KEY_PLAN, plan).apply()
    }
}
