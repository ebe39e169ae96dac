/*
 * Runs an address search on an io thread through the repository and publishes the list to
 * addresses on the main thread. The navigator's loading indicator is shown before the search and
 * hidden on either outcome. The subscription is kept in compositeDisposable.
 */
package com.quabera.timekeeping.ui.map

import androidx.lifecycle.MutableLiveData
import com.androidnetworking.error.ANError
import com.quabera.timekeeping.data.model.api.LocationAddress
import com.quabera.timekeeping.data.repository.Repository
import com.quabera.timekeeping.ui.base.BaseNavigator
import com.quabera.timekeeping.ui.base.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OsmViewModel(private val repository: Repository) : BaseViewModel<BaseNavigator>(repository) {

    val addresses = MutableLiveData<List<LocationAddress>>()

    fun getAddress(query: String) {
        navigator?.showLoading()
        compositeDisposable.add(
            repository.getAddress(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    navigator?.hideLoading()
                    // Setting value must happen on the main thread, which observeOn guarantees
                    // here.
                    addresses.value = it
                }, {
                    navigator?.hideLoading()
                    navigator?.handleError(it as ANError)
                })
        )
    }
}
