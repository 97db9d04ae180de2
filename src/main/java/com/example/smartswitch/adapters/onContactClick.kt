package com.example.smartswitch.adapters

/**
 * The contact list reports taps through the same single-method callback as the other lists.
 */
typealias onContactClick = OnClickItem
