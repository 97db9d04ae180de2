/*
 * Click callback that carries only the position of the clicked item.
 */
package com.example.smartswitch.interfaces

interface ItemClickInterface {
    fun onItemClick(position: Int)
}
