/*
 * Drives an area-detail screen by pairing each request method with navigator callbacks: it shows
 * loading, runs the repository call on the io scheduler, observes on the Android main thread,
 * hides loading, then hands the result or error to the navigator. Every subscription is added to
 * compositeDisposable, held by the base view model. Calls on navigator use safe calls, so
 * callbacks are skipped while it is null.
 */
package com.quabera.timekeeping.ui.areadetail

import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.model.api.ZoneRequest
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File

class AreaDetailViewModel(val repository: Repository) : BaseViewModel<AreaDetailNavigator>(repository) {

    fun getProof(){
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getProof()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        navigator?.hideLoading()
                        // Only the rows list of the response data is passed on; a response with
                        // null data yields null.
                        navigator?.setDataProof(res.data?.rows)
                    },
                    {
                        // Failure is not routed to handleError; the view receives null, the same
                        // value it gets for a response without data.
                        navigator?.hideLoading()
                        navigator?.setDataProof(null)
                    }
                )
        )
    }
    fun getZoneDetail(idZone: String, showAll: Boolean = false) {
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getZoneDetail(idZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        navigator?.hideLoading()
                        navigator?.setData(res)
                        // setData always runs first; with showAll the zone users list from the
                        // same response is also delivered, so getZoneDetail(id, true) triggers two
                        // callbacks.
                        if (showAll) {
                            navigator?.setDataShowAll(res.data?.zoneUsers)
                        }
                    },
                    {
                       navigator?.hideLoading()
                        navigator?.handleError(it as ANError)
                    }
                )
        )
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }

    fun updateZone(zoneRequest: ZoneRequest, zoneID: String){
        navigator?.showLoading()
        compositeDisposable.add(
            repository.updateZone(zoneRequest, zoneID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        navigator?.hideLoading()
                        navigator?.setDataUpdateZone(res)
                    },
                    {
                       navigator?.hideLoading()
                        navigator?.handleError(it as ANError)
                    }
                )
        )
    }

    fun uploadFile(fileUri: File){
        navigator?.showLoading()
        compositeDisposable.add(
            repository.uploadFile(fileUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { res ->
                        navigator?.hideLoading()
                        // Only the first uploaded file entry is handed on, or null when the list
                        // is empty or missing.
                        navigator?.setChooseFile(res.data?.firstOrNull())
                        // The local file is deleted after the response on both the success and
                        // failure paths, so callers must not reuse it after this call.
                        fileUri.delete()
                    },
                    {
                       navigator?.hideLoading()
                        navigator?.handleError(it as ANError)
                        fileUri.delete()
                    }
                )
        )
    }
}
