/*
 * Loads the issue and area lists for the report screen and sends new issues and images through
 * ReportIssueRepo. Each fetched item is turned into a typed model by a Gson round trip, wrapped as
 * a SimpleDataModel and posted to LiveData that observers read through the read-only properties.
 * Fetch and create results go back to callbacks supplied by the caller, and errors arrive as a
 * code and a message.
 */
package com.quabera.timekeeping.ui.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.quabera.timekeeping.data.model.api.report.AreaIssueModel
import com.quabera.timekeeping.data.model.api.report.IssueModel
import com.quabera.timekeeping.data.model.api.report.RequestIssueModel
import com.quabera.timekeeping.model.view.SimpleDataModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class ReportIssueViewModel(application: Application) : AndroidViewModel(application) {

    private val repo by lazy {
        ReportIssueRepo()
    }

    private val liveListIssueLazy = lazy { MutableLiveData<List<SimpleDataModel>>() }

    /**
     * The lazy is read here during construction, so it does not defer anything, and it must be
     * declared above this line or the getter would see it uninitialised.
     */
    private val listIssueData = getLiveListIssue()

    private val liveListAreaIssueLazy = lazy { MutableLiveData<List<SimpleDataModel>>() }

    private val areaIssueData = getLiveListAreaIssue()

    private fun getLiveListAreaIssue(): MutableLiveData<List<SimpleDataModel>> =
        liveListAreaIssueLazy.value

    private fun getLiveListIssue(): MutableLiveData<List<SimpleDataModel>> =
        liveListIssueLazy.value

    val observerListAreaIssue: LiveData<List<SimpleDataModel>> get() = areaIssueData

    val observerListIssue: LiveData<List<SimpleDataModel>> get() = listIssueData
    /**
     * Runs on the Default dispatcher inside viewModelScope, so it is cancelled when the ViewModel
     * is cleared, and no result or error is passed back to the caller.
     */
    fun uploadImageIssue(userId: String, uuid: String, imageUri: File) {
        viewModelScope.launch(Dispatchers.Default) {
            repo.uploadImageReport(
                imageUri,
                uuid,
                userId
            )
        }
    }

    fun fetchListIssue(
        err: (code: Int, message: String) -> Unit
    ) {
        repo.fetchListIssue(
            "",
            100,
            1,
            emptyList(),
            {
                Timber.e("fetchListIssue ${it.size}")
                // postValue lets the callback run off the main thread, though several quick posts
                // may deliver only the last list.
                getLiveListIssue().postValue(it.map {
                    // Each item is serialised to a JSON tree and read back as IssueModel, and
                    // asJsonObject throws if an item does not serialise to an object.
                    Gson().fromJson(Gson().toJsonTree(it).asJsonObject, IssueModel::class.java)
                }.map {
                    // A null code or name becomes an empty string.
                    SimpleDataModel(it.code ?: "", it.name ?: "", it)
                })
            },
            { code, message ->
                err(code, message)
            }
        )
    }


    fun fetchListAreaIssue(
        err: (code: Int, message: String) -> Unit
    ) {
        repo.fetchListAreaIssue(
            {
                Timber.e("fetchListIssue ${it.size}")
                getLiveListAreaIssue().postValue(
                    it.map {
                        Gson().fromJson(
                            Gson().toJsonTree(it).asJsonObject,
                            AreaIssueModel::class.java
                        )
                    }.map {
                        SimpleDataModel(it.id, it.name, it)
                    }
                )
            },
            { code, message ->
                err(code, message)
            }
        )
    }

    fun createIssue(data: RequestIssueModel, success: () -> Unit, err: (code: Int, message: String) -> Unit) {
        repo.createIssue(
            data,
            {
                success()
            },
            {
                Timber.e("createIssue $it")
                // The error code is always 0, and a null message becomes an empty string.
                err(0, it ?: "")
            }
        )
    }
}
