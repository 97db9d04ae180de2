/*
 * Builds the home screen, which clears the shared transfer selections on create and on every
 * resume, and shows a loading spinner for three seconds before filling in device storage figures.
 * The send, receive and file-sharing buttons each open their next screen only after
 * EasyFunctions.myCheckPermissions passes; otherwise they ask for permission through
 * EasyFunctions, whose outcome returns through myPermissionCaseHandlerResult. On Android R and
 * newer, a granted result may still lead to a separate all-files storage request, whose answer
 * arrives in onActivityResult. The storage figures are read with StatFs, then formatted and
 * written to the percentage, progress and free/used views.
 */
package com.example.smartswitch.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import cc.cloudist.acplibrary.ACProgressConstant
import cc.cloudist.acplibrary.ACProgressFlower
import com.example.smartswitch.BaseApp
import com.example.smartswitch.R
import com.example.smartswitch.databinding.ActivityMainBinding
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.example.smartswitch.utils.permission_package.PermissionCaseHandler
import com.example.smartswitch.utils.permission_package.PermissionCases
import java.text.DecimalFormat
import kotlin.math.pow

class MainActivity : AppCompatActivity(),PermissionCaseHandler {

    private lateinit var binding: ActivityMainBinding
    private lateinit var app: BaseApp
    private lateinit var loadingBar: ACProgressFlower
    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * activity, which is the main thread; the delayed updateUI therefore runs on the UI thread.
     */
    private val handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding=ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        app=applicationContext as BaseApp

        loadAds()

        // removing old data
        cleaningTask()

        /**
         * Loading bar before fetching data
         */

        loadingBar = ACProgressFlower.Builder(this)
            .direction(ACProgressConstant.DIRECT_CLOCKWISE)
            .themeColor(Color.WHITE)
            .fadeColor(Color.DKGRAY).build()

        loadingBar.setCancelable(false)
        loadingBar.show()

        // The storage figures are read only after the loading bar has been shown for 3000 ms.
        // onDestroy drops the callback if the user leaves sooner.
        handler.postDelayed({
            updateUI()
        },3000)


        /**
         * Click on send button
         */
        binding.btnSend.setOnClickListener {
            if (EasyFunctions.myCheckPermissions(this)) {
                startActivity(Intent(this, LoadDataForPhoneCloneActivity::class.java))
            } else {
                EasyFunctions.requestPermission(this, this)
            }
        }

        /**
         * Click on Receive button
         */

        binding.btnReceive.setOnClickListener {
            if (EasyFunctions.myCheckPermissions(this)) {
                openNext("receiver")
            } else {
                EasyFunctions.requestPermission(this, this)
            }
        }

        /**
         * Click on File Sharing Button
         */

        binding.btnFilesSharing.setOnClickListener {
            if (EasyFunctions.myCheckPermissions(this)) {
                startActivity(Intent(this, LoadDataForFileSharingActivity::class.java))
            } else {
                EasyFunctions.requestPermission(this, this)
            }
        }

        /**
         * Click on history button
         */

        binding.ivHistory.setOnClickListener {
            startActivity(Intent(this, ShowHistoryActivity::class.java))
        }

        /**
         * Back Button Click
         */
        binding.ivBack.setOnClickListener {
            super.onBackPressed()
        }

    }

    private fun updateUI() {
        // Guards the dismiss in case the callback fires before the spinner exists.
        if (::loadingBar.isInitialized) {
            loadingBar.dismiss()
        }
        checkStorageInfo()
    }


    /**
     * The receive role is passed both as intent extras and in the shared Constants fields, so
     * later screens can read it either way.
     */
    private fun openNext(type: String) {
        startActivity(Intent(this, SelectConnectionActivity::class.java).putExtra("isPhoneClone", true).putExtra("type", type))
        Constants.isPhoneClone = true
        Constants.user = type
    }


    private fun aboutUs() {
        val dialog= Dialog(this)
        dialog.setContentView(R.layout.abous_us)
        val window = dialog.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.show()

        val done=dialog.findViewById<Button>(R.id.ok)
        done.setOnClickListener {
            dialog.dismiss()
        }
    }
    private fun shareApp() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=$packageName"
        )
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent, null))
    }

    /**
     * Work For back button on device
     */

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private fun loadAds() {

    }


    private fun checkStorageInfo() {
        // Measures the volume that holds the shared external storage directory.
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        // Each count is widened to Long before multiplying: 31,250,000 blocks times 4,096 bytes is
        // 128,000,000,000, far past the Int range.
        val blockSize: Long = stat.blockSize.toLong()
        val totalBlocks: Long = stat.blockCount.toLong()
        val availableBlocks: Long = stat.availableBlocks.toLong()
        val totalSize = totalBlocks * blockSize
        val availableSize = availableBlocks * blockSize
        // Used space counts blocks that are not available to apps, so space reserved by the system
        // is included here.
        val usedSize = totalSize - availableSize

        formatFileSize(totalSize)
        val free = formatFileSize(availableSize)

        val used = formatFileSize(usedSize)


        // used share of total storage, 0 if total size is unavailable
        val percentage = if (totalSize > 0) {
            ((usedSize.toDouble() / totalSize) * 100).toInt()
        } else {
            0
        }



        // Already on the main thread via the handler, so this block runs right away rather than
        // being queued.
        runOnUiThread {

            binding.tvPercentage.text = "$percentage%"
            binding.progress.setProgress(percentage,true)

            binding.tvFreeStorage.text = "Free Space\n$free"
            binding.tvUsedStorage.text = "Used Space\n$used"

        }


    }



    /**
     * Picks the unit by taking floor(log base 1024 of size), then divides by that power of 1024.
     * Example: 1,536 gives log ratio 1.06, floor 1, 1,536 / 1,024 = 1.5, so "1.5 KB";
     * 5,000,000,000 gives 3.22, floor 3, about 4.66, shown as "4.7 GB" with at most one decimal
     * place.
     */
    private fun formatFileSize(size: Long): String {
        // Zero and negative sizes skip the logarithm, which would be undefined for them.
        if (size <= 0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        val digitGroups = (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups]
    }

    /**
     * Empties every shared selection list, the stored hotspot reservation and the selected
     * contacts, so a new send or receive starts with nothing left from a previous one.
     */
    fun cleaningTask(){
        Constants.allImagesPathList.clear()
        Constants.allVideosPathList.clear()
        Constants.allAudiosPathList.clear()
        Constants.allDocumentsPathList.clear()
        Constants.allAppsPackageNameList.clear()
        Constants.beforePathListToTransfer.clear()
        Constants.pathListToTransfer.clear()
        Constants.hotSpotReservation=null
        Utils.selectedContacts.clear()
    }

    override fun myPermissionCaseHandlerResult(permissionCases: PermissionCases) {
        when(permissionCases){
            PermissionCases.GRANTED -> {
                // On Android R and newer, the runtime grant alone may not satisfy
                // myCheckPermissions, so the all-files access screen is opened when the check
                // still fails.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (EasyFunctions.myCheckPermissions(this)) {
                        EasyFunctions.showToast(this, "Permission Granted")
                    } else {
                        EasyFunctions.requestManageExternalStoragePermission(this)
                    }
                } else {
                    EasyFunctions.showToast(this, "Permission Granted")
                }
            }
            PermissionCases.DENIED -> {
                EasyFunctions.showToast(this, "Permission Required")
            }
            else -> {}
        }
    }
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the return from the all-files access request and re-checks the permissions,
        // since the result code is not used.
        if (requestCode == EasyFunctions.MY_MANAGE_EXTERNAL_STORAGE) {
            if (EasyFunctions.myCheckPermissions(this)) {
               EasyFunctions.showToast(this, "Permission Granted")
            } else {
                EasyFunctions.showToast(this, "Permission Required")
            }
        }
    }

    override fun onDestroy() {
        // Clearing all callbacks stops updateUI from touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        loadingBar.dismiss()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs again each time the screen returns to the front, so choices made on later screens
        // are dropped when the user comes back here.
        cleaningTask()

    }

}
