/*
 * Declares one callback that receives a tapped item's position.
 */
package com.example.smartswitch.adapters

interface OnClickItem {
    fun onClick(position: Int)
}
