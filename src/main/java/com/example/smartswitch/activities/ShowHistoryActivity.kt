/*
 * Shows the files saved in per-category folders on external storage as a three-column grid, with
 * six tabs (Images, Videos, Audios, Apps, Documents, vcard) that each reload the grid from their
 * own folder. Constants.clicktype is shared state: onCreate opens the tab it names, each tab click
 * writes it along with Constants.imgType, and leaving the screen resets it to "Images". loadFiles
 * refills mArrayList, the list handed to HistoryAdapter, switches between the grid and the
 * empty-history text, and notifies the adapter, so initRV must run first. A tapped item is routed
 * by its file extension either to an in-app viewer or to an external app through a FileProvider
 * URI.
 */
package com.example.smartswitch.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.example.smartswitch.adapters.HistoryAdapter
import com.example.smartswitch.adapters.OnClickItem
import com.example.smartswitch.databinding.ActivityShowHistoryBinding
import com.example.smartswitch.utils.Constants

import java.io.File

@Suppress("DEPRECATION")
class ShowHistoryActivity : AppCompatActivity() {
    private lateinit var binding: ActivityShowHistoryBinding
    /**
     * Backing list for the grid. It is handed to the adapter in initRV and is refilled in place by
     * loadFiles but never reassigned, so the adapter and the click listener read the same entries.
     */
    private val mArrayList = ArrayList<File>()
    private lateinit var adapter: HistoryAdapter

    /**
     * Tab palette, indexed as Images 0, Videos 1, Audios 2, Apps 3, Documents 4, vcard 5. The
     * selected tab's card takes its entry.
     */
    private val colorList = listOf(
        Color.parseColor("#FF9063"),
        Color.parseColor("#FF759E"),
        Color.parseColor("#60BCF9"),
        Color.parseColor("#B070F0"),
        Color.parseColor("#FCC847"),
        Color.parseColor("#787DFF")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This must come before loadFiles. loadFiles calls notifyDataSetChanged on the lateinit
        // adapter that initRV assigns, and the reverse order throws
        // UninitializedPropertyAccessException.
        initRV()

        // Load files for the last clicked type
        loadFiles(Constants.clicktype)
        // Throughout this file, the selected tab gets its palette color as the card background
        // and white text. Every other tab gets a white card and black text. This initial call
        // highlights the tab of the type loadFiles just loaded; selected is its index in colorList.
        val selected = listOf("Images", "Videos", "Audios", "Apps", "Documents", "vcard").indexOf(Constants.clicktype)
        // Example: clicktype "Apps" gives selected 3, so card(3) is colorList[3] and every other
        // index is white. A type not in the list gives -1, which leaves all cards white and all
        // texts black.
        val card = { i: Int -> if (i == selected) colorList[i] else Color.WHITE }
        val text = { i: Int -> if (i == selected) Color.WHITE else Color.BLACK }
        // Both color methods take Apps first, then Images, Videos, Audios, Documents, vcard, which
        // is why index 3 leads here.
        updateCardViewColor(card(3), card(0), card(1), card(2), card(4), card(5))
        updateTextColor(text(3), text(0), text(1), text(2), text(4), text(5))
        // imgType is kept equal to clicktype here and in every tab listener.
        Constants.imgType = Constants.clicktype

        // Resets the shared tab to Images before leaving, so the next launch opens on Images.
        // onBackPressed then sets it again and finishes.
        binding.ivBack.setOnClickListener {
            Constants.clicktype = "Images"
            onBackPressed()
            finish()
        }

        binding.btImages.setOnClickListener {
            // post defers the scroll until after the pending layout pass. Images and Videos scroll
            // the tab strip fully left, Documents and vcard scroll it fully right, and Audios and
            // Apps leave it where it is.
            binding.horizontalScrollView2.post {
                binding.horizontalScrollView2.fullScroll(View.FOCUS_LEFT)
            }
            loadFiles("Images")
            // updateColor makes the first view black and the other five gray. The updateTextColor
            // call right after sets all six tab texts again, so its colors are the ones that show.
            updateColor(binding.btImages, binding.btVideos, binding.btMusics, binding.btApps, binding.btDocs, binding.btVcard)
            // Images is the second argument because the parameter order is Apps, Images, Videos,
            // Audios, Documents, vcard.
            updateCardViewColor(Color.WHITE,colorList[0],Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE)
            updateTextColor(Color.BLACK,Color.WHITE,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK)
            Constants.imgType = "Images"
            Constants.clicktype = "Images"
        }

        binding.btVideos.setOnClickListener {
            loadFiles("Videos")
            binding.horizontalScrollView2.post {
                binding.horizontalScrollView2.fullScroll(View.FOCUS_LEFT)
            }
            updateColor(binding.btVideos, binding.btImages, binding.btMusics, binding.btApps, binding.btDocs, binding.btVcard)
            updateCardViewColor(Color.WHITE,Color.WHITE,colorList[1],Color.WHITE,Color.WHITE,Color.WHITE)
            updateTextColor(Color.BLACK,Color.BLACK,Color.WHITE,Color.BLACK,Color.BLACK,Color.BLACK)
            Constants.imgType = "Videos"
            Constants.clicktype = "Videos"
        }

        binding.btMusics.setOnClickListener {
            // The Audios folder belongs to the btMusics button and the cvMusics card, the fourth
            // slot of both color methods.
            loadFiles("Audios")
            updateColor(binding.btMusics, binding.btImages, binding.btVideos, binding.btApps, binding.btDocs, binding.btVcard)
            updateCardViewColor(Color.WHITE,Color.WHITE,Color.WHITE,colorList[2],Color.WHITE,Color.WHITE)
            updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE,Color.BLACK,Color.BLACK)
            Constants.imgType = "Audios"
            Constants.clicktype = "Audios"
        }

        binding.btApps.setOnClickListener {
            loadFiles("Apps")
            updateColor(binding.btApps, binding.btImages, binding.btVideos, binding.btMusics, binding.btDocs, binding.btVcard)
            // Apps is the first parameter of both color methods, so colorList[3] goes first.
            updateCardViewColor(colorList[3],Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE)
            updateTextColor(Color.WHITE,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK)
            Constants.imgType = "Apps"
            Constants.clicktype = "Apps"
        }

        binding.btDocs.setOnClickListener {
            binding.horizontalScrollView2.post {
                binding.horizontalScrollView2.fullScroll(View.FOCUS_RIGHT)
            }
            loadFiles("Documents")
            updateColor(binding.btDocs, binding.btImages, binding.btVideos, binding.btMusics, binding.btApps, binding.btVcard)
            updateCardViewColor(Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,colorList[4],Color.WHITE)
            updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE,Color.BLACK)
            Constants.imgType = "Documents"
            Constants.clicktype = "Documents"
        }

        binding.btVcard.setOnClickListener {
            binding.horizontalScrollView2.post {
                binding.horizontalScrollView2.fullScroll(View.FOCUS_RIGHT)
            }
            loadFiles("vcard")
            updateColor(binding.btDocs, binding.btImages, binding.btVideos, binding.btMusics, binding.btApps, binding.btVcard)
            // vcard is the last slot and takes colorList[5].
            updateCardViewColor(Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,colorList[5])
            updateTextColor(Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.BLACK,Color.WHITE)

            Constants.imgType = "vcard"
            Constants.clicktype = "vcard"
        }
    }

    /**
     * Rebuilds the grid from the folder named folderName under a fixed directory at the external
     * storage root. A missing folder, a path that listFiles cannot read (it then returns null) and
     * an empty folder all end with the grid hidden and the empty-history text shown.
     */
    private fun loadFiles(folderName: String) {
        // Clearing first means a tab with no files never shows the previous tab's entries.
        mArrayList.clear()
        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/$folderName")
        if (folder.exists()) {
            val files = folder.listFiles()
            if (!files.isNullOrEmpty()) {
                // listFiles gives no guaranteed order, so the grid shows entries in whatever order
                // the file system returns.
                mArrayList.addAll(files.toList()) // Convert Array to List and add to mArrayList
            }
        }
        if (mArrayList.isEmpty()) {
            binding.rv.visibility = View.GONE
            binding.tvHistory.visibility = View.VISIBLE
        } else {
            binding.rv.visibility = View.VISIBLE
            binding.tvHistory.visibility = View.GONE
        }

        // The list was changed in place, so the adapter is told to rebind every item.
        adapter.notifyDataSetChanged()
    }

    /**
     * Variant of loadFiles that copies each entry as a new File built from its path and notifies
     * the adapter only when the folder had entries. It sets the grid and empty-text visibility the
     * same way.
     */
    private fun loadFiles1(folderName: String) {
        mArrayList.clear()
        val folder = File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/$folderName")
        if (folder.exists()) {
            val files = folder.listFiles()!!
            if (files.isNotEmpty()) {
                for (file in files) {
                    mArrayList.add(File(file.path))
                }
                adapter.notifyDataSetChanged()
            }
        }
        if (mArrayList.isEmpty()) {
            binding.rv.visibility = View.GONE
            binding.tvHistory.visibility = View.VISIBLE
        } else {
            binding.rv.visibility = View.VISIBLE
            binding.tvHistory.visibility = View.GONE
        }
    }

    /**
     * The check ignores case, so "Contact.VCF" matches. File.extension is the text after the last
     * dot and is empty when the name has no dot.
     */
    fun isVCardFile(file: File): Boolean {
        return file.extension.equals("vcf", ignoreCase = true)
    }

    fun isImgFile(file: File): Boolean {
        val imageExtensions = setOf("png", "jpg", "jpeg", "gif", "bmp")
        // Lowercasing makes "PHOTO.JPG" match "jpg". A name without a dot has an empty extension
        // and matches no set.
        return file.extension.lowercase() in imageExtensions
    }

    fun isVideoFile(file: File): Boolean {
        val videoExtensions = setOf("mp4", "avi", "mkv", "mov", "wmv", "flv", "webm")
        return file.extension.lowercase() in videoExtensions
    }

    fun isAudioFile(file: File): Boolean {
        val audioExtensions = setOf("mp3", "wav", "ogg", "m4a", "aac", "flac", "opus")
        return file.extension.lowercase() in audioExtensions
    }

    fun isApkFile(file: File): Boolean {
        val apkExtensions = setOf("apk")
        return file.extension.lowercase() in apkExtensions
    }

    /**
     * The six extension sets share no entry, so at most one branch of the click listener matches
     * any given file.
     */
    fun isDocumentFile(file: File): Boolean {
        val documentExtensions = setOf(
            "pdf", "doc", "docx", "txt", "rtf",
            "ppt", "pptx", "xls", "xlsx", "csv",
            "odt", "ods", "odp"
        )
        return file.extension.lowercase() in documentExtensions
    }

    /**
     * Sets up a three-column grid whose adapter reports taps by position. The listener indexes
     * mArrayList directly, so a position always refers to the current tab's files.
     */
    private fun initRV() {
        adapter = HistoryAdapter(this, mArrayList, object : OnClickItem {
            override fun onClick(position: Int) {

                // A position outside the list is only logged and otherwise ignored.
                if (position >= 0 && position < mArrayList.size) {
                    // These are separate ifs rather than else-if, but the sets don't overlap, so
                    // at most one runs. A file with any other extension, such as "notes.zip", does
                    // nothing.
                    if (isVCardFile(mArrayList[position])) {
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                        val path = mArrayList[position].absolutePath
                        val file = File(path)

                        // The authority packageName + ".provider" must match a FileProvider
                        // declared for this app, and the file must lie inside that provider's
                        // configured paths. Otherwise getUriForFile throws
                        // IllegalArgumentException.
                        val uri = FileProvider.getUriForFile(this@ShowHistoryActivity, "${this@ShowHistoryActivity.packageName}.provider", file)
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(uri, "text/x-vcard")
                            // The read grant lets the receiving app open the content URI.
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(this@ShowHistoryActivity, "No app found to open this file", Toast.LENGTH_SHORT).show()
                        }
                    }

                    if (isImgFile(mArrayList[position])) {
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                        val intent = Intent(this@ShowHistoryActivity, ImageActivity::class.java)
                        // The viewer gets the absolute path in the "image" extra. VideoActivity
                        // and AudioActivity use the "video" and "audio" extras.
                        intent.putExtra("image", mArrayList[position].absolutePath)
                        startActivity(intent)
                    }

                    if (isVideoFile(mArrayList[position])) {
                        val intent = Intent(this@ShowHistoryActivity, VideoActivity::class.java)
                        intent.putExtra("video", mArrayList[position].absolutePath)
                        startActivity(intent)
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                    }

                    if (isAudioFile(mArrayList[position])) {
                        val intent = Intent(this@ShowHistoryActivity, AudioActivity::class.java)
                        intent.putExtra("audio", mArrayList[position].absolutePath)
                        startActivity(intent)
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                    }

                    if (isApkFile(mArrayList[position])) {
                        val path = mArrayList[position].absolutePath
                        val file = File(path)

                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            FileProvider.getUriForFile(
                                this@ShowHistoryActivity,
                                "${this@ShowHistoryActivity.packageName}.provider",
                                file
                            )
                        } else {
                            Uri.fromFile(file)
                        }

                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            // This MIME type asks the system to hand the file to a package
                            // installer.
                            setDataAndType(uri, "application/vnd.android.package-archive")
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }

                        startActivity(intent)
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                    }
                    if (isDocumentFile(mArrayList[position])) {
                        Log.e("TAG", "onClick: ${mArrayList[position].absolutePath}")
                        val path = mArrayList[position].absolutePath
                        // Documents go through openDocument, which resolves the MIME type from the
                        // extension.
                        openDocument(path)
                    }
                } else {
                    Log.e("TAG", "Invalid position: $position")
                }
            }
        })
        binding.rv.layoutManager = GridLayoutManager(this, 3)
        binding.rv.adapter = adapter
    }

    /**
     * Opens filePath in any external app that handles its MIME type. A missing file, or no app to
     * handle it, shows a short toast instead.
     */
    fun openDocument(filePath: String) {
        val file = File(filePath)
        if (file.exists()) {
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(this, applicationContext.packageName + ".provider", file)
            } else {
                Uri.fromFile(file)
            }

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, getMimeType(file))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "No app found to open this file", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show()
        }
    }

    fun getMimeType(file: File): String {
        val extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: "*/*"
    }

    /**
     * Shows the empty-history state, the same visibility pair loadFiles sets for an empty list.
     */
    private fun updateUI() {
        binding.rv.visibility = View.GONE
        binding.tvHistory.visibility = View.VISIBLE
    }

    /**
     * Colors the first view's text black and the other five gray, so the argument order decides
     * which tab stands out.
     */
    fun updateColor(
        tvBlack: TextView,
        tv1: TextView,
        tv2: TextView,
        tv3: TextView,
        tv4: TextView,
        tv5: TextView
    ) {
        tvBlack.setTextColor(Color.BLACK)
        tv1.setTextColor(Color.GRAY)
        tv2.setTextColor(Color.GRAY)
        tv3.setTextColor(Color.GRAY)
        tv4.setTextColor(Color.GRAY)
        tv5.setTextColor(Color.GRAY)
    }

    /**
     * Sets all six tab card backgrounds in one call. The parameter order is Apps, Images, Videos,
     * Audios, Documents, vcard, which differs from colorList's order.
     */
    fun updateCardViewColor (
        appsColor:Int,
        imagesColor:Int,
        videosColor:Int,
        musicsColor:Int,
        docsColor:Int,
        vcardColor:Int
    ){
        binding.cvApps.setCardBackgroundColor(appsColor)
        binding.cvIamges.setCardBackgroundColor(imagesColor)
        binding.cvVideos.setCardBackgroundColor(videosColor)
        binding.cvMusics.setCardBackgroundColor(musicsColor)
        binding.cvDocs.setCardBackgroundColor(docsColor)
        binding.cvVcard.setCardBackgroundColor(vcardColor)
    }
    /**
     * Uses the same parameter order as updateCardViewColor and applies it to the tab buttons'
     * text.
     */
    fun updateTextColor (
        appsColor:Int,
        imagesColor:Int,
        videosColor:Int,
        musicsColor:Int,
        docsColor:Int,
        vcardColor:Int
    ){
        binding.btApps.setTextColor(appsColor)
        binding.btImages.setTextColor(imagesColor)
        binding.btVideos.setTextColor(videosColor)
        binding.btMusics.setTextColor(musicsColor)
        binding.btDocs.setTextColor(docsColor)
        binding.btVcard.setTextColor(vcardColor)
    }

    /**
     * Returns the tab palette, in colorList's index order.
     */
    fun getColorList(): List<Int> {
        return colorList
    }

    /**
     * Resets the shared tab to Images so the next visit starts there, then finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        Constants.clicktype = "Images"
        finish()
    }
}
