/*
 * Loads the zones that match a keyword from the repository on an IO thread and delivers the result
 * or the error to the navigator on the main thread. Each subscription goes into the shared
 * compositeDisposable, next to the view model's other work.
 */
package com.quabera.timekeeping.ui.arealist

import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreaListViewModel(val repository: Repository) : BaseViewModel<AreaListNavigator>(repository) {
    fun getListZone(keyWord:String,isLoading:Boolean){
        // isLoading controls both showing and hiding, so each hide matches a show.
        if (isLoading) navigator?.showLoading()
        // Each call adds its own subscription without disposing of earlier ones, so results reach
        // setData in the order they arrive, not the order of the calls.
        compositeDisposable.add(repository.getListZone(keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isLoading) navigator?.hideLoading()
                navigator?.setData(it)
                       },
                {
                 if (isLoading) navigator?.hideLoading()
                 navigator?.handleError(it as ANError)
            })
        )
    }
    fun onNavBackClick() {
        // Throws if no navigator has been set.
        navigator!!.goBack()
    }
}
