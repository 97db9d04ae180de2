/*
 * Robolectric tests for the home screen, the phone-clone and file-sharing selection screens, their
 * permission gates, the contact row and the file scanner. setUp registers Rows under the
 * MediaStore and contacts authorities, installs a second package and writes seven files under
 * root, so every loader sees the same data. Loading runs off the main thread, so tests poll with
 * waitFor and tap rows through tap. Selections collect in the shared Constants.pathListToTransfer,
 * read here as paths, and in Utils.selectedContacts.
 */
package com.example.smartswitch

import android.app.Activity
import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.provider.ContactsContract
import android.provider.MediaStore
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.smartswitch.activities.DashBoardActivity
import com.example.smartswitch.activities.LoadDataForFileSharingActivity
import com.example.smartswitch.activities.LoadDataForPhoneCloneActivity
import com.example.smartswitch.activities.MainActivity
import com.example.smartswitch.activities.SelectConnectionActivity
import com.example.smartswitch.activities.ShowHistoryActivity
import com.example.smartswitch.adapters.ContactsAdapter
import com.example.smartswitch.adapters.OnClickItem
import com.example.smartswitch.fragments.DisplayMediaFragment
import com.example.smartswitch.models.ModelContacts
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.LoadAllData
import com.example.smartswitch.utils.Utils
import dmax.dialog.SpotsDialog
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SelectionJobsTest {
    /** MediaStore and contacts rows, as the phone's providers would answer. */
    class Rows : ContentProvider() {
        /**
         * p.jpg is listed twice and n.bmp once; the tests expect p.jpg to appear once in the
         * selection and n.bmp to appear nowhere.
         */
        private val images = listOf(mapOf("_display_name" to "p.jpg", "_data" to "/dcim/p.jpg"),
            mapOf("_display_name" to "p.jpg", "_data" to "/dcim/p.jpg"),
            mapOf("_display_name" to "n.bmp", "_data" to "/dcim/n.bmp"))
        private val contacts = listOf(mapOf("_id" to "1", "display_name" to "ann", "has_phone_number" to 1, "data1" to "555"))
        override fun onCreate() = true
        /**
         * Any authority other than MediaStore's gets the contact row. With no projection, every
         * key of the first row becomes a column, and a column that a row lacks is filled with
         * null.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor {
            val rows = if (uri.authority == MediaStore.AUTHORITY) images else contacts
            val cols = p ?: rows.first().keys.toTypedArray()
            return MatrixCursor(cols).apply { rows.forEach { r -> addRow(cols.map { r[it] }) } }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var root: File
    private val app get() = TestSupport.app
    private val paths get() = Constants.pathListToTransfer
    /**
     * Installed in setUp so the app list has a package besides this one; in the phone-clone
     * selection it shows up as its package name plus .apk.
     */
    private val other = "org.sample.notes"

    @Before
    fun setUp() {
        root = TestSupport.device()
        TestSupport.grantAll()
        allFiles(AppOpsManager.MODE_ALLOWED)
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = other
            applicationInfo = ApplicationInfo().apply { packageName = other }
        })
        // Both packages get an icon so that icon lookups succeed for either one.
        listOf(app.packageName, other).forEach { pm.setApplicationIcon(it, ColorDrawable()) }
        Robolectric.setupContentProvider(Rows::class.java, MediaStore.AUTHORITY)
        Robolectric.setupContentProvider(Rows::class.java, ContactsContract.AUTHORITY)
        // e.png and f are written but are expected in no list, while all three files under Docs
        // count as documents.
        listOf("Movies/a.mp4", "Music/b.mp3", "Docs/c.pdf", "Docs/d.txt", "Docs/e.docx", "e.png", "f").forEach {
            File(root, it).apply { parentFile!!.mkdirs(); writeText("x") }
        }
    }

    /**
     * Polls for up to 20 seconds. Each round runs 50 ms of main-looper time and then sleeps
     * briefly so background loaders can progress; after the limit it fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!what()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /**
     * Sets the all-files access app-op for this app's uid; MODE_ERRORED makes the loading screens
     * send the user to the settings page instead of loading.
     */
    private fun allFiles(mode: Int) = app.getSystemService(AppOpsManager::class.java)
        .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)

    /**
     * Gives the class name of the next explicitly started activity, the action of an implicit one
     * such as the settings page, or null. Reading it removes it from the queue.
     */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity?.run { component?.className ?: action }

    private fun path(name: String) = File(root, name).path
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /**
     * A row has a view holder only once the list has bound it, so the tap waits for it; idling
     * afterwards runs whatever the click posted.
     */
    private fun RecyclerView.tap(i: Int, id: Int) {
        waitFor { findViewHolderForAdapterPosition(i) != null }
        findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    private fun next(a: Activity, id: Int): Intent? {
        a.findViewById<View>(id).performClick()
        return shadowOf(a).nextStartedActivity
    }

    /**
     * Three seconds of main-looper time run first so the fragment settles before the click; done
     * is then polled because selecting finishes asynchronously.
     */
    private fun View.selectAll(id: Int, done: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        findViewById<View>(id).performClick()
        waitFor(done)
    }

    @Test
    fun phoneCloneHome() {
        // Robolectric's StatFs uses 4096-byte blocks, so 1048576 blocks make 4 GB and 262144 free
        // blocks make 1 GB. That leaves 3 GB used, which the panel shows as 75%.
        ShadowStatFs.registerStats(root, 1048576, 262144, 262144)
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val v = a.window.decorView
        assertEquals(listOf("75%", "Free Space\n1 GB", "Used Space\n3 GB"),
            listOf(text(v, R.id.tv_percentage), text(v, R.id.tv_free_storage), text(v, R.id.tv_used_storage)))
        assertEquals("75%", v.findViewById<View>(R.id.progress).contentDescription)
        assertEquals(LoadDataForPhoneCloneActivity::class.java.name, next(a, R.id.btn_send)!!.component!!.className)
        val rec = next(a, R.id.btn_receive)!!
        assertEquals(SelectConnectionActivity::class.java.name, rec.component!!.className)
        // The receive button also marks the run as a phone clone, with this device as receiver.
        assertTrue(rec.getStringExtra("type") == "receiver" && Constants.isPhoneClone && Constants.user == "receiver")
        assertEquals(LoadDataForFileSharingActivity::class.java.name, next(a, R.id.btn_files_sharing)!!.component!!.className)
        assertEquals(ShowHistoryActivity::class.java.name, next(a, R.id.iv_history)!!.component!!.className)
    }

    @Test
    fun phoneCloneSelection() {
        val a = Robolectric.buildActivity(LoadDataForPhoneCloneActivity::class.java).setup().get()
        waitFor { a.isDataLoaded }
        val wait = ShadowDialog.getLatestDialog()
        val shown = ArrayList<View>().also { wait.window!!.decorView.findViewsWithText(it, "Please wait", View.FIND_VIEWS_WITH_TEXT) }
        // The loading dialog is a SpotsDialog reading "Please wait", and it must be dismissed once
        // loading ends.
        assertTrue(wait is SpotsDialog && shown.isNotEmpty() && !wait.isShowing)
        val v = a.window.decorView
        // No StatFs stats are registered here, so the panel shows 0% and 0 B free.
        assertEquals(listOf("0%", "Free Space\n0 B"), listOf(text(v, R.id.tv_percentage), text(v, R.id.tv_free_storage)))
        // Everything found is selected on load: MediaStore images, files by path, the other app as
        // its package name plus .apk, and all contacts as the single token "Contacts". This app
        // itself is left out.
        assertEquals(setOf("/dcim/p.jpg", path("Movies/a.mp4"), path("Music/b.mp3"), path("Docs/c.pdf"),
            path("Docs/d.txt"), path("Docs/e.docx"), "$other.apk", "Contacts"), paths.toSet())
        val rv = a.findViewById<RecyclerView>(R.id.rv)
        // There are six category rows: position 1 holds the video and position 5 the contacts.
        // Tapping a row's layout toggles its whole category.
        assertEquals(6, rv.adapter!!.itemCount)
        rv.tap(5, R.id.layout)
        assertEquals("1 Contacts", text(rv.findViewHolderForAdapterPosition(5)!!.itemView, R.id.tv_files))
        assertTrue("Contacts" !in paths)
        rv.tap(1, R.id.layout)
        assertTrue(path("Movies/a.mp4") !in paths)
        rv.tap(1, R.id.checkbox)
        // Ticking the checkbox selects the video again, and it is added once rather than twice.
        assertEquals(1, paths.count { it == path("Movies/a.mp4") })
        // Rows 0 to 4 are all selected at this point, so tapping each one clears the list, and
        // send then only toasts.
        for (i in 0..4) rv.tap(i, R.id.layout)
        assertTrue(paths.isEmpty())
        assertNull(next(a, R.id.btn_send))
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast())
        rv.tap(5, R.id.layout)
        assertEquals(listOf("Contacts"), paths)
        val send = next(a, R.id.btn_send)!!
        assertEquals(SelectConnectionActivity::class.java.name, send.component!!.className)
        assertTrue(send.getBooleanExtra("isPhoneClone", false) && Constants.user == "sender")
    }

    private fun fileSharing(): LoadDataForFileSharingActivity {
        val a = Robolectric.buildActivity(LoadDataForFileSharingActivity::class.java).setup().get()
        waitFor { a.isDataLoaded }
        return a
    }

    @Test
    fun fileSharingJob() {
        val a = fileSharing()
        val pager = a.findViewById<ViewPager>(R.id.view_pager)
        // The tabs come in this order, so the video card jumps to page 2.
        assertEquals(listOf("Apps", "Images", "Videos", "Audios", "Documents", "Contacts"),
            (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it) })
        a.findViewById<View>(R.id.cv_video).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals("All Videos (1)", text(a.videosFragment.requireView(), R.id.tv_type))
        assertNull(next(a, R.id.btn_send))
        assertEquals("No files selected", ShadowToast.getTextOfLatestToast())
        a.videosFragment.requireView().findViewById<RecyclerView>(R.id.rv).tap(0, R.id.cb_select)
        assertEquals(listOf(path("Movies/a.mp4")), paths)
        // With one video ticked, send starts the connection screen as a sender, not as a phone
        // clone.
        val send = next(a, R.id.btn_send)!!
        assertEquals(SelectConnectionActivity::class.java.name, send.component!!.className)
        assertTrue(!Constants.isPhoneClone && Constants.user == "sender")
        assertEquals("receiver", next(a, R.id.iv_receiver)!!.getStringExtra("type"))
    }

    @Test
    fun fileSharingSelectionBookkeeping() {
        val a = fileSharing()
        val videos = a.videosFragment.requireView().findViewById<RecyclerView>(R.id.rv)
        // Tapping a row's body selects it, so a.mp4 and c.pdf are already picked; the label stays
        // "Select All" while only some documents are selected.
        videos.tap(0, R.id.constraint_layout)
        val docs = a.filesFragment.requireView()
        docs.findViewById<RecyclerView>(R.id.rv).tap(0, R.id.constraint_layout)
        assertEquals("Select All", text(docs, R.id.tv_select))
        val all = setOf(path("Movies/a.mp4"), path("Docs/c.pdf"), path("Docs/d.txt"), path("Docs/e.docx"))
        // The wait needs both four paths and filesFragment.isRun cleared; four also shows that
        // c.pdf was not added twice.
        docs.selectAll(R.id.tv_select) { paths.size == 4 && !a.filesFragment.isRun }
        assertEquals(all, paths.toSet())
        assertEquals("Unselect All", text(docs, R.id.tv_select))
        val docRows = docs.findViewById<RecyclerView>(R.id.rv)
        assertTrue(docRows.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<CheckBox>(R.id.cb_select).isChecked)
        // check_box clears only the documents and leaves the video path.
        docs.selectAll(R.id.check_box) { paths.size == 1 && !a.filesFragment.isRun }
        assertEquals(listOf(path("Movies/a.mp4")), paths)
        // Selecting all three rows one by one also flips the label, and tapping them again removes
        // them.
        for (i in 0..2) docRows.tap(i, R.id.constraint_layout)
        assertEquals("Unselect All", text(docs, R.id.tv_select))
        for (i in 0..2) docRows.tap(i, R.id.constraint_layout)
        assertEquals(listOf(path("Movies/a.mp4")), paths)
        videos.tap(0, R.id.cb_select)
        assertTrue(paths.isEmpty())
        // The contacts page is the last fragment and fills its list asynchronously, so its header
        // is awaited first.
        val contacts = a.supportFragmentManager.fragments.last().requireView()
        waitFor { text(contacts, R.id.tv_type_contact) == "All Contacts (1)" }
        val list = contacts.findViewById<RecyclerView>(R.id.rv_contact)
        // The checkbox adds the "Contacts" token and the contact to Utils.selectedContacts;
        // unticking it removes both.
        list.tap(0, R.id.cb_select)
        assertEquals(listOf("Contacts"), paths)
        assertEquals("555", Utils.selectedContacts.single().number)
        list.tap(0, R.id.cb_select)
        assertTrue(paths.isEmpty() && Utils.selectedContacts.isEmpty())
        // tv_select_select selects every contact and marks isSelect; check_box2 later clears them
        // all.
        contacts.findViewById<View>(R.id.tv_select_select).performClick()
        assertEquals(listOf("Contacts"), paths)
        assertTrue(Utils.selectedContacts.single().run { number == "555" && name == "ann" && isSelect })
        list.tap(0, R.id.cb_select)
        assertTrue(paths.isEmpty() && Utils.selectedContacts.isEmpty())
        list.tap(0, R.id.cb_select)
        contacts.findViewById<View>(R.id.check_box2).performClick()
        assertTrue(paths.isEmpty() && Utils.selectedContacts.isEmpty())
    }

    @Test
    fun fileSharingRecreated() {
        val c = Robolectric.buildActivity(LoadDataForFileSharingActivity::class.java).setup()
        waitFor { c.get().isDataLoaded }
        val a = c.recreate().get()
        waitFor { a.filesFragment.view?.let { text(it, R.id.tv_type) } == "All Documents (3)" }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // FragmentManager rebuilds this fragment itself on recreate, so the type passed to the
        // constructor must survive that restore.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, DisplayMediaFragment("Videos")).commitNow()
        assertEquals("Videos", (host.recreate().get().supportFragmentManager.fragments.single() as DisplayMediaFragment).type)
    }

    @Test
    fun loadingScreensWithoutAccess() {
        for (cls in listOf(LoadDataForFileSharingActivity::class.java, LoadDataForPhoneCloneActivity::class.java)) {
            // Permissions are granted again at the start of each round because the inner loop
            // leaves READ_CONTACTS denied.
            TestSupport.grantAll()
            allFiles(AppOpsManager.MODE_ERRORED)
            val left = Robolectric.buildActivity(cls).setup().get()
            // Without all-files access the screen opens the settings page, and backing out of it
            // finishes the screen.
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, started(left))
            left.onBackPressed()
            assertTrue(left.isFinishing)
            val c = Robolectric.buildActivity(cls).setup()
            // Consumes the settings launch so the check after resume sees only what resume starts:
            // the screen restarts itself and this copy finishes.
            started(c.get())
            allFiles(AppOpsManager.MODE_ALLOWED)
            c.pause().resume()
            assertTrue(started(c.get()) == cls.name && c.get().isFinishing)
            for (grant in listOf(true, false)) {
                // With contacts denied, the screen asks for the permission. A grant (0) restarts
                // the screen, a denial (-1) opens the dashboard, and both finish this copy.
                shadowOf(app).denyPermissions(android.Manifest.permission.READ_CONTACTS)
                val a = Robolectric.buildActivity(cls).setup().get()
                val asked = shadowOf(a).lastRequestedPermission
                if (grant) TestSupport.grantAll()
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { if (grant) 0 else -1 })
                assertEquals(if (grant) cls.name else DashBoardActivity::class.java.name, started(a))
                assertTrue(a.isFinishing)
            }
        }
    }

    @Test
    fun contactRowWithoutName() {
        // Only the number is given and the other strings are empty; the row must still show that
        // number.
        val rows = ContactsAdapter(app, arrayListOf(ModelContacts("555", "", "", "", "", false)), object : OnClickItem {
            override fun onClick(position: Int) {}
        })
        val row = rows.onCreateViewHolder(FrameLayout(app), 0)
        rows.onBindViewHolder(row, 0)
        assertEquals("555", row.tvNumber.text.toString())
    }

    @Test
    fun scannerSortsByExtension() {
        File(root, "Music/G.MP3").writeText("x")
        // The scan sorts the upper-case G.MP3 as audio and still takes images only from
        // MediaStore. It leaves n.bmp out and selects nothing for transfer.
        LoadAllData(app, false).scanAllData(root.path)
        fun names(l: List<com.example.smartswitch.models.FileCustomModel>) = l.map { it.filePath }.toSet()
        assertEquals(setOf("/dcim/p.jpg"), names(Constants.allImagesPathList))
        assertEquals(setOf(path("Movies/a.mp4")), names(Constants.allVideosPathList))
        assertEquals(setOf(path("Music/b.mp3"), path("Music/G.MP3")), names(Constants.allAudiosPathList))
        assertEquals(setOf(path("Docs/c.pdf"), path("Docs/d.txt"), path("Docs/e.docx")), names(Constants.allDocumentsPathList))
        assertTrue(paths.isEmpty())
    }
}
