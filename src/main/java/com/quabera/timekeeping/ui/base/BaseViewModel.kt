/*
 * View model base that holds its navigator only weakly, exposes a bindable loading flag and
 * disposes its Rx subscriptions when cleared.
 */
package com.quabera.timekeeping.ui.base

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel

import com.quabera.timekeeping.data.repository.Repository

import io.reactivex.disposables.CompositeDisposable

import java.lang.ref.WeakReference

abstract class BaseViewModel<N>(mainRepository: Repository) : ViewModel() {
    /**
     * Reads through the weak reference, so it yields null before a navigator is set or once it has
     * been collected.
     */
    var navigator: N?
        @JvmName("navigatorOrNull") get() = navigatorReference?.get()
        @JvmName("assignNavigator") set(value) {
            navigatorReference = WeakReference(value)
        }
    fun getNavigator(): N? = navigator
    fun setNavigator(navigator: N?) {
        this.navigator = navigator
    }
    val isLoading: ObservableBoolean = ObservableBoolean()
    private var navigatorReference: WeakReference<N>? = null
    val compositeDisposable = CompositeDisposable()

    /**
     * Disposing here stops pending subscriptions from calling back into a cleared view model.
     */
    public override fun onCleared() {
        compositeDisposable.dispose()
        super.onCleared()
    }

    open fun setIsLoading(isLoading: Boolean) {
        this.isLoading.set(isLoading)
    }
}
