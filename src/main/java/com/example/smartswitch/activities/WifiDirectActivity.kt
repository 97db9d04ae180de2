/*
 * Lists nearby Wi-Fi Direct peers, connects to the one the user taps, and then moves to a send or
 * receive screen once a socket link is made. Setup creates the P2P manager and channel, builds a
 * broadcast Receiver that is registered only while the activity is resumed, and starts peer
 * discovery once fine location permission is held. This activity is itself the peer-list and
 * connection-info listener, and the Server or Client it starts reports back through its
 * ConnectionCallback onSuccess and onFailure. initWifiDirect must run before initRV, because
 * initRV starts a scan that uses p2pManager.
 */
package com.example.smartswitch.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.smartswitch.R
import com.example.smartswitch.adapters.WifiAdapter
import com.example.smartswitch.classes.Client
import com.example.smartswitch.classes.Server
import com.example.smartswitch.classes.Sockets
import com.example.smartswitch.databinding.ActivityWifiDirectBinding
import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.interfaces.ItemClickInterface
import com.example.smartswitch.receivers.Receiver
import com.example.smartswitch.utils.Constants
import com.example.smartswitch.utils.Utils

import dmax.dialog.SpotsDialog

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("MissingPermission")
class WifiDirectActivity : AppCompatActivity(), ItemClickInterface, ConnectionCallback,
    WifiP2pManager.ConnectionInfoListener, WifiP2pManager.PeerListListener {
    val TAG = "WifiDirectTag"
    private lateinit var binding: ActivityWifiDirectBinding
    private lateinit var adapter: WifiAdapter
    /**
     * Defaults to true and is replaced by the launching intent's extra when one is present.
     */
    private var isPhoneClone = true
    /**
     * The same list instance is handed to WifiAdapter, so clearing and refilling it and then
     * calling notifyDataSetChanged redraws the rows; its order matches devicesList.
     */
    private var mArrayList = ArrayList<String>()
    lateinit var spotsDialog: SpotsDialog
    private lateinit var user: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWifiDirectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        isPhoneClone = intent.getBooleanExtra("isPhoneClone", isPhoneClone)
        // A missing extra gives null, which toString turns into the text "null" rather than a null
        // value.
        user = intent.getStringExtra("user").toString()
        initDialog()
        initWifiDirect()
        initRV()
        binding.ivBack.setOnClickListener {
            onBackPressed()
            disconnectWifiDirectIfConnected()
        }
        binding.btnRefresh.setOnClickListener {
            disconnectWifiDirectIfConnected()
            checkLocationPermissionAndScan()
        }
    }

    private fun initDialog() {
        // The builder returns a general dialog type, so it is cast to SpotsDialog to fit the
        // field.
        spotsDialog = SpotsDialog.Builder().setContext(this@WifiDirectActivity).setMessage("Please wait").setTheme(R.style.MyDialogCustom).build() as SpotsDialog
    }

    private fun initRV() {
        adapter = WifiAdapter(this, mArrayList, this)
        binding.rv.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rv.adapter = adapter
        checkLocationPermissionAndScan()
    }

    private lateinit var p2pManager: WifiP2pManager
    private lateinit var p2pChannel: WifiP2pManager.Channel
    private lateinit var intentFilter: IntentFilter
    private lateinit var receiver: Receiver

    private fun initWifiDirect() {
        p2pManager = getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // No channel-lost listener is passed; callbacks for this channel run on the main looper.
        p2pChannel = p2pManager.initialize(this@WifiDirectActivity, mainLooper, null)
        // Removes any group left over from an earlier session; when a group is removed, a fresh
        // scan starts.
        disconnectWifiDirectIfConnected()
        receiver = Receiver(this@WifiDirectActivity, p2pManager, p2pChannel, this)
        intentFilter = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        }
    }

    /**
     * Registered in a property initializer so registration happens before the activity starts,
     * which the activity result API requires; a grant starts the scan, a denial only shows a
     * toast.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> = this
        .registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                scanAllNearbyDevice()
            } else {
                Utils.showToast("Permission denied. Please grant location permission to scan nearby devices.",this)
            }
        }

    private fun checkLocationPermissionAndScan() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            scanAllNearbyDevice()
        } else {
            requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }


    @SuppressLint("MissingPermission")
    fun scanAllNearbyDevice() {
        // Closes any shared socket from an earlier link before discovering. discoverPeers only
        // starts discovery; found peers arrive later through onPeersAvailable.
        CoroutineScope(Dispatchers.IO).launch {
            Sockets.getSocket()?.close()
            p2pManager.discoverPeers(p2pChannel, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    Log.e(TAG, "Success")
                }
                override fun onFailure(reason: Int) {
                    Log.e(TAG, "Failed: $reason")
                }
            })
            // The wait dialog is shown from a Main-dispatcher coroutine because views may only be
            // touched on the main thread, and only while the activity is still alive.
            CoroutineScope(Dispatchers.Main).launch {
                if (!isFinishing && !isDestroyed) {
                    spotsDialog.show()
                } else {
                    Log.e(TAG, "Activity is not in a valid state to show the dialog.")
                }
            }
        }
    }

    private fun disconnectWifiDirectIfConnected() {
        // The callback receives null when no group exists, and then nothing happens. A failed
        // removal is ignored, while a successful one rescans.
        p2pManager.requestGroupInfo(p2pChannel) { group ->
            if (group != null) {
                p2pManager.removeGroup(p2pChannel, object : WifiP2pManager.ActionListener {
                        override fun onSuccess() {
                            scanAllNearbyDevice()
                        }

                        override fun onFailure(reason: Int) {}

                    })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(receiver, intentFilter)
    }

    override fun onPause() {
        super.onPause()
        try {
            // Unregistering a receiver that is not registered throws, so any exception is
            // swallowed here.
            unregisterReceiver(receiver)
        } catch (_: Exception) {
        }
    }

    override fun onConnectionInfoAvailable(info: WifiP2pInfo) {
        // The group owner listens with a Server; every other member connects as a Client to the
        // owner's address.
        if (info.groupFormed) {
            val groupOwnerAddress = info.groupOwnerAddress
            if (info.groupFormed && info.isGroupOwner) {
                Server(this).start()
            } else if (info.groupFormed) {
                // The !! throws if the owner address is null.
                val hostAddress = groupOwnerAddress.hostAddress!!
                val client = Client(hostAddress, this)
                client.start()
            }
        }
    }

    /**
     * Holds the WifiP2pDevice objects in the same order as the names in mArrayList, so a row
     * position maps to the right device.
     */
    private val devicesList = ArrayList<WifiP2pDevice>()
    override fun onPeersAvailable(peers: WifiP2pDeviceList) {
        // On a new list both lists are rebuilt, the wait dialog and small progress bar are hidden,
        // and an empty result shows the refresh hint.
        if (peers.deviceList != devicesList) {
            devicesList.clear()
            devicesList.addAll(peers.deviceList)
            mArrayList.clear()
            for (device in peers.deviceList) {
                mArrayList.add(device.deviceName)
            }
            spotsDialog.dismiss()
            binding.progressBarW.visibility = View.GONE
            adapter.notifyDataSetChanged()
            if (mArrayList.isEmpty()){
                binding.progressBarWifi.visibility = View.GONE
                binding.tvRefresh.visibility = View.VISIBLE
            }else{
                binding.tvRefresh.visibility = View.GONE
            }
        }
    }

    /**
     * A sender moves to SendAllFilesActivity and closes this screen. Otherwise
     * ReceiveAllDataActivity opens with the isPhoneClone flag from Constants, and this activity
     * stays on the back stack.
     */
    override fun onSuccess() {
        if (Constants.user == "sender") {
            startActivity(
                Intent(
                    this@WifiDirectActivity,
                    SendAllFilesActivity::class.java
                )
            )
            finish()
        } else {
            startActivity(
                Intent(
                    this@WifiDirectActivity,
                    ReceiveAllDataActivity::class.java
                ).putExtra("isPhoneClone", Constants.isPhoneClone)
            )
        }
    }

    override fun onFailure() {
        // The dialog is built inside runOnUiThread, so this callback can be called from a worker
        // thread.
        runOnUiThread {
            refreshDialog()
        }
    }

    /**
     * Tapping row 2, for example, connects to devicesList[2] using push-button WPS setup, after
     * any current group and socket are torn down.
     */
    override fun onItemClick(position: Int) {
        binding.progressBarWifi.visibility = View.VISIBLE
        disconnectWifiDirectIfConnected()
        try {
            // The !! turns a missing socket into an exception, which the catch ignores.
            Sockets.getSocket()!!.close()
        } catch (_: Exception) {
        }
        val device = devicesList[position]
        val config = WifiP2pConfig().apply {
            deviceAddress = device.deviceAddress
            wps.setup = WpsInfo.PBC
        }
        if (ContextCompat.checkSelfPermission(
                this@WifiDirectActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            try {
                // onSuccess here means only that the connect request was accepted; the formed
                // group is reported later through onConnectionInfoAvailable. A rejected request
                // hides progress, offers a rescan and shows a toast.
                p2pManager.connect(p2pChannel, config, object : WifiP2pManager.ActionListener {
                    override fun onSuccess() {}
                    override fun onFailure(reason: Int) {
                        binding.progressBarWifi.visibility = View.GONE
                        refreshDialog()
                        Utils.showToast("Connection failed\nPlease retry.",this@WifiDirectActivity)
                    }
                })
            } catch (_: Exception) {
            }
        }
    }


    /**
     * Back does not leave directly; it drops any group and asks for confirmation through
     * goToHomeDialog.
     */
    override fun onBackPressed() {
        disconnectWifiDirectIfConnected()
        goToHomeDialog()
    }

    /**
     * Offers a rescan. Yes shows the small progress bar and goes through the permission check
     * again, and No just closes the dialog.
     */
    private fun refreshDialog() {
        binding.progressBarWifi.visibility = View.GONE
        if (!isFinishing && !isDestroyed) {
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.refresh_dailog)
            // Full width and as tall as its content.
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(true)
            val yesView = dialog.findViewById<TextView>(R.id.yes)
            val noView = dialog.findViewById<TextView>(R.id.no)
            yesView.setOnClickListener {
                binding.progressBarW.visibility = View.VISIBLE
                checkLocationPermissionAndScan()
                dialog.dismiss()
            }
            noView.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Confirming clears the app cache, waits 2000 ms with a progress bar showing, then opens
     * SplashActivity and finishes this screen.
     */
    private fun goToHomeDialog() {
        if (!isFinishing && !isDestroyed) {
            binding.progressBarWifi.visibility = View.GONE
            val dialog = Dialog(this)
            dialog.setContentView(R.layout.goto_home_dailog)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            val yesView = dialog.findViewById<TextView>(R.id.yes)
            val noView = dialog.findViewById<TextView>(R.id.no)
            yesView.setOnClickListener {
                binding.progressBarW.visibility = View.VISIBLE
                deleteCache(this@WifiDirectActivity)
                // The no-argument Handler uses the current thread's looper, which is the main
                // looper inside a click listener.
                Handler().postDelayed({
                    binding.progressBarW.visibility = View.GONE
                    startActivity(
                        Intent(
                            this@WifiDirectActivity, SplashActivity::class.java
                        )
                    )
                    finish()
                }, 2000)
                dialog.dismiss()
            }
            noView.setOnClickListener {
                dialog.dismiss()
            }
            if (!isFinishing && !isDestroyed) {
                dialog.show()
            }
        }
    }

    private fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            // Only an existing directory is cleared; any exception is printed and not rethrown.
            if (dir != null && dir.isDirectory) {
                deleteDir(dir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes depth first and stops at the first child that fails to delete, returning false. For
     * a cache holding folder a with file f, f is deleted, then a, then the cache directory itself.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children: Array<String?> = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
        }
        // A plain file skips the loop and is deleted here; a null argument gives false.
        return dir != null && dir.delete()
    }
}
