/*
 * Serializable entry whose fields are fixed except the selection flag isSelect.
 */
package com.example.smartswitch.models

import java.io.Serializable

class ModelContacts(
    val number: String,
    val name: String,
    val path: String,
    val imgUrl: String,
    val type: String,
    var isSelect: Boolean
) : Serializable
