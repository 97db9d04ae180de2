/*
 * Holds one shared socket, null until Client or Server connects; access is synchronized.
 */
package com.example.smartswitch.classes

import java.net.Socket

object Sockets {
    private var socket: Socket? = null

    @Synchronized
    fun getSocket(): Socket? = socket

    @Synchronized
    fun setSocket(socket: Socket) {
        this.socket = socket
    }
}
