/*
 * Robolectric tests of the app's entry flow: splash, consent, subscription, dashboard, settings
 * and the phone-clone screen. Each test starts a screen, taps views by id, and learns where the
 * screen went by popping its shadow's queue of started intents through next or nextClass. The
 * answer and links helpers also consume that queue, so the order of taps and checks inside a test
 * matters.
 */
package com.example.smartswitch

import android.app.Activity
import android.app.AppOpsManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.example.altimeterapplication.utils.AdUtils.newAdsPackage.AppOpenAdPack.AppOpenEvents
import com.example.smartswitch.activities.DashBoardActivity
import com.example.smartswitch.activities.LoadDataForFileSharingActivity
import com.example.smartswitch.activities.MainActivity
import com.example.smartswitch.activities.SelectConnectionActivity
import com.example.smartswitch.activities.SettingActivity
import com.example.smartswitch.activities.ShowHistoryActivity
import com.example.smartswitch.activities.SplashActivity
import com.example.smartswitch.activities.SubscriptionActivity
import com.example.smartswitch.activities.UserConsentActivity
import com.example.smartswitch.ads.AppOpenAdPack.AppOpenManagerSplash
import com.example.smartswitch.billing.PrefUtil
import com.example.smartswitch.models.ModelContacts
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import java.io.File
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    private val app get() = TestSupport.app

    @Before
    fun setUp() {
        // Wipes external storage and the shared selection lists before each test, so leftovers
        // from an earlier test cannot change a route or an assertion.
        TestSupport.device()
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle then runs work the
     * screen posted to the main looper, so views are settled before they are read.
     */
    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { TestSupport.idle() }

    /**
     * findViewById gives a platform type here, so an id missing from the layout fails the test
     * with a NullPointerException.
     */
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    /**
     * Removes and returns the oldest intent the activity started, or null when none is left, so
     * each call consumes one.
     */
    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    private fun nextClass(a: Activity) = next(a)?.component?.className

    /**
     * Taps every ClickableSpan in the order the spans start and collects the data URI each tap
     * opens; spans at offsets 40 and 10 are tapped 10 first. The !! fails the test if a tap opens
     * an intent without data.
     */
    private fun links(text: TextView, a: Activity): List<String> {
        val s = text.text as Spanned
        return s.getSpans(0, s.length, ClickableSpan::class.java).sortedBy { s.getSpanStart(it) }
            .map { it.onClick(text); next(a).dataString!! }
    }

    /**
     * Expected link targets of the privacy dialog in text order, shared by the splash and settings
     * tests.
     */
    private val policyLinks = listOf(
        "https://policies.google.com/privacy", "https://support.google.com/admob/answer/6128543?hl=en",
        "https://firebase.google.com/support/privacy", "https://firebase.google.com/support/privacy/",
    )

    /**
     * Launches the splash from the launcher intent, as a home-screen tap does, presses Start and
     * returns the class it routed to.
     */
    private fun splashStart(): String? {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(SplashActivity::class.java, launch)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.btn_start).visibility)
        click(splash, R.id.btn_start)
        assertTrue(splash.isFinishing)
        return nextClass(splash)
    }

    /**
     * Completes the permission request the last tap made, so it must follow that tap directly,
     * replying with one result per requested name, all granted or all denied. With three names and
     * grant false the results are three PERMISSION_DENIED values, -1 each.
     */
    private fun answer(a: Activity, grant: Boolean) {
        val req = next(a)
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, req.action)
        val names = req.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Granting in the shadow app as well keeps the app's own permission checks in line with
        // the result it receives.
        if (grant) TestSupport.grantAll()
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
    }

    @Test
    fun splashShowsStartAfterAdFailsAndPrivacyLinks() {
        // isTimeUpSplash is static and outlives any one activity, so it is reset before the splash
        // is built.
        AppOpenManagerSplash.isTimeUpSplash = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        assertTrue(splash.application is BaseApp)
        // No ad loads here, so right after idling Start is expected visible with the progress bar
        // INVISIBLE, not yet GONE.
        TestSupport.idle()
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.btn_start).visibility)
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.progressBar).visibility)
        assertFalse(AppOpenManagerSplash.isTimeUpSplash)
        // Nine seconds of looper time run the splash's delayed work, turning the bar GONE and the
        // flag true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.btn_start).visibility)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.progressBar).visibility)
        assertTrue(AppOpenManagerSplash.isTimeUpSplash)
        EventBus.getDefault().post(AppOpenEvents.AD_LOADED)
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.btn_start).visibility)

        // Two taps in a row open only one dialog; after Done closes it, a later tap opens a second
        // one.
        click(splash, R.id.tv_privacy_policy)
        click(splash, R.id.tv_privacy_policy)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(policyLinks, links(dialog.findViewById(R.id.textView), splash))
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertFalse(dialog.isShowing)
        click(splash, R.id.tv_privacy_policy)
        assertEquals(2, ShadowDialog.getShownDialogs().size)

        // No permissions were granted in this test, so Start routes to consent.
        click(splash, R.id.btn_start)
        assertEquals(UserConsentActivity::class.java.name, nextClass(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun startRoutesByPermissionsThenPlan() {
        // A paid plan is stored first to show that the plan alone does not skip consent.
        PrefUtil.setPremiumString(app, "yearly")
        assertEquals(UserConsentActivity::class.java.name, splashStart())
        // Every runtime permission is granted, but with all-files access errored in app ops the
        // route is still consent.
        TestSupport.grantAll()
        val ops = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid,
            app.packageName, AppOpsManager.MODE_ERRORED)
        assertEquals(UserConsentActivity::class.java.name, splashStart())
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid,
            app.packageName, AppOpsManager.MODE_ALLOWED)
        // The plan is passed as the assertion message, so a failure names the plan that did not
        // route to the dashboard.
        for (plan in listOf("monthly", "biannual", "yearly")) {
            PrefUtil.setPremiumString(app, plan)
            assertEquals(plan, DashBoardActivity::class.java.name, splashStart())
        }
        // An empty plan string counts as no plan.
        PrefUtil.setPremiumString(app, "")
        assertEquals(SubscriptionActivity::class.java.name, splashStart())
    }

    @Test
    fun consentAgreeAsksThenOpensDashboardOrToasts() {
        val consent = start(UserConsentActivity::class.java)
        click(consent, R.id.btn_agree)
        // A denial starts nothing; next returns null because answer already consumed the request.
        answer(consent, false)
        assertEquals("Permission required", ShadowToast.getTextOfLatestToast())
        assertNull(next(consent))
        click(consent, R.id.btn_agree)
        answer(consent, true)
        assertEquals(DashBoardActivity::class.java.name, nextClass(consent))
        // Once granted, a tap goes to the dashboard directly, with no new permission request
        // queued.
        click(consent, R.id.btn_agree)
        assertEquals(DashBoardActivity::class.java.name, nextClass(consent))
    }

    @Test
    fun subscriptionPlansBillingUnavailableCloseAndPurchase() {
        val sub = start(SubscriptionActivity::class.java)
        val rv = sub.findViewById<RecyclerView>(R.id.rv)
        // Tapping row 1, then idling so the adapter rebinds, turns its card mblue while row 0
        // stays white.
        assertEquals(3, rv.adapter!!.itemCount)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idle()
        val color = { i: Int -> (rv.findViewHolderForAdapterPosition(i)!!.itemView as CardView).cardBackgroundColor.defaultColor }
        assertEquals(app.getColor(R.color.mblue), color(1))
        assertEquals(app.getColor(R.color.white), color(0))
        // The test expects subscribing here to toast that billing is unavailable and change
        // nothing.
        click(sub, R.id.btn_subscribe)
        TestSupport.idle()
        assertEquals("Billing is unavailable", ShadowToast.getTextOfLatestToast())
        assertFalse(PrefUtil.isPremium(app))
        assertNull(next(sub))

        // Neither an OK result for a purchase whose state is 0 rather than PURCHASED, nor a
        // PURCHASED purchase under BILLING_UNAVAILABLE, may store a plan or navigate.
        sub.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK),
            mutableListOf(Purchase(listOf("biannual"), 0)))
        sub.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE),
            mutableListOf(Purchase(listOf("biannual"), Purchase.PurchaseState.PURCHASED)))
        assertEquals("", PrefUtil.getPremiumString(app))
        assertNull(next(sub))
        // Only OK together with PURCHASED stores the product id, opens the dashboard and finishes.
        sub.onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK),
            mutableListOf(Purchase(listOf("yearly"), Purchase.PurchaseState.PURCHASED)))
        assertEquals("yearly", PrefUtil.getPremiumString(app))
        assertEquals(DashBoardActivity::class.java.name, nextClass(sub))
        assertTrue(sub.isFinishing)

        // A fresh screen, since the first has finished; closing also leads to the dashboard.
        val closed = start(SubscriptionActivity::class.java)
        click(closed, R.id.iv_close)
        assertEquals(DashBoardActivity::class.java.name, nextClass(closed))
        assertTrue(closed.isFinishing)
    }

    @Test
    fun dashboardRoutesAndExitDialog() {
        TestSupport.grantAll()
        val dash = start(DashBoardActivity::class.java)
        click(dash, R.id.tv_send)
        assertEquals(LoadDataForFileSharingActivity::class.java.name, nextClass(dash))
        // Receiving also sets the static Constants.user, which TestSupport.device does not reset.
        click(dash, R.id.tv_receive)
        val receive = next(dash)
        assertEquals(SelectConnectionActivity::class.java.name, receive.component!!.className)
        assertEquals("receiver", receive.getStringExtra("type"))
        assertEquals("receiver", Constants.user)
        click(dash, R.id.cv_smart_switch)
        assertEquals(MainActivity::class.java.name, nextClass(dash))
        click(dash, R.id.iv_menu)
        assertEquals(SettingActivity::class.java.name, nextClass(dash))
        click(dash, R.id.iv_subscription)
        assertEquals(SubscriptionActivity::class.java.name, nextClass(dash))
        // The vCard writer reads this shared list; a contact built from 0123 and Ann becomes one
        // version 3.0 card with FN:Ann and TEL:0123 under the storage root setUp recreated.
        Utils.phoneContacts = arrayListOf(ModelContacts("0123", "Ann", "", "", "", false))
        dash.createSingleVCardForAllContacts(app)
        assertEquals(listOf("BEGIN:VCARD", "VERSION:3.0", "FN:Ann", "TEL:0123", "END:VCARD"),
            File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/vCard/vcards.vcf").readLines())

        // Back opens an exit dialog instead of finishing: rate opens the store page, no keeps the
        // screen, and yes on a second dialog finishes it.
        dash.onBackPressed()
        var dialog: Dialog = ShadowDialog.getLatestDialog()
        assertFalse(dash.isFinishing)
        dialog.findViewById<View>(R.id.rate).performClick()
        assertEquals("market://details?id=${app.packageName}", next(dash).dataString)
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(dash.isFinishing)
        dash.onBackPressed()
        dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.yes).performClick()
        assertTrue(dash.isFinishing)
    }

    @Test
    fun dashboardAsksForMissingPermissions() {
        val dash = start(DashBoardActivity::class.java)
        // Without grants each entry asks; a denial opens nothing, and the toast's capital R
        // differs from the consent screen's.
        for (id in listOf(R.id.tv_send, R.id.tv_receive, R.id.cv_smart_switch)) {
            click(dash, id)
            answer(dash, false)
            assertNull(next(dash))
            assertEquals("Permission Required", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun settingsPrivacyDebouncedHistoryRateBack() {
        val settings = start(SettingActivity::class.java)
        // The clock moves three seconds before the first tap; the immediate second tap is expected
        // to be dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        click(settings, R.id.cv_privay_policy)
        click(settings, R.id.cv_privay_policy)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(policyLinks, links(dialog.findViewById(R.id.textView), settings))
        dialog.findViewById<View>(R.id.btnDone).performClick()
        assertFalse(dialog.isShowing)
        click(settings, R.id.cv_history)
        assertEquals(ShowHistoryActivity::class.java.name, nextClass(settings))
        click(settings, R.id.cv_rateus)
        assertEquals("market://details?id=${app.packageName}", next(settings).dataString)
        click(settings, R.id.iv_back)
        assertNull(next(settings))
        assertTrue(settings.isFinishing)
    }

    @Test
    fun phoneCloneHomeLeftBeforeStorageShows() {
        // Built without the idle in start, so the loading dialog shown during setup is still up.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        // Leaving the screen dismisses the loading dialog, and four seconds of later looper work
        // must leave the destroyed screen at 0 %.
        main.pause().stop().destroy()
        assertFalse(loading.isShowing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("0 %", main.get().findViewById<TextView>(R.id.tv_percentage).text.toString())
    }
}
