/*
 * Shared setup for the Robolectric tests: each test class calls device() from its @Before, then
 * uses grantAll and idle while driving screens.
 */
package com.example.smartswitch

import android.Manifest
import android.app.Application
import android.os.Looper
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * What a phone gives the app before any test step: external storage, and its package known under
 * its uid (all-files access reads it). Shared selection state starts empty.
 */
object TestSupport {
    /**
     * A getter, because Robolectric makes a new Application for every test.
     */
    val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * grantAll grants exactly these, so a test wanting a denial simply skips it.
     */
    val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CAMERA, Manifest.permission.NEARBY_WIFI_DEVICES,
        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_CONTACTS,
        Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    fun device(): File {
        val storage = ShadowEnvironment.addExternalDir("storage")
        // Deleting and recreating leaves an empty storage root every time.
        storage.deleteRecursively()
        storage.mkdirs()
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath())
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        // These lists are static and would otherwise carry selections from one test into the next.
        Constants.pathListToTransfer.clear()
        Constants.allImagesPathList.clear()
        Constants.allVideosPathList.clear()
        Constants.allAudiosPathList.clear()
        Constants.allDocumentsPathList.clear()
        Constants.allAppsPackageNameList.clear()
        Utils.selectedContacts.clear()
        return storage
    }

    fun grantAll() = shadowOf(app).grantPermissions(*permissions)

    /**
     * Runs only tasks already due; delayed posts need idleFor with a duration.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
