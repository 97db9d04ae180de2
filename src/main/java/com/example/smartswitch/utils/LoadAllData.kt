/*
 * Gathers device content into shared lists in Constants for a transfer feature. Images come from a
 * MediaStore query, while videos, audios and documents come from a recursive walk of the file
 * system, and user apps come from the package manager. Each item found becomes a FileCustomModel,
 * and when isSelected is true its path is also added to Constants.pathListToTransfer. scanAllData
 * must start with isScan true, because getImages clears the image list and the transfer list
 * before the directory walk appends to them. Contacts are read separately by getContacts and can
 * be written to a vCard file by contactsToVcf.
 */
package com.example.smartswitch.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.provider.ContactsContract
import android.provider.MediaStore
import android.util.Log
import com.example.smartswitch.models.FileCustomModel
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList

/**
 * isSelected sets the starting selected flag of every model built here, and it also decides
 * whether each path goes into the transfer list.
 */
class LoadAllData(private val context: Context, var isSelected: Boolean) {
    /**
     * Stays false after the first image load, so it must be set back to true before a new scan.
     * Otherwise images are not reloaded and the transfer list is not cleared.
     */
    var isScan = true
    var isContactLoad = true
    /**
     * Walks the tree depth first by calling itself for each subdirectory on the same instance, so
     * all levels append to the same Constants lists.
     */
    fun scanAllData(currentPath: String){


        if (isScan){
            val images = getImages(context)
            Log.e("TAG", "scanAllData: "+ images.size )
            for (image in images) {
                try {
                    // The index is the list size before the add, so the first image gets 0 and the
                    // next gets 1. Videos, audios and documents always get 0.
                    Constants.allImagesPathList.add(FileCustomModel(image.first, image.second,null,"Images",Constants.allImagesPathList.size,isSelected))
                    if (isSelected){
                        Constants.pathListToTransfer.add(image.second)
                    }

                }catch (ex:Exception){
                    Log.e(ContentValues.TAG, "scanAllData: ${ex.message}")
                }
            }
            // Images are loaded only once, not again for every sub-directory
            isScan = false
        }
        val path = File(currentPath)


        // listFiles returns null for a path that can't be listed or isn't a directory, and that
        // branch then ends with nothing added.
        val files: Array<File> = path.listFiles() ?: return
        for (i in files.indices) {
            if (files[i].exists()) {
                if (files[i].isFile) {
                    val fileName: String = files[i].name
                    val path: String = files[i].path

                    if (fileName.contains(".")) {
                        // The extension keeps its dot and is lower-cased to match the extension
                        // lists, so "clip.MP4" gives ".mp4". Names without a dot are skipped.
                        val extension: String =
                            fileName.substring(fileName.lastIndexOf(".")).lowercase()


                        // Image files found on disk are ignored because getImages already added
                        // images from MediaStore. Listing them again would create duplicates.
                        if (Constants.imagesExtList.contains(extension)) {
                            //do nothing
                        }
                        else if (Constants.videosExtList.contains(extension)) {
                            Constants.allVideosPathList.add(FileCustomModel(files[i].name, files[i].path,null,"Vidoes",0,isSelected))
                            if (isSelected){
                                Constants.pathListToTransfer.add(path)
                            }
                        } else if (Constants.audiosExtList.contains(extension)) {
                            Constants.allAudiosPathList.add(FileCustomModel(files[i].name, files[i].path,null,"Audios",0,isSelected))
                            if (isSelected){
                                Constants.pathListToTransfer.add(path)
                            }
                        } else if (Constants.documentsExtList.contains(extension)) {
                            if (extension.isNotEmpty()) {
                                if (Constants.documentsExtList.contains(extension)) {
                                    Log.d("DocumentDebug", "File Extension: $extension")
                                    Constants.allDocumentsPathList.add(FileCustomModel(files[i].name, files[i].path,null,"Documents",0,isSelected))
                                    Log.d("DocumentDebugC", "File Extension: ${Constants.allDocumentsPathList}")
                                    if (isSelected){
                                        Constants.pathListToTransfer.add(path)
                                    }
                                }
                            }
                        }
                    }
                } else if (files[i].isDirectory) {
                    // Recursion depth follows directory depth, and each level keeps its own files
                    // array until its loop ends.
                    scanAllData(files[i].path)
                }
            }
        }
    }

    fun getImages(context: Context): List<Pair<String, String>> {
        // Clearing here, on the first scan call only, resets state left over from an earlier scan
        // before new items are added.
        Constants.allImagesPathList.clear()
        Constants.pathListToTransfer.clear()
        val imageList = mutableListOf<Pair<String, String>>()
        val projection = arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA)


        // The three placeholders are filled in order by the three MIME types in selectionArgs.
        val selection = "${MediaStore.Images.Media.MIME_TYPE} IN (?, ?, ?)"
        val selectionArgs = arrayOf("image/jpeg", "image/png", "image/gif")

        val contentResolver: ContentResolver = context.contentResolver
        val cursor: Cursor? = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )

        // If MediaStore returns the same DATA path on two rows, only the first row is kept.
        val uniquePaths = mutableSetOf<String>()

        cursor?.use {
            while (it.moveToNext()) {
                val name = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                val path = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))


                // A row with path "/DCIM/a.JPG" passes if it hasn't been seen before. A second row
                // with that path, or a row with "/DCIM/b.webp", is dropped.
                if (path !in uniquePaths && isImageValid(path)) {
                    imageList.add(Pair(name, path))
                    uniquePaths.add(path)
                }
            }
        }


        return imageList
    }
    fun isImageValid(path: String): Boolean {
        val allowedExtensions = setOf("jpg", "jpeg", "png", "gif")


        // Kotlin's File.extension has no dot, so the allowed set has no dots, unlike the dotted
        // lists used in scanAllData.
        val extension = File(path).extension.lowercase()


        return extension in allowedExtensions && File(path).length() >= 0

    }
    fun getAllApps(){

        val pm = context.packageManager

        //get a list of installed pathList.
        val packages: List<ApplicationInfo> =
            pm.getInstalledApplications(PackageManager.GET_META_DATA or PackageManager.GET_SHARED_LIBRARY_FILES or PackageManager.MATCH_UNINSTALLED_PACKAGES)




        for (packageInfo in packages) {
            try {
                // Only user apps are listed, system apps are skipped
                if (packageInfo.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM){

                    // getApplicationIcon throws NameNotFoundException for an unknown package. The
                    // catch below then skips that package before anything is added.
                    val drawable: Drawable = context.packageManager.getApplicationIcon(packageInfo.packageName)


                    // Adding a pathList's package name , Label and Icon in ArrayList.
                    Constants.allAppsPackageNameList.add(
                      FileCustomModel(packageInfo.loadLabel(pm).toString(),packageInfo.packageName+".apk", drawable,"Apps",0,isSelected)
                    )
                    if (isSelected){
                        Constants.pathListToTransfer.add(packageInfo.packageName + ".apk")
                        // This app's own entry is removed after every add, so it never stays in
                        // the transfer list even when selected.
                        Constants.pathListToTransfer.remove(context.packageName + ".apk")
                        Log.d("TAG", "getAllApps: ${Constants.pathListToTransfer}")
                    }

                }
            } catch (e: PackageManager.NameNotFoundException) {
                // Packages whose icon can't be resolved are skipped.
            }

        }

    }
    /**
     * Writes one vCard 3.0 block per contact with at most one TEL line. For example,
     * Contact("Ann", null) gives BEGIN, VERSION, "FN:Ann" and END only. The file at filePath is
     * overwritten, and write errors are printed, not thrown.
     */
    fun contactsToVcf(context: Context, contactsList: ArrayList<Contact>, filePath: String) {
        val vCardBuilder = StringBuilder()

        for (contact in contactsList) {
            vCardBuilder.append("BEGIN:VCARD\n")
            vCardBuilder.append("VERSION:3.0\n")
            vCardBuilder.append("FN:${contact.name}\n")

            val phoneNumber = contact.phoneNumber
            if (phoneNumber != null) {
                vCardBuilder.append("TEL:$phoneNumber\n")
            }

            vCardBuilder.append("END:VCARD\n")
        }

        try {
            val vCardFile = File(filePath)
            // use closes the stream even if write throws. Kotlin's toByteArray encodes as UTF-8.
            FileOutputStream(vCardFile).use { fos ->
                fos.write(vCardBuilder.toString().toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    data class Contact(val name: String, val phoneNumber: String?)
    /**
     * Runs one query over all contacts and then one extra phone query per contact, so the number
     * of queries grows with the number of contacts.
     */
    fun getContacts(context: Context): ArrayList<Contact> {
        val contactsList = ArrayList<Contact>()
        val contentResolver = context.contentResolver

        val contactsCursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null,
            null,
            null,
            null
        )

        contactsCursor?.use {
            while (contactsCursor.moveToNext()) {
                val contactId = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID))
                val name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                // Get the phone number for the contact
                val phoneNumber = getPhoneNumber(contentResolver, contactId)
                contactsList.add(Contact(name, phoneNumber))
            }
        }

        return contactsList
    }
    /**
     * Returns only the number on the first matching phone row. It returns null when the contact
     * has no phone rows or the query returns no cursor.
     */
    private fun getPhoneNumber(contentResolver: ContentResolver, contactId: String): String? {
        val phoneCursor = contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
            arrayOf(contactId),
            null
        )

        return phoneCursor?.use {
            if (it.moveToFirst()) {
                it.getString(it.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
            } else {
                null
            }
        }
    }



}
