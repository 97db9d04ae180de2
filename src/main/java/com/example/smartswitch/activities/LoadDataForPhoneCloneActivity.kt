/*
 * Scans device storage and installed apps in the background, then shows a three-column grid of
 * category tiles (images, videos, audios, documents, apps, contacts) with their counts and the
 * device's storage usage. When the scan ends, onScanSuccess reads the sizes of the shared
 * Constants lists and builds the tiles. Tapping a tile copies that category's paths into, or out
 * of, the shared pathListToTransfer. Send then opens the connection screen as the sender.
 * Permission handling in onResume and the handler callback restarts this activity once access is
 * held, because only onCreate starts the scan.
 */
package com.example.smartswitch.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import com.example.smartswitch.R
import com.example.smartswitch.adapters.PhoneClonerAdapter
import com.example.smartswitch.databinding.ActivityLoadAllDataBinding
import com.example.smartswitch.interfaces.ItemClickInterface
import com.example.smartswitch.models.FileCustomModel
import com.example.smartswitch.utils.Constants.allAppsPackageNameList
import com.example.smartswitch.utils.Constants.allAudiosPathList
import com.example.smartswitch.utils.Constants.allDocumentsPathList
import com.example.smartswitch.utils.Constants.allImagesPathList
import com.example.smartswitch.utils.Constants.allVideosPathList
import com.example.smartswitch.utils.Constants.pathListToTransfer
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.LoadAllData
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.utils.Utils.showToast
import com.example.smartswitch.utils.permission_package.EasyFunctions.myCheckPermissions
import com.example.smartswitch.utils.permission_package.EasyFunctions.requestManageExternalStoragePermission
import com.example.smartswitch.utils.permission_package.EasyFunctions.requestPermission
import com.example.smartswitch.utils.permission_package.PermissionCaseHandler
import com.example.smartswitch.utils.permission_package.PermissionCases
import dmax.dialog.SpotsDialog
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadDataForPhoneCloneActivity : AppCompatActivity(), ItemClickInterface, PermissionCaseHandler {

    private val TAG = javaClass.simpleName
    /**
     * Set to true at the end of onScanSuccess. onBackPressed reads it to decide whether back may
     * close the screen.
     */
    var isDataLoaded = false
    /**
     * Tile models in insertion order. onItemClick relies on this order: 0 images, 1 videos, 2
     * audios, 3 documents, 4 apps, 5 contacts.
     */
    private val mArrayList = ArrayList<FileCustomModel>()
    private lateinit var binding: ActivityLoadAllDataBinding
    /**
     * Created only when onCreate finds permissions held. Whether it is initialized tells onResume
     * and onBackPressed that a scan was started.
     */
    private lateinit var spotsDialog: SpotsDialog
    private lateinit var adapter: PhoneClonerAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoadAllDataBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The scan runs only when permissions are already held. Otherwise onResume asks for them,
        // and a grant (or a return with them held) replaces this activity, so the scan runs in the
        // new instance.
        if (myCheckPermissions(this)) {
            initDialog()
            initRV()
          // The root of external storage is where the file scan begins.
          val path = Environment.getExternalStorageDirectory().path
            // Scan storage and apps in the background, then fill the grid on the main thread
            CoroutineScope(Dispatchers.IO).launch {
                // Two separate LoadAllData instances run one after the other in the same
                // coroutine, so the apps are gathered only after the file scan returns.
                LoadAllData(this@LoadDataForPhoneCloneActivity,true).scanAllData(path)
                LoadAllData(this@LoadDataForPhoneCloneActivity,true).getAllApps()
                // Switches to the main thread because onScanSuccess changes views and the adapter.
                withContext(Dispatchers.Main) {
                    onScanSuccess()
                }
            }
        }
        binding.btnSend.setOnClickListener {
            // Nothing selected means no navigation, only a toast.
            if (pathListToTransfer.isNotEmpty()) {
                openNext("sender")
            } else
                showToast("No Data Found", this)
        }
        binding.ivBack.setOnClickListener {
            // Calling super here skips this class's onBackPressed gate, so the back icon closes
            // the screen even while loading.
            super.onBackPressed()
        }
    }

    /**
     * The type travels both as an intent extra and in the global Constants.user. The only caller
     * here passes "sender".
     */
    private fun openNext(type: String) {
        startActivity(
            Intent(
                this,
                SelectConnectionActivity::class.java
            ).putExtra("isPhoneClone",true).putExtra("type",type)
        )
        Constants.isPhoneClone =true
        Constants.user = type
    }

    /**
     * The dialog cannot be cancelled by the user. It stays up until onScanSuccess dismisses it.
     */
    private fun initDialog() {
        spotsDialog = SpotsDialog.Builder()
            .setContext(this)
            .setCancelable(false).setMessage("Please wait").setTheme(R.style.MyDialogCustom).build() as SpotsDialog
        spotsDialog.show()
    }

    private fun initRV() {
        adapter = PhoneClonerAdapter(this, mArrayList, this)
        // Three columns, so the six tiles fill two rows.
        binding.rv.layoutManager = GridLayoutManager(this, 3)
        binding.rv.adapter = adapter
    }

    fun onScanSuccess() {
        // The coroutine can finish after the user has left. In that case no tiles are built and
        // only a log entry is written.
        if (!isFinishing && !isDestroyed){
        mArrayList.add(
            FileCustomModel(
                "",
                "${allImagesPathList.size} files",
                AppCompatResources.getDrawable(this, R.drawable.camera),
                "Images",
                allImagesPathList.size, true
            )
        )
        mArrayList.add(
            FileCustomModel(
                "",
                "${allVideosPathList.size} files",
                AppCompatResources.getDrawable(this, R.drawable.videos),
                "Videos",
                allVideosPathList.size, true
            )
        )
        mArrayList.add(
            FileCustomModel(
                "",
                "${allAudiosPathList.size} files",
                AppCompatResources.getDrawable(this, R.drawable.speaker),
                "Audios",
                allAudiosPathList.size, true
            )
        )
        mArrayList.add(
            FileCustomModel(
                "",
                "${allDocumentsPathList.size} files",
                AppCompatResources.getDrawable(this, R.drawable.docs),
                "Documents",
                allDocumentsPathList.size, true
            )
        )
        mArrayList.add(
            FileCustomModel(
                "",
                "${allAppsPackageNameList.size} files",
                AppCompatResources.getDrawable(this, R.drawable.apps),
                "Apps",
                allAppsPackageNameList.size, true
            )
        )
        // The contacts tile is added only when this callback runs, with the number of contacts it
        // receives. Position 5 in onItemClick assumes the tile lands after the five above.
        Utils.getAllPhoneContacts(this) {
            val model: FileCustomModel = FileCustomModel(
                "", "", AppCompatResources.getDrawable(this, R.drawable.identificationcard), "Contacts", it.size, true
            )
            mArrayList.add(model)
        }
        // Dismisses the dialog and refreshes the whole grid once, after all tiles have been added.
        spotsDialog.dismiss()
        adapter.notifyDataSetChanged()
        checkStorageInfo()
        isDataLoaded = true
        binding.cvPhoneCloneBg.visibility = View.VISIBLE
    }else{
        Log.e(TAG, "Activity is not in a valid state to dismiss the dialog.")
    }
    }

    override fun onItemClick(position: Int) {
        // Each tap flips the tile's flag. The tile's position picks the list whose paths leave or
        // join pathListToTransfer. Contacts are marked by the literal entry "Contacts" rather than
        // by paths.
        if (mArrayList[position].isSelected) {
            mArrayList[position].isSelected = false
            Log.e(TAG, "remove: ${mArrayList[position].type}")
            when (position) {
                0 -> remove(allImagesPathList)
                1 -> remove(allVideosPathList)
                2 -> remove(allAudiosPathList)
                3 -> remove(allDocumentsPathList)
                4 -> remove(allAppsPackageNameList)
                5 -> pathListToTransfer.remove("Contacts")
            }
        } else {
            Log.e(TAG, "add: ${mArrayList[position].type}")
            mArrayList[position].isSelected = true

            when (position) {
                0 -> add(allImagesPathList)
                1 -> add(allVideosPathList)
                2 -> add(allAudiosPathList)
                3 -> add(allDocumentsPathList)
                4 -> add(allAppsPackageNameList)
                5 -> pathListToTransfer.add("Contacts")
            }
        }
        // Redraws only the tapped tile.
        adapter.notifyItemChanged(position)
    }

    /**
     * Removes every filePath of the given list from the transfer list. Because add keeps one copy
     * of each path, a single remove clears it. Each contains/remove is a linear search.
     */
    private fun remove(mList: ArrayList<FileCustomModel>) {
        for (i in mList.indices) {
            val filePath = mList[i].filePath
            if (pathListToTransfer.contains(filePath))
                pathListToTransfer.remove(filePath)
        }
    }

    /**
     * Skips paths already present, so selecting the same category twice leaves each path in the
     * list only once.
     */
    private fun add(mList: ArrayList<FileCustomModel>) {
        for (i in mList.indices) {
            val filePath = mList[i].filePath
            if (!pathListToTransfer.contains(filePath))
                pathListToTransfer.add(filePath)
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the loading dialog exists and the data is not loaded yet. If the
        // dialog was never created (permissions missing), back works normally.
        if (isDataLoaded || !::spotsDialog.isInitialized) {
            super.onBackPressed()
        }
    }

    private fun checkStorageInfo() {
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // StatFs returns Ints here. Converting to Long before multiplying keeps large volumes from
        // overflowing: 4096-byte blocks × 30,000,000 blocks = 122,880,000,000 bytes, which is
        // beyond Int.
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        val totalBytes = totalBlocks * blockSize
        val freeBytes = availableBlocks * blockSize
        val usedBytes = totalBytes - freeBytes
        val totalMemory = formatFileSize(totalBytes)
        val free = formatFileSize(freeBytes)
        val used = formatFileSize(usedBytes)
        // The percentage is truncated, not rounded: 45.9 GB used of 100 GB gives 45. A total of
        // zero gives 0 rather than a division by zero.
        val usedPercentage = if (totalBytes > 0) {
            (usedBytes.toDouble() / totalBytes.toDouble() * 100).toInt()
        } else {
            0
        }

        // When called from onScanSuccess this is already the main thread, so the block runs at
        // once.
        runOnUiThread {
            binding.tvPercentage.text = "$usedPercentage%"
            binding.progress.setProgress(usedPercentage, true)
            binding.tvFreeStorage.text = "Free Space\n$free"
            binding.tvUsedStorage.text = "Used Space\n$used"
        }
    }


    /**
     * Picks the unit by the whole number of 1024-powers in the size. For 1,536 bytes,
     * log10(1536)/log10(1024) ≈ 1.06, which truncates to 1, so 1536/1024 = 1.5 gives "1.5 KB".
     * Zero or negative sizes return "0 B".
     */
    private fun formatFileSize(size: Long): String {
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        // The pattern shows at most one decimal place, with grouping separators.
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from settings without access asks again.
        if (!myCheckPermissions(this))
            requestPermission(this, this)
        else if (!::spotsDialog.isInitialized && !isFinishing) {
            // Held now but not at onCreate, e.g. all-files access granted in settings.
            startActivity(Intent(this, LoadDataForPhoneCloneActivity::class.java))
            finish()
        }
    }

    override fun myPermissionCaseHandlerResult(permissionCases: PermissionCases) {
        when (permissionCases) {
            PermissionCases.GRANTED -> {
                // On Android 11 and later a runtime grant may still leave myCheckPermissions
                // false. In that case manage-external-storage access is requested, and the return
                // passes through onResume.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (!myCheckPermissions(this))
                        requestManageExternalStoragePermission(this)
                    else
                        startActivity(
                            Intent(
                                this,
                                LoadDataForPhoneCloneActivity::class.java
                            )
                        )

                } else
                    startActivity(
                        Intent(
                            this,
                            LoadDataForPhoneCloneActivity::class.java
                        )
                    )
                // With access held a new instance was started above; it replaces this one, which
                // never scanned.
                if (myCheckPermissions(this)) finish()

            }

            // A denial sends the user to the dashboard and closes this screen. Other permission
            // results are ignored.
            PermissionCases.DENIED -> {
                // A denial sends the user to the dashboard and closes this screen. Other
                // permission results are ignored.
                startActivity(
                    Intent(
                        this,
                        DashBoardActivity::class.java
                    )
                )
                finish()
            }

            else -> {}
        }
    }
}
