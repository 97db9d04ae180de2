/*
 * Opens a TCP connection to the host on port 8080 on its own thread, stores the connected socket
 * in Sockets, then calls the callback's onSuccess or onFailure.
 */
package com.example.smartswitch.classes

import android.util.Log
import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.utils.Constants
import java.net.InetSocketAddress
import java.net.Socket

class Client(
    private val hostAddress: String,
private val connectionCallback: ConnectionCallback
) : Thread() {
     var socket: Socket = Socket()

    override fun run() {
        try {
            // The connect timeout is 500 ms, so an unreachable host quickly ends in onFailure.
            socket.connect(InetSocketAddress(hostAddress, 8080), 500)
            Sockets.setSocket(socket)
            connectionCallback.onSuccess()
        } catch (e: Exception) {
            connectionCallback.onFailure()
             Constants.errorMsg = e.message.toString()
            Log.d("123456", "run: ${e.message}")
        }
    }
}
// create a client
