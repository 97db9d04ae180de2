/*
 * Click callback giving the clicked position and its list of file models.
 */
package com.example.smartswitch.interfaces

import com.example.smartswitch.models.FileCustomModel

interface ItemClickWithListInterface {
    fun onItemWithListClick(position: Int, arrayList: ArrayList<FileCustomModel>)
}
