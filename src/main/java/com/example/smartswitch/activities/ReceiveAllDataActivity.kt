/*
 * Receives a transfer from another device over the socket held by Sockets and shows its progress.
 * onCreate starts the view model's receiver on an IO coroutine. It also runs a loop that copies
 * the view model's percentage, size, count and speed onto the views. The back arrow, cancel and
 * done buttons, and an isCanceled observer, lead to dialogs or direct exits that close the socket,
 * clear Constants.hotSpotReservation and return to DashBoardActivity. The inner ReceiveFilesThread
 * reads an entry count, a total byte size and then entries, each either a serialized contact list
 * written into the device contacts or a named file saved under a folder picked by its extension.
 */
package com.example.smartswitch.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.example.smartswitch.R
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.databinding.ActivityReceiveAllDataBinding
import com.example.smartswitch.models.ModelContacts
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.viewmodel.ReceiveViewModelFactory
import com.example.smartswitch.viewmodel.RecieveViewModel
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReceiveAllDataActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReceiveAllDataBinding
    /**
     * Set true by ReceiveFilesThread on its own thread when a run begins, and set false on the UI
     * thread when the run ends or fails.
     */
    var isReceiving = false
    /**
     * Checked after the entry loop to decide whether the cancelled dialog appears. A failed entry
     * sets it true, and the Contacts entry sets it false only when that entry is the final one.
     */
    var isReceivingCanceled = false
    private lateinit var viewModel: RecieveViewModel
    private var uiLoop: Job? = null

    /**
     * Stays true unless the launching intent carries an isPhoneClone extra.
     */
    private var isPhoneClone = true

    private var TAG = "receiveDataTag"

    /**
     * All entries are lower case because they are compared with a lower-cased extension. The
     * `when` in ReceiveFilesThread checks the lists in order, and the first match wins.
     */
    val IMAGES_EXTENSIONS = listOf("jpg", "png", "gif", "tiff", "jpeg", "webp")
    val VIDEOS_EXTENSIONS = listOf("mp4", "mov", "wmv", "avi", "mkv")
    val AUDIOS_EXTENSIONS = listOf("mp3", "opus", "3gp", "raw", "wav", "ogg")
    val FILES_EXTENSIONS = listOf("doc", "docx", "html", "htm", "odt", "pdf", "xls", "xlsx", "ods", "ppt", "pptx", "txt")
    /**
     * The empty entry catches names that have no dot. For example, "Notes" yields "" and is saved
     * in Apps as "Notes.apk".
     */
    val APPS_EXTENSIONS = listOf("apk", "")

    /**
     * Counts the files whose byte copy failed in receiveFileInChunks.
     */
    var itration = 0
    var fileToast = ""

    // Classes that may appear in a received contact list
    private val contactClassNames = setOf(
        ModelContacts::class.java.name,
        "java.util.ArrayList",
        "java.lang.String",
        "java.lang.Number",
        "java.lang.Integer",
        "java.lang.Long",
        "java.lang.Boolean"
    )

    /**
     * Read once, when the activity instance is constructed.
     */
    val sendingType = Constants.isPhoneClone


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReceiveAllDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The hasExtra check keeps the field's own default when the extra is absent. If the extra
        // exists but is not a boolean, getBooleanExtra returns true.
        if (intent.hasExtra("isPhoneClone")){
            isPhoneClone = intent.getBooleanExtra("isPhoneClone",true)
        }
        Log.d(TAG, "onCreate: isPhoneClone = $isPhoneClone")

        // The back arrow, tvCancel and btnDone all route through handleBackButtonClick, so they
        // share the same progress test.
        binding.ivBack.setOnClickListener {
            handleBackButtonClick()
        }
        binding.tvCancel.setOnClickListener {
            handleBackButtonClick()
        }

        // Initialize ViewModel
        val viewModelFactory = ReceiveViewModelFactory(applicationContext)
        // The provider is scoped to this activity, so a recreated activity receives the same view
        // model and its transfer state.
        viewModel = ViewModelProvider(this, viewModelFactory)[RecieveViewModel::class.java]

        // The receiver is started only while viewModel.isStart is false. The coroutine's scope is
        // not tied to the activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            if (!viewModel.isStart) {
                viewModel.ReceiveFilesThread().start()
            }
        }
        // Re-reads percentageTotal and pushes it to the views on the main thread. The loop has no
        // exit condition of its own; onDestroy cancels it.
        uiLoop = CoroutineScope(Dispatchers.IO).launch {
            // The loop stops after onDestroy because withContext throws CancellationException once
            // uiLoop is cancelled. Each pass also waits for the main thread to run the update,
            // which paces the loop.
            while (true) {
                updateUIWithPercentageValue(viewModel.percentageTotal)
            }
        }
        // Runs on the main thread while the activity is at least started. Each true value opens a
        // new dialog.
        viewModel.isCanceled().observe(this) {
            if (it) {
                receivingCancledDialog()
            }
        }

        binding.btnDone.setOnClickListener {
            handleBackButtonClick()
        }
    }

    /**
     * Progress below 100 is treated as a transfer still under way. For example, 57 asks for
     * confirmation first, while 100 leaves at once.
     */
    private fun handleBackButtonClick() {
        if (binding.progressBarRe.progress < 100) {
            cancelDialog()
        } else {
            closeSocketAndNavigateToDashboard()
        }
    }

    /**
     * Worked example: percentValue 42 with totalFilesSizes 157,286,400 shows "150.00 Mb" and "42
     * %".
     */
    private suspend fun updateUIWithPercentageValue(percentValue: Int) {
        withContext(Dispatchers.Main) {
            binding.tvFilesize.text = String.format(
                "%.2f Mb",
                bytesToMB(viewModel.totalFilesSizes)
            )
            binding.progressBarRe.max = 100
            binding.progressBarRe.progress = percentValue
            binding.tvPercentage.text = "$percentValue %"
            // With loopI 0 and loopSize 5, the text reads "1/5".
            binding.tvTotalFilesTransfer.text =
                "${viewModel.loopI + 1}/${viewModel.loopSize}"
            // toInt truncates, so a speed of 3.9 is shown as "3 Mb/s".
            binding.tvSpeed.text =
                "${viewModel.transferSpeed.toInt()} Mb/s"

            // At 100 the progress cards are hidden and the success text shows. tvCancel becomes
            // "Home", and from then on handleBackButtonClick navigates without asking.
            if (percentValue == 100) {
                binding.progressBarRe.progress = 100
                binding.tvCancel.text = "Home"
                binding.tvReceive.text = "Data Received"
                binding.tvReceiveSucessful.visibility = View.VISIBLE
                binding.cvProgress.visibility = View.INVISIBLE
                binding.cardView6.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * An observer-based alternative to the polling loop. It runs on Dispatchers.Main because
     * LiveData.observe must be called on the main thread, and the observers stop with the
     * activity's lifecycle.
     */
    private fun setupProgressBarAndObservers() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.tvFilesize.text = String.format(
                "%.2f Mb",
                bytesToMB(viewModel.totalFilesSizes)
            )
            binding.progressBarRe.max = 100
            // Observe percentage value changes from ViewModel
            viewModel.getPercentageValue().observe(this@ReceiveAllDataActivity) { percentage ->
                binding.progressBarRe.progress = percentage
                binding.tvPercentage.text = "$percentage %"
                binding.tvTotalFilesTransfer.text =
                    "${viewModel.loopI + 1}/${viewModel.loopSize}"
                // Unlike updateUIWithPercentageValue, no unit is appended to the speed here.
                binding.tvSpeed.text =
                    "${viewModel.transferSpeed.toInt()}"
                if (percentage == 100) {
                    binding.tvCancel.text = "Home"
                    binding.tvReceive.text = "Data Received"
                    binding.tvReceiveSucessful.visibility = View.VISIBLE
                    binding.cvProgress.visibility = View.INVISIBLE
                    binding.cardView6.visibility = View.INVISIBLE
                }
            }

            // Observe isCanceled state
            viewModel.isCanceled().observe(this@ReceiveAllDataActivity) { isCanceled ->
                if (isCanceled) {
                    // Handle cancellation logic
                    receivingCancledDialog()
                }
            }
        }

    }

    /**
     * Errors from close are swallowed, so navigation always happens. finishAffinity finishes this
     * activity and the ones below it in the task, so Back from the dashboard cannot return here.
     */
    private fun closeSocketAndNavigateToDashboard() {
        try {
            Sockets.getSocket()?.close()
            Constants.hotSpotReservation = null
        } catch (e: Exception) {
        }
        startActivity(Intent(this@ReceiveAllDataActivity, DashBoardActivity::class.java))
        finishAffinity()
    }

    /* Providing helper method to insert contacts */
    private fun addContacts(contacts: ArrayList<ModelContacts>) {
        // The existing numbers are loaded once, before the loop. Matching is by exact string, and
        // the name is not compared. Two incoming entries with the same new number are therefore
        // both inserted.
        val existingContacts = loadContacts()
        // An empty list gives the range 0..-1, so nothing runs.
        for (i in 0..contacts.size - 1) {
            val phoneNumber = contacts[i].number
            if (!existingContacts.contains(phoneNumber)) {

                val ADD_CONTACTS_URI = ContactsContract.Data.CONTENT_URI
                // The raw contact row must exist first, because the name and number rows both
                // point to its id.
                val RAW_CONTACT_ID = contactID()
                insertNewContactName(ADD_CONTACTS_URI, RAW_CONTACT_ID, contacts[i].name)
                insertNewContactNumber(ADD_CONTACTS_URI, RAW_CONTACT_ID, contacts[i].number)
            }
        }
    }

    /* Method to get the raw contact id for a new Contact */
    private fun contactID(): Long {
        // An empty ContentValues creates a bare raw contact. Its id is parsed from the returned
        // URI, and the !! throws if insert returns null; inside the Contacts branch this fails the
        // entry.
        val ops = ContentValues()
        val rawContactUri =
            contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, ops)
        return ContentUris.parseId(rawContactUri!!)
    }

    // helper method for adding contact names
    private fun insertNewContactName(
        addContactsUri: Uri,
        RAW_CONTACT_ID: Long,
        displayName: String
    ) {
        val ops = ContentValues()
        ops.put(ContactsContract.Data.RAW_CONTACT_ID, RAW_CONTACT_ID)
        ops.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        )
        // The whole received name goes into GIVEN_NAME, so "Ann Lee" is stored as a given name
        // only.
        ops.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName)
        contentResolver.insert(addContactsUri, ops)
    }

    // helper method for insert contact number
    private fun insertNewContactNumber(
        addContactsUri: Uri,
        RAW_CONTACT_ID: Long,
        phone: String
    ) {
        val ops = ContentValues()
        ops.put(ContactsContract.Data.RAW_CONTACT_ID, RAW_CONTACT_ID)
        ops.put(
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        )
        ops.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
        // Every received number is stored as a mobile number, whatever kind it was on the sender.
        ops.put(
            ContactsContract.CommonDataKinds.Phone.TYPE,
            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
        )
        contentResolver.insert(addContactsUri, ops)
    }


    /**
     * The suppression is needed because getColumnIndex may return -1, which lint flags when its
     * result is passed to a getter.
     */
    @SuppressLint("Range")
    private fun loadContacts(): ArrayList<String> {
        val contactList = ArrayList<String>()
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, null, null, null
        )

        // A null cursor or a cursor with no rows gives an empty list.
        if ((cursor?.count ?: 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                val id =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    cursor.getString(
                        cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME
                        )
                    )

                if (cursor.getInt(
                        cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER
                        )
                    ) > 0) {
                    // The ? placeholder is bound to the contact id. The !! throws if the provider
                    // returns no cursor.
                    val pCur: Cursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id),
                        null
                    )!!
                    while (pCur.moveToNext()) {
                        val phoneNo =
                            pCur.getString(
                                pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER
                                )
                            )
                        contactList.add(phoneNo)
                    }
                    pCur.close()
                }
            }
        }
        // The outer cursor is closed once, after every row has been read.
        cursor?.close()
        return contactList
    }

    /**
     * Runs the receive on its own thread, using the activity's binding, lists and helpers. It
     * posts view changes through runOnUiThread. It expects the stream to carry an Int count, a
     * Long total size, then per entry a path string followed by either a serialized contact list
     * or a name, a Long size and the file's bytes.
     */
    inner class ReceiveFilesThread : Thread() {
        override fun run() {
            super.run()
            Log.e(TAG, "ReceiveFilesThread: run")
            createFolders()

            // With no socket, the run only creates the folders and sets isReceiving.
            val socket = Sockets.getSocket()
            isReceiving = true
            if (socket != null) {
                Log.e(TAG, "ReceiveFilesThread: if (mSocket != null)")
                try {
                    Log.e(TAG, "ReceiveFilesThread: try 1st")

                    // Deserialization is restricted to the class names in contactClassNames. Any
                    // other name aborts readObject with InvalidClassException before that class is
                    // loaded, and the Contacts branch logs it and fails the entry. Adding a field
                    // type to ModelContacts means adding its class name to that set.
                    val objInputStream = object : ObjectInputStream(socket.getInputStream()) {
                        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                            if (desc.name !in contactClassNames) {
                                throw InvalidClassException(desc.name, "Unexpected class in contact list")
                            }
                            return super.resolveClass(desc)
                        }
                    }
                    // The DataInputStream reads through objInputStream, so both share one position
                    // in the stream. Mixing calls on the two readers therefore keeps the entries
                    // aligned.
                    val dataInputStream = DataInputStream(objInputStream)

                    // The count and total are read first, before any entry. An empty stream throws
                    // here and lands in the outer catch.
                    val totalFiles = dataInputStream.readInt()
                    val totalFilesSize = dataInputStream.readLong()


                    binding.progressBarRe.max = totalFilesSize.toInt()
                    Log.e(TAG, "totalFilesSize $totalFilesSize")

                    Log.e(TAG, "ReceiveFilesThread: for (i in $0 until totalFiles)")

                    // A count of 0 skips the loop and goes straight to the completion block.
                    for (i in 0 until totalFiles) {

                        try {
                            Log.e(TAG, "ReceiveFilesThread: try 2nd")

                            // The path string "Contacts" marks a serialized contact list. Any
                            // other path introduces a file.
                            val filePath = objInputStream.readUTF()
                            Log.e(TAG, "run: $filePath")
                            if (filePath == "Contacts") {
                                try {
                                    Log.e(
                                        TAG,
                                        "ReceiveFilesThread: if (filePath == Contacts)"
                                    )
                                    // The cast is unchecked because of type erasure. An element of
                                    // another allowed class only fails when addContacts reads its
                                    // fields, and that error is rethrown below.
                                    val contacts =
                                        objInputStream.readObject() as ArrayList<ModelContacts>
                                    addContacts(contacts)

                                    runOnUiThread {

                                        // Worked example: with totalFiles 4, index 3 gives 100f
                                        // and clears the cancel flag, while index 1 gives 50f and
                                        // sets it.
                                        val percentageValue = ((i + 1).toFloat() / totalFiles * 100)

                                        if (percentageValue == 100f) {
                                            isReceivingCanceled = false
                                        } else {
                                            isReceivingCanceled = true
                                        }

                                        binding.tvTotalFilesTransfer.text = "${i + 1}/${totalFiles}"
                                        tranferFiles = (i + 1).toFloat()
                                    }
                                    // The break leaves the entry loop, so the Contacts entry is
                                    // the last entry this thread reads.
                                    break
                                } catch (e: Exception) {
                                    Log.e(TAG, "run: Contact exception ${e.message}")
                                    // The rethrow reaches the per-entry catch, which marks the
                                    // transfer cancelled.
                                    throw e
                                }

                            } else {
                                Log.e(TAG, "ReceiveFilesThread: else 1st")
                                // The file name follows the path. receiveFileInChunks then reads
                                // the size and bytes.
                                val fileName = dataInputStream.readUTF()
                                Log.e(TAG, "ReceiveFilesThreadtest : $fileName  $i")
                                // A path ending in ".apk" overrides the name's extension. For
                                // example, path ".../base.apk" with name "Maps" gives "apk", and
                                // the file is saved as "Maps.apk" in Apps.
                                val fileExtension = if (filePath.endsWith(".apk")) "apk" else getFileExtension(fileName).lowercase()
                                Log.e(TAG, "ReceiveFilesThread extension: $fileExtension")
                                // Each branch returns the written File. That File is then passed
                                // to the media scanner broadcast.
                                val savedFile = when {
                                    IMAGES_EXTENSIONS.contains(fileExtension) -> {
                                        Log.e(
                                            TAG,
                                            "ReceiveFilesThread: IMAGES_EXTENSIONS.contains(fileExtension)"
                                        )
                                        receiveFileInChunks(
                                            filePath,
                                            fileName,
                                            folderName = "Images",
                                            objInputStream,
                                            totalFilesSize
                                        )

                                    }

                                    VIDEOS_EXTENSIONS.contains(fileExtension) -> {
                                        Log.e(
                                            TAG,
                                            "ReceiveFilesThread: VIDEOS_EXTENSIONS.contains(fileExtension)"
                                        )
                                        receiveFileInChunks(
                                            filePath,
                                            fileName,
                                            folderName = "Videos",
                                            objInputStream,
                                            totalFilesSize
                                        )


                                    }

                                    AUDIOS_EXTENSIONS.contains(fileExtension) -> {
                                        Log.e(
                                            TAG,
                                            "ReceiveFilesThread: AUDIOS_EXTENSIONS.contains(fileExtension)"
                                        )
                                        receiveFileInChunks(
                                            filePath,
                                            fileName,
                                            folderName = "Audios",
                                            objInputStream,
                                            totalFilesSize
                                        )

                                    }

                                    FILES_EXTENSIONS.contains(fileExtension) -> {
                                        Log.e(
                                            TAG,
                                            "ReceiveFilesThread: FILES_EXTENSIONS.contains(fileExtension)"
                                        )
                                        receiveFileInChunks(
                                            filePath,
                                            fileName,
                                            folderName = "Documents",
                                            objInputStream,
                                            totalFilesSize
                                        )
                                    }

                                    APPS_EXTENSIONS.contains(fileExtension) -> {
                                        Log.e(
                                            TAG,
                                            "ReceiveFilesThread: APPS_EXTENSIONS.contains(fileExtension)"
                                        )
                                        val apkNameWithExtention = "$fileName.apk"

                                        receiveFileInChunks(
                                            filePath,
                                            apkNameWithExtention,
                                            folderName = "Apps",
                                            objInputStream,
                                            totalFilesSize
                                        )
                                    }

                                    else -> {
                                        Log.e(TAG, "ReceiveFilesThread: else 2nd")
                                        // Kept under Documents, so its bytes are read and the
                                        // next entry starts in place.
                                        receiveFileInChunks(filePath, fileName, "Documents", objInputStream, totalFilesSize)
                                    }
                                }

                                // Ask the media scanner to scan the saved file
                                sendBroadcast(
                                    Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        Uri.fromFile(savedFile)
                                    )
                                )
                            }


                        } catch (e: Exception) {
                            // A failure inside one entry ends the loop, and the transfer is
                            // reported as cancelled.
                            lastSuccessfulIndex = i
                            Log.e(TAG, "ReceiveFilesThread: Exception: $e")
                            isReceivingCanceled = true
                            // Entries after the failed one stay unread in the stream.
                            break
                        }

                    }

                    // Runs however the loop ended. The cancelled dialog is shown only when
                    // flagged, but the received-state views are applied in either case.
                    runOnUiThread {
                        if (isReceivingCanceled) {
                            receivingCancledDialog()
                        }
                        isReceiving = false

                        binding.tvCancel.text = "Home"
                        binding.tvReceive.text = "Data Received"
                        binding.tvReceiveSucessful.visibility = View.VISIBLE
                        binding.cvProgress.visibility = View.INVISIBLE
                        binding.cardView6.visibility = View.INVISIBLE
                    }
                } catch (e: Exception) {
                    // Catches failures outside the per-entry handling, such as a stream that ends
                    // before the count or total size is read.
                    Log.e(TAG, "ReceiveFilesThread: Exception: $e")
                    runOnUiThread {
                        isReceiving = false
                        receivingCancledDialog()
                    }
                }
            }
        }

        /**
         * Written only in the per-entry catch, where it takes the index of the entry that failed.
         */
        var lastSuccessfulIndex = 0
        /**
         * A running total across all files in this run, never reset between entries. It drives the
         * overall percentage in receiveFileInChunks.
         */
        var totalFilesRead = 0.0
        /**
         * Set to the one-based position of the Contacts entry once that entry has been handled.
         */
        var tranferFiles = 0F

        /**
         * On Android 10 and above the base is Downloads/Smart Switch Sapient, and on older
         * versions it sits at the storage root. Folders that already exist are left as they are.
         */
        private fun createFolders() {

            Log.e(TAG, "ReceiveFilesThread: fun createFolders()")

            // Determine the base directory where the folders will be created
            val baseDir: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Use public Downloads directory for Android 10 and above
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Smart Switch Sapient")
            } else {
                // Use legacy external storage for older versions
                File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient")
            }

            // Define the names of folders to be created
            val folderNames = listOf(
                "Smart Switch Sapient Apps",
                "Smart Switch Sapient Images",
                "Smart Switch Sapient Videos",
                "Smart Switch Sapient Audios",
                "Smart Switch Sapient Files"
            )

            // Create the base directory if it doesn't exist
            if (!baseDir.exists()) {
                baseDir.mkdirs()
            }

            // Create each folder inside the base directory
            for (folderName in folderNames) {
                val folder = File(baseDir, folderName)
                if (!folder.exists()) {
                    folder.mkdirs()
                }
            }
        }

        /**
         * Returns the text after the last dot, with case kept. "a.tar.gz" gives "gz" and "noext"
         * gives "". "IMG.JPG" gives "JPG"; the caller lower-cases it.
         */
        private fun getFileExtension(fileName: String): String {
            val dotIndex = fileName.lastIndexOf('.')
            return if (dotIndex != -1) fileName.substring(dotIndex + 1) else ""
        }

        /**
         * Reads the file's Long size, then copies exactly that many bytes into the file and
         * updates the overall progress after each chunk. A file with the same name is truncated
         * and overwritten by the FileOutputStream. The written File is returned.
         */
        private fun receiveFileInChunks(
            filePath: String,
            fileName: String,
            folderName: String,
            objInputStream: ObjectInputStream,
            totalFilesSize: Long
        ): File {


            // Create the directory if it doesn't exist
            val directory =
                File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/$folderName")

            if (!directory.exists()) {
                directory.mkdirs()
            }

            // Create a file in the target directory; only the last path segment of the sent name is used
            val file = File("$directory/${File(fileName).name}")

            // Opened before the try, so a failure to open propagates without the cleanup below and
            // fails the entry.
            val fileOutputStream = FileOutputStream(file)
            try {
                // A fresh 10 MB buffer is allocated for every file received.
                val buffer = ByteArray(10 * 1024 * 1024) // 10 MB buffer size
                val fileSize = objInputStream.readLong()


                // Read the file data in chunks and write it to the FileOutputStream
                var totalBytesRead = 0L
                var bytesRead: Int
                // read may return fewer bytes than requested, so the loop runs until exactly
                // fileSize bytes are consumed. If the stream ends early, read returns -1, write
                // throws, and the catch below removes the file and fails the entry.
                while (totalBytesRead < fileSize) {
                    // Never read past the end of this file into the next one
                    bytesRead = objInputStream.read(
                        buffer,
                        0,
                        minOf(buffer.size.toLong(), fileSize - totalBytesRead).toInt()
                    )
                    fileOutputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead
                    totalFilesRead += bytesRead

                    //For progress bar
                    val percentageValue = (totalFilesRead.toFloat() / totalFilesSize * 100).toInt()
                    // One update is posted for each chunk. The main thread applies them in order.
                    runOnUiThread {
                        binding.progressBarRe.progress = percentageValue
                        binding.tvPercentage.text = "$percentageValue %"
                        binding.tvFilesize.text = String.format("%.2f Mb", bytesToMB(totalFilesSize))
                    }


                }
            } catch (e: Exception) {

                Log.e(TAG, "receiveFileInChunks: ${e.message}")
                // The failure is counted before the partial file is closed and deleted.
                itration++
                fileOutputStream.flush()
                fileOutputStream.close()
                // A cut-short file is not kept, and the entry fails.
                file.delete()
                throw e

            }
            // On success the stream is flushed and closed before the file is handed back for
            // scanning.
            fileOutputStream.flush()
            fileOutputStream.close()
            return file
        }
    }


    /**
     * The finishing/destroyed guard avoids showing a window on an activity that is going away.
     * "yes" closes the socket and returns to the dashboard, "no" only dismisses, and rate has an
     * empty listener, so the dialog stays open.
     */
    private fun receivingDialog() {
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.recieving_complete_dailog)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // A transparent window, so only the layout's own background is visible.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A touch outside does not dismiss the dialog, but Back does, because the dialog is
            // still cancelable.
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)

            val yes = dialog.findViewById<Button>(R.id.yes)
            val rate = dialog.findViewById<Button>(R.id.rate)
            val no = dialog.findViewById<Button>(R.id.no)

            yes.setOnClickListener {
                dialog.dismiss()
                if (Sockets.getSocket() != null) {
                    Sockets.getSocket()!!.close()
                }

                Constants.hotSpotReservation = null

                val intent = Intent(this@ReceiveAllDataActivity, DashBoardActivity::class.java)

                startActivity(intent)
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

    /**
     * Reached from the isCanceled observer and from the end of a receive run. Each call builds a
     * new dialog, so several can stack.
     */
    private fun receivingCancledDialog() {
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.sending_canceled_dailog)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)

            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)

            yes.setOnClickListener {
                dialog.dismiss()

                // The null check keeps a missing socket from stopping navigation.
                if (Sockets.getSocket() != null) {
                    Sockets.getSocket()!!.close()
                }
                Constants.hotSpotReservation = null

                val intent = Intent(this@ReceiveAllDataActivity, DashBoardActivity::class.java)
                startActivity(intent)
                finishAffinity()
            }
            no.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Cancelling before super.onDestroy stops the polling loop from writing to views of a
     * destroyed activity.
     */
    override fun onDestroy() {
        uiLoop?.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

    }


    /* Asks for confirmation before cancelling the transfer and returning to the dashboard */
    private fun cancelDialog() {
        // Guarded like the other dialogs. "yes" abandons the transfer by closing the socket and
        // leaving for the dashboard.
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)

            dialog.setContentView(R.layout.cancel_send_dailog)

            dialog.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)

            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)

            yes.setOnClickListener {
                dialog.dismiss()
                try {
                    // A null socket makes !! throw, and that exception is caught along with close
                    // errors, so navigation still follows.
                    Sockets.getSocket()!!.close()
                } catch (e: Exception) {
                }

                Constants.hotSpotReservation = null
                val intent = Intent(this, DashBoardActivity::class.java)
                startActivity(intent)
                finishAffinity()

            }

            no.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    override fun onBackPressed() {
        // The same progress test as handleBackButtonClick. super.onBackPressed runs only in the
        // finished branch, so while receiving, the default Back action does not run.
        if (binding.progressBarRe.progress < 100) {
            cancelDialog()
        } else {
            try {
                Sockets.getSocket()!!.close()
            } catch (e: Exception) {
            }
            Constants.hotSpotReservation = null

            val intent = Intent(this, DashBoardActivity::class.java)
            startActivity(intent)
            finishAffinity()
            super.onBackPressed()
        }
    }

    /**
     * Uses binary megabytes: 5,242,880 bytes gives 5.0.
     */
    fun bytesToMB(bytes: Long): Double {
        return bytes / (1024.0 * 1024.0)
    }

}
