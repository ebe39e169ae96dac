/*
 * Loads the employee list for a search key on the io scheduler and reports loading state, results
 * or errors to the navigator on the main thread.
 */
package com.quabera.timekeeping.ui.selectstaff

import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelectStaffViewModel(private val repository: Repository) :
    BaseViewModel<SelectStaffNavigator>(repository) {

    fun getListEmployee(key: String) {
        navigator?.showLoading()
        // The subscription is kept in compositeDisposable, and calls for successive keys run
        // independently, so whichever finishes last sets the list.
        compositeDisposable.add(repository.getListEmployee(key)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                navigator?.hideLoading()
                // Only the rows of the response reach the screen; a missing data or rows field
                // passes null, which shows the empty state.
                navigator!!.setData(response?.data?.rows)
            }, { throwable ->
                navigator?.hideLoading()
                navigator?.handleError(throwable = throwable as ANError)
            }))
    }

    fun onNavBackClick() {
        navigator!!.goBack()
    }
}
