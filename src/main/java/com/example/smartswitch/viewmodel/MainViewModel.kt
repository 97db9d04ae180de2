/*
 * Holds two pieces of screen state, the selected file count and whether all data has loaded. Each
 * is a private MutableLiveData exposed as a read-only LiveData. The update methods use postValue,
 * so they can be called from background threads.
 */
package com.example.smartswitch.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    private var mutableSelectedFilesNumber = MutableLiveData<Int>(0)
    val selectedFilesNumber: LiveData<Int> get() = mutableSelectedFilesNumber
    fun updateSelectedFilesNumber(selectedFilesNum: Int) {
        mutableSelectedFilesNumber.postValue(selectedFilesNum)
    }

    private var mutableAllDataLoaded = MutableLiveData<Boolean>(false)
    val allDataLoaded: LiveData<Boolean> get() = mutableAllDataLoaded
    fun updateMutableAllDataLoaded(dataLoaded: Boolean) {
        mutableAllDataLoaded.postValue(dataLoaded)
    }
}
