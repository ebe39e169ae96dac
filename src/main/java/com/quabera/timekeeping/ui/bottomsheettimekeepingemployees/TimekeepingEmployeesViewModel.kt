/*
 * Holds two lists of SimpleDataModel, area issues and issues, each in its own MutableLiveData and
 * exposed read-only as LiveData.
 */
package com.quabera.timekeeping.ui.bottomsheettimekeepingemployees

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quabera.timekeeping.model.view.SimpleDataModel

class TimekeepingEmployeesViewModel(application: Application) : AndroidViewModel(application) {

    private val listAreaIssueLazy: kotlin.Lazy<MutableLiveData<List<SimpleDataModel>>> = lazy { MutableLiveData() }
    /**
     * Initializers run top to bottom, so the lazy above must be declared first, or this call would
     * read a field that is still null.
     */
    private val listAreaIssueLiveData: MutableLiveData<List<SimpleDataModel>> = createListAreaIssueLiveData()

    private val listIssueLazy: kotlin.Lazy<MutableLiveData<List<SimpleDataModel>>> = lazy { MutableLiveData() }
    private val listIssueLiveData: MutableLiveData<List<SimpleDataModel>> = createListIssueLiveData()

    /**
     * Reading the lazy value returns the same MutableLiveData instance on every call, the one this
     * field holds.
     */
    fun createListAreaIssueLiveData() = listAreaIssueLazy.value

    fun createListIssueLiveData() = listIssueLazy.value

    /**
     * Exposing it as LiveData stops observers from setting values.
     */
    val observerListAreaIssue: LiveData<List<SimpleDataModel>> get() {
        return listAreaIssueLiveData
    }

    val observerListIssue: LiveData<List<SimpleDataModel>> get() {
        return listIssueLiveData
    }
}
