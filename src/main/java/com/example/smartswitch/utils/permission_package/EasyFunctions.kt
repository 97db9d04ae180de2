/*
 * Groups permission helpers. It picks the runtime permission set for the running Android version,
 * requests it through the Permissions library and reports the outcome to a PermissionCaseHandler
 * as GRANTED or DENIED. It also opens the all-files access settings screen on Android 11 and
 * later. It checks whether every permission in the set is already held, plus all-files access
 * where that applies. The permission array is fixed once, when the object is first used.
 */
package com.example.smartswitch.utils.permission_package

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

object EasyFunctions {
    /**
     * Request code sent with the settings screen, so the activity can match the result in
     * onActivityResult.
     */
    const val MY_MANAGE_EXTERNAL_STORAGE = 101
    /**
     * Below Android 13 the set uses the external storage permissions; from Android 13 on it asks
     * for the three media permissions and nearby Wi-Fi devices instead.
     */
    private val permissions =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
            )
        } else {
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.NEARBY_WIFI_DEVICES,
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
            )
        }

    fun showToast(
        context: Context,
        message: String,
    ) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun requestPermission(
        context: Context,
        permissionCaseHandler: PermissionCaseHandler,
    ) {
        // Maps the library's two callbacks onto the handler; the list of denied permissions is
        // dropped, so the handler cannot tell which permission was refused.
        Permissions.check(
            context,
            permissions,
            null,
            null,
            object : PermissionHandler() {
                override fun onGranted() {
                    permissionCaseHandler.myPermissionCaseHandlerResult(
                        PermissionCases.GRANTED,
                    )
                }

                override fun onDenied(
                    context: Context,
                    deniedPermissions: ArrayList<String>,
                ) {
                    permissionCaseHandler.myPermissionCaseHandlerResult(
                        PermissionCases.DENIED,
                    )
                }
            },
        )
    }

    /**
     * Does nothing below Android 11, or when all-files access is already granted.
     */
    fun requestManageExternalStoragePermission(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                // First tries the settings page for this package, addressed by a package: URI; if
                // starting it throws, the fallback opens the general all-files access screen
                // without a target package.
                try {
                    val intent =
                        Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data =
                        Uri.parse(String.format("package:%s", activity.packageName))
                    activity.startActivityForResult(intent, MY_MANAGE_EXTERNAL_STORAGE)
                } catch (e: Exception) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION
                    activity.startActivityForResult(intent, MY_MANAGE_EXTERNAL_STORAGE)
                }
            }
        }
    }

    /**
     * Returns false at the first permission not granted, and true only after every entry in the
     * array has passed the check.
     */
    private fun hasPermissions(context: Context): Boolean {
        var hasPermissions = true
        permissions.forEach {
            val result = hasPermissions and
                (
                    ContextCompat.checkSelfPermission(
                        context,
                        it,
                    ) == PackageManager.PERMISSION_GRANTED
                )
            if (result) {
                hasPermissions = result
            } else {
                return result
            }
        }
        return hasPermissions
    }

    /**
     * From Android 11 on, all-files access is also required; it is checked first, so the runtime
     * permissions are not looked at when it is missing.
     */
    fun myCheckPermissions(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager() && hasPermissions(context)
        } else {
            hasPermissions(context)
        }
}
