/*
 * Holds app-wide mutable state in a singleton shared across screens: extension lists for sorting
 * files by type, per-category lists of collected items, the paths queued for transfer, and a few
 * flags and strings. Every field is a var, so any component can read or replace it, and values
 * last for the life of the process.
 */
package com.example.smartswitch.utils

import android.net.wifi.WifiManager
import com.example.smartswitch.fragments.ContactsFragment
import com.example.smartswitch.models.FileCustomModel

object Constants {
    var isPhoneClone = false
    /**
     * Each entry keeps its leading dot and is lowercase.
     */
    var imagesExtList = listOf(".jpg", ".png", ".gif", ".tiff", ".jpeg", ".webp")
    var videosExtList = listOf(".mp4", ".mov", ".wmv", ".avi", ".mkv")
    var audiosExtList = listOf(".mp3", ".opus", ".3gp", ".raw", ".wav", ".ogg")
    var documentsExtList = listOf(".doc", ".docx", ".html", ".htm", ".odt", ".pdf", ".xls", ".xlsx", ".ods", ".ppt", ".pptx", ".txt",".")
    var allImagesPathList = ArrayList<FileCustomModel>()
    var allContacts = ArrayList<FileCustomModel>()
    var allContacts2 = ArrayList<ContactsFragment.Contact>()
    var allVideosPathList = ArrayList<FileCustomModel>()
    var allAudiosPathList = ArrayList<FileCustomModel>()
    var allDocumentsPathList = ArrayList<FileCustomModel>()
    var allAppsPackageNameList = ArrayList<FileCustomModel>()
    var beforePathListToTransfer = ArrayList<String>()
    var pathListToTransfer = ArrayList<String>()
    var contactsPathListToTransfer = ArrayList<StringBuilder>()
    var user = ""
    var errorMsg = ""
    var imgType =""
    var clicktype="Images"
    /**
     * Stays null until a local-only hotspot reservation is stored here.
     */
    var hotSpotReservation: WifiManager.LocalOnlyHotspotReservation?=null
}
