/*
 * Sends the selected files and contacts over a shared socket on a background thread, and exposes
 * progress through volatile fields and a cancel LiveData. TransferFilesThread resolves each path
 * in Constants.pathListToTransfer, turning entries ending in .apk into their package file, and
 * sums the sizes. It then writes a header and streams each file, with the contacts object as the
 * final entry. While it runs it updates percentageTotal, transferSpeed and loopI. When it ends
 * below 100 percent or fails, it sets isCanceled to true on the main thread.
 */
package com.example.smartswitch.viewmodel

import android.content.ContentValues.TAG
import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils.selectedContacts
import com.example.smartswitch.utils.Utils.getApkFile
import com.example.smartswitch.utils.Utils.getAppName

import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.ObjectOutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SendViewModel(
    val context: Context,
) : ViewModel() {
    /**
     * If Sockets.getSocket() returns null, nothing is sent and no completion or cancel state is
     * set.
     */
    inner class TransferFilesThread : Thread() {
        var totalSizeInBytes: Long = 0
        var allFilesBytesRead: Long = 0
        override fun run() {
            super.run()
            isSending = true
            // Sending the contacts ends the loop on both sides, so they go last.
            if (Constants.pathListToTransfer.remove("Contacts")) Constants.pathListToTransfer.add("Contacts")
            // Paths ending in .apk name an app package: the suffix is stripped and getApkFile
            // resolves that package's APK; any other entry, including the Contacts marker, is
            // taken as a file path.
            val allFilePath = mutableListOf<File>()
            for (i in Constants.pathListToTransfer) {
                if (i.endsWith(".apk")) {
                    val file = getApkFile(context, i.replace(".apk", ""))
                    allFilePath.add(file)
                } else {
                    allFilePath.add(File(i))
                }
            }
            // Entries with no file on disk add nothing to the total.
            for (file in allFilePath) {
                if (file.exists()) {
                    totalSizeInBytes += file.length()
                }
            }
            bytesToMB(totalSizeInBytes)
            Log.e(TAG, "run_totalSizeInMB: $totalSizeInBytes")
            val socket = Sockets.getSocket()

            socket?.let {
                try {
                    // The DataOutputStream wraps the object stream, so the header values, the
                    // writeUTF strings and the raw bytes all go through the same
                    // ObjectOutputStream in order.
                    val myOutputStream = ObjectOutputStream(it.getOutputStream())
                    val dataOutputStream = DataOutputStream(myOutputStream)

                    // Header: entry count as an int, then the total byte size as a long.
                    dataOutputStream.writeInt(allFilePath.size)
                    dataOutputStream.writeLong(totalSizeInBytes)
                    totalFilesSizes = totalSizeInBytes
                    val allSelectedFiles = Constants.pathListToTransfer
                    loopSize = allSelectedFiles.size
                    // Each entry is either the Contacts marker followed by the serialized
                    // selectedContacts, or a file path, sanitized name and size followed by the
                    // raw file bytes.
                    for (index in 0 until allSelectedFiles.size) {
                        var bufferedInputStream: BufferedInputStream? = null
                        try {
                            try {
                                val path = Constants.pathListToTransfer[index]
                                Log.e(TAG, "runpaths: $path")
                                if (path == "Contacts") {
                                    myOutputStream.writeUTF("Contacts")
                                    myOutputStream.writeObject(selectedContacts)
                                    Log.e(TAG, "run: Contacts included")
                                    myOutputStream.flush()
                                    myOutputStream.reset()
                                    // When only contacts were selected the total is 0 and no byte
                                    // progress was made, so progress is set to 100 and the run is
                                    // not reported as cancelled.
                                    if (totalFilesSizes == 0L) {
                                        percentageTotal = 100f
                                    }
                                    // sending the contacts ends the transfer loop
                                    break
                                }

                                val fileName: String
                                val file =
                                    if (path.endsWith(".apk")) {
                                        val mFile = getApkFile(context, path.replace(".apk", ""))
                                        // For an app, the name sent is the app's label rather than
                                        // the APK file name, with characters not allowed in file
                                        // names removed.
                                        fileName = sanitizeFileName(getAppName(context, path.replace(".apk", "")))
                                        mFile
                                    } else {
                                        val mFile = File(path)
                                        fileName = sanitizeFileName(mFile.name)
                                        mFile
                                    }
                                Log.d("TEST", "SENT FILE " + fileName + "  " + index)
                                val fileSize = file.length()
                                Log.e(TAG, "run: file size $fileSize")
                                val buffer = ByteArray(1048576) // 1 megabyte buffer size
                                val startTime = System.currentTimeMillis()

                                val myFileInputStream = FileInputStream(file)
                                bufferedInputStream =
                                    BufferedInputStream(myFileInputStream)

                                // Per-file header: source path, sanitized name, then the count of
                                // bytes that follow.
                                myOutputStream.writeUTF(file.path)
                                myOutputStream.writeUTF(fileName)
                                myOutputStream.writeLong(fileSize)

                                var totalBytesRead: Long = 0
                                var bytesRead: Int

                                while (bufferedInputStream.read(buffer)
                                        .also { bytesRead = it } != -1
                                ) {
                                    myOutputStream.write(buffer, 0, bytesRead)
                                    totalBytesRead += bytesRead
                                    allFilesBytesRead += bytesRead

                                    // Elapsed time is held at no less than 1 ms to avoid division
                                    // by zero; for example, 8 MiB after 2000 ms gives 8*8/2 = 32
                                    // megabits per second.
                                    val transferTimeInSeconds =
                                        (System.currentTimeMillis() - startTime).coerceAtLeast(1) / 1000.0
                                    val transferSpeedInMbps =
                                        (totalBytesRead * 8.0 / (1024 * 1024)) / transferTimeInSeconds

                                    // Overall progress across all files; for example, 50 MiB sent
                                    // of 200 MiB total gives 25.
                                    percentageTotal =
                                        (((allFilesBytesRead.toFloat()) / totalSizeInBytes) * 100)
                                    transferSpeed = transferSpeedInMbps

                                    myOutputStream.flush()
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "run: Exception: $e")
                                // Any read or write failure stops the whole loop rather than
                                // skipping to the next entry; the finally block still closes the
                                // file and resets the stream.
                                break
                            } finally {
                                // Closes the file and clears the object stream's reference table
                                // after each entry.
                                bufferedInputStream?.close()
                                myOutputStream.reset()
                            }
                        } catch (e: Exception) {
                            // a failed stream reset ends the transfer loop
                            break
                        }
                        // loopI counts completed entries and does not advance for the Contacts
                        // entry or a failed one, since both break out before this point.
                        loopI = index + 1
                    }
                    // isComplete is set whenever the loop ends, even after a break;
                    // percentageTotal below 100 is what marks a short transfer as cancelled.
                    isComplete = true
                    isSending = false
                    if (percentageTotal < 100) {
                        // updateCanceledValue assigns LiveData.value, which must happen on the
                        // main thread, hence the Main dispatcher.
                        CoroutineScope(Dispatchers.Main).launch {
                            updateCanceledValue(true)
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "run: Exception: $e")
                    // The stream or its header failed: reported as cancelled, as a short
                    // transfer is.
                    isSending = false
                    CoroutineScope(Dispatchers.Main).launch {
                        updateCanceledValue(true)
                    }
                }
            }
        }
    }

    fun bytesToMB(bytes: Long): Double = bytes.toDouble() / (1024 * 1024)

    private val isCanceledFromSender = MutableLiveData<Boolean>()
    val isCanceled: LiveData<Boolean> get() = isCanceledFromSender

    /**
     * Removes the characters \ / : * ? " < > | from the name; for example, a:b?.txt becomes
     * ab.txt.
     */
    fun sanitizeFileName(fileName: String): String = fileName.replace(Regex("[\\\\/:*?\"<>|]"), "")

    /**
     * Must run on the main thread because it assigns value rather than posting it.
     */
    fun updateCanceledValue(newValue: Boolean) {
        isCanceledFromSender.value = newValue
    }

    @Volatile var transferSpeed = 0.0
    @Volatile var percentageTotal = 0F
    @Volatile var isComplete = false
    @Volatile var isSending = false
    @Volatile var loopSize = 0
    @Volatile var loopI = 0
    @Volatile var totalFilesSizes: Long = 0
}
