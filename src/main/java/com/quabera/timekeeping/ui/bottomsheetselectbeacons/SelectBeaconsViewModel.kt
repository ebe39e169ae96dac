/*
 * Fetches the beacon list for a key from the repository on an IO thread and passes the result's
 * data to the navigator on the main thread.
 */
package com.quabera.timekeeping.ui.bottomsheetselectbeacons

import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectBeaconsViewModel(val repository: Repository) : BaseViewModel<SelectBeaconsNavigator>(repository) {

    fun getListBeacons(key: String) {
        // The subscription is kept in compositeDisposable rather than dropped, and any failure
        // goes to the empty error handler.
        compositeDisposable.add(
            repository.getListBeacons(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The navigator is nullable, so the result is dropped if no navigator is
                    // attached.
                    navigator?.setListBeacons(it.data)
                }, {
                    // Errors are ignored.
                })
        )
    }
}
