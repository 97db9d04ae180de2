package com.example.smartswitch.models

/**
 * Hotspot credentials; they travel through the QR code as Gson JSON.
 */
data class HsModel(
    val name: String,
    val password: String
)
