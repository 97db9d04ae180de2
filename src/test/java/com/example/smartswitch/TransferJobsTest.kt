/*
 * Tests the transfer screens and their view models over real loopback TCP sockets. pair gives a
 * connected socket pair; one end goes to the app through Sockets.setSocket and the test plays the
 * other peer, writing the wire format by hand with ObjectOutputStream or draining bytes. Screen
 * tests poll view text with until while a transfer thread works; thread tests join
 * ReceiveFilesThread or TransferFilesThread and read the view models. Every socket is added to
 * closeables so tearDown closes it even after a failed assertion.
 */
package com.example.smartswitch

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.example.smartswitch.activities.DashBoardActivity
import com.example.smartswitch.activities.ReceiveAllDataActivity
import com.example.smartswitch.activities.SendAllFilesActivity
import com.example.smartswitch.classes.Client
import com.example.smartswitch.classes.Server
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.models.ModelContacts
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.viewmodel.RecieveViewModel
import com.example.smartswitch.viewmodel.SendViewModel
import java.io.File
import java.io.ObjectOutputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TransferJobsTest {
    private lateinit var storage: File
    private val closeables = ArrayList<AutoCloseable>()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        storage = TestSupport.device()
    }

    /**
     * runCatching lets every close run even if one throws.
     */
    @After
    fun tearDown() = closeables.forEach { runCatching { it.close() } }

    /**
     * Bytes depend on index and size, so files of different sizes differ and a shifted copy fails;
     * for size 1000, byte 0 is 1000.toByte(), which is -24.
     */
    private fun file(name: String, size: Int) =
        File(storage, name).apply { writeBytes(ByteArray(size) { (it * 7 + size).toByte() }) }

    private fun saved(folder: String, name: String) = File(storage, "Smart Switch Sapient/$folder/$name")

    /**
     * Polls for up to 15 seconds of wall time, idling the main looper between checks so values
     * posted from worker threads reach the views; the last assertTrue fails the test on timeout.
     */
    private fun until(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) {
            TestSupport.idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    /**
     * Returns the accepted side and the connecting peer. small shrinks the peer's receive buffer,
     * set before connect so it affects the TCP window, and the side's send buffer to 4096 bytes,
     * so a sender stalls once the peer stops reading.
     */
    private fun pair(small: Boolean = false): Pair<Socket, Socket> {
        val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 5000 }
        val peer = Socket().apply { if (small) receiveBufferSize = 4096; soTimeout = 15000 }
        peer.connect(listener.localSocketAddress, 2000)
        val side = listener.accept().apply { if (small) sendBufferSize = 4096 }
        listener.close()
        closeables += side
        closeables += peer
        return side to peer
    }

    private fun <T : Activity> start(type: Class<T>) =
        Robolectric.buildActivity(type, Intent(app, type)).setup().get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.toDashboard(): Boolean =
        shadowOf(this).nextStartedActivity?.component?.className == DashBoardActivity::class.java.name

    @Test
    fun sendShowsProgressAsksBeforeCancelAndGoesHome() {
        val (side, peer) = pair(small = true)
        // 1 MiB and 0.5 MiB files; the peer reads nothing yet, so the sender stalls inside the
        // first file and the counter holds at 1/2 while cancel is tried.
        Constants.pathListToTransfer.addAll(listOf(file("a.jpg", 1048576).path, file("b.pdf", 524288).path))
        Sockets.setSocket(side)
        val activity = start(SendAllFilesActivity::class.java)
        until { activity.text(R.id.tv_total_files_transfer) == "1/2" }
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)
        assertNull(shadowOf(activity).nextStartedActivity)

        // A daemon thread drains the peer so the stalled sender can finish; runCatching absorbs
        // the error when the socket later closes.
        thread(isDaemon = true) { runCatching { peer.getInputStream().copyTo(OutputStream.nullOutputStream()) } }
        until { activity.text(R.id.tv_percentage) == "100 %" }
        // 1048576 + 524288 = 1572864 bytes, 1.5 × 1024², shown as 1.50 Mb.
        assertEquals("1.50 Mb", activity.text(R.id.tv_filesize))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_send_sucessful).visibility)
        assertEquals("Home", activity.text(R.id.tv_cancel))
        assertEquals("Data Sent", activity.text(R.id.tv_send))
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(activity.toDashboard())
        assertTrue(side.isClosed)
    }

    @Test
    fun sendFailureShowsCanceledDialog() {
        // The listed file does not exist, so the send fails and the canceled dialog appears; yes
        // goes home and closes the socket.
        Sockets.setSocket(pair().first)
        Constants.pathListToTransfer.add(File(storage, "gone.jpg").path)
        val activity = start(SendAllFilesActivity::class.java)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.yes).performClick()
        assertTrue(activity.toDashboard())
        assertTrue(Sockets.getSocket()!!.isClosed)
    }

    @Test
    fun receiveStoresEntryWithProgressAndCancelDialog() {
        val (side, peer) = pair()
        // The receiver's expected order: file count, total bytes, then per file the source path,
        // the name and its length, then the raw bytes.
        val bytes = file("song.mp3", 4000).readBytes()
        Sockets.setSocket(peer)
        val activity = start(ReceiveAllDataActivity::class.java)
        // ObjectOutputStream writes its stream header on creation, and write() here goes through
        // its block data, not straight to the socket.
        val out = ObjectOutputStream(side.getOutputStream())
        out.writeInt(1)
        out.writeLong(4000)
        out.writeUTF("/sdcard/song.mp3")
        out.writeUTF("song.mp3")
        out.writeLong(4000)
        // Only 1000 of 4000 bytes arrive at first, so progress stops at 1000/4000 = 25 %.
        out.write(bytes, 0, 1000)
        out.flush()
        until { activity.text(R.id.tv_percentage) == "25 %" }
        assertEquals("1/1", activity.text(R.id.tv_total_files_transfer))
        activity.findViewById<View>(R.id.iv_back).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.no).performClick()
        assertFalse(dialog.isShowing)

        out.write(bytes, 1000, 3000)
        out.flush()
        until { activity.text(R.id.tv_percentage) == "100 %" }
        assertArrayEquals(bytes, saved("Audios", "song.mp3").readBytes())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_receive_sucessful).visibility)
        activity.findViewById<View>(R.id.tv_cancel).performClick()
        assertTrue(activity.toDashboard())
        assertTrue(peer.isClosed)
    }

    @Test
    fun streamCutShortShowsCanceledDialogOnReceiver() {
        val (side, peer) = pair()
        Sockets.setSocket(peer)
        val activity = start(ReceiveAllDataActivity::class.java)
        ObjectOutputStream(side.getOutputStream()).apply {
            // Announces two files and 200 bytes, then a 100-byte entry with only 40 bytes before
            // the close, so the stream ends mid-file and the partial file must not be kept.
            writeInt(2); writeLong(200); writeUTF("/x/a.png"); writeUTF("a.png"); writeLong(100)
            write(ByteArray(40)); flush()
        }
        side.close()
        // With the activity as owner, this returns the same view model instance the screen uses.
        val vm = ViewModelProvider(activity)[RecieveViewModel::class.java]
        until { vm.isCanceled().value == true }
        assertFalse(saved("Images", "a.png").exists())
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.yes).performClick()
        assertTrue(activity.toDashboard())
        assertTrue(peer.isClosed)
    }

    @Test
    fun receiveScreenStopsRedrawingOnceDestroyed() {
        // A connected but silent peer, so receiving blocks.
        Sockets.setSocket(pair().second)
        val controller = Robolectric.buildActivity(ReceiveAllDataActivity::class.java).setup()
        val vm = ViewModelProvider(controller.get())[RecieveViewModel::class.java]
        controller.destroy()
        // After destroy, a change to the view model's percentage must not reach the text; 50
        // rounds of idle and sleep give any periodic updater time to run.
        vm.percentageTotal = 42
        repeat(50) { TestSupport.idle(); Thread.sleep(10) }
        assertNotEquals("42 %", controller.get().text(R.id.tv_percentage))
    }

    /**
     * Writes a whole sender stream, then closes the side so the receiver meets end of stream after
     * it. The receive thread is joined for up to 10 seconds and the looper idled so posted values
     * are applied before the caller reads them.
     */
    private fun receive(write: ObjectOutputStream.() -> Unit): RecieveViewModel {
        val (side, peer) = pair()
        ObjectOutputStream(side.getOutputStream()).apply { write(); flush() }
        side.close()
        val receiver = RecieveViewModel(app)
        Sockets.setSocket(peer)
        receiver.ReceiveFilesThread().apply { start(); join(10000) }
        TestSupport.idle()
        return receiver
    }

    @Test
    fun receiverKeepsEveryEntryInItsFolder() {
        val jpg = ByteArray(3000) { it.toByte() }
        val received = receive {
            // Total 3100 = 100 + 3000: the contact entry adds an entry but no bytes.
            writeInt(3); writeLong(3100)
            writeUTF("/x/notes.md"); writeUTF("notes.md"); writeLong(100); write(ByteArray(100))
            // A sent name with ../ must still land in Images as evil.jpg, not in the app folder
            // above it.
            writeUTF("/x/evil.jpg"); writeUTF("../evil.jpg"); writeLong(3000); write(jpg)
            // A contact entry is the marker string Contacts followed by a serialized list; the
            // name ../Ann likewise gives vcard/Ann.vcf.
            writeUTF("Contacts"); writeObject(arrayListOf(ModelContacts("111", "../Ann", "", "A", "", true)))
        }
        assertNotEquals(true, received.isCanceled().value)
        assertArrayEquals(jpg, saved("Images", "evil.jpg").readBytes())
        assertTrue(saved("vcard", "Ann.vcf").exists())
        assertFalse(File(storage, "Smart Switch Sapient/evil.jpg").exists())
        assertFalse(File(storage, "Smart Switch Sapient/Ann.vcf").exists())
    }

    @Test
    fun emptyContactsCompleteAndDeadStreamsReportCancel() {
        // A total of 0 bytes must still end at 100 with no cancel.
        val empty = receive { writeInt(1); writeLong(0); writeUTF("Contacts"); writeObject(ArrayList<ModelContacts>()) }
        assertEquals(100, empty.percentageTotal)
        assertNotEquals(true, empty.isCanceled().value)
        // An empty write sends only the stream header before the close, which the receiver must
        // report as cancel.
        assertEquals(true, receive {}.isCanceled().value)
        val sender = SendViewModel(app)
        Sockets.setSocket(pair().first.apply { close() })
        sender.TransferFilesThread().apply { start(); join(10000) }
        TestSupport.idle()
        assertEquals(true, sender.isCanceled.value)
        assertFalse(sender.isSending)
    }

    /**
     * Starts the app's Server and Client on loopback and waits for both to report success, one
     * latch count each; a failure shows only as the 10-second wait timing out. serverSocket is
     * polled until bound so the client does not connect too early, and afterwards the listener
     * must be closed.
     */
    private fun connect(): Pair<Socket, Socket> {
        val connected = CountDownLatch(2)
        val callback = object : ConnectionCallback {
            override fun onSuccess() = connected.countDown()
            override fun onFailure() = Unit
        }
        val server = Server(callback).apply { start() }
        val end = System.currentTimeMillis() + 10000
        while (server.serverSocket == null && System.currentTimeMillis() < end) Thread.sleep(10)
        server.serverSocket?.let { closeables += it }
        val client = Client("127.0.0.1", callback).apply { start() }
        closeables += client.socket
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        closeables += server.socket!!
        assertTrue(server.serverSocket!!.isClosed)
        return server.socket!! to client.socket
    }

    @Test
    fun wireFormatMovesFilesAndContactsOverServerAndClient() {
        val jpg = file("IMG_0002.JPG", 3000)
        val pdf = file("paper.pdf", 5000)
        val apk = file("base.apk", 2000)
        // Registers a package whose source is base.apk and whose label is Notes.io; an entry named
        // package plus .apk is expected to arrive as Apps/Notes.io.apk.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.demo.notes"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.demo.notes"; sourceDir = apk.path; nonLocalizedLabel = "Notes.io"
            }
        })
        // Both contacts end up in the one card file named after the first, Ann.vcf.
        Utils.selectedContacts.addAll(listOf(
            ModelContacts("111 222", "Ann", "", "A", "", true),
            ModelContacts("333 444", "Bob", "", "B", "", true)))
        Constants.pathListToTransfer.addAll(listOf(jpg.path, "Contacts", "com.demo.notes.apk", pdf.path))
        // The sender runs to completion before the receiver starts; the 10000 bytes of files plus
        // contacts fit in the loopback socket buffers, so the sender does not block.
        val (sent, received) = transfer(connect())
        assertEquals(100f, sent.percentageTotal)
        assertNotEquals(true, sent.isCanceled.value)
        assertNotEquals(true, received.isCanceled().value)
        assertArrayEquals(jpg.readBytes(), saved("Images", "IMG_0002.JPG").readBytes())
        assertArrayEquals(pdf.readBytes(), saved("Documents", "paper.pdf").readBytes())
        assertArrayEquals(apk.readBytes(), saved("Apps", "Notes.io.apk").readBytes())
        val vcf = saved("vcard", "Ann.vcf").readText()
        assertTrue(vcf.contains("FN:Ann") && vcf.contains("TEL:111 222"))
        assertTrue(vcf.contains("FN:Bob") && vcf.contains("TEL:333 444"))

        // A missing first file and a server side closed after sending make both ends report
        // cancel.
        Constants.pathListToTransfer.clear()
        Constants.pathListToTransfer.addAll(listOf(File(storage, "gone.pdf").path, jpg.path))
        val cut = connect()
        val (cutSent, cutReceived) = transfer(cut) { cut.first.close() }
        assertEquals(true, cutSent.isCanceled.value)
        assertEquals(true, cutReceived.isCanceled().value)
    }

    /**
     * Sending and receiving run one after the other on this thread, with afterSend between them;
     * Sockets.setSocket switches the shared socket before each thread starts.
     */
    private fun transfer(sockets: Pair<Socket, Socket>, afterSend: () -> Unit = {}): Pair<SendViewModel, RecieveViewModel> {
        val sender = SendViewModel(app)
        Sockets.setSocket(sockets.first)
        sender.TransferFilesThread().apply { start(); join(10000) }
        afterSend()
        val receiver = RecieveViewModel(app)
        Sockets.setSocket(sockets.second)
        receiver.ReceiveFilesThread().apply { start(); join(10000) }
        TestSupport.idle()
        return sender to receiver
    }
}
