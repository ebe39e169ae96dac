/*
 * Backs the employee detail screen by loading a staff member's info, uploading a proof file,
 * changing or removing a user's zone permission and deleting a face image. Each action subscribes
 * to a repository Rx stream on the io scheduler, receives the result on the main thread and
 * reports it through the navigator. Every subscription is added to compositeDisposable. Each
 * action except uploadFile shows the loading indicator first and hides it on both success and
 * error.
 */
package com.quabera.timekeeping.ui.employeedetail

import androidx.lifecycle.viewModelScope
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.model.api.ProofFileRequest
import com.quabera.timekeeping.data.model.api.user.RequestUserState
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EmployeeDetailViewModel(private val repository: Repository) :
    BaseViewModel<EmployeeDetailNavigator>(repository) {

    /**
     * Requires an attached navigator, since the non-null assertion throws otherwise.
     */
    fun onNavBackClick() {
        navigator!!.goBack()
    }

    fun getInfoStaff(userID: String) {
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getInfoStaff(userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    navigator?.hideLoading()
                    // The payload may be null when the response or its data is absent, so setData
                    // must accept null.
                    navigator!!.setData(response?.data)
                }, {
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                })
        )
    }

    /**
     * Runs without a loading indicator; the screen only hears back through setChooseFile or
     * handleError.
     */
    fun uploadFile(file: File) {
        compositeDisposable.add(
            repository.uploadFile(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first returned entry is passed on, and it is null when data is null
                    // or empty.
                    navigator?.setChooseFile(it.data?.firstOrNull())
                    // The local file is deleted once the upload finishes, on both success and
                    // failure.
                    file.delete()
                }, {
                    navigator?.handleError(it as ANError)
                    file.delete()
                })
        )
    }

    fun updateUserAllow(
        userId: String,
        zoneId: String,
        proofFileRequest: ProofFileRequest,
        allow: Boolean,
        calback: (Boolean) -> Unit
    ) {
        navigator?.showLoading()
        // The coroutine only builds and subscribes the stream; the request runs on Schedulers.io
        // and the handlers run on the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            repository.changeAllowUserCheckPoint(
                RequestUserState(allow, userId, zoneId),
                zoneId, proofFileRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigator?.hideLoading()
                    calback.invoke(true)
                }, {
                    // On failure the caller is told false before loading is hidden, while success
                    // hides loading first.
                    calback.invoke(false)
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                }).let { compositeDisposable.add(it) }
        }
    }

    fun deleteUserZone(
        zoneId: String,
        userId: String,
        proofFileRequest: ProofFileRequest,
        calback: (Boolean) -> Unit
    ) {
        navigator?.showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            // Takes zoneId before userId, the reverse of updateUserAllow's parameter order.
            repository.deleteUserZone(
                zoneId, userId, proofFileRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigator?.hideLoading()
                    calback.invoke(true)
                }, {
                    calback.invoke(false)
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                }).let { compositeDisposable.add(it) }
        }
    }

    fun deleteFace(imageFileId: String, userID: String, callBack: (Boolean) -> Unit) {
        navigator?.showLoading()
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteFace(imageFileId, userID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigator?.hideLoading()
                    // callBack is invoked only here, with true; the error branch shows the error
                    // without calling it.
                    callBack.invoke(true)
                }, {
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                }).let { compositeDisposable.add(it) }
        }
    }
}
