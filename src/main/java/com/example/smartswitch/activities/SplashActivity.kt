/*
 * Runs the launch screen: it shows a progress bar with the start button hidden, and for
 * non-premium users it starts Mobile Ads, builds an app-open ad manager and starts an 8-second
 * timer that reveals the button and marks the splash time as up. Ad lifecycle events come back
 * over EventBus while the activity is started, and they switch the button and progress bar between
 * visible and hidden. The start button sends the user to the consent, subscription or dashboard
 * screen depending on permissions and the stored plan. Helper methods drive an all-files-access
 * flow through the system settings and onActivityResult, and the privacy link opens a dialog with
 * clickable policy links.
 */
package com.example.smartswitch.activities

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat

import com.example.altimeterapplication.utils.AdUtils.newAdsPackage.AppOpenAdPack.AppOpenEvents
import com.example.smartswitch.BaseApp
import com.example.smartswitch.R
import com.example.smartswitch.ads.AppOpenAdPack.AppOpenManagerSplash
import com.example.smartswitch.billing.PrefUtil
import com.example.smartswitch.databinding.ActivitySplashBinding
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.google.android.gms.ads.MobileAds
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private lateinit var baseApp: BaseApp
    /**
     * Guards privacyDialog so only one copy is open; it is set true after a tap and reset when the
     * dialog's button is pressed or it receives a key event.
     */
    var isShow = false
    /**
     * Read by checkPermission through hasPermissions; it must be assigned before that call, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionsList: Array<String>

    private val tag = "splashTag"

    /**
     * Shared by both settings intents in askPermissionFor11 so onActivityResult can recognise
     * their results.
     */
    private val PERMISSION_REQUEST_CODE = 1122

    /**
     * Cleared by AD_SHOWED so a pending timeout does not set isTimeUpSplash while an ad is on
     * screen; onCreate sets it back to true.
     */
    private var shouldNavigateThroughHandler = true

    private fun loadAds() {
        Log.d(tag, "loadAds: ")
        MobileAds.initialize(this@SplashActivity)
        // The manager is created here but not stored; its progress reaches this activity only as
        // AppOpenEvents through onMessageEvent.
        AppOpenManagerSplash(baseApp, this@SplashActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.visibility = View.VISIBLE
        binding.btnStart.visibility = View.INVISIBLE
        // The application class must be BaseApp, or this cast throws ClassCastException.
        baseApp = applicationContext as BaseApp

        shouldNavigateThroughHandler = true

        // Premium users skip ads and the timer entirely, so the button is usable at once.
        if (PrefUtil.isPremium(this)) {
            binding.btnStart.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
        } else {
            loadAds()
            startLoop()
        }

        binding.btnStart.setOnClickListener {
            // Missing permissions go to the consent screen; otherwise only the plans "monthly",
            // "biannual" and "yearly" reach the dashboard, so any other value, such as an empty
            // one, goes to subscription. Each branch calls finish so Back does not return here.
            if (EasyFunctions.myCheckPermissions(this)) {
                if (PrefUtil.getPremiumString(this)== "monthly" || PrefUtil.getPremiumString(this)== "biannual" || PrefUtil.getPremiumString(this)== "yearly")
                {
                    startActivity(Intent(this, DashBoardActivity::class.java))
                    finish()
                }else {
                    startActivity(Intent(this, SubscriptionActivity::class.java))
                    finish()
                }
            } else {
                startActivity(Intent(this, UserConsentActivity::class.java))
                finish()
            }
        }

        binding.tvPrivacyPolicy.setOnClickListener {
            if (!isShow) {
                privacyDialog()
            }
            // Set after the check, so a second tap while the dialog is open does nothing.
            this.isShow = true
        }
    }

    private fun startApp() {
        // On API 30 and above the timer starts only once all-files access is held; otherwise the
        // user is sent to settings first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            //Handle R version code perms.
            if (Environment.isExternalStorageManager()) {
                startLoop()
            } else {
                askPermissionFor11()
            }
        } else {
            startLoop()
        }
    }

    private fun askPermission(permissionList: Array<String>) {
        // The library requests the runtime permissions; on grant, API 30+ still needs all-files
        // access, so an explanation dialog comes first, while older versions go straight to the
        // timer.
        Permissions.check(this, permissionList, null, null,
                object : PermissionHandler() {
                    override fun onGranted() {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                            dialogueFor11plus()
                        } else {
                            startLoop()
                        }
                    }

                    override fun onDenied(context: Context?, deniedPermissions: ArrayList<String?>?) {
                        // Denial only defers to the library's default handling; no timer is
                        // started.
                        super.onDenied(context, deniedPermissions)
                    }
                })

    }

    private fun checkPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30+ both all-files access and every runtime permission must be held.
            Environment.isExternalStorageManager() && hasPermissions(this, permissionsList)
        } else
            hasPermissions(this, permissionsList)
    }

    private fun hasPermissions(context: Context, permissionList: Array<String>): Boolean {
        // Returns false at the first permission not granted; an empty array yields true.
        for (permission in permissionList) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
                return false
        }
        return true
    }

    private fun askPermissionFor11() {
        try {
            // Tries the app-specific settings page using a "package:" URI; if launching throws,
            // the catch opens the general all-files list instead with the same request code.
            val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.data = Uri.parse(String.format("package:%s", applicationContext.packageName))
            startActivityForResult(intent, PERMISSION_REQUEST_CODE)
        } catch (e: Exception) {
            val intent = Intent()
            intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
            startActivityForResult(intent, PERMISSION_REQUEST_CODE)
        }
    }

    private fun dialogueFor11plus() {
        // Not cancelable, so the user must choose; Cancel only dismisses, leaving the flow stalled
        // until the next attempt.
        showDialog("Permission Required!",
                "This App needs Permissions to work properly on your device.",
                "Yes, Grant Permissions",
                { dialog, which ->
                    dialog.dismiss()
                    askPermissionFor11()
                },
                "Cancel",
                { dialog, which ->
                    dialog.dismiss()
                }, false)
    }

    private fun showDialog(
        title: String,
        msg: String,
        positiveLabel: String,
        positiveOnClick: DialogInterface.OnClickListener,
        negativeLabel: String,
        negativeOnClick: DialogInterface.OnClickListener,
        isCancelAble: Boolean
    ): AlertDialog {
        // Builds and shows the dialog, then returns it; the caller above ignores the returned
        // instance.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setCancelable(isCancelAble)
        builder.setMessage(msg)
        builder.setPositiveButton(positiveLabel, positiveOnClick)
        builder.setNegativeButton(negativeLabel, negativeOnClick)
        val alertDialog = builder.create()
        alertDialog.show()
        return alertDialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("TAGRes", "onActivityResult: ")
        // On return from settings the check repeats; if access is still missing the dialog
        // reappears, so the user loops until granting or cancelling.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (checkPermission()) {
                startLoop()
            } else {
                dialogueFor11plus()
            }
        }
    }

    private fun startLoop() {
        // Each call posts a new 8000 ms runnable, so calling it twice schedules two timeouts.
        binding.btnStart.visibility = View.INVISIBLE
        binding.progressBar.visibility = View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            // The button is revealed on timeout whether or not an ad loaded or showed.
            binding.btnStart.visibility = View.VISIBLE
            binding.progressBar.visibility = View.GONE
            if (shouldNavigateThroughHandler) {
                AppOpenManagerSplash.isTimeUpSplash = true
            }
        }, 8000)
    }

    private fun startMainActivity(called: String) {
        // Marks the splash time as up before leaving, then launches MainActivity and finishes this
        // screen.
        AppOpenManagerSplash.isTimeUpSplash = true
        binding.progress.visibility = View.VISIBLE
        Intent(this@SplashActivity, MainActivity::class.java).also {
            startActivity(it)
        }
        finish()

    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop; events posted while stopped are not
        // delivered here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AppOpenEvents) {
        when (event) {
            // A loaded ad that will be shown hides the start button as well. Only AD_FAILED,
            // AD_DISMISSED or the timeout bring it back; once the time is up no ad is shown.
            AppOpenEvents.AD_LOADED -> {
                if (!AppOpenManagerSplash.isTimeUpSplash) binding.btnStart.visibility = View.INVISIBLE
                binding.progressBar.visibility = View.INVISIBLE
            }

            // A failed ad brings the button back at once instead of waiting for the timeout.
            AppOpenEvents.AD_FAILED -> {
                binding.btnStart.visibility = View.VISIBLE
                binding.progressBar.visibility = View.INVISIBLE
            }

            AppOpenEvents.AD_DISMISSED -> {
                binding.btnStart.visibility = View.VISIBLE
                binding.progressBar.visibility = View.INVISIBLE
            }

            AppOpenEvents.AD_SHOWED -> {
                // The button keeps its current state; AD_DISMISSED brings it back later.
                shouldNavigateThroughHandler = false
                binding.progressBar.visibility = View.INVISIBLE
            }

            else -> {

            }
        }
    }

    /**
     * Opened by the clickable spans built in multipleLisners.
     */
    private val googlePlayServices = "https://policies.google.com/privacy"
    private val adMob = "https://support.google.com/admob/answer/6128543?hl=en"
    private val googleAnalyticsForFirebase = "https://firebase.google.com/support/privacy"
    private val firebaseCrashlytics = "https://firebase.google.com/support/privacy/"

    private fun privacyDialog() {
        // Not cancelable by touch outside; only the button or a key event closes it.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.layout_privacy_policy)
        val btn_ok = dialog.findViewById<Button>(R.id.btnDone)
        val tvInfo = dialog.findViewById<TextView>(R.id.textView)

        multipleLisners(tvInfo)

        //handle back button if pressed
        dialog.setOnKeyListener { dialog, keyCode, event ->
            isShow = false
            // Any key event resets isShow, but only Back dismisses; returning false lets the event
            // continue through normal handling.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                isShow = false
            }
            false // Pass on to be processed as normal
        }

        btn_ok.setOnClickListener { v ->
            dialog.dismiss()
            isShow = false
        }

        dialog.show()
        // The window is styled after show; the !! throws if the dialog has no window.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
    }

    fun multipleLisners(tvInfo: TextView) {
        // Each provider name is found in the usage text by its first occurrence; for example,
        // "AdMob" at index 40 gives the range 40 to 45. A name missing from the text gives index
        // -1, and setSpan then throws for the negative start.
        val tagLine = getString(R.string.usage_info)
        val ss = SpannableString(tagLine)

        val startIndexOfLink = tagLine.indexOf("Google Play Services")
        val endIndexOfLink = startIndexOfLink + "Google Play Services".length

        val startIndexOfLink2 = tagLine.indexOf("AdMob")
        val endIndexOfLink2 = startIndexOfLink2 + "AdMob".length

        val startIndexOfLink3 = tagLine.indexOf("Google Analytics for Firebase")
        val endIndexOfLink3 = startIndexOfLink3 + "Google Analytics for Firebase".length

        val startIndexOfLink4 = tagLine.indexOf("Firebase Crashlytics")
        val endIndexOfLink4 = startIndexOfLink4 + "Firebase Crashlytics".length

        val span = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = googlePlayServices
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }

        val span2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = adMob
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }

        val span3 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = googleAnalyticsForFirebase
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }

        val span4 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val url = firebaseCrashlytics
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(url)
                startActivity(i)
            }
        }

        // Every range gets a ClickableSpan that opens its URL with ACTION_VIEW and a blue
        // ForegroundColorSpan; the spans are exclusive at both ends.
        ss.setSpan(span, startIndexOfLink, endIndexOfLink, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(span2, startIndexOfLink2, endIndexOfLink2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(span3, startIndexOfLink3, endIndexOfLink3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(span4, startIndexOfLink4, endIndexOfLink4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            startIndexOfLink,
            endIndexOfLink,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            startIndexOfLink2,
            endIndexOfLink2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            startIndexOfLink3,
            endIndexOfLink3,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.blue)),
            startIndexOfLink4,
            endIndexOfLink4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        tvInfo.text = ss
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvInfo.movementMethod = LinkMovementMethod.getInstance()

    }
}
