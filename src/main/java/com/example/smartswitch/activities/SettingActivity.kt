/*
 * Settings screen whose cards open the history screen, the store listing for rating, and a
 * full-screen privacy dialog. The privacy card is wired through a debounce extension, so a quick
 * double tap opens one dialog rather than two, while the other cards use plain listeners. The
 * dialog text comes from a string resource in which four service names are located by search. Each
 * name is turned into a blue, clickable span that opens the matching privacy page, whose address
 * is held in a private field of this class.
 */
package com.example.smartswitch.activities

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.example.smartswitch.R
import com.example.smartswitch.databinding.ActivitySettingBinding

class SettingActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingBinding
    /**
     * Reset to false whenever the privacy dialog is closed with Done or receives any key event.
     */
    var isShow = false
    /**
     * One address per service named in usage_info; each ClickableSpan in multipleLisners opens one
     * of them with ACTION_VIEW.
     */
    private val googlePlayServices = "https://policies.google.com/privacy"
    private val adMob = "https://support.google.com/admob/answer/6128543?hl=en"
    private val googleAnalyticsForFirebase = "https://firebase.google.com/support/privacy"
    private val firebaseCrashlytics = "https://firebase.google.com/support/privacy/"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        clickListners()



    }

    private fun clickListners()
    {
        binding.cvPrivayPolicy.clickWithDebounce {
            privacyDialog()
        }
        binding.cvHistory.setOnClickListener {
            startActivity(Intent(this, ShowHistoryActivity::class.java))
        }
        binding.cvRateus.setOnClickListener {
            rateUs()
        }
        binding.cvDeleteAccount.setOnClickListener {

        }
        // Finishes back to the dashboard that opened this screen, so no second dashboard is stacked.
        binding.ivBack.setOnClickListener {
            finish()


        }


    }
    /**
     * The window runs from the last click that ran the action, because an ignored tap returns
     * before lastClickTime is updated. With the default 2000 ms, a tap at 10000 ms runs and stores
     * 10000, a tap at 11500 is dropped (1500 < 2000), and a tap at 12100 runs. The timestamp lives
     * in the anonymous listener, so each view keeps its own timer.
     */
    fun View.clickWithDebounce(debounceTime: Long = 2000L, action: () -> Unit) {
        this.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0
            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
                else action()
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }
    /**
     * The market: scheme is tried first. If no activity can handle it, startActivity throws
     * ActivityNotFoundException and the web listing is opened instead.
     */
    private fun rateUs() {
        val packageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$packageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    private fun privacyDialog() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.layout_privacy_policy)
        val btnDone = dialog.findViewById<Button>(R.id.btnDone)
        val tvInfo = dialog.findViewById<TextView>(R.id.textView)
        multipleLisners(tvInfo)
        // Any key clears isShow. Back dismisses the dialog explicitly because setCancelable(false)
        // makes the dialog ignore it otherwise, and returning false leaves the event unconsumed.
        dialog.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialogInterface: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                isShow = false
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface?.dismiss()
                    isShow = false
                }
                return false
            }
        })
        btnDone.setOnClickListener {
            dialog.dismiss()
            isShow = false
        }
        dialog.show()
        // A transparent window background plus MATCH_PARENT on both axes lets the dialog layout
        // cover the whole screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Each span starts where indexOf finds a service name and ends at that start plus the name's
     * length: "Google Play Services" is 20 characters, "AdMob" 5, "Google Analytics for Firebase"
     * 29 and "Firebase Crashlytics" 20. Only the first occurrence of each name is linked.
     * usage_info must contain every name, because a missing one makes indexOf return -1 and
     * setSpan rejects a negative start.
     */
    fun multipleLisners(tvInfo : TextView) {
        val str = getString(R.string.usage_info)
        val ss = SpannableString(str)
        val googlePlayServicesStart = str.indexOf("Google Play Services")
        val googlePlayServicesEnd = googlePlayServicesStart + 20
        val addMobsStart = str.indexOf("AdMob")
        val addMobsEnd = addMobsStart + 5
        val analyticsFirebaseStart = str.indexOf("Google Analytics for Firebase")
        val analyticsFirebaseEnd = analyticsFirebaseStart + 29
        val crashlyticsFirebaseStart = str.indexOf("Firebase Crashlytics")
        val crashlyticsFirebaseEnd = crashlyticsFirebaseStart + 20

        // This local shadows the address field of the same name, hence the this@SettingActivity
        // qualifier to reach the string.
        val googlePlayServices: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri: Uri = Uri.parse(this@SettingActivity.googlePlayServices)
                val intentService = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intentService)
            }
        }

        val addMobs: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri: Uri = Uri.parse(adMob)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        val analyticsFirebase: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri: Uri = Uri.parse(googleAnalyticsForFirebase)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        val crashlyticsFirebase: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val uri: Uri = Uri.parse(firebaseCrashlytics)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }

        ss.setSpan(googlePlayServices, googlePlayServicesStart, googlePlayServicesEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(addMobs, addMobsStart, addMobsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(analyticsFirebase, analyticsFirebaseStart, analyticsFirebaseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(crashlyticsFirebase, crashlyticsFirebaseStart, crashlyticsFirebaseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Colour spans reuse the link ranges so the clickable words show in R.color.blue.
        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            googlePlayServicesStart,
            googlePlayServicesEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            addMobsStart,
            addMobsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            analyticsFirebaseStart,
            analyticsFirebaseEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            crashlyticsFirebaseStart,
            crashlyticsFirebaseEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvInfo.text = ss
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the spans
        // render but never react.
        tvInfo.movementMethod = LinkMovementMethod.getInstance()
    }
}
