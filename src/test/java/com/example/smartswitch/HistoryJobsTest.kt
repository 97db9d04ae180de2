/*
 * Robolectric tests for the history screen, its three viewers, two screens started by name, and
 * the preferences list helper. Each history test writes small files into per-type folders under
 * root, builds ShowHistoryActivity, switches tabs and taps the first row through tapFirst, then
 * checks the Intent that was started. root is wiped and Constants.clicktype is reset before every
 * test, because both are shared between tests and decide what the screen lists and which tab it
 * opens on.
 */
package com.example.smartswitch

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.example.smartswitch.activities.AudioActivity
import com.example.smartswitch.activities.ImageActivity
import com.example.smartswitch.activities.ShowHistoryActivity
import com.example.smartswitch.activities.VideoActivity
import com.example.smartswitch.classes.SharedPreferencesHelper
import com.example.smartswitch.models.FileCustomModel
import com.example.smartswitch.utils.Constants
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {
    private val app get() = TestSupport.app
    private lateinit var root: File

    @Before
    fun setUp() {
        // Deleting the folder first means each test sees only the files it puts there; leftovers
        // from an earlier test would add rows and change which row comes first.
        root = File(TestSupport.device(), "Smart Switch Sapient").apply { deleteRecursively() }
        TestSupport.grantAll()
        // The history screen opens on the tab named by Constants.clicktype, as the last history
        // test shows, so a value left by another test would change the starting tab.
        Constants.clicktype = "Images"
    }

    /**
     * Every file holds exactly three bytes, which the provider query below checks as the file
     * size.
     */
    private fun put(folder: String, name: String): File =
        File(root, "$folder/$name").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1, 2, 3)) }

    private fun history(): ShowHistoryActivity =
        Robolectric.buildActivity(ShowHistoryActivity::class.java, Intent(app, ShowHistoryActivity::class.java))
            .setup().get()

    /**
     * A RecyclerView creates item views only after measure and layout, so without this
     * getChildAt(0) would return null.
     */
    private fun lay(rv: RecyclerView): RecyclerView = rv.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /**
     * Returns the next Intent the activity started, or null if the tap started nothing.
     * Robolectric removes the Intent from its queue, so each call sees only its own launch; idling
     * after layout lets posted work finish before the tap.
     */
    private fun tapFirst(a: ShowHistoryActivity, tab: Int): Intent? {
        a.findViewById<View>(tab).performClick()
        val rv = lay(a.findViewById(R.id.rv))
        TestSupport.idle()
        rv.getChildAt(0).performClick()
        return shadowOf(a).nextStartedActivity
    }

    @Test
    fun historyListsReceivedImagesAndTapOpensImageViewer() {
        val img = put("Images", "photo.jpg")
        val a = history()
        val next = tapFirst(a, R.id.bt_images)!!
        assertEquals(ImageActivity::class.java.name, next.component!!.className)
        assertEquals(img.absolutePath, next.getStringExtra("image"))
    }

    @Test
    fun historyOpensEachKindWithItsViewerOrType() {
        // The upper-case extension checks that clip.MP4 still opens in the video viewer.
        val vid = put("Videos", "clip.MP4")
        val aud = put("Audios", "song.mp3")
        put("Documents", "report.pdf")
        put("Apps", "game.apk")
        put("vcard", "contacts.vcf")
        val a = history()
        val v = tapFirst(a, R.id.bt_videos)!!
        assertEquals(VideoActivity::class.java.name, v.component!!.className)
        assertEquals(vid.absolutePath, v.getStringExtra("video"))
        val s = tapFirst(a, R.id.bt_musics)!!
        assertEquals(AudioActivity::class.java.name, s.component!!.className)
        assertEquals(aud.absolutePath, s.getStringExtra("audio"))
        // Documents, apps and contact cards have no viewer here, so they are handed to another app
        // through ACTION_VIEW with the MIME type for their extension.
        for ((tab, type) in listOf(R.id.bt_docs to "application/pdf",
                R.id.bt_apps to "application/vnd.android.package-archive", R.id.bt_vcard to "text/x-vcard")) {
            val i = tapFirst(a, tab)!!
            assertEquals(Intent.ACTION_VIEW, i.action)
            assertEquals(type, i.type)
            assertEquals("${app.packageName}.provider", i.data!!.authority)
            assertTrue(i.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
            // The URI comes from the app's file provider and carries a read grant. Querying it
            // with no projection returns the display-name and size columns, so column 1 holds the
            // three bytes written by put.
            app.contentResolver.query(i.data!!, null, null, null, null)!!.use { assertTrue(it.moveToFirst()); assertEquals(3, it.getInt(1)) }
        }
    }

    @Test
    fun historyEmptyFolderUnknownFileAndMissingDocumentApp() {
        put("Documents", "notes.txt")
        put("Images", "archive.zip")
        put("vcard", "contacts.vcf")
        val a = history()
        // Videos has no folder here, so the list is hidden and the empty-history text is shown
        // instead.
        a.findViewById<View>(R.id.bt_videos).performClick()
        assertEquals(View.GONE, a.findViewById<View>(R.id.rv).visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_history).visibility)
        // Tapping archive.zip starts nothing and shows no toast, which the final count of two
        // confirms.
        assertNull(tapFirst(a, R.id.bt_images))
        // From here on Robolectric refuses to start an activity that nothing resolves, so opening
        // notes.txt fails and the screen shows its toast.
        shadowOf(app).checkActivities(true)
        assertNull(tapFirst(a, R.id.bt_docs))
        assertEquals("No app found to open this file", ShadowToast.getTextOfLatestToast())
        assertNull(tapFirst(a, R.id.bt_vcard))
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun historyOpensOnTheLastTypeWithItsTabHighlighted() {
        put("Videos", "clip.mp4")
        Constants.clicktype = "Videos"
        val a = history()
        assertEquals(1, a.findViewById<RecyclerView>(R.id.rv).adapter!!.itemCount)
        val card = { id: Int -> a.findViewById<CardView>(id).cardBackgroundColor.defaultColor }
        // The selected card takes colour 1 of the screen's list. The other card and the selected
        // tab's text are -1, which as an ARGB int is opaque white.
        assertEquals(a.getColorList()[1], card(R.id.cv_videos))
        assertEquals(-1, card(R.id.cv_iamges))
        assertEquals(-1, a.findViewById<TextView>(R.id.bt_videos).currentTextColor)
    }

    @Test
    fun viewersShowTheFileFromTheirExtra() {
        val img = Robolectric.buildActivity(ImageActivity::class.java,
            Intent(app, ImageActivity::class.java).putExtra("image", "/x/p.png")).setup().get()
        // Robolectric's shadow bitmap records the path it was decoded from, so the image viewer
        // can be checked without a real image.
        val shown = img.findViewById<ImageView>(R.id.iv_show_img).drawable as BitmapDrawable
        assertEquals("/x/p.png", shadowOf(shown.bitmap).createdFromPath)
        img.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(img.isFinishing)
        for ((cls, key) in listOf(VideoActivity::class.java to "video", AudioActivity::class.java to "audio")) {
            val a: Activity = Robolectric.buildActivity(cls, Intent(app, cls).putExtra(key, "/x/$key.bin")).setup().get()
            // The video and audio viewers both hold a VideoView with this id and pass it the path
            // from their extra.
            assertEquals("/x/$key.bin", shadowOf(a.findViewById<VideoView>(R.id.video_view)).videoPath)
            a.findViewById<View>(R.id.iv_back).performClick()
            assertTrue(a.isFinishing)
        }
    }

    @Test
    fun screensNoCodeStartsOpenByIntent() {
        // The activity is looked up by name, which also confirms that it is declared and exported.
        val how = Intent().setClassName(app.packageName, "${app.packageName}.activities.HowToUseActivity")
        val info = app.packageManager.resolveActivity(how, 0)!!
        assertTrue(info.activityInfo.exported)
        val h = Robolectric.buildActivity(Class.forName(how.component!!.className)
            .asSubclass(Activity::class.java), how).setup().get()
        h.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(h.isFinishing)

        // Both static lists are seeded, yet the screen shows only the type named by the mediaType
        // extra.
        Constants.allImagesPathList.add(FileCustomModel("a.jpg", "/s/a.jpg", null, "Images", 0, false))
        Constants.allVideosPathList.add(FileCustomModel("b.mp4", "/s/b.mp4", null, "Videos", 0, false))
        val show = Intent().setClassName(app.packageName, "${app.packageName}.activities.DisplayDataForPhoneCloneActivity")
            .putExtra("mediaType", "Images")
        val d = Robolectric.buildActivity(Class.forName(show.component!!.className)
            .asSubclass(Activity::class.java), show).setup().get()
        val rv = d.findViewById<RecyclerView>(R.id.rv)
        assertEquals(1, rv.adapter!!.itemCount)
        lay(rv)
        val item = rv.getChildAt(0).findViewById<View>(R.id.constraint_layout)
        // Tapping the row toggles its path in Constants.pathListToTransfer: the first tap adds it
        // and the second removes it.
        item.performClick()
        assertEquals(listOf("/s/a.jpg"), Constants.pathListToTransfer)
        item.performClick()
        assertTrue(Constants.pathListToTransfer.isEmpty())
    }

    @Test
    fun preferencesKeepAStringList() {
        assertEquals(arrayListOf<String>(), SharedPreferencesHelper.getArrayList(app))
        // Spaces, a quote and an empty string must come back unchanged and in order; before any
        // save, the result is an empty list rather than null.
        SharedPreferencesHelper.saveArrayList(app, arrayListOf("a b", "c\"d", ""))
        assertEquals(arrayListOf("a b", "c\"d", ""), SharedPreferencesHelper.getArrayList(app))
    }
}
