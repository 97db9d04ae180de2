package com.example.smartswitch

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.SoftApConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.p2p.*
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.budiyev.android.codescanner.CodeScanner
import com.example.smartswitch.activities.*
import com.example.smartswitch.classes.Server
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.models.HsModel
import com.example.smartswitch.utils.Constants
import com.google.gson.Gson
import com.google.zxing.*
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ConnectionJobsTest.Peers::class])
class ConnectionJobsTest {
    // Replaces WifiP2pManager peer handling for every test. Discovery does nothing, and
    // requestPeers at once reports two devices named Phone A and Phone B with index-suffixed
    // addresses.
    @Implements(WifiP2pManager::class)
    class Peers : ShadowWifiP2pManager() {
        @Implementation
        protected fun discoverPeers(c: WifiP2pManager.Channel?, l: WifiP2pManager.ActionListener?) {}

        @Implementation
        protected fun requestPeers(c: WifiP2pManager.Channel?, l: WifiP2pManager.PeerListListener) =
            l.onPeersAvailable(WifiP2pDeviceList(ArrayList(listOf("Phone A", "Phone B").mapIndexed { i, n ->
                WifiP2pDevice().apply { deviceName = n; deviceAddress = "02:00:00:00:00:0$i" } })))
    }

    private val app get() = TestSupport.app
    private val wifi get() = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val location get() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    private val cm get() = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    // Sockets and server sockets opened by a test, each closed in tearDown.
    private val closers = ArrayList<AutoCloseable>()
    private val ssid = "AndroidShare_0042"
    private val pass = "ABCDEFGH12345"
    // The JSON that an HsModel built from ssid and pass serializes to. The hotspot screen must
    // encode it, and the scanner tests feed it in as scanned text.
    private val qr = Gson().toJson(HsModel(ssid, pass))

    @Before
    fun setUp() {
        TestSupport.device()
        TestSupport.grantAll()
        location.setLocationEnabled(true)
        wifi.isWifiEnabled = true
    }

    @After
    fun tearDown() {
        // runCatching lets every close run even if one throws. The shared socket in Sockets is
        // closed so it does not carry into the next test.
        closers.forEach { runCatching { it.close() } }
        runCatching { Sockets.getSocket()?.close() }
    }

    private fun <T : Activity> start(cls: Class<T>, user: String): T {
        // The role is set both in Constants and as intent extras. setup runs the activity through
        // create, start and resume before it is returned.
        Constants.user = user
        Constants.isPhoneClone = true
        return Robolectric.buildActivity(cls, Intent(app, cls).putExtra("isPhoneClone", true)
            .putExtra("user", user)).setup().get()
    }

    private fun click(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        TestSupport.idle()
        // nextStartedActivity removes the intent it returns, so each started activity is seen
        // once; null means nothing was started.
        return shadowOf(a).nextStartedActivity
    }

    private fun next(a: Activity) = waitFor { shadowOf(a).nextStartedActivity }

    private fun opened(cls: Class<*>, i: Intent?) = assertEquals(cls.name, i!!.component!!.className)

    private fun <T> waitFor(get: () -> T?): T {
        // Polls up to 100 times with 50 ms sleeps, about five seconds, running the main looper
        // each round. The return inside repeat leaves waitFor with the first non-null value.
        // Boolean checks pass x.takeIf { it }, so false becomes null and polling goes on.
        repeat(100) {
            TestSupport.idle()
            get()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    private fun serveAndConnect() {
        // Finds the app's Server among live threads by its open server socket and registers it to
        // be closed after the test. It then connects a client as the other phone would; the test
        // expects that server on port 8080.
        val s = waitFor { Thread.getAllStackTraces().keys.filterIsInstance<Server>().firstOrNull { it.serverSocket?.isClosed == false } }
        closers.add(AutoCloseable { s.serverSocket?.close() })
        closers.add(Socket().apply { connect(InetSocketAddress("127.0.0.1", 8080), 2000) })
    }

    // A local server on 8080 with a 3 s accept timeout, so accept throws if no client connects.
    // Holding the port also keeps a server the app starts later from binding it.
    private fun listen() = ServerSocket(8080, 1, InetAddress.getByName("127.0.0.1")).also { it.soTimeout = 3000; closers.add(it) }

    @Test
    fun selectConnectionAsReceiver() {
        val a = start(SelectConnectionActivity::class.java, "receiver")
        assertEquals("Receiver Mode", a.findViewById<TextView>(R.id.tv_mode).text)
        val scan = click(a, R.id.tv_scan_qr)
        opened(ScanHotSpotActivity::class.java, scan)
        assertTrue(scan!!.getBooleanExtra("isPhoneClone", false))
        assertNull(click(a, R.id.tv_generate_qr))
        assertEquals("You are receiver, Please scan QR Code ", ShadowToast.getTextOfLatestToast())
        opened(ScanHotSpotActivity::class.java, click(a, R.id.hotspot))
        val direct = click(a, R.id.wifi_direct)
        opened(WifiDirectActivity::class.java, direct)
        assertEquals("receiver", direct!!.getStringExtra("user"))
    }

    @Test
    fun senderRoleAndChecks() {
        val a = start(SelectConnectionActivity::class.java, "sender")
        assertEquals("Sender Mode", a.findViewById<TextView>(R.id.tv_mode).text)
        assertNull(click(a, R.id.tv_scan_qr))
        assertEquals("You are sender, Please generate QR Code ", ShadowToast.getTextOfLatestToast())
        val ops = shadowOf(app.getSystemService(AppOpsManager::class.java))
        val op = AppOpsManager.OP_WRITE_SETTINGS
        // With the write-settings app op denied, both hotspot paths open the manage-write-settings
        // screen for this package instead.
        ops.setMode(op, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val write = click(a, R.id.tv_generate_qr)!!
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.action)
        assertEquals("package:" + app.packageName, write.dataString)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, click(a, R.id.hotspot)!!.action)
        ops.setMode(op, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        opened(CreateHotSpotActivity::class.java, click(a, R.id.tv_generate_qr))
        opened(CreateHotSpotActivity::class.java, click(a, R.id.hotspot))
        wifi.isWifiEnabled = false
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(a, R.id.tv_wifi)!!.action)
        assertEquals("Please Enable Wifi", ShadowToast.getTextOfLatestToast())
        // With location off, all three connection buttons open location settings, even though
        // write settings is now allowed.
        location.setLocationEnabled(false)
        for (id in intArrayOf(R.id.tv_generate_qr, R.id.hotspot, R.id.wifi_direct))
            assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, click(a, id)!!.action)
        assertEquals("Please Enable Location", ShadowToast.getTextOfLatestToast())
    }

    private fun hotspot(): CreateHotSpotActivity {
        val a = start(CreateHotSpotActivity::class.java, "sender")
        val conf = SoftApConfiguration.Builder().setSsid(ssid)
            .setPassphrase(pass, SoftApConfiguration.SECURITY_TYPE_WPA2_PSK).build()
        // Reads WifiManager's private mLOHSCallbackProxy by reflection and calls its
        // onHotspotStarted with the configuration, as the system would once the hotspot is up.
        val proxy = WifiManager::class.java.getDeclaredField("mLOHSCallbackProxy").apply { isAccessible = true }.get(wifi)
        proxy.javaClass.getMethod("onHotspotStarted", SoftApConfiguration::class.java).invoke(proxy, conf)
        TestSupport.idle()
        return a
    }

    @Test
    fun hotspotShowsQrAndServes() {
        val a = hotspot()
        assertEquals(ssid, a.findViewById<TextView>(R.id.tv_hotspot_name).text.toString())
        assertEquals(pass, a.findViewById<TextView>(R.id.tv_ip_address).text.toString())
        val bmp = (a.findViewById<ImageView>(R.id.iv_code).drawable as BitmapDrawable).bitmap
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        // Decodes the shown bitmap with ZXing's QRCodeReader and checks that it carries exactly
        // the HsModel JSON.
        assertEquals(qr, QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text)
        val held = Constants.hotSpotReservation!!
        click(a, R.id.tv_setup_hotspot)
        // Pressing setup again keeps the same reservation object in Constants.
        assertSame(held, Constants.hotSpotReservation)
        serveAndConnect()
        opened(SendAllFilesActivity::class.java, next(a))
        assertNotNull(Sockets.getSocket())
    }

    @Test
    fun hotspotServerFailureOffersRefresh() {
        // Port 8080 is taken before the activity starts, which makes its server fail. The refresh
        // dialog's yes restarts CreateHotSpotActivity and finishes this one.
        listen()
        val a = hotspot()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.yes) }.performClick()
        opened(CreateHotSpotActivity::class.java, shadowOf(a).nextStartedActivity)
        assertTrue(a.isFinishing)
    }

    private fun scan(a: ScanHotSpotActivity, text: String) {
        // Reaches the private codeScanner and calls its decode callback directly, as if the camera
        // had read the text.
        val f = ScanHotSpotActivity::class.java.getDeclaredField("codeScanner").apply { isAccessible = true }
        (f.get(a) as CodeScanner).decodeCallback.onDecoded(Result(text, null, null, BarcodeFormat.QR_CODE))
        TestSupport.idle()
    }

    private fun scanAndJoin(): ScanHotSpotActivity {
        // The DHCP server address is set before the activity starts. The scanned code makes the
        // activity request a network, and its single registered callback is then told that network
        // 7 is available.
        shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { serverAddress = 0x0100007F })
        val a = start(ScanHotSpotActivity::class.java, "receiver")
        scan(a, qr)
        cm.networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(7))
        return a
    }

    @Test
    fun scanJoinsAndReceives() {
        val server = listen()
        val a = scanAndJoin()
        // Accepting the activity's connection on the listen socket is what lets it move on to
        // ReceiveAllDataActivity.
        closers.add(server.accept())
        val next = next(a)
        opened(ReceiveAllDataActivity::class.java, next)
        assertTrue(next.getBooleanExtra("isPhoneClone", false))
        assertEquals(8080, Sockets.getSocket()!!.port)
    }

    @Test
    fun scanFailureShowsRefreshDialogAndBadCodesAreIgnored() {
        val a = scanAndJoin()
        // With no listen socket, the connection fails and the refresh dialog appears without any
        // activity starting.
        val no = waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.no) }
        assertNull(shadowOf(a).nextStartedActivity)
        scan(a, qr)
        val first = cm.networkCallbacks.single()
        no.performClick()
        TestSupport.idle()
        scan(a, qr)
        // After no and a fresh scan there is still exactly one callback, but a different one, so
        // the old request was replaced. Text that is not JSON registers no callback at all.
        assertNotSame(first, cm.networkCallbacks.single())
        val b = start(ScanHotSpotActivity::class.java, "receiver")
        scan(b, "not json")
        assertEquals(1, cm.networkCallbacks.size)
    }

    private fun wifiDirect(user: String, owner: Boolean): WifiDirectActivity {
        val a = start(WifiDirectActivity::class.java, user)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
        TestSupport.idle()
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        val spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
        // The RecyclerView creates its item views only once it has been measured and laid out,
        // here at 1000 by 1000 pixels.
        rv.measure(spec, spec)
        rv.layout(0, 0, 1000, 1000)
        assertEquals(setOf("Phone A", "Phone B"), (0..1).map { (rv.getChildAt(it) as TextView).text.toString() }.toSet())
        rv.getChildAt(1).performClick()
        TestSupport.idle()
        val ch = WifiDirectActivity::class.java.getDeclaredField("p2pChannel").apply { isAccessible = true }.get(a)
        // Reads the activity's private p2pChannel so the shadow can report connection info for
        // that channel: a formed group, the given owner flag and an owner at 127.0.0.1.
        shadowOf(app.getSystemService(WifiP2pManager::class.java)).setConnectionInfo(ch as WifiP2pManager.Channel, WifiP2pInfo().apply {
            groupFormed = true; isGroupOwner = owner; groupOwnerAddress = InetAddress.getByName("127.0.0.1")
        })
        val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, info))
        TestSupport.idle()
        return a
    }

    @Test
    fun wifiDirectOwnerServesAndSends() {
        val a = wifiDirect("sender", true)
        serveAndConnect()
        opened(SendAllFilesActivity::class.java, next(a))
        // The sender screen finishes itself after launching SendAllFilesActivity.
        waitFor { a.isFinishing.takeIf { it } }
    }

    @Test
    fun wifiDirectMemberReceivesAndFailedTapShowsRefresh() {
        val server = listen()
        val a = wifiDirect("receiver", false)
        closers.add(server.accept())
        opened(ReceiveAllDataActivity::class.java, next(a))
        // The receiver screen stays open after handing over to ReceiveAllDataActivity.
        assertFalse(a.isFinishing)
        // The next p2p action fails with BUSY, so tapping a peer now ends in the failure toast.
        shadowOf(app.getSystemService(WifiP2pManager::class.java)).setNextActionFailure(WifiP2pManager.BUSY)
        a.findViewById<RecyclerView>(R.id.rv).getChildAt(0).performClick()
        TestSupport.idle()
        assertEquals("Connection failed\nPlease retry.", ShadowToast.getTextOfLatestToast())
        // Clicks yes on the most recent shown dialog that has one, after which spotsDialog must
        // become visible.
        ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<View>(R.id.yes) }.last().performClick()
        waitFor { a.spotsDialog.isShowing.takeIf { it } }
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION))
        TestSupport.idle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.progress_bar_w).visibility)
        // Back leaves the activity open with the latest dialog still showing.
        click(a, R.id.iv_back)
        assertFalse(a.isFinishing)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
