/*
 * Mutable list entry with a nullable icon and a selection flag; equality compares all six fields.
 */
package com.example.smartswitch.models

import android.graphics.drawable.Drawable

data class FileCustomModel(
    var fileName: String,
    var filePath: String,
    var appIcon: Drawable?,
    var type: String,
    var filesCounts: Int,
    var isSelected: Boolean
)
