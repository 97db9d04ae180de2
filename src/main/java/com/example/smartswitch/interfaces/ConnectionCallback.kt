/*
 * Connection result callback, invoked on the Client's or Server's background thread.
 */
package com.example.smartswitch.interfaces

interface ConnectionCallback {
    fun onSuccess()
    fun onFailure()
}
