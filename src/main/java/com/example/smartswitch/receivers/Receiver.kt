/*
 * Turns two Wi-Fi P2P system broadcasts into requests on the manager. A peers-changed broadcast
 * asks for the current peer list. A connection-changed broadcast asks for connection info, but
 * only when it reports a live connection. Both answers come back asynchronously to the
 * WifiDirectActivity, which serves as the listener.
 */
package com.example.smartswitch.receivers

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pManager
import androidx.core.app.ActivityCompat
import com.example.smartswitch.activities.WifiDirectActivity

class Receiver(
    val context: Context?,
    private val p2pManager: WifiP2pManager,
    private val p2pChannel: WifiP2pManager.Channel,
    private val activity: WifiDirectActivity
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent!!.action) {
            WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                // Without fine location permission the handler returns silently, so no peer
                // request is made and the activity's list is not refreshed.
                if (ActivityCompat.checkSelfPermission(context!!,Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
                    return
                // The activity, a PeerListListener, receives the peers asynchronously.
                p2pManager.requestPeers(p2pChannel, activity)
            }
            WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)!!
                // Disconnection broadcasts fall through here without any request.
                if (networkInfo.isConnected){
                    // The activity is passed as the ConnectionInfoListener that receives the group
                    // details.
                    p2pManager.requestConnectionInfo(p2pChannel, activity)
                }
            }
        }
    }
}
