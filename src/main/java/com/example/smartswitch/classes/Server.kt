package com.example.smartswitch.classes

import com.example.smartswitch.interfaces.ConnectionCallback
import com.example.smartswitch.utils.Constants
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket

class Server(
    private val connectionCallback: ConnectionCallback
) : Thread() {
    var serverSocket: ServerSocket? = null
    var socket: Socket? = null
    private val TAG = javaClass.canonicalName
    override fun run() {
        try {

            // Reuse-address is set before the bind, so a restart soon after a session can bind.
            serverSocket = ServerSocket().apply { reuseAddress = true; bind(InetSocketAddress(8080)) }
            // Blocks this thread until one peer connects; only that first connection is published
            // to Sockets, before onSuccess is called.
            socket = serverSocket!!.accept()
            // Frees port 8080 for the next session; the accepted socket stays open.
            serverSocket!!.close()
            Sockets.setSocket(socket!!)
            connectionCallback.onSuccess()
        } catch (e: Exception) {
             Constants.errorMsg = e.message.toString()
            connectionCallback.onFailure()
        }
    }
}
// create a server
