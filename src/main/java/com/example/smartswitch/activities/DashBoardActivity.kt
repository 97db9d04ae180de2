/*
 * Runs the home screen, where send, receive and smart switch each open only after the storage
 * check in EasyFunctions passes; otherwise they request permission. Results come back through
 * myPermissionCaseHandlerResult for runtime permissions and through onActivityResult for the
 * all-files access request. The shared selection lists in Constants and Utils are cleared on
 * create and on every resume, so each visit starts with nothing picked. Back opens an exit dialog
 * that can close the app or open the store page, and contacts can be written out as one vCard
 * file.
 */
package com.example.smartswitch.activities

import android.app.ActionBar
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.smartswitch.R
import com.example.smartswitch.databinding.ActivityDashBoardBinding
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.example.smartswitch.utils.permission_package.PermissionCaseHandler
import com.example.smartswitch.utils.permission_package.PermissionCases
import java.io.File
import java.io.FileNotFoundException
import java.io.PrintWriter

/**
 * Implements PermissionCaseHandler so that EasyFunctions.requestPermission can report the user's
 * answer back to this activity.
 */
class DashBoardActivity : AppCompatActivity(), PermissionCaseHandler {
    lateinit var binding: ActivityDashBoardBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // onResume also runs cleaningTask, so the lists are cleared twice on first launch; doing
        // so is harmless.
        cleaningTask()


        binding.tvSend.setOnClickListener {
            // When permission is missing, the tap only asks for it. After the user grants it, they
            // must tap again to go on.
            if (EasyFunctions.myCheckPermissions(this)) {
                startActivity(Intent(this, LoadDataForFileSharingActivity::class.java))
            } else {
                EasyFunctions.requestPermission(this, this)
            }
        }

        binding.tvReceive.setOnClickListener {
            if (EasyFunctions.myCheckPermissions(this)){
                openNext("receiver")
            }else{
                EasyFunctions.requestPermission(this, this)
            }
        }

        binding.cvSmartSwitch.setOnClickListener {
            if (EasyFunctions.myCheckPermissions(this)) {
                startActivity(Intent(this, MainActivity::class.java))
            } else {
                EasyFunctions.requestPermission(this, this)
            }
        }

        binding.ivMenu.setOnClickListener {
            startActivity(Intent(this@DashBoardActivity, SettingActivity::class.java))
        }

        binding.ivSubscription.setOnClickListener {
            startActivity(Intent(this@DashBoardActivity, SubscriptionActivity::class.java))

        }
    }

    /**
     * Once a click's action has run, later clicks within debounceTime ms are ignored. Example:
     * accepted at 10000 ms, a click at 12000 is ignored because 2000 < 4000, and a click at 14500
     * runs. A skipped click returns before the timestamp is updated, so the window is measured
     * from the last accepted click.
     */
    fun View.clickWithDebounce(debounceTime: Long = 4000L, action: () -> Unit) {
        this.setOnClickListener(object : View.OnClickListener {
            private var lastClickTime: Long = 0

            override fun onClick(v: View) {
                if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
                else action()

                // The time is read after action returns, so the window starts when the action
                // finishes, not when the tap arrived.
                lastClickTime = SystemClock.elapsedRealtime()
            }
        })
    }

    /**
     * The type goes to the next screen both as an extra and through Constants.user and
     * Constants.isPhoneClone.
     */
    private fun openNext(type: String) {
        startActivity(
            Intent(this, SelectConnectionActivity::class.java)
                .putExtra("isPhoneClone", true)
                .putExtra("type", type)
        )
        // The same type is kept in Constants as well as sent as an extra, so screens that don't
        // read the intent can still tell receiver from sender.
        Constants.user = type
        Constants.isPhoneClone = true
    }

    /**
     * On Android 11+ a granted runtime result is not enough by itself. If myCheckPermissions still
     * fails, the all-files access request is launched, and onActivityResult rechecks it for
     * MY_MANAGE_EXTERNAL_STORAGE.
     */
    override fun myPermissionCaseHandlerResult(permissionCases: PermissionCases) {
        when (permissionCases) {
            PermissionCases.GRANTED -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11 and above (Scoped Storage)
                    if (!EasyFunctions.myCheckPermissions(this)) {
                        EasyFunctions.requestManageExternalStoragePermission(this)
                    } else {
                        EasyFunctions.showToast(this, "Permission Granted")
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the all-files access request is handled here. Permission is checked again
        // instead of reading resultCode.
        if (requestCode == EasyFunctions.MY_MANAGE_EXTERNAL_STORAGE){
            if (EasyFunctions.myCheckPermissions(this)) {
                EasyFunctions.showToast(this, "Permission Granted")
            } else {
                EasyFunctions.showToast(this, "Permission Required")
            }
        }

    }

    /**
     * Resets every shared selection list, the contact selection and the stored hotspot
     * reservation, so data from an earlier transfer can't leak into the next one.
     */
    fun cleaningTask() {
        Constants.allImagesPathList.clear()
        Constants.allVideosPathList.clear()
        Constants.allAudiosPathList.clear()
        Constants.allDocumentsPathList.clear()
        Constants.allAppsPackageNameList.clear()
        Constants.beforePathListToTransfer.clear()
        Constants.pathListToTransfer.clear()
        Constants.hotSpotReservation = null
        Utils.selectedContacts.clear()
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.exit_dialog)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        if (dialog.window != null) {
            dialog.window!!.setLayout(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT
            )
        }

        // Touching outside the dialog does not close it, but the back key still does.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        dialog.show()
        val yesDialog = dialog.findViewById<TextView>(R.id.yes)
        val rating = dialog.findViewById<Button>(R.id.rate)
        val noDialog = dialog.findViewById<TextView>(R.id.no)
        // finishAffinity closes every activity of this task, not just the dashboard.
        yesDialog.setOnClickListener { v: View? ->
            dialog.dismiss()
            finishAffinity()
        }

        noDialog.setOnClickListener { v: View? -> dialog.dismiss() }

        // The rating button leaves the dialog open behind the store page.
        rating.setOnClickListener { v: View? -> rateUs() }

    }

    /**
     * Tries the store app's market: link first. If no app handles it, ActivityNotFoundException
     * falls back to the web page for the same package.
     */
    private fun rateUs() {
        val packageName = this.packageName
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


    /**
     * Writes every entry of Utils.phoneContacts into one vcards.vcf and replaces any earlier file.
     * An empty list leaves an empty file, and FileNotFoundException is thrown when the file can't
     * be opened.
     */
    @Throws(FileNotFoundException::class)
    fun createSingleVCardForAllContacts(context: Context) {
        // Get the directory where you want to save the VCard file
        val directory = File(
            Environment.getExternalStorageDirectory(),
            "Smart Switch Sapient/vCard"
        )
        if (!directory.exists()) {
            directory.mkdirs()
        }

        val file = File(directory, "vcards.vcf")

        // use closes the writer even if writing throws, which flushes buffered text to disk. Each
        // contact adds five lines, so two contacts give ten lines. Names and numbers go in exactly
        // as stored.
        PrintWriter(file.bufferedWriter()).use { pw ->

            for (singleContact in Utils.phoneContacts) {
                pw.println("BEGIN:VCARD")
                pw.println("VERSION:3.0")
                pw.println("FN:" + singleContact.name)
                pw.println("TEL:" + singleContact.number)
                pw.println("END:VCARD")
            }
        }
        // Logs the written file's path.
        Log.e("ContentValues", "createSingleVCardForAllContacts: " + file)

    }

    /**
     * Clearing here also drops any picks made on screens opened from the dashboard once the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        cleaningTask()
    }


}
