/*
 * Hands ViewModelProvider a SendViewModel built with the stored context, whatever class is
 * requested, through an unchecked cast.
 */
package com.example.smartswitch.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SendViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = SendViewModel(context) as T
}
