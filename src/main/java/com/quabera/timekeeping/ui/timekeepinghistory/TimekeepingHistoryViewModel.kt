/*
 * Fetches timekeeping history for a chosen date from the repository and passes either the result
 * or the error to the screen's navigator. It also forwards the back action to the navigator.
 */
package com.quabera.timekeeping.ui.timekeepinghistory

import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.model.api.HistoryTimekeepingResponse
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class TimekeepingHistoryViewModel(private val repository: Repository) :
        BaseViewModel<TimekeepingHistoryNavigator>(repository) {

    /**
     * The request runs on the io scheduler and its outcome is observed on the main thread, so the
     * navigator's UI calls happen there. Loading is hidden first on both the success path and the
     * error path.
     */
    fun getHistoryTimekeeping(date: Date?) {
        getNavigator()?.showLoading()
        compositeDisposable.add(repository
                .getHistoryTimekeeping(date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: HistoryTimekeepingResponse ->
                    getNavigator()?.hideLoading()
                    getNavigator()!!.setHistoryTimekeeping(response.data)
                }, {
                    getNavigator()?.hideLoading()
                    getNavigator()?.handleError(it as ANError)
                })
        )
    }

    fun onNavBackClick() {
        getNavigator()!!.goBack()
    }
}
