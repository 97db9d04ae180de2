/*
 * A consent screen: its Agree button checks six runtime permissions and opens DashBoardActivity
 * when all are granted, or otherwise asks for them through the Permissions library. Which list is
 * requested depends on the SDK level. The library's callbacks either start the dashboard or show a
 * toast. Separately, myPermissionCaseHandlerResult and onActivityResult react to outcomes that
 * reach the activity as PermissionCases values or activity results. On API 30 and above they defer
 * to EasyFunctions for the all-files storage check. The binding must be inflated in onCreate
 * before any listener is attached.
 */
package com.example.smartswitch.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.smartswitch.databinding.ActivityUserConsentBinding
import com.example.smartswitch.utils.permission_package.EasyFunctions
import com.example.smartswitch.utils.permission_package.PermissionCaseHandler
import com.example.smartswitch.utils.permission_package.PermissionCases
import com.nabinbhandari.android.permissions.PermissionHandler
import com.nabinbhandari.android.permissions.Permissions

class UserConsentActivity : AppCompatActivity(), PermissionCaseHandler {
    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding:ActivityUserConsentBinding;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserConsentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Runs after setContentView because the listener reaches btnAgree through binding.
        clicklistners()
    }

    private fun clicklistners() {
        binding.btnAgree.setOnClickListener {
            // All six must be granted; a single missing one falls to checkPermission. This test
            // does not reuse the arrays in checkPermission, so a permission added or dropped there
            // has to be mirrored here by hand.
            if(ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(applicationContext,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                startActivity(Intent(applicationContext,DashBoardActivity::class.java))
            }
            else{
                checkPermission()
            }
        }
    }

    /**
     * Reacts to a PermissionCases outcome with toasts or a further request; cases other than
     * GRANTED and DENIED do nothing.
     */
    override fun myPermissionCaseHandlerResult(permissionCases: PermissionCases) {
        when(permissionCases){
            PermissionCases.GRANTED ->
            {
                // From API 30 (R), GRANTED alone is not enough: the
                // EasyFunctions.myCheckPermissions result decides between the toast and asking for
                // all-files access.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (EasyFunctions.myCheckPermissions(this)) {
                        // Handle storage permission granted logic here
                        EasyFunctions.showToast(this, "Permission Granted")
                    } else {
                        // Request MANAGE_EXTERNAL_STORAGE permission
                        EasyFunctions.requestManageExternalStoragePermission(this)
                    }
                } else {
                    // Below API 30 the GRANTED case ends here, with no extra storage check.
                    EasyFunctions.showToast(this, "Permission Granted")
                }
            }
            PermissionCases.DENIED ->{
                // Only a toast is shown, and the user stays on this screen.
                EasyFunctions.showToast(this, "Permission Required")
            }
            else ->{

            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the all-files access request is handled here, and it repeats the same
        // myCheckPermissions test. Other codes only reach super.
        if (requestCode == EasyFunctions.MY_MANAGE_EXTERNAL_STORAGE) {
            if (EasyFunctions.myCheckPermissions(this)) {
                // Handle storage permission granted logic here
                EasyFunctions.showToast(this, "Permission Granted")
            } else {
                // Permission denied
                EasyFunctions.showToast(this, "Permission Required")
            }
        }
    }


    fun checkPermission1(){
        // On API 33 (TIRAMISU) and above, the media-specific read permissions and
        // NEARBY_WIFI_DEVICES take the place of the external storage pair; both arrays share
        // location, camera and contacts.
        val permiss = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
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
        }else{
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS,
            )
        }

        // Passing null for the rationale and options leaves them to the library. onGranted opens
        // the dashboard. onDenied receives the denied names, but the toast does not use them.
        Permissions.check(this, permiss, null, null, object : PermissionHandler() {
            override fun onGranted() {
                startActivity(Intent(applicationContext,DashBoardActivity::class.java))
            }

            override fun onDenied(context: Context, deniedPermissions: java.util.ArrayList<String>) {
                Toast.makeText(this@UserConsentActivity, "Location denied.", Toast.LENGTH_SHORT)
                    .show()
            }
        })
    }

    /**
     * Called from the Agree button when the six-permission test fails. It requests one of the two
     * arrays below according to the SDK level.
     */
    fun checkPermission() {
        // Used only when SDK_INT is 33 or higher. It has nine entries, including
        // ACCESS_COARSE_LOCATION and WRITE_CONTACTS.
        val permission13 = arrayOf(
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

        // Pre-33 list of five, without ACCESS_COARSE_LOCATION or WRITE_CONTACTS.
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION
        )

        // Initialize Permissions.Options
        val options = Permissions.Options()
            .setRationaleDialogTitle("Info")
            .setSettingsDialogTitle("Warning")

        // Both branches share the same options and rationale text and behave alike; they differ
        // only in which array is passed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Permissions.check(this, permission13, "Please provide these permissions to work the app properly...", options, object : PermissionHandler() {
                override fun onGranted() {
                    startActivity(Intent(applicationContext, DashBoardActivity::class.java))
                }

                // Any denial leaves the user on this screen; only a toast is shown, whichever
                // permissions were refused.
                override fun onDenied(context: Context?, deniedPermissions: ArrayList<String?>?) {
                    Toast.makeText(this@UserConsentActivity, "Permission required", Toast.LENGTH_SHORT).show()
                }
            })
        } else {
            Permissions.check(this, permissions, "Please provide these permissions to work the app properly...", options, object : PermissionHandler() {
                override fun onGranted() {
                    startActivity(Intent(applicationContext, DashBoardActivity::class.java))
                }

                override fun onDenied(context: Context?, deniedPermissions: java.util.ArrayList<String?>?) {
                    Toast.makeText(this@UserConsentActivity, "Permission required", Toast.LENGTH_SHORT).show()
                }
            })
        }


    }
}
