/*
 * Receives a transfer session over a shared socket, saves each incoming file into a per-category
 * folder and turns a received contact list into one vCard file, while exposing progress and
 * cancellation to the UI through LiveData. ReceiveFilesThread drives the flow. It creates the
 * folders, reads a header holding the entry count and total byte count, then reads each entry's
 * path, name and length-prefixed bytes in the exact order the sender wrote them. Counters and
 * flags on the outer class are shared with that thread and written from it, while LiveData updates
 * are posted to the main thread through coroutines. The contact helpers read and insert rows
 * through the Android contacts provider.
 */
package com.example.smartswitch.viewmodel

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.ContactsContract
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.models.ModelContacts
import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InvalidClassException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.io.ObjectOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the context so the receiving thread can reach the contacts provider, broadcasts and
 * storage.
 */
class RecieveViewModel(val context: Context) : ViewModel() {

    /**
     * Number of entries announced in the header; entriesRead counts finished entries and loopI
     * copies it after each saved file.
     */
    var loopSize  = 0
    var entriesRead = 0
    var loopI  = 0
    var isStart = false
    var isCancel = false
    var isComplete  = false
    /**
     * Byte total from the header; percentages divide totalBytesRecieved by this value across the
     * whole session, not per file.
     */
    var totalFilesSizes : Long = 0
    var totalBytesRecieved : Long = 0
    var percentageTotal = 0
    /**
     * Last computed rate in megabits per second, written on the main thread.
     */
    var transferSpeed : Double = 0.0
    private var isPhoneClone  = true
    private var TAG = "receiveDataTag"


    val IMAGES_EXTENSIONS = listOf("jpg", "png", "gif", "tiff", "jpeg", "webp")
    val VIDEOS_EXTENSIONS = listOf("mp4", "mov", "wmv", "avi", "mkv")
    val AUDIOS_EXTENSIONS = listOf("mp3", "opus", "3gp", "raw", "wav", "ogg")
    val FILES_EXTENSIONS = listOf("doc", "docx", "html", "htm", "odt", "pdf", "xls", "xlsx", "ods", "ppt", "pptx", "txt")
    val APPS_EXTENSIONS = listOf("apk", "")


    /**
     * Set to true when the session ends early or short of 100 percent; observers read it through
     * isCanceled.
     */
    private val isCanceledFromSender = MutableLiveData<Boolean>()
    fun isCanceled(): LiveData<Boolean> = isCanceledFromSender

    /**
     * Overall percentage for the UI, fed from receiveFileInChunks on the main thread.
     */
    private val totalPercentage = MutableLiveData<Int>()
    fun getPercentageValue(): LiveData<Int> = totalPercentage


    /**
     * Writes the Java-serialized form of obj, not vCard text, into the vcard folder under external
     * storage. The whole object is buffered in memory first, and an existing file with the same
     * name is overwritten.
     */
    fun saveVCF(obj: Any, filePath: String) {
        val baos = ByteArrayOutputStream()
        val ous = ObjectOutputStream(baos)
        ous.writeObject(obj)
        ous.close()
        val directory = File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/vcard")
        if (!directory.exists())
            directory.mkdirs()
        val file = File(directory, filePath)
        val fos = FileOutputStream(file)
        fos.write(baos.toByteArray())
        fos.close()
    }


    /**
     * Adds each received contact whose number string is not already on the device as a new raw
     * contact with a name row and a mobile number row. Matching is by exact string, and the loaded
     * set is not updated, so repeats within contactList are each inserted.
     */
    private fun addContacts(contactList: ArrayList<ModelContacts>) {

        val contactNumbers = loadContacts()
        for (i in 0 until contactList.size) {
            if (!contactNumbers.contains(contactList[i].number)) {
                val uri = ContactsContract.Data.CONTENT_URI
                // A fresh raw contact is created per entry so the name and number rows below
                // attach to the same id.
                val id = contactID()
                insertNewContactName(uri, id, contactList[i].name)
                insertNewContactNumber(uri, id, contactList[i].number)
            }
        }
    }
    /**
     * Inserts an empty raw contact and returns its row id parsed from the returned URI; the data
     * rows keyed by this id give it content.
     */
    private fun contactID(): Long {
        val contentValues = ContentValues()
        val rawContactsUri =
            context.contentResolver.insert(ContactsContract.RawContacts.CONTENT_URI, contentValues)
        return ContentUris.parseId(rawContactsUri!!)
    }

    private fun insertNewContactName(addContactsUri: Uri, rawContactId: Long, displayName: String) {
        val values = ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
            )
            // The whole display name goes into the given-name field.
            put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName)
        }
        context.contentResolver.insert(addContactsUri, values)
    }

    private fun insertNewContactNumber(addContactsUri: Uri, rawContactId: Long, phoneNumber: String) {
        val values = ContentValues().apply {
            put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
            put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
            )
            put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber)
            put(
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
            )
        }
        context.contentResolver.insert(addContactsUri, values)
    }

    /**
     * Collects every phone number on the device by walking all contacts and, for those flagged as
     * having a number, querying their phone rows by contact id. The result can hold repeats when
     * contacts share a number.
     */
    private fun loadContacts(): ArrayList<String> {

        val contactNumbers = ArrayList<String>()

        val contentResolver = context.contentResolver
        val cursor =
            contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
        // A null cursor counts as zero rows, so the loop is skipped and an empty list is returned.
        if (cursor?.count ?: 0 > 0) {
            while (cursor != null && cursor.moveToNext()) {
                val id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name =
                    cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))
                if (cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    val phoneCursor = contentResolver.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", arrayOf(id),
                        null
                    )
                    while (phoneCursor!!.moveToNext()) {
                        val phoneNumber =
                            phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        contactNumbers.add(phoneNumber)
                    }
                    phoneCursor.close()
                }
            }
        }
        cursor?.close()
        return contactNumbers
    }

    /**
     * Uses setValue, which LiveData allows only on the main thread, so callers on
     * ReceiveFilesThread wrap it in a Main-dispatched coroutine.
     */
    fun updatePercentageValue(newValue: Int) {
        totalPercentage.value = newValue
    }

    fun updateCanceledValue(newValue: Boolean) {
        isCanceledFromSender.value = newValue
    }

    /**
     * Writes one vCard 3.0 block per contact, each with FN and TEL lines, into a single UTF-8
     * file; two contacts give ten lines. The file takes the last segment of fileName plus .vcf and
     * replaces any earlier file of that name.
     */
    fun createSingleVCardForAllContacts(contactModel: ArrayList<ModelContacts>, fileName: String) {
        val directory = File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/vcard")
        if (!directory.exists()) {
            directory.mkdirs()
        }
        // Only the name's last segment is used, so the card stays in the vcard folder.
        val vcardFile = File(directory, "${File(fileName).name}.vcf")
        val fileOutputStream = FileOutputStream(vcardFile)
        val writer = PrintWriter(BufferedWriter(OutputStreamWriter(fileOutputStream, Charsets.UTF_8), 8192))

        // use closes the writer chain, flushing the buffer and closing the file stream even if a
        // write throws.
        writer.use {
            for (contact in contactModel) {
                writer.println("BEGIN:VCARD")
                writer.println("VERSION:3.0")
                writer.println("FN:${contact.name}")
                writer.println("TEL:${contact.number}")
                writer.println("END:VCARD")
            }
        }

        Log.e("ContentValues", "createSingleVCardForAllContacts: $vcardFile")
    }


    /**
     * Runs the receive loop off the main thread. Start it only after Sockets holds a connected
     * socket, since with a null socket run returns without reading anything or signalling a
     * cancel.
     */
    inner class ReceiveFilesThread : Thread() {
        /**
         * Set to the index of the entry that failed when the loop stops on an exception.
         */
        var lastSuccessfulIndex = 0
        var tranferFiles = 0f
        /**
         * Class names readObject may resolve: the list, the contact model and boxed primitives.
         * Any other class in the stream fails the read with InvalidClassException.
         */
        private val receivableClassNames = setOf(
            java.util.ArrayList::class.java.name,
            ModelContacts::class.java.name,
            java.lang.Number::class.java.name,
            java.lang.Boolean::class.java.name,
            java.lang.Integer::class.java.name,
            java.lang.Long::class.java.name,
            java.lang.Short::class.java.name,
            java.lang.Byte::class.java.name,
            java.lang.Double::class.java.name,
            java.lang.Float::class.java.name,
            java.lang.Character::class.java.name
        )
        override fun run() {
            super.run()
            Log.e(TAG, "ReceiveFilesThread: run")
            createFolders()
            val mSocket = Sockets.getSocket()
            if (mSocket != null) {
                Log.e(TAG, "ReceiveFilesThread: if (mSocket != null)")
                try {
                    Log.e(TAG, "ReceiveFilesThread: try 1st")
                    val objInputStream = object : ObjectInputStream(mSocket.getInputStream()) {
                        override fun resolveClass(desc: ObjectStreamClass): Class<*> {
                            if (desc.name !in receivableClassNames) {
                                throw InvalidClassException(desc.name, "Unexpected class in contact list")
                            }
                            return super.resolveClass(desc)
                        }
                    }
                    // Wraps the same object stream, so reads through it and direct reads on
                    // objInputStream consume one sequence and must follow the sender's write
                    // order.
                    val dataInputStream = DataInputStream(objInputStream)
                    // Receive Size of files and total number of files
                    val totalFiles = dataInputStream.readInt()
                    val totalBytes = dataInputStream.readLong()
                    // Stored on the outer class so receiveFileInChunks can compute the overall
                    // percentage.
                    totalFilesSizes = totalBytes
                    loopSize = totalFiles
                    Log.e(TAG, "ReceiveFilesThread: for (i in $0 until totalFiles)")
                    var i = 0
                    while (i < totalFiles) {
                        isStart = true
                        try {

                            Log.e(TAG, "ReceiveFilesThread: try 2nd")
                            val filePath  = objInputStream.readUTF()
                            Log.e(TAG, "run: $filePath")
                            // A Contacts entry carries a serialized list instead of file bytes,
                            // and the loop breaks after it, so entries sent after it are not read.
                            if (filePath == "Contacts"){
                                try {
                                    Log.e(TAG, "ReceiveFilesThread: if (filePath == Contacts)")
                                    val contacts = objInputStream.readObject() as ArrayList<ModelContacts>
                                    // The first contact's name names the vCard file; an empty list
                                    // writes nothing.
                                    if (contacts.isNotEmpty()) createSingleVCardForAllContacts(contacts, contacts[0].name)
                                    // With no file bytes in the session, the percentage is set to
                                    // 100 here so the end check does not report a cancel.
                                    if (totalFilesSizes == 0L){
                                        percentageTotal = 100
                                    }
                                    break
                                }catch (e : Exception){
                                    Log.e(TAG, "run: Contact exception ${e.message}")
                                    throw e
                                }
                            }else{
                                Log.e(TAG, "ReceiveFilesThread: else 1st")
                                // Per-entry layout after the path is the file name, then, read in
                                // receiveFileInChunks, a long length and that many raw bytes.
                                val fileName = dataInputStream.readUTF()
                                Log.e(TAG, "ReceiveFilesThreadtest : ${fileName}  ${i}")
                                // The apk check uses the sender's path, and the other checks use
                                // the name; for example 'IMG_1.JPG' gives 'jpg' and goes to
                                // Images.
                                val extension = if (filePath.endsWith(".apk")) "apk" else getFileExtension(fileName).lowercase()
                                Log.e(TAG, "ReceiveFilesThread extension: $extension")
                                val savedFile = when {
                                    IMAGES_EXTENSIONS.contains(extension) -> {
                                        Log.e(TAG, "ReceiveFilesThread: IMAGES_EXTENSIONS.contains(fileExtension)")
                                        receiveFileInChunks(filePath, fileName, "Images", objInputStream)
                                    }
                                    VIDEOS_EXTENSIONS.contains(extension) -> {
                                        Log.e(TAG, "ReceiveFilesThread: VIDEOS_EXTENSIONS.contains(fileExtension)")
                                        receiveFileInChunks(filePath, fileName, "Videos", objInputStream)
                                    }
                                    AUDIOS_EXTENSIONS.contains(extension) -> {
                                        Log.e(TAG, "ReceiveFilesThread: AUDIOS_EXTENSIONS.contains(fileExtension)")
                                        receiveFileInChunks(filePath, fileName, "Audios", objInputStream)
                                    }
                                    FILES_EXTENSIONS.contains(extension) -> {
                                        Log.e(TAG, "ReceiveFilesThread: FILES_EXTENSIONS.contains(fileExtension)")
                                        receiveFileInChunks(filePath, fileName, "Documents", objInputStream)
                                    }
                                    APPS_EXTENSIONS.contains(extension) -> {
                                        Log.e(TAG, "ReceiveFilesThread: APPS_EXTENSIONS.contains(fileExtension)")
                                        // App entries are saved with .apk appended to the received
                                        // name.
                                        val apkFileName = "$fileName.apk"
                                        receiveFileInChunks(filePath, apkFileName, "Apps", objInputStream)
                                    }
                                    else -> {
                                        Log.e(TAG, "ReceiveFilesThread: else 2nd")
                                        // Kept under Documents, so its bytes are read and the next entry starts in place.
                                        receiveFileInChunks(filePath, fileName, "Documents", objInputStream)
                                    }
                                }
                                // Asks the media scanner to index the saved file so media apps can
                                // find it.
                                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(savedFile)))

                            }


                        } catch (e: Exception) {
                            lastSuccessfulIndex = i
                            // Any failure in an entry marks the session cancelled and ends the
                            // loop. When the failure came from receiveFileInChunks, the partial
                            // file has already been deleted.
                            isCancel = true
                            break
                        }
                        i++
                        entriesRead =i
                    }

                    isComplete = true
                    isStart = false
                    // The cancel signal also fires when the counted bytes fall short; 199 of 200
                    // bytes gives 99, which counts as cancelled.
                    if (isCancel || percentageTotal < 100) {
                        CoroutineScope(Dispatchers.Main).launch {
                            updateCanceledValue(true)
                        }
                    }
                } catch (e: Exception) {
                    // A failure during stream setup or the header read also reports a cancel,
                    // without setting isComplete.
                    Log.e(TAG, "ReceiveFilesThread: Exception: $e")
                    CoroutineScope(Dispatchers.Main).launch {
                        updateCanceledValue(true)
                    }
                }
            }
        }


        /**
         * Creates the root folder and its category subfolders. On Android 10 and later the root is
         * placed under public Downloads, otherwise under the external storage root.
         */
        private fun createFolders() {
            Log.e(TAG, "ReceiveFilesThread: fun createFolders()")
            val folderForSwitchFiles = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "Smart Switch Sapient"
                )
            } else {
                File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient")
            }
            val subFolderList = listOf("Apps", "Images", "Videos", "Audios", "Documents", "vcard")
            if (!folderForSwitchFiles.exists()) folderForSwitchFiles.mkdirs()
            for (i in subFolderList) {
                val subFolder = File(folderForSwitchFiles, i)
                if (!subFolder.exists())
                    subFolder.mkdirs()
            }
        }

        /**
         * Returns the text after the last dot, so 'a.tar.gz' gives 'gz'.
         */
        private fun getFileExtension(filePath: String): String {
            val lastDotIndex = filePath.lastIndexOf('.')
            return if (lastDotIndex != -1) {
                filePath.substring(lastDotIndex + 1)
            } else {
                ""
            }
        }

        /**
         * Reads one length-prefixed file body into folderName under the external storage root and
         * returns the saved file. The shared byte count, percentage and speed are updated after
         * each read.
         */
        private fun receiveFileInChunks(
            filePath: String,
            fileName: String,
            folderName: String,
            objInputStream: ObjectInputStream
        ): File {
            val folderForSwitchFiles =
                File(Environment.getExternalStorageDirectory(), "Smart Switch Sapient/$folderName")
            if (!folderForSwitchFiles.exists())
                folderForSwitchFiles.mkdirs()


            // Only the name's last segment is used, so the file stays in its folder.
            val file = File(folderForSwitchFiles, File(fileName).name)
            val fileOutputStream = FileOutputStream(file)

            try {
                // Allocated once per file; each read takes at most this much.
                val buffer = ByteArray(1024 * 1024 * 10) // Use 10 MB buffer

                val fileSize = objInputStream.readLong()
                var totalBytesRead = 0L
                var startTime = System.currentTimeMillis()
                while (totalBytesRead < fileSize) {

                    // Never read past the end of this file into the next entry
                    val bytesRead = objInputStream.read(buffer, 0, minOf(buffer.size.toLong(), fileSize - totalBytesRead).toInt())
                    fileOutputStream.write(buffer, 0, bytesRead)
                    totalBytesRead += bytesRead.toLong()
                    totalBytesRecieved += bytesRead.toLong()
                    // Calculate transfer speed
                    val elapsedTime = (System.currentTimeMillis() - startTime).coerceAtLeast(1)
                    // Megabits per second for this file; 10 MB read in 2000 ms gives 80 / 2 = 40.
                    val speed = (totalBytesRead * 8.0 / (1024 * 1024)) / (elapsedTime / 1000.0)

                    // Overall, not per file; 50 of 200 session bytes gives 25.
                    val percentage: Int = (totalBytesRecieved.toFloat() / totalFilesSizes * 100).toInt()
                    percentageTotal = percentage
                    // LiveData setValue needs the main thread, so the update is posted there, and
                    // transferSpeed is written there too.
                    CoroutineScope(Dispatchers.Main).launch {
                        updatePercentageValue(percentage)
                        transferSpeed = speed
                    }

                }

            }catch (e : Exception){
                Log.e(TAG, "receiveFileInChunks: ${e.message}")
                fileOutputStream.flush()
                fileOutputStream.close()
                // A cut-short file is not kept, and the entry fails so the loop stops.
                file.delete()
                throw e
            }


            fileOutputStream.flush()
            fileOutputStream.close()
            // Runs before the caller increments entriesRead, so loopI holds the count of entries
            // finished before this one.
            loopI = entriesRead
            return file

        }
    }


    /**
     * Converts with 1024-based units, so 1048576 bytes gives 1.0.
     */
    fun bytesToMB(bytes: Long): Double {
        return bytes.toDouble() / (1024 * 1024)
    }


}
