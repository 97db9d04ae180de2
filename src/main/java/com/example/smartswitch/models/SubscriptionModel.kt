/*
 * Not a data class, so equality is by identity; only isSelect is mutable.
 */
package com.example.smartswitch.models

class SubscriptionModel(
    val title: String,
    val price: String,
    val key: Int,
    val features: String,
    var isSelect: Boolean,
)
