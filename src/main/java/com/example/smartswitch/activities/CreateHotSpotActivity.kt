/*
 * Sets up a Wi‑Fi hotspot and shows its name and key as a QR code so that another device can join
 * and receive files. On Android O and later it asks WifiManager for a local‑only hotspot. On
 * Android 7.1 it only renders a QR from a fixed string. Below that it turns on the tethering
 * hotspot through reflective WifiManager calls. Constants.hotSpotReservation is the shared state:
 * it is closed and cleared on entry, stored by the hotspot callback, reused on a second tap, and
 * released by back navigation or the refresh dialog. displayQR ends each successful path by
 * starting a Server, and the ConnectionCallback methods either open the file sender or offer a
 * restart.
 */
package com.example.smartswitch.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast

import androidmads.library.qrgenearator.QRGContents
import androidmads.library.qrgenearator.QRGEncoder

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.example.smartswitch.R
import com.example.smartswitch.classes.Server
import com.example.smartswitch.databinding.ActivityCreateHotSpotActivtiyBinding
import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.models.HsModel
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.GenerateQRCodeHelper
import com.example.smartswitch.utils.Utils
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.security.SecureRandom
import java.util.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ConnectionCallback and hands itself to each Server it creates, so onSuccess and
 * onFailure below are the outcomes reported for that server.
 */
class CreateHotSpotActivity : AppCompatActivity(), ConnectionCallback {
    private lateinit var binding: ActivityCreateHotSpotActivtiyBinding
    private val TAG = javaClass.getSimpleName()
    private lateinit var wifiManager: WifiManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateHotSpotActivtiyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must be set before clickListners and the hotspot calls, because openWifi and every
        // hotspot path read it.
        wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
        try {
            // A reservation held from an earlier visit is closed and dropped before a new hotspot
            // is requested. Errors are ignored because only the old hotspot is being released.
            Constants.hotSpotReservation?.close()
        } catch (e: Exception) {

        }
        // Cleared even when close threw, so createLocalOnlyHotspot takes its start branch instead
        // of reusing a reservation that is already closed.
        Constants.hotSpotReservation = null
        clickListners()
        // Three cases by SDK level: O and above starts a local‑only hotspot; exactly N_MR1 (7.1)
        // only draws a QR; everything else, including 7.0, goes to the reflective tethering path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createLocalOnlyHotspot()
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            Log.e(TAG, "createHotspot Android 7 : ")
            val qrCodeBitmap = generateQRCode("YourDataStringHere")
            if (qrCodeBitmap != null) {
                binding.ivCode.setImageBitmap(qrCodeBitmap)
            } else {
                Toast.makeText(
                    this@CreateHotSpotActivity,
                    "Error generating QR code!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            createTetheringHotspot()
        }
        binding.ivBack.setOnClickListener { onBackPressed() }

    }

    /**
     * Gives the setup button the same version dispatch as onCreate. On O and above, a second tap
     * while a reservation is stored redisplays its QR rather than requesting a new hotspot.
     */
    fun clickListners() {
        binding.tvSetupHotspot.setOnClickListener(View.OnClickListener {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createLocalOnlyHotspot()
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                val qrCodeBitmap = generateQRCode("YourDataStringHere")
                if (qrCodeBitmap != null) {
                    binding.ivCode.setImageBitmap(qrCodeBitmap)
                } else {
                    Toast.makeText(
                        this@CreateHotSpotActivity,
                        "Error generating QR code!",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                createTetheringHotspot()
            }

        })

        binding.tvWifiDirect.setOnClickListener(View.OnClickListener {
            openWifi()
        })

    }

    /**
     * Checks run in order, location first and then Wi‑Fi. Each failing check opens the matching
     * settings screen and stops, so the user must tap again after enabling it before
     * WifiDirectActivity starts with the clone flag and user from Constants.
     */
    private fun openWifi() {
        if (!Utils.checkIfLocationIsEnabled(this)) {
            Utils.showToast("Please Enable Location", this)
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        } else if (!wifiManager.isWifiEnabled) {
            Utils.showToast("Please Enable Wifi", this)
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        } else {
            val intent = Intent(this@CreateHotSpotActivity, WifiDirectActivity::class.java)
            intent.putExtra("isPhoneClone", Constants.isPhoneClone)
            intent.putExtra("user", Constants.user)
            startActivity(intent)
        }
    }

    /**
     * Builds 13 characters from a 36‑symbol alphabet. nextFloat lies in [0,1), so the product is
     * below 36 and toInt always gives an index from 0 to 35. For example, 0.5 × 36 = 18 picks 'S'.
     */
    protected fun getRandomPassword(): String {
        val text = StringBuilder()
        val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890"
        val rdm = SecureRandom()
        while (text.length < 13) {
            text.append(alphabet[(rdm.nextFloat() * alphabet.length).toInt()])
        }
        return text.toString()
    }

    /**
     * Does nothing above O. It scans WifiManager's declared methods for the hidden hotspot calls
     * and replaces the AP configuration's name and key before showing them through displayQR.
     */
    fun createHotspot12() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) return
        val methods = wifiManager.javaClass.declaredMethods
        var config = WifiConfiguration()
        try {
            var methodWifiApIsEnabled = false
            for (method in methods) {
                if (method.name == "isWifiApEnabled") {
                    methodWifiApIsEnabled = method.invoke(wifiManager) as Boolean
                }
                if (method.name == "getWifiApConfiguration") {
                    config = method.invoke(wifiManager, null) as WifiConfiguration
                    // nextInt(10000) gives 0 to 9999, padded to four digits; 42 becomes "0042", so
                    // the SSID reads AndroidShare_0042.
                    val randomValue = String.format("%04d", Random().nextInt(10000))
                    config.SSID = "AndroidShare_$randomValue"
                    Log.e("Generated SSID", config.SSID)
                    config.preSharedKey = getRandomPassword()
                    val hsModel = HsModel(config.SSID, config.preSharedKey)
                    displayQR(hsModel)
                    break
                }

            }
            // The hotspot is switched on with the modified configuration only when the earlier
            // check did not report it as already enabled.
            if (!methodWifiApIsEnabled) {
                for (method in methods) {
                    if (method.name == "setWifiApEnabled") {
                        try {
                            method.invoke(wifiManager, config, true)
                        } catch (e: Exception) {
                            Log.e(TAG, "Error setting up WiFi hotspot: " + e.message)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error setting up WiFi hotspot: " + e.message)
        }
    }

    /**
     * Same scan and renaming as createHotspot12, but the QR comes from generateQRCode(ssid, key),
     * which encodes the key alone, and no Server is started.
     */
    fun createHotspot112() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) return
        val methods = wifiManager.javaClass.declaredMethods
        var config = WifiConfiguration()
        Log.e(TAG, "createHotspot1: " + config.SSID + " , " + config.preSharedKey)
        try {
            var methodWifiApIsEnabled = false
            for (method in methods) {
                if (method.name == "isWifiApEnabled") {
                    methodWifiApIsEnabled = method.invoke(wifiManager) as Boolean
                }
                if (method.name == "getWifiApConfiguration") {
                    config = method.invoke(wifiManager, null) as WifiConfiguration
                    val randomValue = String.format("%04d", Random().nextInt(10000))
                    config.SSID = "AndroidShare_$randomValue"
                    Log.e("Generated SSID", config.SSID)
                    config.preSharedKey = getRandomPassword()
                    generateQRCode(config.SSID, config.preSharedKey)
                    break
                }
            }
            if (!methodWifiApIsEnabled) {
                for (method in methods) {
                    if (method.name == "setWifiApEnabled") {
                        try {
                            method.invoke(wifiManager, null, config, true)
                        } catch (e: Exception) {
                            Log.e(TAG, "Error setting up WiFi hotspot: " + e.message)
                        }
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error creating WiFi hotspot: " + e.message)
        }
    }

    /**
     * Sizes the QR to three quarters of the screen's shorter side; a 1080×2340 display gives 1080
     * × 3 / 4 = 810 pixels. Only preSharedKey is encoded as text; ssid does not enter the content.
     * Encoding errors are logged and the image is left unchanged.
     */
    private fun generateQRCode(ssid: String, preSharedKey: String) {
        val manager = getSystemService(WINDOW_SERVICE) as WindowManager
        val display: Display = manager.defaultDisplay
        val point = Point()
        display.getSize(point)
        val width = point.x
        val height = point.y
        val dimen: Int = if (width < height) width else height
        val smallerDimension = dimen * 3 / 4
        val qrgEncoder = QRGEncoder(preSharedKey, null, QRGContents.Type.TEXT, smallerDimension)
        try {
            val bitmap = qrgEncoder.encodeAsBitmap()
            binding.ivCode.setImageBitmap(bitmap)
        } catch (e: Exception) {
            Log.e(TAG, "generateQRCode: " + e.message)
        }
    }

    // Older Android versions only expose the tethering hotspot through hidden WifiManager methods
    private fun createTetheringHotspot() {
        // The tethering path never holds a reservation, so it is cleared to keep onBackPressed and
        // the refresh dialog from acting on a stale one.
        Constants.hotSpotReservation = null
        try {
            Log.e(TAG, "createTetheringHotspot: ")
            val getConfigMethod = wifiManager.javaClass.getDeclaredMethod("getWifiApConfiguration")
            // The current AP configuration is enabled unchanged, so the QR carries whatever name
            // and key the device already had.
            val config = getConfigMethod.invoke(wifiManager) as WifiConfiguration
            Log.e(TAG, "createTetheringHotspot: " + config.SSID + " ")
            val setEnabledMethod = wifiManager.javaClass
                .getMethod("setWifiApEnabled", WifiConfiguration::class.java, Boolean::class.javaPrimitiveType)
            val isEnabled = setEnabledMethod.invoke(wifiManager, config, true) as Boolean
            Log.e(TAG, "createTetheringHotspot: $isEnabled")
            // A false return shows an error and closes the screen. Reflection exceptions in the
            // catch below are only logged, and the activity stays open without a QR.
            if (isEnabled) {
                val hsModel = HsModel(config.SSID, config.preSharedKey)
                displayQR(hsModel)
            } else {
                Utils.showToast("Error!", this)
                finish()
            }
        } catch (e: Exception) {
            Log.e(TAG, "createTetheringHotspot: " + e.message)
        }
    }

    /**
     * Without fine location permission it returns silently. Otherwise it either requests a new
     * hotspot or reuses the stored reservation. Results arrive through the callback on a Handler
     * created on the calling thread's looper, which is the main thread when called from onCreate
     * or a click.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @SuppressLint("MissingPermission", "Recycle")
    private fun createLocalOnlyHotspot() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.e("123456", "createLocalOnlyHotspot: 1")
            return
        }
        if (Constants.hotSpotReservation == null) {
            Log.e("123456", "createLocalOnlyHotspot: 2")
            try {
                wifiManager.startLocalOnlyHotspot(object :
                    WifiManager.LocalOnlyHotspotCallback() {
                    override fun onStarted(reservation: WifiManager.LocalOnlyHotspotReservation) {
                        super.onStarted(reservation)
                        // Stored before the configuration is checked, so back navigation or the
                        // refresh dialog can still close the reservation even when no
                        // configuration is available.
                        Constants.hotSpotReservation = reservation
                        if (reservation.wifiConfiguration == null)
                            return
                        val ssid = reservation.wifiConfiguration!!.SSID
                        val password = reservation.wifiConfiguration!!.preSharedKey
                        Log.e(TAG, "createLocalOnlyHotspot: $ssid ")
                        // A missing name or key means nothing can be encoded, so the user is told
                        // and the screen closes.
                        if (ssid != null && password != null) {
                            val hsModel = HsModel(ssid, password)
                            displayQR(hsModel)
                        } else {
                            Utils.showToast("Something went wrong\nPlease try again", this@CreateHotSpotActivity)
                            finish()
                        }
                    }

                    // On failure the screen stays open with a message, and the setup button can
                    // retry. reason is passed to super only.
                    override fun onFailed(reason: Int) {
                        Log.e("123456", "onFailed: 3")
                        super.onFailed(reason)
                        Utils.showToast("Something went wrong\nPlease try again", this@CreateHotSpotActivity)
                    }
                }, Handler())
            } catch (e: java.lang.Exception) {
                Log.e("123456", "exception: " + e.message + " 5")
            }
        } else {
            Log.e("123456", "hotSpotReservation: not null")

            // Assumes the stored reservation still carries a configuration. This is the branch
            // taken by a repeat tap after onStarted has stored the reservation.
            val ssid = Constants.hotSpotReservation!!.wifiConfiguration!!.SSID
            val password = Constants.hotSpotReservation!!.wifiConfiguration!!.preSharedKey
            if (ssid != null && password != null) {
                Log.e("123456", "display: QR")
                val hsModel = HsModel(ssid, password)
                displayQR(hsModel)
            } else {
                Log.e(TAG, "error: QR")
                Utils.showToast("Something went wrong\nPlease try again", this)
                finish()
            }
        }
    }

    /**
     * Encodes data into a 300×300 QR bit matrix and copies it pixel by pixel into an RGB_565
     * bitmap, black for set bits and white otherwise. It returns null on any exception, and both
     * callers answer null with a toast.
     */
    private fun generateQRCode(data: String): Bitmap? {
        try {
            val writer = MultiFormatWriter()
            val bm = writer.encode(data, BarcodeFormat.QR_CODE, 300, 300)

            val w = bm.width
            val h = bm.height
            val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)

            for (i in 0 until w) {
                for (j in 0 until h) {
                    bitmap.setPixel(i, j, if (bm.get(i, j)) Color.BLACK else Color.WHITE)
                }
            }
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Serialises the model with Gson and encodes the JSON at error correction level Q with a
     * margin of 2, so a receiver gets name and password in one scan. The password text goes into
     * tvIpAddress. Each call then creates and starts a new Server bound to this activity.
     */
    private fun displayQR(hsModel: HsModel) {
        WebView.setWebContentsDebuggingEnabled(true)
        val gson = Gson()
        val json = gson.toJson(hsModel)
        val generateQRCodeHelper = GenerateQRCodeHelper.newInstance(this)
        val qrCode = generateQRCodeHelper.setContent(json)
            .setErrorCorrectionLevel(ErrorCorrectionLevel.Q)
            .setMargin(2)
            .getQRCode()
        binding.ivCode.visibility = View.VISIBLE
        binding.ivCode.setImageBitmap(qrCode)
        binding.tvHotspotName.setText(hsModel.name)
        binding.tvIpAddress.setText(hsModel.password)
        val server = Server(this@CreateHotSpotActivity)
        server.start()
    }

    /**
     * On O and above, leaving by back closes the local‑only hotspot and clears the shared
     * reservation, so the next visit requests a fresh one.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(Constants.hotSpotReservation!=null){
                Constants.hotSpotReservation?.close()
                Constants.hotSpotReservation=null
            }
        }
    }

    /**
     * Called on a successful connection and moves on to SendAllFilesActivity. This activity stays
     * on the back stack.
     */
    override fun onSuccess() {
        startActivity(Intent(this, SendAllFilesActivity::class.java))
    }

    /**
     * The dialog is built inside a coroutine on Dispatchers.Main, so it runs on the UI thread
     * whichever thread calls onFailure.
     */
    override fun onFailure() {
        CoroutineScope(Dispatchers.Main).launch {
            refreshDialog()
        }
    }

    private fun refreshDialog() {
        // A dialog cannot be shown from an activity whose window is going away, so the prompt is
        // skipped in that case.
        if (isFinishing || isDestroyed)
            return;
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.refresh_dailog)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        val tvYes = dialog.findViewById<TextView>(R.id.yes)
        val tvNo = dialog.findViewById<TextView>(R.id.no)
        // Yes releases the current hotspot and relaunches this activity, whose onCreate then
        // requests a new one. The try also absorbs the exception that !! throws when no
        // reservation is held.
        tvYes.setOnClickListener {
            try {
                Constants.hotSpotReservation!!.close()
            } catch (e: Exception) {

            }
            Constants.hotSpotReservation=null
            startActivity(Intent(this@CreateHotSpotActivity, CreateHotSpotActivity::class.java))
            finish()
            dialog.dismiss()
        }
        // No only dismisses the prompt and leaves the current hotspot and server running.
        tvNo.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
