/*
 * Scans a code with the back camera, reads its text as JSON into an HsModel, joins the Wi-Fi
 * network it names and then opens a Client to that network's DHCP server address. A decode goes to
 * handleBarcode. On Android 10 and later, connectWifiForQ files a NetworkRequest and starts the
 * client from onAvailable. Earlier versions use connectWifi, which saves a WifiConfiguration and
 * starts the client after a fixed wait. Client reports back through onSuccess, which opens
 * ReceiveAllDataActivity, or onFailure, which offers a restart dialog. isShown blocks new decodes
 * while that dialog is up, and networkCallback holds the one open request until the next scan or
 * onDestroy.
 */
package com.example.smartswitch.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.format.Formatter
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.example.smartswitch.R
import com.example.smartswitch.classes.Client
import com.example.smartswitch.databinding.ActivityScanHotSpotBinding
import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.models.HsModel
import com.example.smartswitch.utils.Constants
import com.google.gson.Gson
import com.google.zxing.Result
import dmax.dialog.SpotsDialog
import java.io.File
import java.net.InetAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zxing.ZXingScannerView

/**
 * Acts as the scan screen and as the ConnectionCallback handed to every Client it starts, so
 * connection results come back to onSuccess and onFailure here.
 */
class ScanHotSpotActivity : AppCompatActivity(),
    ZXingScannerView.ResultHandler, ConnectionCallback {
    private lateinit var codeScanner: CodeScanner
    private lateinit var binding: ActivityScanHotSpotBinding
    private val TAG = javaClass.simpleName
    /**
     * While true, decoded codes are dropped; refreshDialog sets it and the dialog's dismiss
     * listener clears it.
     */
    var isShown: Boolean = false
    private lateinit var spotsDialog: SpotsDialog
    /**
     * Taken from the "isPhoneClone" intent extra and true when the extra is absent.
     */
    private var isPhoneClone = true
    private var wifiManager: WifiManager? = null
    private var connectivityManager: ConnectivityManager? = null
    /**
     * The request last filed by connectWifiForQ, kept so it can be unregistered before the next
     * request or on destroy.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScanHotSpotBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Releases any hotspot reservation still held in Constants; every exception here is
        // ignored, including the one thrown when there is none.
        try {
            Constants.hotSpotReservation!!.close()
        } catch (e: Exception) {
        }

        isPhoneClone = intent.getBooleanExtra(
            "isPhoneClone", isPhoneClone
        )
        wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        initDialog()
        codeScanner = CodeScanner(this, binding.scannerView)

        // The scanner is configured before the first preview starts, so the first decode already
        // has the callbacks.
        scanQr(codeScanner)
        codeScanner.startPreview()
    }


    fun scanQr(codeScanner: CodeScanner) {
        // Parameters
        codeScanner.camera = CodeScanner.CAMERA_BACK // or CAMERA_FRONT or specific camera id
        codeScanner.formats = CodeScanner.ALL_FORMATS // list of type BarcodeFormat,
        // ex. listOf(BarcodeFormat.QR_CODE)
        codeScanner.autoFocusMode = AutoFocusMode.SAFE // or CONTINUOUS
        // In single mode the preview stops after one decode, so it must be restarted: by tapping
        // the view, in onResume, or in onFailure.
        codeScanner.scanMode = ScanMode.SINGLE // or CONTINUOUS or PREVIEW
        codeScanner.isAutoFocusEnabled = true // Whether to enable auto focus or not
        codeScanner.isFlashEnabled = false // Whether to enable flash or not

        // Callbacks
        codeScanner.decodeCallback = DecodeCallback {

            // The work moves to the UI thread, so isShown, the toasts and the Wi-Fi calls all run
            // there.
            runOnUiThread {
                // Drops the reference without closing it; onCreate and the restart dialog are
                // where close is tried.
                Constants.hotSpotReservation = null
                if (!isShown) {
                    handleBarcode(it.text)
                }
            }
        }
        codeScanner.errorCallback = ErrorCallback { // or ErrorCallback.SUPPRESS
            runOnUiThread {
                Toast.makeText(
                    this, "Camera initialization error: ${it.message}",
                    Toast.LENGTH_LONG
                ).show()

            }
        }
        // A tap restarts the preview after a single-mode decode has stopped it.
        binding.scannerView.setOnClickListener {
            codeScanner.startPreview()
        }
    }

    /**
     * Builds the "Connecting" dialog that handleResult shows and onSuccess and onFailure dismiss.
     * If building fails, the error is logged and toasted and spotsDialog stays unassigned.
     */
    private fun initDialog() {
        Log.e("123", "scanner: 123")
        try {
            spotsDialog = SpotsDialog.Builder()
                .setContext(this)
                .setMessage("Connecting")
                .setTheme(R.style.MyDialogCustom)
                .build() as SpotsDialog

            Log.d("QR Generated...", "Dialog created successfully.")
        } catch (e: Exception) {
            Log.e("123", "scanner: 123")
            Log.e("QR not Generated", "Error creating dialog: ${e.message}")
            Toast.makeText(this, "Error creating dialog: ${e.message}", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Shows the progress dialog, turns Wi-Fi off, parses the result as HsModel JSON and joins it
     * by API level. A null result or bad JSON only gets a log line.
     */
    override fun handleResult(rawResult: Result?) {
        try {
            spotsDialog.show()
            clearWifiConnections(this)
            val gson = Gson()
            val hsModel: HsModel = gson.fromJson(rawResult!!.text, HsModel::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                connectWifiForQ(hsModel)
            } else {
                connectWifi(hsModel)
            }


        } catch (e: Exception) {
            Log.e(TAG, "handleResult Exception: ")
        }
    }

    /**
     * Saves a WPA-PSK configuration and asks the system to switch to it. It stops with a toast
     * when addNetwork returns -1 or enableNetwork returns false.
     */
    private fun connectToWiFi(ssid: String, password: String) {
        val wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Make sure Wi-Fi is turned on
        if (!wifiManager.isWifiEnabled) {
            wifiManager.isWifiEnabled = true
        }

        // Create a Wi-Fi configuration
        val wifiConfig = WifiConfiguration()
        // WifiConfiguration wants the SSID and passphrase inside double quotes, so a name Home is
        // stored as "Home" with the quotes.
        wifiConfig.SSID = "\"$ssid\""
        wifiConfig.preSharedKey = "\"$password\""
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)

        // Add the configuration to the Wi-Fi manager
        val netId = wifiManager.addNetwork(wifiConfig)
        if (netId == -1) {
            Toast.makeText(this, "Failed to add the network", Toast.LENGTH_SHORT).show()
            return
        }

        // Enable the network connection
        val isConnected = wifiManager.enableNetwork(netId, true)
        if (!isConnected) {
            Toast.makeText(this, "Failed to enable the network", Toast.LENGTH_SHORT).show()
            return
        }

        // Inform the user that the connection is in progress
        Toast.makeText(this, "Connecting to $ssid...", Toast.LENGTH_SHORT).show()
    }


    /**
     * Asks the system for a Wi-Fi network matching the scanned name and WPA2 passphrase, and
     * starts the client once that network is usable.
     */
    private fun connectWifiForQ(data: HsModel) {
        try {
            val wifiNetworkSpecifier = WifiNetworkSpecifier.Builder()
                .setSsid(data.name)
                .setWpa2Passphrase(data.password)
                .build()

            val networkRequest = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .setNetworkSpecifier(wifiNetworkSpecifier)
                .build()

            val networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Sends the process's sockets over the hotspot network, so the Client below
                    // connects through it and not through another default network.
                    connectivityManager!!.bindProcessToNetwork(network)
                    startClient()
                }
            }
            // On Android 10 and later this asks the user to approve the network. onAvailable fires
            // only after approval and connection. A request left from an earlier scan is released.
            this.networkCallback?.let { clearNetworkConnections(this, it) }
            // The callback is stored before the request is filed, so onDestroy can always
            // unregister the current one.
            this.networkCallback = networkCallback
            connectivityManager!!.requestNetwork(networkRequest, networkCallback)
        } catch (e: Exception) {
            // Any exception while building or filing the request, for example a passphrase the
            // builder rejects, ends in the "Incorrect Address" toast.
            Log.e(TAG, "connectWifiForQ: ${e.message}")
            Toast.makeText(this, "Incorrect Address", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Turns Wi-Fi off only when it is on. On Android 10 and later the platform ignores this call
     * for ordinary apps.
     */
    fun clearWifiConnections(context: Context) {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        // Check if Wi-Fi is enabled
        if (wifiManager.isWifiEnabled) {
            // Disable Wi-Fi connection
            wifiManager.isWifiEnabled = false
        }
    }

    fun clearNetworkConnections(
        context: Context,
        networkCallback: ConnectivityManager.NetworkCallback
    ) {
        connectivityManager!!.unregisterNetworkCallback(networkCallback)
    }

    /**
     * Joins the hotspot through a saved configuration on versions before Android 10, where no
     * network request is used.
     */
    private fun connectWifi(hotspot: HsModel) {
        try {
            val wifiConfig = WifiConfiguration()
            wifiConfig.SSID = String.format("\"%s\"", hotspot.name)
            wifiConfig.preSharedKey = String.format("\"%s\"", hotspot.password)
            val netId = wifiManager!!.addNetwork(wifiConfig)
            if (netId == -1) {
                Toast.makeText(this, "Failed to add the network", Toast.LENGTH_SHORT).show()
                return
            }
            // The order is disconnect from the current network, enable the new one with the others
            // disabled, then reconnect.
            wifiManager!!.disconnect()
            wifiManager!!.enableNetwork(netId, true)
            wifiManager!!.reconnect()
            // Gives association and DHCP time to finish, so dhcpInfo below describes the hotspot
            // rather than the old network. The wait runs off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                Thread.sleep(3000)
                startClient()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "Incorrect Address", Toast.LENGTH_SHORT).show()
        }
    }

    // Connects to the hotspot owner, reached at the DHCP server address
    private fun startClient() {
        Log.d(TAG, "startClient: kkkkk")
        // serverAddress is an int in little-endian byte order. For example 0x012BA8C0 has the
        // bytes C0, A8, 2B, 01, which formatIpAddress turns into 192.168.43.1.
        val dhcpInfo = wifiManager!!.dhcpInfo
        val address = dhcpInfo.serverAddress
        val addressString: String = Formatter.formatIpAddress(address)
        // Given a numeric address, getByName only parses it and does no name lookup, so ipString
        // is the same dotted text.
        val ipString = InetAddress.getByName(addressString).hostAddress!!
        Client(ipString, this).start()
    }

    private fun handleBarcode(code: String) {
        // Codes decoded while the activity is closing are ignored, so no connection starts from a
        // screen that is going away.
        if (!isFinishing && !isDestroyed) {
            try {
                val gson = Gson()
                val hotspot = gson.fromJson(code, HsModel::class.java)
                Log.e(TAG, "handleBarcode: " + hotspot.name)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    connectWifiForQ(hotspot)
                } else {
                    connectWifi(hotspot)
                }
            } catch (e: Exception) {
                // A parse or connect error is only logged; the scanner stays stopped until the
                // user taps it.
                Log.e(TAG, "handleResult Exception: ", e)
            }
        }
    }

    private fun scanner() {
    }

    override fun onResume() {
        super.onResume()
        codeScanner.startPreview()
    }

    override fun onPause() {
        // Frees the camera while the activity is not visible; onResume restarts the preview.
        codeScanner.releaseResources()
        super.onPause()
    }

    override fun onDestroy() {
        // Releases the pending network request so its onAvailable cannot start a client after the
        // screen is gone.
        networkCallback?.let { clearNetworkConnections(this, it) }
        super.onDestroy()
    }

    override fun onSuccess() {
        spotsDialog.dismiss()
        codeScanner.releaseResources()
        codeScanner.isFlashEnabled = false
        // Passes the flag kept in Constants, not the isPhoneClone value read in onCreate.
        startActivity(
            Intent(
                this, ReceiveAllDataActivity::class.java
            ).putExtra("isPhoneClone", Constants.isPhoneClone)
        )
    }

    override fun onFailure() {
        Log.e(TAG, "onFailure: error connecting")
        // The restart dialog is posted to the main dispatcher. The camera reset and the dismissal
        // of the progress dialog below run right away on the calling thread.
        CoroutineScope(Dispatchers.Main).launch {
            refreshDialog()
        }
        codeScanner.releaseResources()
        spotsDialog.dismiss()
        codeScanner.startPreview()
    }


    /**
     * Offers a restart. Yes clears the cache and, after two seconds, relaunches SplashActivity and
     * finishes; No just closes the dialog.
     */
    private fun refreshDialog() {
        // Set before the dialog shows, so decodes stop at once. Closing the dialog in any way
        // clears it again.
        isShown = true
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.refresh_dailog)

            val window = dialog.window
            window?.setLayout(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            // Back presses and the No button both go through dismiss, so every way of closing the
            // dialog resets isShown.
            dialog.setOnDismissListener { isShown = false }

            val yes = dialog.findViewById<TextView>(R.id.yes)
            val no = dialog.findViewById<TextView>(R.id.no)

            yes.setOnClickListener {
                Constants.hotSpotReservation = null
                try {
                    Constants.hotSpotReservation!!.close()
                } catch (e: Exception) {
                }
                binding.progressBarScan.visibility = View.VISIBLE
                deleteCache(this)
                // Handler() binds to the current thread's looper, here the main one, since this
                // runs in a click listener. The splash screen opens 2000 ms later.
                Handler().postDelayed({
                    binding.progressBarScan.visibility = View.GONE
                    startActivity(
                        Intent(
                            this, SplashActivity::class.java
                        )
                    )
                    finish()
                }, 2000)

                // The dismiss listener sets the same value, so decodes resume either way.
                isShown = false
                dialog.dismiss()
            }

            no.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Deletes the whole cache directory. Any exception, including one from a directory that cannot
     * be listed, is only printed.
     */
    private fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            if (dir != null && dir.isDirectory) {
                deleteDir(dir)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes children depth first and then the directory itself, so cache/a/b.txt goes in the
     * order b.txt, a, cache. The first failed delete makes it stop and return false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children!!.indices) {
                val success =
                    deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // A plain file skips the loop and is deleted here. A null dir returns false.
        return dir != null && dir.delete()
    }
}
