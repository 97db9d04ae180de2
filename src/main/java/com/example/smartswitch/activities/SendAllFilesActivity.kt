/*
 * Runs the sending screen of a device-to-device transfer. On creation it asks SendViewModel to
 * start its transfer thread, then keeps redrawing progress, size, item count and speed from the
 * view model's fields. The socket comes from the shared Sockets holder, and the Done button, the
 * back and cancel paths after completion, and the dialogs' Yes buttons all close it and clear
 * Constants.hotSpotReservation before restarting at DashBoardActivity. An inner
 * TransferFilesThread writes a similar stream from the activity itself, updating views through
 * runOnUiThread. The progress bar value doubles as the completion flag that back handling checks.
 */
package com.example.smartswitch.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.smartswitch.R
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.databinding.ActivitySendAllFilesBinding
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import com.example.smartswitch.viewmodel.SendViewModel
import com.example.smartswitch.viewmodel.SendViewModelFactory
import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.ObjectOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendAllFilesActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySendAllFilesBinding
    /**
     * Written only on the UI thread by TransferFilesThread's runnables. It is true while the last
     * reported percentage was below 100, and it is read once after the loop to choose whether to
     * show the cancelled dialog.
     */
    var isNotComplete = false
    /**
     * Set by TransferFilesThread once sizes are summed and cleared by its final or error runnable.
     * It is separate from viewModel.isSending, which is the flag onCreate checks.
     */
    var isSending = false
    /**
     * Incremented once per contacts entry that TransferFilesThread reports, and only logged.
     */
    var sizeOfContacts = 0
    /**
     * One-based index of the item TransferFilesThread last reported, kept as a Float.
     */
    var tranferFiles: Float = 0f
    private val TAG = javaClass.simpleName
    private lateinit var viewModel: SendViewModel
    /**
     * Kept so onDestroy can cancel the redraw loop.
     */
    private var uiLoop: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySendAllFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.progressBar.max = 100
        val viewModelFactory = SendViewModelFactory(applicationContext)
        viewModel = ViewModelProvider(this, viewModelFactory)[SendViewModel::class.java]
        CoroutineScope(Dispatchers.IO).launch {
            // ViewModelProvider returns the same SendViewModel to a recreated activity, so this
            // check keeps a second transfer thread from starting while one is running.
            if (!viewModel.isSending) {
                viewModel.TransferFilesThread().start()
            }
        }


        // This loop has no exit condition of its own; onDestroy cancels it. Each pass redraws
        // from viewModel.percentageTotal on the main thread.
        uiLoop = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                updateUIWithPercentageValue(viewModel.percentageTotal.toInt())
            }
        }

        // Observing with this activity as owner ties delivery to its lifecycle, so the cancelled
        // dialog is only shown while the screen is active.
        viewModel.isCanceled.observe(this) {
            if (it) {
                sendingCancledDialog()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {

        }
        binding.btnDone.setOnClickListener {
            closeSocketAndNavigateToDashboard()
        }
        binding.ivBack.setOnClickListener {
            handleBackButtonClick()
        }
        binding.tvCancel.setOnClickListener {
            handleBackButtonClick()
        }
    }
    override fun onDestroy() {
        // The loop stops at its next suspension point, the withContext switch in
        // updateUIWithPercentageValue. Without this it would keep posting work against this
        // activity's views after destruction.
        uiLoop?.cancel()
        super.onDestroy()
    }

    private fun sendingCancledDialog() {
        // Showing a Dialog on a finishing or destroyed activity fails for lack of a valid window,
        // so in that case nothing is shown.
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.sending_canceled_dailog)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            // Back dismisses the dialog, while touching outside it does not.
            dialog.setCancelable(true)

            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)
            // Yes abandons the send: it closes the shared socket, clears the hotspot reservation
            // and restarts at the dashboard, with finishAffinity clearing this task's activities.
            yes.setOnClickListener {

                dialog.dismiss()

                if (Sockets.getSocket() != null) {
                    Sockets.getSocket()?.close()
                }

                Constants.hotSpotReservation = null

                startActivity(Intent(this@SendAllFilesActivity, DashBoardActivity::class.java))

                finishAffinity()
            }

            no.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }
    private suspend fun updateUIWithPercentageValue(percentValue: Int ) {
        withContext(Dispatchers.Main) {
            // Recomputed on every pass, e.g. a totalFilesSizes of 5,242,880 bytes reads "5.00 Mb".
            // String.format uses the default locale, so the decimal separator can be a comma.
            binding.tvFilesize.text = String.format("%.2f Mb", bytesToMB(viewModel.totalFilesSizes))
            binding.progressBar.max = 100
            binding.progressBar.progress = percentValue
            binding.tvPercentage.text = "$percentValue %"
            binding.tvTotalFilesTransfer.text =
                "${viewModel.loopI + 1}/${viewModel.loopSize}"
            binding.tvSpeed.text = "${viewModel.transferSpeed.toInt()} Mb/s"

            // At exactly 100 the finished layout is shown. Because progressBar.progress is then
            // 100, handleBackButtonClick and onBackPressed leave without asking.
            if (percentValue == 100) {
                binding.progressBar.progress = 100
                binding.tvCancel.text = "Home"
                binding.tvSend.text = "Data Sent"
                binding.tvSendSucessful.visibility = View.VISIBLE
                binding.cvProgress.visibility = View.INVISIBLE
                binding.cardView6.visibility = View.INVISIBLE

            }
        }
    }
    private fun handleBackButtonClick() {
        // The bar value is the only completion signal here. Below 100 the user must confirm
        // abandoning the send; at 100 the screen closes directly.
        if (binding.progressBar.progress < 100) {
            cancelSendDialog()
        } else {
            closeSocketAndNavigateToDashboard()
        }
    }

    private fun closeSocketAndNavigateToDashboard() {
        // When Sockets holds no socket, closing is skipped and navigation still happens.
        if (Sockets.getSocket() != null) {
            Sockets.getSocket()?.close()
        }

        Constants.hotSpotReservation = null

        startActivity(Intent(this@SendAllFilesActivity, DashBoardActivity::class.java))

        // finishAffinity finishes this activity and those below it with the same affinity, so back
        // from the dashboard does not return to the transfer screens.
        finishAffinity()
    }


    fun sanitizeFileName(fileName: String): String {
        // Define a regex pattern for invalid file name characters
        val invalidCharsPattern = "[\\\\/:*?\"<>|]"
        // For example "a:b?.txt" becomes "ab.txt"; a name made only of these characters becomes
        // empty.
        return fileName.replace(Regex(invalidCharsPattern), "") // Remove invalid characters
    }



    @Throws(IOException::class)
    fun sendApkFile(apkFile: File) {
        // Null when Sockets holds no socket.
        val outputStream = (Sockets.getSocket()?.getOutputStream())
        // The header order is tag, name, then an 8-byte length. Each writeUTF writes a two-byte
        // length followed by modified UTF-8. DataOutputStream keeps no buffer of its own, so
        // wrapping the stream anew for each field still writes the bytes in order.
        DataOutputStream(outputStream).writeUTF("APK")
        DataOutputStream(outputStream).writeUTF(apkFile.name)
        val fileSize = apkFile.length()
        DataOutputStream(outputStream).writeLong(fileSize)
        // Sending the file
        apkFile.inputStream().use { input ->
            val buffer = ByteArray(1024)
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                // Content bytes follow the header directly, in 1 KiB reads.
                outputStream?.write(buffer, 0, bytesRead)
            }
        }

        outputStream?.flush()
        // Closing a socket's output stream closes the socket, so this method ends the connection
        // after one APK.
        outputStream?.close()
    }


    inner class TransferFilesThread: Thread(){
        /**
         * Sum of the lengths of existing files, used as the denominator of the overall percentage.
         */
        var totalSizeInBytes: Long = 0
        /**
         * Bytes written so far across all files.
         */
        var allFilesBytesRead: Long = 0

        override fun run() {
            super.run()
            for (i in Constants.pathListToTransfer.indices) {
                val filePathtoTransfer = Constants.pathListToTransfer[i]
                // Entries ending in ".apk" are resolved through Utils.getApkFile after every
                // ".apk" is removed from the entry. Entries whose file does not exist add nothing
                // to the total.
                val file = if (filePathtoTransfer.endsWith(".apk")) {
                    Utils.getApkFile(
                        this@SendAllFilesActivity,
                        Constants.pathListToTransfer[i].replace(".apk", "")
                    )
                } else {
                    File(Constants.pathListToTransfer[i])
                }
                if(file.exists()) {
                    totalSizeInBytes = totalSizeInBytes + file.length()
                }
            }
            val totalSizeInMB = bytesToMB(totalSizeInBytes)
            Log.e(TAG, "run_totalSizeInMB: $totalSizeInBytes")
            isSending = true
            // If Sockets holds no socket, nothing is sent and isSending stays true.
            val socket: java.net.Socket? = Sockets.getSocket()

            if (socket != null) {
                try {

                    // Constructing an ObjectOutputStream writes its stream header at once, so the
                    // peer must read through an ObjectInputStream. The DataOutputStream sends the
                    // prefix through that same stream.
                    val objectOutputStream = ObjectOutputStream(socket.getOutputStream())
                    val dataOutputStream = DataOutputStream(objectOutputStream)

                    // The prefix is the entry count as a 4-byte int, then the total byte size from
                    // the first pass as an 8-byte long.
                    dataOutputStream.writeInt(Constants.pathListToTransfer.size)
                    dataOutputStream.writeLong(totalSizeInBytes)



                    for (i in 0 until Constants.pathListToTransfer.size) {
                        var bufferedInputStream: BufferedInputStream? = null
                        try {
                            Log.e(TAG, "runpaths: ${Constants.pathListToTransfer[i]}")
                            // "Contacts" is a marker entry rather than a path.
                            if (Constants.pathListToTransfer[i] == "Contacts") {
                                objectOutputStream.writeUTF("Contacts")
                                // Serializes Utils.selectedContacts. The flush pushes the object
                                // out, and reset clears the handle table so later objects are
                                // written in full.
                                objectOutputStream.writeObject(Utils.selectedContacts)
                                Log.e(TAG, "run: Contacts included")
                                objectOutputStream.flush()
                                objectOutputStream.reset()
                                runOnUiThread {
                                    // Progress here is by item count, e.g. the 2nd of 4 items
                                    // gives 50; progressBar.progress gets this percentage too.
                                    val percentage: Float =
                                        (i + 1).toFloat() / Constants.pathListToTransfer.size * 100

                                    if (percentage != 100f) {
                                        isNotComplete = true
                                    } else {
                                        isNotComplete = false
                                    }
                                    binding.tvPercentage.text = "${percentage.toInt()} %"
                                    binding.tvTotalFilesTransfer.text =
                                        "${i + 1}/${Constants.pathListToTransfer.size}"
                                    binding.progressBar.progress = percentage.toInt()
                                    tranferFiles = (i + 1).toFloat()
                                    sizeOfContacts++

                                    Log.e(TAG, "run_size: $sizeOfContacts")
                                }
                                // Skips the file branch; the finally block below still runs for
                                // this entry.
                                continue
                            }

                            // Determine the correct file to transfer (APK or non-APK)
                            val filePathtoTransfer = Constants.pathListToTransfer[i]
                            val file = if (filePathtoTransfer.endsWith(".apk")) {
                                Utils.getApkFile(
                                    this@SendAllFilesActivity,
                                    Constants.pathListToTransfer[i].replace(".apk", "")
                                )
                            } else {
                                File(Constants.pathListToTransfer[i])
                            }

                            // Get file metadata
                            val fileName = if (filePathtoTransfer.endsWith(".apk")) {
                                Utils.getAppName(
                                    this@SendAllFilesActivity,
                                    Constants.pathListToTransfer[i].replace(".apk", "")
                                )
                            } else {
                                file.name
                            }
                            val sanitizedFileName = sanitizeFileName(fileName)
                            Log.d("TEST", "SENT FILE $sanitizedFileName  $i")
                            val fileSize = file.length()
                            Log.e(TAG, "run: file size $fileSize")
                            // File contents are read in 1 MiB chunks.
                            val buffer = ByteArray(1024 * 1024)

                            var singleFileTransfer:Long = 0
                            val startTimeSingleFileTranfer = System.currentTimeMillis()
                            val fileInputStream = FileInputStream(file)
                            bufferedInputStream = BufferedInputStream(fileInputStream)

                            // Send file metadata
                            objectOutputStream.writeUTF(file.path)
                            objectOutputStream.writeUTF(sanitizedFileName)
                            objectOutputStream.writeLong(fileSize)


                            var bytesRead: Int
                            while (bufferedInputStream.read(buffer).also {
                                    bytesRead = it
                                } != -1) {
                                // Raw bytes written through ObjectOutputStream go out as
                                // block-data records, so the peer has to read them via its
                                // ObjectInputStream, not from the bare socket.
                                objectOutputStream.write(buffer, 0, bytesRead)
                                singleFileTransfer += bytesRead
                                allFilesBytesRead += bytesRead

                                // The 1 ms floor keeps the speed division finite when a chunk
                                // completes within the same millisecond.
                                val elapsedSingledFileTranfer = (System.currentTimeMillis() - startTimeSingleFileTranfer).coerceAtLeast(1)
                                val elapsedSingledFileTranferSeconds = elapsedSingledFileTranfer / 1000.0
                                // Megabits per second in units of 2^20: 10 MiB after 2 s gives 10
                                // × 8 / 2 = 40, shown as "40 Mb/s".
                                val transferSpeedMbps = (singleFileTransfer * 8.0) / (1024 * 1024) / elapsedSingledFileTranferSeconds
                                val percentage: Float =
                                    (allFilesBytesRead.toFloat() / totalSizeInBytes) * 100
                                // One runnable is posted per chunk. Posted runnables run in order,
                                // so the summary runnable after the loop sees the isNotComplete
                                // value from the last update.
                                runOnUiThread {
                                    if (percentage == 100f) {
                                        isNotComplete = false
                                    } else {
                                        isNotComplete = true
                                    }
                                    binding.tvFilesize.text =
                                        String.format("%.2f Mb", bytesToMB(totalSizeInBytes))
                                    binding.tvPercentage.text = "${percentage.toInt()} %"
                                    binding.tvTotalFilesTransfer.text =
                                        "${i + 1}/${Constants.pathListToTransfer.size}"
                                    binding.progressBar.progress = percentage.toInt()
                                    tranferFiles = (i + 1).toFloat()
                                    binding.tvSpeed.text = "${transferSpeedMbps.toInt()} Mb/s"
                                }
                            }
                        }catch (e:Exception){
                            // A failed item stops the transfer, which is then reported as
                            // cancelled; the peer cannot read past it.
                            runOnUiThread { isNotComplete = true }
                            break
                        }finally {
                            // Runs after every item, success or failure, so the file is closed,
                            // each item is pushed out and the back-reference table cleared.
                            bufferedInputStream?.close()
                            try {
                                objectOutputStream.flush()
                                objectOutputStream.reset()
                            }catch (e:Exception){

                            }
                        }

                    }

                    // Show the final state once every item has been processed
                    runOnUiThread {
                        // The cancelled dialog appears when the last update was below 100 or an
                        // item failed. The finished layout below is set in either case.
                        if (isNotComplete) {
                            sendingCancledDialog()
                        }
                        isSending = false
                        binding.tvCancel.text = "Home"
                        binding.progressBar.progress = 100
                        binding.tvSendFiles.text = "Data Sent"
                        binding.tvSendSucessful.visibility = View.VISIBLE
                        binding.cvProgress.visibility = View.INVISIBLE
                        binding.cardView6.visibility = View.INVISIBLE
                    }

                } catch (e: Exception) {
                    // Reached when opening the object stream or writing the prefix fails.
                    Log.e(TAG, "run: Exception: $e")
                    runOnUiThread {
                        isSending = false
                        sendingCancledDialog()
                    }
                }
            }

        }
    }


    override fun onBackPressed() {

        // This mirrors handleBackButtonClick, but leaving after completion here neither closes the
        // socket nor clears hotSpotReservation.
        if (binding.progressBar.progress < 100) {
            cancelSendDialog()
        } else {

            startActivity(Intent(this@SendAllFilesActivity, DashBoardActivity::class.java))

            finishAffinity()
            // Runs after finishAffinity has already been requested.
            super.onBackPressed()
        }

    }

    /**
     * Completion dialog whose Yes button ends the session and returns to the dashboard, and whose
     * No button only dismisses it.
     */
    private fun sendingDialog() {
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.sending_complete_dailog)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)

            val yes = dialog.findViewById<Button>(R.id.yes)
            val rate = dialog.findViewById<Button>(R.id.rate)
            val no = dialog.findViewById<Button>(R.id.no)
            yes.setOnClickListener {

                dialog.dismiss()


                Constants.hotSpotReservation = null

                // The !! requires a socket to be set. Without one it throws before the dashboard
                // is started.
                Sockets.getSocket()!!.close()


                startActivity(Intent(this@SendAllFilesActivity, DashBoardActivity::class.java))

                finishAffinity()
            }

            no.setOnClickListener {
                dialog.dismiss()
            }
            rate.setOnClickListener {
            }
            dialog.show()
        }
    }
    fun bytesToMB(bytes: Long): Double {
        // Converts bytes to binary megabytes, e.g. 1,572,864 bytes gives 1.5. The Long is
        // converted to Double before dividing, so large sizes keep their fraction.
        return bytes.toDouble() / (1024 * 1024)
    }
    private fun cancelSendDialog() {
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.cancel_send_dailog)
            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            // The dialog is shown before the lookups. findViewById on the dialog finds the views
            // once setContentView has run.
            dialog.show()
            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)


            // Yes performs the same exit as closeSocketAndNavigateToDashboard, abandoning a send
            // that is still in progress.
            yes.setOnClickListener {

                dialog.dismiss()

                if (Sockets.getSocket() != null) {
                    Sockets.getSocket()?.close()
                }

                Constants.hotSpotReservation = null
                startActivity(Intent(this@SendAllFilesActivity, DashBoardActivity::class.java))

                finishAffinity()

            }

            no.setOnClickListener {
                dialog.dismiss()
            }
        }
    }
}
