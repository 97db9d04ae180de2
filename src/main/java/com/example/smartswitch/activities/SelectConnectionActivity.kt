/*
 * Lets the user choose how two devices connect, routing each tap to a Wi-Fi Direct screen, a
 * hotspot-creating screen or a hotspot-scanning screen according to the role held in
 * Constants.user. The role and the isPhoneClone flag are read from Constants at each tap, and
 * isPhoneClone is forwarded as an extra to every connection screen launched. Each route checks its
 * preconditions first: the write-settings permission and location on Android O and later for
 * hotspot creation, and location and Wi-Fi for Wi-Fi Direct. A failed check opens the matching
 * system settings page and stops, so the user has to tap again after returning.
 */
package com.example.smartswitch.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.example.smartswitch.R
import com.example.smartswitch.databinding.ActivitySelectConnectionBinding
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils

class SelectConnectionActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySelectConnectionBinding
    private var user: String? = null
    private var isPhoneClone: Boolean = true
    private lateinit var wifiManager: WifiManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only the exact value "receiver" highlights the scan button with the bg_generate_qr
        // drawable and white text. Any other value, including null, highlights the generate button
        // instead, so the emphasised button is the action that role may use.
        when (Constants.user) {
            "receiver" -> {
                binding.apply {
                    tvScanQr.setBackgroundResource(R.drawable.bg_generate_qr)
                    tvGenerateQr.setBackgroundResource(R.drawable.scan_qr)
                    tvScanQr.setTextColor(Color.WHITE)
                    tvGenerateQr.setTextColor(ContextCompat.getColor(this@SelectConnectionActivity,R.color.mblue))
                }

            }
            else -> {
                binding.apply {
                    tvScanQr.setBackgroundResource(R.drawable.scan_qr)
                    tvGenerateQr.setBackgroundResource(R.drawable.bg_generate_qr)
                    tvScanQr.setTextColor(ContextCompat.getColor(this@SelectConnectionActivity, R.color.mblue))
                    tvGenerateQr.setTextColor(Color.WHITE)
                }
            }
        }

        // openWifi reads this on each tap, and it is assigned here before any listener that could
        // call it is registered.
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        if (Constants.user=="sender"){
            binding.tvMode.text = "Sender Mode"
        }else{
            binding.tvMode.text = "Receiver Mode"
        }
        binding.wifiDirect.setOnClickListener {
            openWifi()
        }
        binding.hotspot.setOnClickListener {

            hotspot()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        binding.tvScanQr.setOnClickListener {
            // Only the receiver may scan, and anyone else gets a toast. The hotspot button
            // differs: it sends every non-sender straight to ScanHotSpotActivity.
            if(Constants.user=="receiver"){
                startActivity(
                    Intent(this, ScanHotSpotActivity::class.java)
                        .putExtra("isPhoneClone", Constants.isPhoneClone)
                )
            }else{
                Toast.makeText(this@SelectConnectionActivity,"You are sender, Please generate QR Code ",Toast.LENGTH_SHORT).show()
            }
        }
        binding.tvGenerateQr.setOnClickListener {
            if(Constants.user=="sender"){
                //**************************** Checking write permission**********************
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.System.canWrite(this)) {
                    // Without the permission this opens the system page for this package and
                    // launches nothing else. The user must tap again once the permission is
                    // granted.
                    val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }else {
                    // Location is checked only from Android O onward; older versions go straight
                    // to CreateHotSpotActivity.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (!Utils.checkIfLocationIsEnabled(this@SelectConnectionActivity)) {
                            Utils.showToast("Please Enable Location", this@SelectConnectionActivity)
                            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                            return@setOnClickListener
                        }
                    }
                    startActivity(
                        Intent(this, CreateHotSpotActivity::class.java)
                            .putExtra("isPhoneClone", Constants.isPhoneClone)
                    )
                }
            }else{
                Toast.makeText(this@SelectConnectionActivity,"You are receiver, Please scan QR Code ",Toast.LENGTH_SHORT).show()
            }
        }
        // Same route as the wifiDirect button.
        binding.tvWifi.setOnClickListener {
            openWifi()

        }
    }
    private fun openWifi() {
        // Location is checked before Wi-Fi, so with both off the user is sent to location settings
        // first and reaches Wi-Fi settings only on a later tap.
        if (!Utils.checkIfLocationIsEnabled(this)) {
            Utils.showToast("Please Enable Location", this)
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            return
        }
        if (!wifiManager.isWifiEnabled) {
            Utils.showToast("Please Enable Wifi", this)
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            return
        }
        // Unlike the hotspot routes, this passes the role as well as isPhoneClone.
        val intent = Intent(this, WifiDirectActivity::class.java)
            .putExtra("isPhoneClone", Constants.isPhoneClone)
            .putExtra("user", Constants.user)
        startActivity(intent)
    }
    /**
     * Follows the same checks as the generate-QR listener for the sender. Any role other than
     * "sender", including null, goes to ScanHotSpotActivity with no toast.
     */
    private fun hotspot() {
        if (Constants.user== "sender"){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !Settings.System.canWrite(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }
            else{

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!Utils.checkIfLocationIsEnabled(this@SelectConnectionActivity)) {
                        Utils.showToast("Please Enable Location", this@SelectConnectionActivity)
                        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        return
                    }
                }
                startActivity(Intent(this@SelectConnectionActivity, CreateHotSpotActivity::class.java)
                    .putExtra("isPhoneClone", Constants.isPhoneClone))
            }

        }else{
            startActivity(Intent(this, ScanHotSpotActivity::class.java)
                .putExtra("isPhoneClone",Constants.isPhoneClone)
            )
        }

    }
}
